package com.sohu.kan.common.view.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;

public class FriendsIndexScroller {

	private static final String TAG = FriendsIndexScroller.class.getSimpleName();

	private static final int STATE_HIDDEN = 0;
	private static final int STATE_SHOWING = 1;
	private static final int STATE_SHOWN = 2;
	private static final int STATE_HIDING = 3;

	private boolean autoHide = false;

	private Paint indexbarContainerPaint = new Paint();
	private Paint indexPaint = new Paint();

	private boolean showIndexContainer = false;
	private int indexbarContainerBgColor = 0xff000000; // default: black bg

	private int indexPaintColor = 0xffffffff; // default: white (alpha 100%)

	// align to list view
	private RectF mIndexbarRect;
	private float mDensity;
	private float mScaledDensity;
	private float mIndexbarWidth;
	private float mIndexbarMargin;
	private float mPreviewPadding;

	private float mIndexBarTextSize = 0;

	// fading in and out
	private float mAlphaRate;
	private int mState = STATE_HIDDEN;

	private ListView mListView;
	private int mListViewWidth;
	private int mListViewHeight;

	// save currently selected section
	private int mCurrentSection = -1;
	// currently dragging in this instant of time?
	private boolean mIsIndexing = false;

	// indexer for sections
	private SectionIndexer mIndexer = null;

	// array to store sections
	private TouchAbleSection[] mTouchAbleSections = null;

	Bitmap searchIcon = null;

