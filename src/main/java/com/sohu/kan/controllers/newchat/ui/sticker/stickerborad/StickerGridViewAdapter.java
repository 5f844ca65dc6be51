/*
 * Fills a sticker page grid: each cell shows a sticker's name and its PNG icon, loaded through
 * Glide at a fixed 58dp square. Each cell gets a touch listener. On press it preloads the
 * sticker's GIF and schedules ShowPopRunable to show a preview popup after 500 ms and stop the
 * parent from intercepting touches. On release or cancel the pending preview is dropped, the popup
 * is dismissed and interception is allowed again, and a short tap is reported to the
 * StickerClickListener. One runnable and one preview window serve every cell in the adapter. The
 * static input and the backspace helper edit an EditText directly.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.stickerborad;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.emoji.Emoji;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerGifCacheManager;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerGridFragment;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerBean;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;

import java.util.List;

public class StickerGridViewAdapter extends ArrayAdapter<StickerBean> {

	/**
	 * Pixel size of 58dp for the current screen, passed to Glide as the exact load size.
	 */
	private int mStickerIconSize;
	Context context;
	private int mPageIndex;
	private boolean mLongClickEnable = false;
	private EventHelper mEventHelper;
    ColorFilter mMaskNightFilter = new PorterDuffColorFilter(0x80ffffff, PorterDuff.Mode.MULTIPLY);
	/**
	 * Shared by every cell; each press calls setData on it, so a pending preview always shows the
	 * most recently pressed cell.
	 */
	private final ShowPopRunable showPopRunable = new ShowPopRunable();
	private StickerPreviewWindow mEmojiPreviewWindow;

	public StickerGridViewAdapter(Context context, List<StickerBean> data, EditText et) {
		super(context, R.layout.emojicon_item, data);
		this.context = context;
		mStickerIconSize = ScreenUtils.dp2Px(context, 58f);
		mEmojiPreviewWindow = new StickerPreviewWindow(context);
		mEventHelper = EventHelper.getInstance();
	}

	public void setPageIndex(int index) {
		mPageIndex = index;
	}

	public void setLongClickEnable(boolean enable) {
		mLongClickEnable = enable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		ViewHolder holder;
		// Standard convertView reuse: a new view and holder are made only when nothing is
		// recycled, and the holder travels in the view's tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.sticker_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        final StickerBean sticker = getItem(position);
        // When the item is null nothing is bound and the method returns null.
        if (null != sticker) {

            holder.stickericon_name.setText(sticker.name);
            ThemeUtility.setTextViewColor(holder.stickericon_name, R.color.Blk_5, R.color.Blk_5_night);

            final ViewHolder iconHolder = holder;
            // A reused holder may still show or be loading the previous sticker's icon; clearing
            // it keeps a late result from overwriting this cell.
            if (iconHolder.iconTarget != null) {
                iconHolder.iv_sticker.setBackgroundDrawable(null);
                Glide.with(context).clear(iconHolder.iconTarget);
            }
            iconHolder.iconTarget = Glide.with(context)
                    .load(sticker.download_path_png)
                    .override(mStickerIconSize, mStickerIconSize)
                    .centerCrop()
                    .into(new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(Drawable glideDrawable, Transition<? super Drawable> glideAnimation) {
                            iconHolder.iv_sticker.setBackgroundDrawable(glideDrawable);
                            if(SnsUtil.isThemeDefaultSimple()) {
                                iconHolder.iv_sticker.getBackground().setColorFilter(null);
                            } else {
                                iconHolder.iv_sticker.getBackground().setColorFilter(mMaskNightFilter);
                            }

                        }
                    });

            // Returning false leaves long presses unconsumed; the preview is driven by the touch
            // listener's timer, not by this callback.
            holder.rl_stickericon_icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            holder.rl_stickericon_icon.setOnTouchListener(new View.OnTouchListener() {

            // Each cell's listener keeps its own press start time, set on ACTION_DOWN and read on
            // UP or CANCEL.
            private long touchTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isCanDeal = true;
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchTime = System.currentTimeMillis();
					StickerGifCacheManager.getInstance().preLoadSticker(sticker.download_path_gif);
					// the preview pops up only if the press lasts long enough
					showPopRunable.setData(v, sticker);
					// Measured from the press; UP or CANCEL before 500 ms removes the callback, so
					// no preview appears.
					v.postDelayed(showPopRunable, 500);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.removeCallbacks(showPopRunable);
                    // The return value depends on duration: a cancel more than 10 ms after the
                    // press reports the event as handled, an earlier one does not.
                    long tsCancel = System.currentTimeMillis() - touchTime;
                    dismissStickerPanel(v);
                    if(tsCancel > 10) {
                        isCanDeal = true;
                    } else {
                        isCanDeal = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    v.removeCallbacks(showPopRunable);
                    long ts = System.currentTimeMillis() - touchTime;

                    dismissStickerPanel(v);
                    // Only a press lasting from 10 ms up to 449 ms counts as a tap; for example
                    // 300 ms sends the sticker, while 600 ms has already shown the preview, which
                    // is dismissed here without sending. Between 450 and 500 ms neither happens.
                    if(ts >= 10 && ts < 450) {
                        mListener.onStickerClicked(sticker);
                    } else {
                        isCanDeal = false;
                    }

                    break;

                // Moves and any other actions return false and change nothing.
                default:
                    isCanDeal = false;
                    break;
				}
				return isCanDeal;
			}
		});

			result = holder.layout;
		}
		return result;
	}

	/**
	 * Caches a cell's views; layout is the root view that getView returns.
	 */
	private class ViewHolder extends ViewHolders.Basic {

		View rl_stickericon_icon;
		View iv_sticker;
		TextView stickericon_name;
		/**
		 * Handle of the last icon request, so the next bind of this holder can clear it.
		 */
		SimpleTarget<Drawable> iconTarget;

	    public ViewHolder(View view) {
            super();
            layout = view;
            rl_stickericon_icon = (View)parseView(R.id.rl_stickericon_icon);
            iv_sticker = (View)parseView(R.id.iv_sticker);
            stickericon_name = (TextView) parseView(R.id.stickericon_name);
        }
	}

	/**
	 * Runs on every release or cancel whether or not the preview was shown, always giving touch
	 * interception back to the parent.
	 */
	private void dismissStickerPanel(View v) {
        if(mEmojiPreviewWindow.isShowing()) {
            mEmojiPreviewWindow.dismiss();
        }

        requestDisallowInterceptTouchEvent(v, false);
    }

    /**
     * Does nothing for a null view or a view without a parent.
     */
    private void requestDisallowInterceptTouchEvent(View v, boolean disallowIntercept) {
        if(v != null) {
            ViewParent mViewParent = v.getParent();
            if(mViewParent != null) {
                mViewParent.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
    }

    private StickerGridFragment.StickerClickListener mListener;
	public void setOnStickerClickListener(StickerGridFragment.StickerClickListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Inserts the emoji text at the cursor, replacing any selection; min and max allow for a
	 * selection made backwards. With no cursor (start below 0) the text is appended.
	 */
	public static void input(EditText editText, Emoji emojicon) {
			if (editText == null || emojicon == null) {
				return;
			}

			int start = editText.getSelectionStart();
			int end = editText.getSelectionEnd();
			if (start < 0) {
				editText.append(emojicon.getEmoji());
			} else {
				editText.getText().replace(
						Math.min(start, end),
						Math.max(start, end),
						emojicon.getEmoji(),
						0,
						emojicon.getEmoji().length()
				);
			}


	}

	/**
	 * Sends one synthesized DEL key with action 0 (ACTION_DOWN) and soft-keyboard flags to the
	 * field, so it deletes the way a keyboard backspace would.
	 */
	public void backspace(EditText editText) {
		KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0,
				0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		editText.dispatchKeyEvent(event);
	}

	/**
	 * Delayed task that opens the preview for the cell and sticker last given to setData.
	 */
	private class ShowPopRunable implements Runnable {
        private View itemView;
        private StickerBean sticker;

        @Override
        public void run() {
            // Any exception while showing the popup is caught and printed, so the posted callback
            // cannot crash the UI thread.
            try {

                mEmojiPreviewWindow.setData(sticker);
                // Shifts left by the width difference so the popup's right edge lines up with the
                // cell's, and up by the popup height plus 1.5 cell heights so it sits above the
                // cell. For a 100×100 cell and a 300×200 popup the offsets are -200 and -350.
                mEmojiPreviewWindow.showAsDropDown(itemView,
                        -(mEmojiPreviewWindow.getWidth() - itemView.getWidth()), -mEmojiPreviewWindow
                        .getHeight() - itemView.getHeight() * 3 / 2);

                // While the preview is up the parent may not take over the gesture, so the
                // finger's UP or CANCEL still reaches this cell and dismisses the popup.
                requestDisallowInterceptTouchEvent(itemView, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setData(View itemView, StickerBean sticker) {
            this.itemView = itemView;
            this.sticker = sticker;
        }

    }
}
