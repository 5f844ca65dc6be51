/*
 * Coordinates a photo editor's drawing board, resource picker and brush panel. The constructor
 * binds views, preloads brush and sticker bitmaps into the shared bitmap cache, and registers this
 * object as color picker, state listener and sticker listener. A presenter must be set through
 * setMediaPresenter before any picker-driven method runs, because clearSelection, applyFilter,
 * applyPhotoFrame and applySticker use it directly. Picker picks are routed by type to the
 * sticker, frame or filter handlers, which update both the board and the presenter. Text goes
 * through an edit dialog: the text is hidden while edited, and the confirm or cancel callback
 * shows it again and refreshes the panel.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.photoedit.draws.DrawElement;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.Data;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.FilterData;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.PhotoFrameData;
import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.StickerData;
import hy.sohu.com.photoedit.resourcepicker.view.DragMediaResourcePickerView;
import hy.sohu.com.photoedit.resourcepicker.view.ResourcePickerAdapter;
import hy.sohu.com.photoedit.views.DrawingBoardView;
import hy.sohu.com.photoedit.views.OpgImageView;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * Shared editing controller that routes picker, brush, text and sticker events to the drawing
 * board. Subclasses supply refreshPanel, confirmThen and the startEdit and finishEdit of an edit.
 */
public abstract class ActionCallback implements ColorPickCallback, EditTextDialogFragment.Callback2, TouchDrawHandler.TouchListener, MediaPresenter.PresenterListener, StickerStateListener {
	public Activity activity;
	public View rootView;
	public DrawingBoardView drawingBoard;
	public OpgImageView opgImageView;
	public ImageView backgroundImage;
	/**
	 * The last normal-brush color, set from a color resource by a type 4 brush item or directly by
	 * onColorChanged.
	 */
	public int brushColor;
	public DrawManager stateManager;
	/**
	 * Not set in this class; onSelectionChanged toggles it only when it is non-null.
	 */
	public View placeholderView;
	public BitmapCache bitmapCache;
	/**
	 * The current frame pick, mirrored to the presenter; clearSelection and commitSelection reset
	 * it to null.
	 */
	public PhotoFrameData selectedFrame;
	public FilterData selectedFilter;
	/**
	 * Optional; when it is null, commitSelection treats the picker as visible.
	 */
	public DragMediaResourcePickerView resourcePicker;
	public MediaPresenter mediaPresenter;
	public PanelHelper panelHelper;

	public ActionCallback(Activity activity, View rootView, DrawingBoardView drawingBoard, BitmapCache bitmapCache,
						  DrawManager stateManager, OpgImageView opgImageView) {
		this.activity = activity;
		this.rootView = rootView;
		this.drawingBoard = drawingBoard;
		this.opgImageView = opgImageView;
		this.bitmapCache = bitmapCache;
		this.stateManager = stateManager;

		// The views and the panel helper are built before this object registers as a listener, and
		// the brush bitmaps are cached before any brush mode can ask for their keys.
		bindViews();
		initPanelHelper();
		initBrushResources();
		// bindPresenter repeats these three registrations, so setting a presenter later registers
		// the same listeners again.
		drawingBoard.setIColorPicker(this);
		stateManager.setListener(this);
		drawingBoard.setStickerStateChangeListener(this);
	}

	private void bindViews() {
		backgroundImage = (ImageView) rootView.findViewById(R.id.background_image);
	}

	private Resources getAppResources() {
		// Resources come from the application context, not from the activity that was passed in.
		return HyApp.context.getResources();
	}

	private void initPanelHelper() {
		panelHelper = new PanelHelper(rootView, this);
	}

	/**
	 * Returns to the unedited photo: hides the image view, shows the board, clears the frame and
	 * filter both here and in the presenter, and resets the board filter to "original".
	 */
	public final void clearSelection() {
		if (opgImageView != null) {
			opgImageView.setVisibility(View.GONE);
		}
		drawingBoard.setVisibility(View.VISIBLE);
		selectedFrame = null;
		mediaPresenter.setSelectedFrame(selectedFrame);
		selectedFilter = null;
		mediaPresenter.setSelectedFilter(selectedFilter);
		drawingBoard.clearPhotoFrame();
		drawingBoard.setFilter("original");
	}