	public FriendsIndexScroller(Context context, ListView lv) {
		mContext = context;

		mDensity = context.getResources().getDisplayMetrics().density;
		mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		mListView = lv;
		// Sections come only from the adapter present now, so the adapter must be set before the
		// scroller is built.
		setAdapter(mListView.getAdapter());

		// These sizes are given in dp and scaled to pixels by the display density.
		mIndexbarWidth = (40f * mDensity);
		mIndexbarMargin = (3.5f * mDensity);
		mPreviewPadding = (5f * mDensity);

		mIndexBarTextSize = context.getResources().getDimension(R.dimen.font_dp_12);
		if (SnsUtil.isThemeDefaultSimple()) {
			indexPaintColor = context.getResources().getColor(R.color.Blk_5);
		} else {
			indexPaintColor = context.getResources().getColor(R.color.Blk_6_night);
		}

		indexbarContainerPaint.setAntiAlias(true);

		indexPaint.setAntiAlias(true);
		indexPaint.setTextSize(mIndexBarTextSize);

		searchIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_search_icon);
	}

	public FriendsIndexScroller(Context context, ListView lv, SectionIndexer indexer) {
		this(context, lv);
		// This replaces any indexer taken from the adapter but keeps its sections.
		mIndexer = indexer;
	}

	public static class TouchAbleSection {
		public String mSection;
		public boolean touchAble;
	}

	/**
	 * 绘画索引栏
	 * 
	 * @param canvas
	 */
	public void drawIndexBarContainer(Canvas canvas) {
		LogUtils.d(TAG, "---drawIndexBarContainer---");
		indexbarContainerPaint.setColor(indexbarContainerBgColor);
		// The container background is drawn at no more than alpha 64 of 255, scaled by the fade.
		indexbarContainerPaint.setAlpha((int) (64 * mAlphaRate));
		if (mIndexbarRect != null) {
			canvas.drawRoundRect(mIndexbarRect, 5 * mDensity, 5 * mDensity, indexbarContainerPaint);
		}
	}

	/**
	 * Draw indexer characters
	 * 
	 * @param canvas
	 */
	public void drawSections(Canvas canvas) {
		LogUtils.d(TAG, "---drawSections---");
		LogUtils.d(TAG, "mTouchAbleSections: " + mTouchAbleSections.length);
		indexPaint.setColor(indexPaintColor);
		indexPaint.setAlpha((int) (255 * mAlphaRate));
		if (mIndexbarRect != null) {
			// sectionHeight is constant for all of the bars
			float sectionStart = mIndexbarRect.top
					+ (mIndexbarRect.height() - (mTouchAbleSections.length * (mIndexBarTextSize + mIndexbarMargin) - mIndexbarMargin))
					/ 2;
			for (int i = 0; i < mTouchAbleSections.length; i++) {
				// calculate current centered position for single character
				float middleOfButton = sectionStart + i * (mIndexBarTextSize + mIndexbarMargin);
				float middleOfText = mIndexbarRect.right - mIndexBarTextSize / 2 - indexPaint.measureText(mTouchAbleSections[i].mSection) / 2;
				// Slot 0 is always drawn as the search icon: a square one text size wide, ending
				// at the row's baseline.
				if (i == 0) {
					// 搜索
					canvas.drawBitmap(searchIcon, new Rect(0, 0, searchIcon.getWidth(), searchIcon.getHeight()), new Rect((int) middleOfText,
							(int) (mIndexbarRect.top + middleOfButton - mIndexBarTextSize), (int) (middleOfText + mIndexBarTextSize),
							(int) (mIndexbarRect.top + middleOfButton)), indexPaint);
				} else {
					if (mTouchAbleSections[i].touchAble) {
						indexPaint.setAlpha((int) (255 * mAlphaRate));
						canvas.drawText(mTouchAbleSections[i].mSection, middleOfText, mIndexbarRect.top + middleOfButton, indexPaint);
					} else {
						// Sections that cannot be touched are drawn at 30% of the current fade
						// alpha.
						indexPaint.setAlpha((int) (255 * mAlphaRate * 0.3f));
						canvas.drawText(mTouchAbleSections[i].mSection, middleOfText, mIndexbarRect.top + middleOfButton, indexPaint);
					}
				}
			}
		}
		// Restore the fade alpha, since the loop may leave the paint dimmed.
		indexPaint.setAlpha((int) (255 * mAlphaRate));
	}

	/**
	 * 绘画被选择到的字符
	 * 
	 * @param canvas
	 */
	public void drawCurrentSection(Canvas canvas) {
		LogUtils.d(TAG, "---drawCurrentSection---");
		// -1 means no section is selected; the centered preview only appears for touchable
		// sections.
		if (mCurrentSection >= 0 && mTouchAbleSections[mCurrentSection].touchAble) {
			LogUtils.d(TAG, "---mCurrentSection>=0---");
			// draw letter hint box
			Paint previewPaint = new Paint();
			previewPaint.setColor(Color.BLACK);
			previewPaint.setAlpha(96);
			previewPaint.setAntiAlias(true);
			previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

			// draw letter hint
			Paint previewTextPaint = new Paint();// 被选择时候屏幕中间的汉字
			previewTextPaint.setColor(Color.WHITE);
			previewTextPaint.setAntiAlias(true);
			previewTextPaint.setTextSize(50 * mScaledDensity);

			// measure current POPUP letter dimensions* and draw that
			float previewTextWidth = previewTextPaint.measureText(mTouchAbleSections[mCurrentSection].mSection);

			// The preview is a square: text height (descent - ascent) plus padding on both sides.
			float previewSize = 2 * mPreviewPadding + previewTextPaint.descent() - previewTextPaint.ascent();

			RectF previewRect = new RectF((mListViewWidth - previewSize) / 2, (mListViewHeight - previewSize) / 2,
					(mListViewWidth - previewSize) / 2 + previewSize, (mListViewHeight - previewSize) / 2 + previewSize);
			canvas.drawRoundRect(previewRect, 5 * mDensity, 5 * mDensity, previewPaint);
			canvas.drawText(mTouchAbleSections[mCurrentSection].mSection, previewRect.left + (previewSize - previewTextWidth) / 2 - 1,
					previewRect.top + mPreviewPadding - previewTextPaint.ascent() + 1, previewTextPaint);
		}
	}


	public void draw(Canvas canvas) {
		LogUtils.d(TAG, "---draw---");
		if (mState == STATE_HIDDEN) {
			LogUtils.d(TAG, "---return---");
			return;
		} else {
			LogUtils.d(TAG, "---before drawIndexBarContainer---");
			if (showIndexContainer) {
				LogUtils.d(TAG, "showIndexContainer: " + showIndexContainer);
				drawIndexBarContainer(canvas);
			}

			// Both calls index mTouchAbleSections, so they run only for a non-empty array.
			if (mTouchAbleSections != null && mTouchAbleSections.length > 0) {
				drawCurrentSection(canvas);
				drawSections(canvas);
			}
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (contains(ev.getX(), ev.getY())) {
			return true;
		} else {
			return false;
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		LogUtils.d(TAG, "---onTouchEvent---");
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogUtils.d(TAG, "---ACTION_DOWN---");
			// If down event occurs inside index bar region, start indexing
			if (contains(ev.getX(), ev.getY())) {
				setState(STATE_SHOWN);
				// It demonstrates that the motion event started from index bar
				mIsIndexing = true;
				// Determine which section the point is in, and move the list
				// to that section
				mCurrentSection = getSectionByPoint(ev.getY());
				LogUtils.d(TAG, "mCurrentSection: " + mCurrentSection);

				// 点击到搜索
				if (mCurrentSection == 0) {
					LogUtils.d(TAG, "---setSelection---");
					mListView.setSelection(0);
					if (mContext instanceof OnScroll2ShowTopLayoutListener) {
						((OnScroll2ShowTopLayoutListener) mContext).scroll2ShowTopLayout();
					}
					return true;
				} else if (mTouchAbleSections != null && !mTouchAbleSections[mCurrentSection].touchAble) {

				} else if (mIndexer != null) {
					mListView.setSelection(mIndexer.getPositionForSection(mCurrentSection));
				}
				// A down inside the bar is always consumed, even on an untouchable section where
				// the list does not move.
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			LogUtils.d(TAG, "---ACTION_MOVE---");
			LogUtils.d(TAG, "mIsIndexing: " + mIsIndexing);
			if (mIsIndexing) {
				// If this event moves inside index bar
				LogUtils.d(TAG, "contains(ev.getX(), ev.getY()): " + contains(ev.getX(), ev.getY()));
				if (contains(ev.getX(), ev.getY())) {
					// Determine which section the point is in, and move the
					// list to that section
					mCurrentSection = getSectionByPoint(ev.getY());
					// On an untouchable section mCurrentSection still changes, but the list stays
					// where it is.
					if (mTouchAbleSections != null && !mTouchAbleSections[mCurrentSection].touchAble) {

					} else {
						LogUtils.d(TAG, "mCurrentSection: " + mCurrentSection);
						if (mIndexer != null) {
							mListView.setSelection(mIndexer.getPositionForSection(mCurrentSection));
						}
					}
				}
				// Once a drag started on the bar, every move is consumed, even outside the bar, so
				// the list does not scroll under the finger.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			LogUtils.d(TAG, "---ACTION_UP---");
			// reset index info
			if (mIsIndexing) {
				mIsIndexing = false;
				mCurrentSection = -1;
			}
			// With autoHide on, lifting the finger starts the three-second delay before fading
			// out.
			if (autoHide && mState == STATE_SHOWN) {
				setState(STATE_HIDING);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			LogUtils.d(TAG, "---ACTION_CANCEL---");
			mIsIndexing = false;
			mCurrentSection = -1;
			if (autoHide && mState == STATE_SHOWN) {
				setState(STATE_HIDING);
			}
			return true;
		}

		return false;
	}

	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		mListViewWidth = w;
		mListViewHeight = h;

		// The bar hugs the right edge with a margin on each side. At density 2 and w = 720: left =
		// 720 - 7 - 80 = 633, right = 713.
		float left = w - mIndexbarMargin - mIndexbarWidth;
		float top = mIndexbarMargin;
		float right = w - mIndexbarMargin;
		float bottom = h - mIndexbarMargin;

		mIndexbarRect = new RectF(left, top, right, bottom);
	}

	/**
	 * Show indexbar
	 */
	public void show() {
		// Calling this while hiding resets alpha to 1 and restarts the three-second delay.
		if (mState == STATE_HIDDEN) {
			// show indexbar and fade in
			setState(STATE_SHOWING);
		} else if (mState == STATE_HIDING) {
			// restart fade out delay
			setState(STATE_HIDING);
		}
	}

	/**
	 * Hide indexbar
	 */
	public void hide() {
		// start delayed fade out
		if (mState == STATE_SHOWN) {
			setState(STATE_HIDING);
		}
	}

	/**
	 * Set adapter. If adapter is instance of ContactsSectionIndexerFacatoy,
	 * its indexer and sections will be used.
	 * 
	 * @param adapter
	 */
	public void setAdapter(Adapter adapter) {
		// Only adapters implementing the interface supply an indexer; others leave mIndexer and
		// the sections unchanged. getSections() must return a TouchAbleSection[] or the cast
		// fails.
		if (adapter instanceof ContactsSectionIndexerFacatoy) {
			ContactsSectionIndexerFacatoy c = (ContactsSectionIndexerFacatoy) adapter;
			mIndexer = c.getContactsSectionIndexer();
			mTouchAbleSections = (TouchAbleSection[]) mIndexer.getSections();
		}
	}

	/**
	 * @param state
	 *            the mState to set
	 */
	private void setState(int state) {
		// Values outside the four states are ignored.
		if (state < STATE_HIDDEN || state > STATE_HIDING)
			return;

		mState = state;
		switch (mState) {
		case STATE_HIDDEN:
			// Cancel any fade effect
			mHandler.removeMessages(0);
			break;
		case STATE_SHOWING:
			// Start to fade in
			mAlphaRate = 0;
			fade(0);
			break;
		case STATE_SHOWN:
			// Cancel any fade effect
			mHandler.removeMessages(0);
			break;
		case STATE_HIDING:
			// Start to fade out after three seconds
			mAlphaRate = 1;
			fade(3000);
			break;
		default:
			break;
		}
	}

	/**
	 * Test whether the point has hit indexbar or not. Return true if x,y points
	 * at indexbar
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean contains(float x, float y) {
		// Check if the x, y position is within the index bar area
		return (mIndexbarRect != null && x >= mIndexbarRect.left && y >= mIndexbarRect.top && y <= mIndexbarRect.top + mIndexbarRect.height());
	}

	/**
	 * Get section by giving y position
	 * 
	 * @param y
	 * @return
	 */
	private int getSectionByPoint(float y) {
		LogUtils.d(TAG, "---getSectionByPoint---");
		int index = 0;
		if (mTouchAbleSections == null || mTouchAbleSections.length == 0) {
			LogUtils.d(TAG, "index: " + index);
			return index;
		}
		if (mIndexbarRect != null) {
			// A touch within the margin at the top or bottom maps to the first or last section.
			if (y < mIndexbarRect.top + mIndexbarMargin) {
				index = 0;
				LogUtils.d(TAG, "index: " + index);
			} else if (y >= mIndexbarRect.top + mIndexbarRect.height() - mIndexbarMargin) {
				index = mTouchAbleSections.length - 1;
				LogUtils.d(TAG, "index: " + index);
			} else {

				// sectionHeight is constant for all of the bars
				LogUtils.d(TAG, "y: " + y);
				float sectionStart = mIndexbarRect.top
						+ (mIndexbarRect.height() - (mTouchAbleSections.length * (mIndexBarTextSize + mIndexbarMargin) - mIndexbarMargin)) / 2;
				LogUtils.d(TAG, "sectionStart: " + sectionStart);
				sectionStart = sectionStart - mIndexbarMargin / 2;
				LogUtils.d(TAG, "sectionStart: " + sectionStart);
				LogUtils.d(TAG, "mIndexbarRect.top: " + mIndexbarRect.top);
				LogUtils.d(TAG, "(y - mIndexbarRect.top - sectionStart): " + (y - mIndexbarRect.top - sectionStart));
				LogUtils.d(TAG, "(mIndexBarTextSize + mIndexbarMargin): " + (mIndexBarTextSize + mIndexbarMargin));
				// Dividing by the row pitch finds the row, and the half-margin shift above puts
				// each boundary midway between rows. With pitch 46.5 and shifted start 100, y =
				// 200 gives 100 / 46.5 = 2.15, so index 2.
				index = (int) (((y - sectionStart) / (mIndexBarTextSize + mIndexbarMargin)));

				LogUtils.d(TAG, "index: " + index);
				if (index < 0) {
					index = 0;
					LogUtils.d(TAG, "index: " + index);
				} else if (index > mTouchAbleSections.length - 1) {
					index = mTouchAbleSections.length - 1;
					LogUtils.d(TAG, "index: " + index);
				} else {
					LogUtils.d(TAG, "index: " + index);
				}
			}
		}
		return index;
	}

	/**
	 * Schedule the next fade step after the given delay
	 * 
	 * @param delay
	 */
	private void fade(long delay) {
		// Dropping the pending message keeps a single chain of fade steps running.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
	}

	/**
	 * A Handler built without a Looper binds to the creating thread's looper, so build this object
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (mState) {
			case STATE_SHOWING:
				// Fade in effect
				mAlphaRate = (float) (mAlphaRate + (1 - mAlphaRate) * 0.2);
				if (mAlphaRate > 0.9) {
					mAlphaRate = 1;
					setState(STATE_SHOWN);
				}

				mListView.invalidate();
				// The message still posted after SHOWN is reached runs the SHOWN branch once; that
				// starts hiding if autoHide is on.
				fade(FriendsIndexScroller.FADE_DELTA);
				break;
			case STATE_SHOWN:
				if (autoHide) {
					// Start hiding
					setState(STATE_HIDING);
				}

				break;
			case STATE_HIDING:
				// Fade out effect
				mAlphaRate = (float) (mAlphaRate - mAlphaRate * 0.2);
				if (mAlphaRate < 0.1) {
					mAlphaRate = 0;
					setState(STATE_HIDDEN);
				}

				mListView.invalidate();
				// Once HIDDEN, the next message matches no case, so the chain stops by itself.
				fade(FriendsIndexScroller.FADE_DELTA);
				break;
			}
		}
	};

	/**
	 * Set whether hide automatically
	 * 
	 * @param autoHide
	 *            the autoHide to set
	 */
	public void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
	}

	/**
	 * Set whether show indexbar container background
	 * 
	 * @param showIndexbar
	 *            the showIndexbar to set
	 */
	public void setShowIndexContainer(boolean showIndexbar) {
		this.showIndexContainer = showIndexbar;
	}

	// time in which mAlphaRate changes
	private static final long FADE_DELTA = 10L;

	private Context mContext;

	public static interface ContactsSectionIndexerFacatoy {

		public FriendsSectionIndexer getContactsSectionIndexer();
	}

	public interface OnScroll2ShowTopLayoutListener {
		public void scroll2ShowTopLayout();
	}
}
