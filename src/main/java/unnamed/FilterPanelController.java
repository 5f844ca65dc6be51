/*
 * Coordinates the photo editor's filter and crop panels. It reacts to filter picks, strength
 * changes and crop controls, and routes each filter to either opgImageView or drawingBoard. It
 * also runs the show and hide animations of filterBar, animationController and the inherited
 * panelHelper. The flags cropping, filterSupported and originSelected, with currentFilterType and
 * selectedFilter2, are shared across methods and decide which branch later calls take. The
 * constructor must bind navigation and build filterBar and animationController before any callback
 * can run, because most methods use them without null checks.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.FilterData;
import hy.sohu.com.photoedit.resourcepicker.view.DragMediaResourcePickerView;
import hy.sohu.com.photoedit.views.DrawingBoardView;
import hy.sohu.com.photoedit.views.OpgImageView;
import hy.sohu.com.ui_lib.widgets.HyNavigation;
import kotlin.Unit;

public class FilterPanelController extends ActionCallback implements FilterActionListener,
        ToolbarListener, CropImageView.OnStateChangeListener {
    /**
     * Set true by startCrop and cleared by cancelFilter; finishCrop reads it to choose between
     * applying the crop and only restoring filter mode.
     */
    public boolean cropping = false;
    /**
     * Cleared by disableFilterSwitch and set again only by applyFilter2; while it is false,
     * startCrop refuses with a toast and cancelFilter keeps the filter switch disabled.
     */
    public boolean filterSupported = true;
    /**
     * Starts as "original"; it is updated by onFilterSelected and onOriginClick even when the
     * filter itself is not reapplied.
     */
    public String currentFilterType = "original";
    // 此时已选中原片按钮
    public boolean originSelected = false;

    public FilterPanel filterBar;
    public ToolsLayoutHolder animationController;
    public HyNavigation navigation;

    public boolean visible = true;


    /**
     * Picker taken from the layout in the constructor and handed, with its presenter, to the base
     * class setters.
     */
    public DragMediaResourcePickerView resourcePicker2;
    public MediaPresenter resourcePickerPresenter;

    /**
     * Empty hook that resetFilter and hideAll call before their base-class teardown, so a subclass
     * can act while the panels are still in their current state.
     */
    public void onPrepareDismiss() {

    }

    public FilterPanelController(Activity activity,
                                 View rootView,
                                 DrawingBoardView drawingBoardView,
                                 BitmapCache cache,
                                 DrawManager DrawManager,
                                 OpgImageView opgImageView
    ) {
        super(activity, rootView, drawingBoardView, cache, DrawManager, opgImageView);
        bindViews();
        initPanelHelper();

        // Runs after bindViews and initPanelHelper, so the picker is registered only once the
        // panels it may trigger already exist.
        resourcePicker2 = this.rootView.findViewById(R.id.resource_picker);
        resourcePickerPresenter = new MediaPresenter(resourcePicker2);
        this.setResourcePicker(resourcePicker2);
        this.setMediaPresenter(resourcePickerPresenter);
    }

    /**
     * navigation must be bound before enableRightButton or isRightButtonEnabled are called, since
     * both dereference it directly.
     */
    public final void bindViews() {
        navigation = rootView.findViewById(R.id.navigation);
    }

    public final void initPanelHelper() {
        animationController = new ToolsLayoutHolder(rootView, this);
        filterBar = new FilterPanel(rootView, this);
        // Taps on the original button go to onOriginClick, which acts only when the tapped view
        // carries a FilterData tag.
        filterBar.setOriginalClickListener(view -> onOriginClick(view));
    }

    /**
     * The current filter is committed and onAnimationFinished is called only when the show
     * animation ends, not when it starts.
     */
    @Override
    public void refreshPanel() {
        ObjectAnimator animator = animationController.createShowAnimator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                drawingBoard.commitCurrentFilter();
                onAnimationFinished();
            }
        });
        animator.start();
    }

    /**
     * If panelHelper is showing, the hide distance adds its offset to the layout height: an offset
     * of 200 and a height of 300 give 500, and both animators play together. Otherwise the layout
     * moves down by its height alone. callback may be null; when given, it gets true after the
     * animation ends.
     */
    @Override
    public void confirmThen(StepDoneCallback<Boolean> callback) {
        ObjectAnimator animator1;
        int translation = 0;
        if (panelHelper.isShowing()) {
            translation = panelHelper.getOffsetY() + animationController.getLayoutHeight();
            animator1 = panelHelper.createOffsetAnimator(translation);
        } else {
            translation = animationController.getLayoutHeight();
            animator1 = null;
        }
        animationController.setLocationIconInactive();
        ObjectAnimator animator2 = animationController.createHideAnimator(translation);
        if (animator1 != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            });
            animatorSet.start();
        } else {
            animator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            });
            animator2.start();
        }
    }

    /**
     * callback must not be null here, because it is invoked directly. When not cropping, filter
     * mode is restored and true is reported at once. When cropping with the option panel showing,
     * applyCrop is handed the callback to report later. Any other case reports true immediately.
     */
    public void finishCrop(StepDoneCallback<Boolean> callback) {
        if (!cropping) {
            drawingBoard.restoreFilterMode();
            callback.onResult(true);
            return;
        }

        if (filterBar.isOptionShowing()) {
            drawingBoard.applyCrop(callback);
        } else {
            callback.onResult(true);
        }
    }

    /**
     * Returns whether a button bar was actually dismissed, so callers can tell if the action was
     * consumed.
     */
    public final boolean dismissButtonBarIfShown() {
        if (panelHelper.isShowing()) {
            dismissButtonBar();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the main filter panel was showing and a hide was started.
     */
    public final boolean hideIfVisible() {
        if (filterBar.isMainShowing()) {
            hidePanel();
            return true;
        }
        return false;
    }

    public void onCancelClicked() {
        // 点击取消
        cancelFilter();
    }


    /**
     * A null filter is ignored. For filters where isNativeFilter is true, opgImageView applies the
     * filter only if its current type differs, and applyFilterWithCallback runs afterwards through
     * the lambda. For other filters, drawingBoard applies it only when its type differs, which
     * also clears originSelected.
     */
    @Override
    public void onFilterSelected(View v, int position, FilterData filterData) {
        if (null == filterData) {
            return;
        }
        currentFilterType = filterData.filterType;

        filterBar.setTabItemClick(v);
        this.selectedFilter2 = filterData;

        if (FilterRegistry.checker.isNativeFilter(filterData.filterType)) {
            if (null != opgImageView && !opgImageView.getMCurFilterType().equals(filterData.filterType)) {
                opgImageView.applyFilter(filterData.filterType, () -> applyFilterWithCallback(filterData));
            }
        } else if (!drawingBoard.getCurFilterType().equals(filterData.filterType)) {
            originSelected = false;
            applyFilter2(filterData);
        }
    }

    /**
     * Last filter picked in onFilterSelected; cancelFilter checks it so the filter switch stays
     * disabled after cancelling a filter for which isNativeFilter is true.
     */
    public FilterData selectedFilter2;

    /**
     * Any strength change makes the result confirmable before drawingBoard applies the new value.
     */
    @Override
    public void onValueChanged(float value) {
        // 调整了强度，底部中对号 变为可以点击
        enableRightButton();
        drawingBoard.setFilterStrength(value);
    }


    public boolean isRightButtonEnabled() {
        return navigation.getRightNormalButton().isEnabled();
    }

    public void enableRightButton() {
        navigation.setRightNormalButtonEnabled(true);
    }


    /**
     * The original button is disabled only when the filter itself is "original"; any other type
     * enables it.
     */
    public final void setOriginEnabled(FilterData filterData) {
        filterBar.setOriginalEnabled(!"original".equals(filterData.filterType));
    }

    public void setButtonBarEnabled(Boolean enabled) {
        filterBar.setOriginalEnabled(enabled);
    }

    /**
     * The commit happens before the close animation starts, and the option panel is checked before
     * the tab panel, so only one of the two commits runs.
     */
    @Override
    public void confirmFilter() {
        ObjectAnimator animator = filterBar.createCloseAnimator();
        if (filterBar.isOptionShowing()) {
            drawingBoard.commitFilterOption();
        } else if (filterBar.isTabShowing()) {
            drawingBoard.commitFilterTab();
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationFinished();
            }
        });
        animator.start();
    }

    /**
     * With the tab panel showing, filter mode is restored, every label is reset and the panel
     * closes. Otherwise any option-panel filter is cleared, the tab panel is shown with the photo
     * label on, and open bars are dismissed. In both branches, an unsupported filter disables the
     * switch instead of resetting the video label. The final check does the same for a selected
     * filter for which isNativeFilter is true.
     */
    @Override
    public void cancelFilter() {
        cropping = false;
        originSelected = false;
        if (filterBar.isTabShowing()) {
            Logger2.debug("lh", "----------> click originTvClick = " + originSelected);
            drawingBoard.restoreFilterMode();
            animationController.setPhotoLabelState(false);
            if (filterSupported) {
                animationController.setVideoLabelState(false);
            } else {
                disableFilterSwitch();
            }
            animationController.setVoteLabelState(false);
            animationController.setAudioLabelState(false);
            animationController.setLocationIconInactive();
            ObjectAnimator animator = filterBar.createCloseAnimator();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
            animator.start();
        } else {
            if (filterBar.isOptionShowing()) {
                drawingBoard.clearFilterMode();
            }
            filterBar.createTabShowAnimator().start();
            animationController.setPhotoLabelState(true);
            if (filterSupported) {
                animationController.setVideoLabelState(false);
            } else {
                disableFilterSwitch();
            }
            animationController.setVoteLabelState(false);
            animationController.setAudioLabelState(false);
            animationController.setLocationIconInactive();
            handleBackPressed();
            dismissButtonBarIfShown();
        }

        if (selectedFilter2 != null && FilterRegistry.checker.isNativeFilter(selectedFilter2.filterType)) {
            disableFilterSwitch();
        }
    }

    /**
     * Order matters: the hook runs first, then base reset, then labels and icon are cleared before
     * the remaining panels are closed.
     */
    @Override
    public void resetFilter() {
        onPrepareDismiss();
        super.resetFilter();
        animationController.setPhotoLabelState(false);
        animationController.setVideoLabelState(false);
        animationController.setVoteLabelState(false);
        animationController.setLocationIconInactive();
        handleBackPressed();
        dismissButtonBarIfShown();
        hideIfVisible();
    }

    /**
     * onAnimationFinished runs once immediately here and again when the refresh animation ends.
     */
    @Override
    public void restoreFilter() {
        if (filterBar != null) {
            refreshPanel();
            onAnimationFinished();
        }
    }

    /**
     * panelHelper's visibility is read before super.dismissButtonBar() runs, and that earlier
     * state picks the location icon state.
     */
    @Override
    public void dismissButtonBar() {
        boolean showing = panelHelper.isShowing();
        if (showing) {
            animationController.setLocationIconInactive();
        } else {
            animationController.setLocationIconActive();
        }
        super.dismissButtonBar();
        animationController.setPhotoLabelState(false);
        animationController.setVideoLabelState(false);
        animationController.setVoteLabelState(false);
        animationController.setAudioLabelState(false);
        handleBackPressed();
        hideIfVisible();
    }

    @Override
    public void finishEdit() {
        // 点击了确定，底部中对号 恢复为 不可点击
        enableRightButton();
        drawingBoard.clearPreview();
    }

    public void onAnimationFinished() {

    }

    @Override
    public void startEdit() {
        enableRightButton();
        drawingBoard.resetFilterStrength();
    }

    @Override
    public void hideAll() {
        onPrepareDismiss();
        super.hideAll();
        animationController.setPhotoLabelState(false);
        animationController.setVideoLabelState(false);
        animationController.setAudioLabelState(false);
        animationController.setLocationIconInactive();
        dismissButtonBarIfShown();
        hideIfVisible();
    }

    /**
     * Only a view tagged with FilterData has an effect. Its filter is then always applied through
     * the drawingBoard path, even if it is one for which isNativeFilter is true.
     */
    public final void onOriginClick(View view) {
        Object tag = view.getTag();

        if (tag instanceof FilterData) {
            // 选中原片按钮
            originSelected = true;
            currentFilterType = "original";
            applyFilter2(((FilterData) tag));
        }
    }

    /**
     * Runs after opgImageView has applied a filter. It shows opgImageView over a hidden
     * drawingBoard and empties the done filter type. It also disables the filter switch, so
     * startCrop refuses until applyFilter2 runs again. The null return serves as the Unit value
     * the Kotlin lambda expects.
     */
    public final Unit applyFilterWithCallback(FilterData filterData) {
        enableRightButton();
        disableFilterSwitch();
        drawingBoard.setDoneFilterType("");
        opgImageView.setVisibility(View.VISIBLE);
        drawingBoard.setVisibility(View.GONE);
        setOriginEnabled(filterData);
        return null;
    }

    /**
     * Reverses applyFilter2's counterpart: opgImageView is reset and hidden, drawingBoard is
     * shown, and filterSupported is restored. Confirm is disabled when the filter equals the done
     * type: with done type "A", picking "A" disables it and picking "B" enables it. The filter is
     * set last, after the buttons reflect the new state.
     */
    public final void applyFilter2(FilterData filterData) {
        if (null != opgImageView) {
            opgImageView.setMCurFilterType("");
            opgImageView.clearBitmap();
            opgImageView.setVisibility(View.GONE);
        }

        setOriginEnabled(filterData);

        drawingBoard.setVisibility(View.VISIBLE);
        filterSupported = true;

        animationController.setVideoLabelState(false);
        enableRightButton();
        if (drawingBoard.getDoneFilterType().equals(filterData.filterType)) {
            filterBar.setConfirmEnabled(false);
        } else {
            filterBar.setConfirmEnabled(true);
        }
        drawingBoard.setFilter(filterData.filterType);
    }

    /**
     * Refused with a toast while filterSupported is false. Otherwise cropping is marked and
     * opgImageView is cleared. An open option panel is closed with its filter mode cleared; a
     * closed one is opened, with this object registered as the drawing board's filter listener.
     */
    @Override
    public void startCrop() {
        if (!filterSupported) {
            ToastUtil.showToastText(activity, "当前滤镜不支持裁剪！");
            return;
        }
        cropping = true;

        if (null != opgImageView) {
            opgImageView.setMCurFilterType("");
            opgImageView.clearBitmap();
            opgImageView.setVisibility(View.GONE);
        }

        if (filterBar.isOptionShowing()) {
            drawingBoard.clearFilterMode();
            animationController.setPhotoLabelState(false);
            animationController.setVideoLabelState(false);
            animationController.setVoteLabelState(false);
            animationController.setAudioLabelState(false);
            animationController.setLocationIconInactive();
            ObjectAnimator animator = filterBar.createCloseAnimator();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
            animator.start();
        } else {
            if (filterBar.isTabShowing()) {
                drawingBoard.restoreFilterMode();
            }
            filterBar.createOpenAnimator().start();
            drawingBoard.setFilterListener(this);
            animationController.setPhotoLabelState(false);
            animationController.setVideoLabelState(true);
            animationController.setVoteLabelState(false);
            animationController.setAudioLabelState(false);
            animationController.setLocationIconInactive();
            handleBackPressed();
            dismissButtonBarIfShown();
        }
    }

    /**
     * The right button is enabled only for changes that are not aspect changes; the panel buttons
     * always follow buttonsEnabled.
     */
    @Override
    public void onStateChanged(boolean buttonsEnabled, boolean aspectChanged) {
        filterBar.setButtonsEnabled(buttonsEnabled);
        if (!aspectChanged) {
            enableRightButton();
        }
    }

    @Override
    public void onRotate() {
        enableRightButton();
        drawingBoard.rotateCrop();
    }

    @Override
    public void onRatioChanged(float ratio) {
        enableRightButton();
        drawingBoard.setCropRatio(ratio);
    }

    /**
     * Marks the current filter unsupported, which blocks startCrop until applyFilter2 sets
     * filterSupported back to true.
     */
    public void disableFilterSwitch() {
        filterSupported = false;
        animationController.setVideoIconActive();
    }

    public void setTitle(String filterName) {
        filterBar.selectFilter(filterName);
    }

    /**
     * An open option panel has its filter mode cleared and an open tab panel has it restored;
     * onAnimationFinished runs after the close animation ends.
     */
    @Override
    public void hidePanel() {
        if (filterBar.isOptionShowing()) {
            drawingBoard.clearFilterMode();
        } else if (filterBar.isTabShowing()) {
            drawingBoard.restoreFilterMode();
        }
        animationController.setPhotoLabelState(false);
        animationController.setVideoLabelState(false);
        animationController.setVoteLabelState(false);
        animationController.setAudioLabelState(false);
        animationController.setLocationIconInactive();

        ObjectAnimator animator = filterBar.createCloseAnimator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationFinished();
            }
        });
        animator.start();
    }

}