	/**
	 * True means the back press closed the presenter's panel and needs no further handling; false
	 * covers both a missing presenter and a hidden panel.
	 */
	public boolean handleBackPressed() {
		if (mediaPresenter != null && mediaPresenter.isPanelShowing()) {
			mediaPresenter.closePanel(0);
			return true;
		}
		return false;
	}

	public void commitSelection() {
		// The previous frame and filter are refreshed before their fields are nulled, so
		// refreshItem receives the old objects; then the panel hides.
		if ((resourcePicker == null || resourcePicker.getVisibility() == View.VISIBLE)
			&& mediaPresenter != null) {
			mediaPresenter.refreshItem(selectedFrame);
			selectedFrame = null;
			mediaPresenter.refreshItem(selectedFilter);
			selectedFilter = null;
			mediaPresenter.hidePanel(0);
		}
	}

	/**
	 * 初始化笔刷需要的资源
	 */
	public final void initBrushResources() {
		// 马赛克笔刷
		BitmapFactory.Options brushOptions = new BitmapFactory.Options();
		// ARGB_8888 keeps full color and alpha in the mosaic bitmap.
		brushOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap mosaics = BitmapFactory.decodeResource(getAppResources(), R.drawable.brush_mosaics, brushOptions);
		// These keys are the ones applyBrushMode hands to the board: "key_brush_mosaics" for type
		// 7 and "key_sticker_list" for type 2.
		bitmapCache.put("key_brush_mosaics", mosaics);
		// 初始化贴纸资源
		ArrayList<Bitmap> list = new ArrayList<>();
		list.add(BitmapFactory.decodeResource(getAppResources(), R.drawable.sticker_default));
		bitmapCache.putList("key_sticker_list", list);
		// 初始化背景笔刷资源
		Bitmap firstBackground = BitmapFactory.decodeResource(getAppResources(), R.drawable.first_background_brush);
		Bitmap secondBackground = BitmapFactory.decodeResource(getAppResources(), R.drawable.second_background_brush);
		bitmapCache.put("key_first_background_brush", firstBackground);
		bitmapCache.put("key_second_background_brush", secondBackground);
	}

	/**
	 * 绑定Presenter监听
	 */
	public final void bindPresenter() {
		// On reset the selection is cleared; a picked item is dispatched by its runtime type, and
		// any other Data type is ignored.
		mediaPresenter.setOnResourceListener(new ResourcePickerAdapter.OnResourceListener() {
			@Override
			public void onReset() {
				resetEditing(ActionCallback.this);
			}

			@Override
			public void onDataSelected(Data data) {
				if (data instanceof StickerData) {
					applySticker((StickerData) data);
				} else if (data instanceof PhotoFrameData) {
					applyPhotoFrame((PhotoFrameData) data);
				} else if (data instanceof FilterData) {
					applyFilter((FilterData) data);
				}
			}
		});

		mediaPresenter.setPresenterListener(this);
		drawingBoard.setIColorPicker(this);
		stateManager.setListener(this);
		drawingBoard.setStickerStateChangeListener(this);
	}

	public boolean isResourcePickerVisible() {
		return resourcePicker != null && resourcePicker.getVisibility() == View.VISIBLE;
	}

	/**
	 * Swaps the board out for the image view; it serves as the completion callback of
	 * opgImageView.applyFilter, hence the Unit return type.
	 */
	public final Unit showImageView() {
		drawingBoard.setVisibility(View.GONE);
		opgImageView.setVisibility(View.VISIBLE);
		return null;
	}

	public void applyBrushMode(ColorItem brush) {
		if (brush == null) {
			return;
		}
		// The color bar is hidden first and is shown again only for the normal brush.
		panelHelper.getColorBar().setVisibility(View.GONE);
		// Type codes: 2 sticker list, 3 eraser, 4 normal brush with color, 5 background brush by
		// the item's key, 7 mosaic, 8 select; any other type only hides the color bar.
		int mode = brush.getType();
		if (mode != 2) {
			if (mode != 3) {
				if (mode != 4) {
					if (mode != 5) {
						if (mode != 7) {
							if (mode == 8) {
								drawingBoard.setSelectMode();
							}
						} else {
							drawingBoard.setBrushMosaicsMode("key_brush_mosaics");
						}
					} else {
						drawingBoard.setBackgroundBrushMode(brush.getKey());
					}
				} else {
					// Either way, brushColor ends up as the item's resource color before normal
					// brush mode starts.
					if (brushColor != getAppResources().getColor(brush.getResId())) {
						brushColor = getAppResources().getColor(brush.getResId());
					}
					panelHelper.getColorBar().setVisibility(View.VISIBLE);
					drawingBoard.setNormalBrushMode(brushColor);
				}
			} else {
				drawingBoard.setEraserMode();
			}
		} else {
			drawingBoard.setStickerListMode("key_sticker_list");
		}
	}

	public void applyFilter(FilterData filter) {
		if (filter == null) {
			return;
		}
		// Unsupported types are drawn by the drawing board and recorded as the selection.
		// Supported types go to the image view, which switches views in its callback. That path
		// leaves selectedFilter and the presenter untouched, and does nothing when opgImageView is
		// null. The pick is the editor's current filter, which 完成 reads to save the view that shows it.
		startEdit();
		// The filter type is recorded on a FilterPanelController whichever path follows.
		if (this instanceof FilterPanelController) {
			((FilterPanelController) this).currentFilterType = filter.filterType;
		}
		if (!FilterRegistry.FilterChecker.isSupported(filter.filterType)) {
			selectedFilter = filter;
			if (opgImageView != null) {
				opgImageView.setVisibility(View.GONE);
			}
			drawingBoard.setVisibility(View.VISIBLE);
			mediaPresenter.setSelectedFilter(filter);
			mediaPresenter.refreshItem(filter);
			drawingBoard.setFilter(filter.filterType);
		} else if (opgImageView != null) {
			opgImageView.applyFilter(filter.filterType, () -> showImageView());
		}
		// refreshPanel runs on both paths, including when opgImageView is null.
		refreshPanel();
	}

	/**
	 * Does nothing until a presenter is set.
	 */
	public void notifyPresenterChanged() {
		if (mediaPresenter == null) {
			return;
		}
		mediaPresenter.refresh();
	}

	public void applyPhotoFrame(PhotoFrameData photoFrame) {
		if (photoFrame == null) {
			return;
		}
		// The selection is recorded before the board draws the frame, and any selected sticker is
		// deselected first.
		selectedFrame = photoFrame;
		mediaPresenter.setSelectedFrame(selectedFrame);
		mediaPresenter.refreshItem(selectedFrame);
		// The frame's local path also serves as the board's frame key.
		String key = photoFrame.getLocalPath();
		drawingBoard.deselectSticker();
		drawingBoard.setPhotoFrame(key);
	}

	public void applySticker(StickerData sticker) {
		// canAddSpecial holds the sticker limit; when it fails, a toast is shown and nothing else
		// changes.
		if (!stateManager.canAddSpecial()) {
			ToastUtil.showToastByResId(HyApp.context, R.string.sticker_limit_hint);
			return;
		}
		String key = sticker.getLocalPath();
		drawingBoard.deselectSticker();
		// The decoded file is cached under its path, so later uses of the same sticker skip
		// decoding; addSticker receives that same key.
		if (bitmapCache.get(key) == null) {
			Bitmap bitmap = BitmapFactory.decodeFile(key);
			bitmapCache.put(key, bitmap);
		}
		drawingBoard.addSticker(key);
		mediaPresenter.onStickerUsed(sticker);
		// The panel closes after each added sticker.
		mediaPresenter.hidePanel(0);
	}

	/**
	 * Static entry point for the picker's reset event, which delegates to clearSelection.
	 */
	public static void resetEditing(ActionCallback callback) {
		callback.clearSelection();
	}

	public void setResourcePicker(DragMediaResourcePickerView resourcePicker) {
		this.resourcePicker = resourcePicker;
	}

	public static MediaPresenter getMediaPresenter(ActionCallback callback) {
		return callback.mediaPresenter;
	}

	/**
	 * bindPresenter then installs the picker listener and registers this object with the
	 * presenter, board and state manager again.
	 */
	public void setMediaPresenter(MediaPresenter mediaPresenter) {
		this.mediaPresenter = mediaPresenter;
		bindPresenter();
	}

	/**
	 * A null textD opens the dialog for new text; otherwise the dialog edits that drawable.
	 */
	public void showBrushDialog(TextDrawable textD) {
		EditTextDialogFragment editText = new EditTextDialogFragment(activity, stateManager, textD);
		editText.setCallback(this);
		// When the drawn bitmap is narrower than the screen, the panel width is half the leftover
		// space; for example, a 1080 screen and an 880 bitmap give (1080 - 880 + 0.5) / 2 =
		// 100.25, cast to 100.
		if (drawingBoard != null && drawingBoard.getBitmapRealWidth() > 0
				&& drawingBoard.getBitmapRealWidth() < DensityUtils.getScreenWidth(HyApp.context)) {
			editText.setPanelWidth((int) ((DensityUtils.getScreenWidth(HyApp.context) - drawingBoard.getBitmapRealWidth() + 0.5f) / 2.0f));
		}
		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		// A dialog already shown under the "dialog" tag is removed in the same transaction, so
		// only one text dialog exists at a time.
		Fragment prev = activity.getFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		editText.show(ft, "dialog");
	}

	@Override
	public void onLevelChanged(int level) {
		panelHelper.setLevel(level);
	}

	@Override
	public void onClick3(final DrawElement item) {
		// Only text drawables open the editor; when the brush panel is showing, confirmThen runs
		// first, and its callback opens the dialog whatever Boolean it gets.
		if (!(item instanceof TextDrawable)) {
			return;
		}
		if (panelHelper.isShowing()) {
			confirmThen(new StepDoneCallback() {
				@Override
				public void onResult(Object result) {
					handleResult((Boolean) result);
				}

				public void handleResult(Boolean aBoolean) {
					((TextDrawable) item).setHidden(true);
					showBrushDialog((TextDrawable) item);
				}
			});
		} else {
			TextDrawable textDrawable = (TextDrawable) item;
			// The text stays hidden while the dialog edits it; onConfirm or onCancel shows it
			// again.
			textDrawable.setHidden(true);
			showBrushDialog(textDrawable);
		}
	}

	@Override
	public void onColorPicked(int color, ColorItem brush) {
		applyBrushMode(brush);
	}

	@Override
	public void onAddTextRequested() {
		// Opens a dialog for new text after confirmThen, whatever the result.
		confirmThen(new StepDoneCallback() {
			@Override
			public void onResult(Object result) {
				handleResult((Boolean) result);
			}

			public void handleResult(Boolean aBoolean) {
				showBrushDialog(null);
			}
		});
	}

	@Override
	public void onPanelVisibilityChanged(boolean isShow) {
		panelHelper.setPanelVisible(isShow);
	}

	public abstract void refreshPanel();

	@Override
	public void onOutOfBounds(DrawElement item, boolean isOutOfBounds) {
		// Switches the background indicator between its out-of-bounds and in-bounds looks;
		// resource 0 clears the background.
		if (isOutOfBounds) {
			backgroundImage.setBackgroundResource(R.color.out_of_bounds_background);
			backgroundImage.setImageResource(R.drawable.out_of_bounds_icon);
		} else {
			backgroundImage.setBackgroundResource(0);
			backgroundImage.setImageResource(R.drawable.in_bounds_icon);
		}
		if (this instanceof FilterPanelController) {
			((FilterPanelController) this).onPrepareDismiss();
		}
	}

	@Override
	public void onSelectionChanged(DrawElement item, boolean hasSelection) {
		// The background image and the placeholder are shown alternately: a selection shows the
		// background and hides the placeholder.
		if (hasSelection) {
			backgroundImage.setVisibility(View.VISIBLE);
			if (placeholderView != null) {
				placeholderView.setVisibility(View.GONE);
			}
		} else {
			backgroundImage.setVisibility(View.GONE);
			if (placeholderView != null) {
				placeholderView.setVisibility(View.VISIBLE);
			}
		}
		// A FilterPanelController is notified for every item except text.
		if (this instanceof FilterPanelController && !(item instanceof TextDrawable)) {
			((FilterPanelController) this).onAnimationFinished();
		}
	}

	/**
	 * Subclasses run their confirmation step and then the action; the callers here ignore the
	 * Boolean passed back.
	 */
	public abstract void confirmThen(StepDoneCallback<Boolean> action);

	/**
	 * Called before a filter is applied.
	 */
	public abstract void startEdit();

	/**
	 * Called after text is confirmed and before refreshPanel.
	 */
	public abstract void finishEdit();

	/**
	 * Told by the edit list whether there are strokes to undo.
	 */
	@Override
	public void onEyedropperToggled(boolean isToggled) {
		panelHelper.setUndoEnabled(isToggled);
	}

	@Override
	public void onColorChanged(int color) {
		// Stored so that a later type 4 brush pick compares against it.
		brushColor = color;
		drawingBoard.setNormalBrushMode(color);
	}

	/**
	 * The text dialog was closed without confirming: the text being edited shows again.
	 */
	@Override
	public void onCancel() {
		// Shows every text drawable in the state manager again, which includes the one hidden when
		// the dialog opened.
		for (DrawElement element : stateManager.getElements()) {
			if (element instanceof TextDrawable) {
				((TextDrawable) element).setHidden(false);
			}
		}
		drawingBoard.refreshBoard();
		refreshPanel();
	}

	/**
	 * Drops the frame and filter selection, back to the original photo.
	 */
	public void resetFilter() {
		clearSelection();
	}

	/**
	 * Hides the brush panel when it is showing.
	 */
	public void dismissButtonBar() {
		if (panelHelper.isShowing()) {
			panelHelper.createHideAnimator().start();
		}
	}

	/**
	 * Hides the brush panel and the resource picker.
	 */
	public void hideAll() {
		dismissButtonBar();
		handleBackPressed();
	}

	@Override
	public void onIndexChanged(int step) {
		drawingBoard.setStep(step);
	}

	@Override
	public void onRefreshRequested() {
		refreshPanel();
	}

	@Override
	public void onAlphaChanged(int opacity) {
		panelHelper.setOpacity(opacity);
	}

	@Override
	public void onUndoRequested() {
		// Undo changes the state first, and the board then redraws from it.
		stateManager.undo();
		drawingBoard.refreshBoard();
	}

	@Override
	public void onAnimatePanel() {
		// Toggles the panel: after hiding, the sticker is deselected; after showing, the selected
		// brush is applied again so the board mode matches the bar.
		Animator animator;
		if (panelHelper.isShowing()) {
			animator = panelHelper.createHideAnimator();
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					drawingBoard.deselectSticker();
				}
			});
		} else {
			animator = panelHelper.createShowAnimator();
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					ColorItem bean = panelHelper.getAdapter().getSelectedBean();
					// applyBrushMode returns early when no item is selected.
					applyBrushMode(bean);
				}
			});
		}
		animator.start();
	}

	@Override
	public void onConfirm(String input, String edit, TextDrawable textD, int color, int pos, int size) {
		// Existing text is shown again and updated in place through the state manager; new text is
		// rendered to a bitmap, cached under a key built from its text and color, and added as a
		// text sticker.
		if (textD != null) {
			textD.setHidden(false);
			stateManager.updateSticker(input, edit, textD, color, pos, size);
			drawingBoard.refreshBoard();
			drawingBoard.deselectSticker();
		} else {
			Bitmap bitmap = ImageUtils.createEditTextBitmap(activity, edit, color, size);
			String key = BitmapCache.buildKey(edit, color);
			bitmapCache.put(key, bitmap);
			drawingBoard.addTextSticker(input, key, color);
			drawingBoard.deselectSticker();
		}
		// finishEdit closes the edit before the panel refreshes.
		finishEdit();
		refreshPanel();
	}

	@Override
	public void onFilterPanelRequested() {
		// Opens the presenter's filter panel after confirmThen, whatever the result.
		confirmThen(new StepDoneCallback() {
			@Override
			public void onResult(Object result) {
				handleResult((Boolean) result);
			}

			public void handleResult(Boolean aBoolean) {
				getMediaPresenter(ActionCallback.this).showFilterPanel();
			}
		});
	}
}
