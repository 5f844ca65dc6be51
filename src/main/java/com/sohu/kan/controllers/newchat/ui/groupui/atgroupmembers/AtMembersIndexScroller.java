/*
 * Draws and handles touches for a vertical index bar along the right edge of a ListView, with a
 * search icon as the first entry and labels after it. The host view must forward onSizeChanged,
 * draw, onInterceptTouchEvent and onTouchEvent to it; until onSizeChanged sets mIndexbarRect,
 * nothing is laid out or hit. Sections and the SectionIndexer come from an adapter that implements
 * ContactsSectionIndexerFacatoy, and touching a touchable label scrolls the list to that section's
 * position. A four-state machine (hidden, showing, shown, hiding) fades the bar in and out. It is
 * driven by delayed Handler messages that change mAlphaRate, which scales the alpha of the
 * container and the labels.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers;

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

public class AtMembersIndexScroller {
	private final static String TAG = AtMembersIndexScroller.class.getSimpleName();
	/**
	 * The state values must stay 0 to 3, because setState ignores any other value.
	 */
	private final static int STATE_HIDDEN = 0;
	private final static int STATE_SHOWING = 1;
	private final static int STATE_SHOWN = 2;
	private final static int STATE_HIDING = 3;

	private float mIndexbarWidth;
	private float mIndexbarMargin;
	private float mPreviewPadding;
	private float mDensity;
	private float mScaledDensity;
	/**
	 * Opacity factor from 0 to 1, multiplied by 64 for the container and by 255 for the labels.
	 */
	private float mAlphaRate; 
	/**
	 * Starts at STATE_HIDDEN, so draw paints nothing until show() or a touch changes the state.
	 */
	private int mState = 0;
	private int mListViewWidth;
	private int mListViewHeight;
	private RectF mIndexbarRect;
	private boolean autoHide = false;
	private Paint indexbarContainerPaint = new Paint();
	private Paint indexPaint = new Paint();
	private boolean showIndexContainer = false;
	private int indexbarContainerBgColor = Color.BLACK;
	private int indexPaintColor = Color.WHITE;
	private float mIndexBarTextSize = 0F;
	/**
	 * -1 means no section is under the finger; otherwise it is an index into mTouchAbleSections
	 * and drives the centered preview.
	 */
	private int mCurrentSection = -1; 
	/**
	 * Set by an ACTION_DOWN inside the bar and cleared by UP or CANCEL, so MOVE events keep
	 * scrolling after the drag starts.
	 */
	private boolean mIsIndexing = false; 
	private ListView mListView = null;
	private SectionIndexer mIndexer = null;
	/**
	 * Entry 0 is drawn as the search icon rather than text.
	 */
	private TouchAbleSection[] mTouchAbleSections = null;
    Bitmap searchIcon  = null;
	private Context mContext = null;
    /**
     * A Handler created without a Looper binds to the constructing thread's looper, so the
     * scroller must be built on the UI thread. Each message with what 0 advances the fade by one
     * step.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {                             
            super.handleMessage(msg);
            switch(mState)
            {
            case STATE_SHOWING: // fade in
                // Closes 20% of the remaining gap on each 10 ms tick: 0, then 0.2, 0.36, 0.488,
                // and so on. After 11 ticks it passes 0.9 and snaps to 1.
                mAlphaRate += (1 - mAlphaRate) * 0.2;
                if (mAlphaRate > 0.9) {
                    mAlphaRate = 1;
                    setState(STATE_SHOWN);
                }
                mListView.invalidate();
                // setState(STATE_SHOWN) has just removed pending messages, so this tick runs in
                // the shown state and, with autoHide, starts hiding.
                fade(10);
                break;
            case STATE_SHOWN:   // start hiding when auto-hide is on
                if (autoHide) {
                    setState(STATE_HIDING);
                }
                break;
            case STATE_HIDING: // fade out
                // Loses 20% on each tick: 1, then 0.8, 0.64, and so on. After 11 ticks it falls
                // below 0.1 and snaps to 0.
                mAlphaRate -= mAlphaRate * 0.2;
                if (mAlphaRate < 0.1) {
                    mAlphaRate = 0;
                    setState(STATE_HIDDEN); 
                }
                mListView.invalidate();
                // Once the state is hidden, this extra tick reaches the default case and the loop
                // stops.
                fade(10);       
                break;
            default:
            	break;
            }
        }
    };

    public AtMembersIndexScroller(Context context, ListView lv) {
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
        mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        mListView = lv;
        // Sections load only from the adapter the list already has; setAdapter can be called again
        // later.
        setAdapter(mListView.getAdapter());
        // Sizes are dp converted to pixels: at density 2 the bar is 80 px wide with a 7 px margin
        // and a 10 px preview padding.
        mIndexbarWidth = 40 * mDensity;
        mIndexbarMargin = 3.5F * mDensity;
        mPreviewPadding = 5 * mDensity;
        mIndexBarTextSize = context.getResources().getDimension(R.dimen.font_dp_12);
        
        // Picks the day or night label color according to the current theme.
        if (SnsUtil.isThemeDefaultSimple()){
			indexPaintColor = context.getResources().getColor(R.color.Blk_5);
		}else {
			indexPaintColor = context.getResources().getColor(R.color.Blk_5_night);
		}
        indexbarContainerPaint.setAntiAlias(true);
        indexPaint.setAntiAlias(true);
        indexPaint.setTextSize(mIndexBarTextSize);
        // Decoded once and drawn in place of the label for section 0.
        searchIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_search_icon);
    }

    public AtMembersIndexScroller(Context context, ListView lv,SectionIndexer indexer)
    {
        this(context, lv);
        // The explicit indexer replaces any indexer found through the adapter, but
        // mTouchAbleSections still comes only from the adapter.
        mIndexer = indexer;
    }    

	/**
	 * controller the indexerbarContainer drawing
	 * @param canvas
	 */
    public void drawIndexBarContainer(Canvas canvas)
    {
    	LogUtils.d(TAG, "---drawIndexBarContainer---");
        indexbarContainerPaint.setColor(indexbarContainerBgColor);
        // At most 64 of 255, so even fully shown the container is a faint tint.
        indexbarContainerPaint.setAlpha((int)(64 * mAlphaRate));
        if (mIndexbarRect != null) {
        	// Rectangle can turn to round rectangle by setting fourth and fifth parameters.
        	canvas.drawRoundRect(mIndexbarRect, 5 * mDensity, 5 * mDensity, indexbarContainerPaint);
        }
    }    

    /**
     * controller the indexes(such as letters) drawing on indexer bar
     * @param canvas
     */
    public void drawSections(Canvas canvas) {
    	LogUtils.d(TAG, "---drawSections---");
    	LogUtils.d(TAG, "mTouchAbleSections: " + mTouchAbleSections.length);
        indexPaint.setColor(indexPaintColor);
        indexPaint.setAlpha((int)(255 * mAlphaRate));
        if (mIndexbarRect != null) {
	        // Centers the label column vertically. For a 1000 px bar with 27 sections, 24 px text
	        // and a 7 px margin, the column is 27*31-7 = 830 px tall, so it starts 85 px below the
	        // top.
	        float sectionStart = mIndexbarRect.top + (mIndexbarRect.height() - ((mTouchAbleSections.length * (mIndexBarTextSize + mIndexbarMargin)) - mIndexbarMargin)) / 2.0F;
	        for (int i = 0; i < mTouchAbleSections.length; i++) {
				// Centers each label on a point half a text size in from the bar's right edge.
				float x = mIndexbarRect.right - (mIndexBarTextSize / 2.0F) - indexPaint.measureText(mTouchAbleSections[i].mSection) / 2.0F;
				// y is the text baseline: the top of slot i plus one text size.
				float y = sectionStart + mIndexBarTextSize + (i * (mIndexBarTextSize + mIndexbarMargin));
				// draw search icon
				if (i == 0) {
					// Scales the icon into a text-size square whose bottom sits on the baseline.
					canvas.drawBitmap(searchIcon, new Rect(0, 0, searchIcon.getWidth(), searchIcon.getHeight()), new Rect((int) x, (int) (y-mIndexBarTextSize),(int) (mIndexBarTextSize + x), (int) y), indexPaint);
					continue;
				}
				if (mTouchAbleSections[i].touchAble) {
					indexPaint.setAlpha((int) (255 * mAlphaRate));
					canvas.drawText(mTouchAbleSections[i].mSection, x, y, indexPaint);
				} else {
					// Labels that cannot be touched are drawn at 30% of the current fade opacity.
					indexPaint.setAlpha((int) (mAlphaRate * 255 * 0.3F));
					canvas.drawText(mTouchAbleSections[i].mSection, x, y, indexPaint);
				}
				
			}
        }
        // Resets the paint alpha, since the loop may have left it at the dimmed value.
        indexPaint.setAlpha((int)(255 * mAlphaRate));
    }


    /**
     * controller the current section preview drawing
     * @param canvas
     */
    public void drawCurrentSection(Canvas canvas) {
    	LogUtils.d(TAG, "---drawCurrentSection---");
        // A preview appears only while a touchable section is under the finger.
        if (mCurrentSection >= 0 && mTouchAbleSections[mCurrentSection].touchAble) {
        	LogUtils.d(TAG, "---mCurrentSection>=0---");
        	Paint previewPaint = new Paint();
        	previewPaint.setColor(Color.BLACK);
        	previewPaint.setAlpha(96);
        	previewPaint.setAntiAlias(true);
        	previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
        	
        	Paint previewTextPaint = new Paint();
        	previewTextPaint.setColor(Color.WHITE);
        	previewTextPaint.setAntiAlias(true);
        	previewTextPaint.setTextSize(50 * mScaledDensity);
        	
        	float previewTextWidth = previewTextPaint.measureText(mTouchAbleSections[mCurrentSection].mSection); 
        	// The preview is a square: the text height (descent minus ascent) plus padding on both
        	// sides, centered in the list view.
        	float previewSize = 2 * mPreviewPadding + previewTextPaint.descent() - previewTextPaint.ascent(); 
        	RectF previewRect = new RectF((mListViewWidth - previewSize) / 2, (mListViewHeight- previewSize) / 2, 
        			(mListViewWidth - previewSize) / 2 + previewSize, (mListViewHeight - previewSize) / 2 + previewSize);
        			
        	canvas.drawRoundRect(previewRect, 5 * mDensity, 5 * mDensity, previewPaint);
        	// ascent() is negative, so subtracting it puts the baseline one text-ascent below the
        	// top padding.
        	canvas.drawText(mTouchAbleSections[mCurrentSection].mSection, previewRect.left 
        			+ (previewSize - previewTextWidth) / 2 - 1, previewRect.top + mPreviewPadding
        			- previewTextPaint.ascent() + 1, previewTextPaint);
      }
    }    

    public void draw(Canvas canvas) {
    	LogUtils.d(TAG, "---draw---");
        // Showing and hiding states still draw, at partial opacity; only the hidden state skips
        // drawing.
        if (mState == STATE_HIDDEN) { 
        	LogUtils.d(TAG, "---return---");
        	return ;
        }
        LogUtils.d(TAG, "---before drawIndexBarContainer---");
        if (showIndexContainer) {
        	LogUtils.d(TAG, "showIndexContainer: " + showIndexContainer);
            drawIndexBarContainer(canvas);
		}

        // draw section text
        if (mTouchAbleSections !=null && mTouchAbleSections.length > 0) {
            // The preview is drawn first, so labels paint over it where they overlap.
            drawCurrentSection(canvas);
            drawSections(canvas);        	
        }            
    }

    /**
     * Returning true makes the host list pass the gesture to onTouchEvent instead of scrolling.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Intercept events that fall inside the index bar region
        if (contains(ev.getX(), ev.getY())) {
            return true;
        }
        return false;
    }

    public boolean onTouchEvent(MotionEvent ev)
    {
    	LogUtils.d(TAG, "---onTouchEvent---");
        // Intercept the touch event if it's inside indexbar or if the indexing is in progress.
        switch(ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        	LogUtils.d(TAG, "---ACTION_DOWN---");
            if (contains(ev.getX(), ev.getY())) {
                // Moving straight to the shown state removes any pending fade or hide message
                // while the finger is down.
                setState(STATE_SHOWN);

                mIsIndexing = true;
                mCurrentSection = getSectionByPoint(ev.getY());
                LogUtils.d(TAG, "mCurrentSection: " + mCurrentSection);
                // Section 0 is the search entry. It scrolls to the top and, if the context
                // implements OnScroll2ShowTopLayoutListener, asks it to reveal the top layout.
                if (mCurrentSection == 0) {
                	LogUtils.d(TAG, "---setSelection---");
                	mListView.setSelection(0);
                	if (mContext instanceof OnScroll2ShowTopLayoutListener) {
						OnScroll2ShowTopLayoutListener listener = (OnScroll2ShowTopLayoutListener) mContext;
						listener.scroll2ShowTopLayout();
					}
				} else {
					// A label that cannot be touched consumes the touch without scrolling;
					// indexing stays on, so sliding onto a touchable label still scrolls.
					if (!mTouchAbleSections[mCurrentSection].touchAble) {
						return true;
					}
	                // getPositionForSection maps the section index to an adapter position.
	                mListView.setSelection(mIndexer.getPositionForSection(mCurrentSection));
				}
                return true;
            }
            // A DOWN outside the bar is left for the list to handle normally.
            return false;
        case MotionEvent.ACTION_UP:
        	LogUtils.d(TAG, "---ACTION_UP---");
            if (mIsIndexing) {
                mIsIndexing = false;
                mCurrentSection = -1;
            }
            // With autoHide, lifting the finger starts hiding, which waits 3 s before the fade
            // begins.
            if (autoHide && mState == STATE_SHOWN) {
                setState(STATE_HIDING);
            }
            return false;
        case MotionEvent.ACTION_MOVE:
        	LogUtils.d(TAG, "---ACTION_MOVE---");
        	LogUtils.d(TAG, "mIsIndexing: " + mIsIndexing);
            if (mIsIndexing) {
            	LogUtils.d(TAG, "contains(ev.getX(), ev.getY()): " + contains(ev.getX(), ev.getY()));
                // Check if (x, y) is inside the indexbar region, continue indexing
                if (contains(ev.getX(), ev.getY())) {
                    mCurrentSection = getSectionByPoint(ev.getY());
                    // Unlike DOWN, moving onto index 0 uses the indexer's position rather than the
                    // search-entry jump.
                    if (mTouchAbleSections == null || !mTouchAbleSections[mCurrentSection].touchAble) {
						return true;
					}
                    LogUtils.d(TAG, "mCurrentSection: " + mCurrentSection);
                    mListView.setSelection(mIndexer.getPositionForSection(mCurrentSection));
                }
                return true;
            }
            break;      
        case MotionEvent.ACTION_CANCEL:
        	LogUtils.d(TAG, "---ACTION_CANCEL---");
            mIsIndexing = false;
            mCurrentSection = -1;
            if (autoHide && mState == STATE_SHOWN) {
                setState(STATE_HIDING);
            }
            // CANCEL clears indexing as UP does, but reports the event as consumed.
            return true;
        default:
        	break;
        }
        return false;
    }    

    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Get the (x, y, w, h) for indexbar
        mListViewWidth = w;
        mListViewHeight = h;

        // For a 1080 px wide view at density 2, the bar spans x 993 to 1073, inset 7 px from the
        // top and bottom.
        final float left = w - mIndexbarMargin - mIndexbarWidth;
        final float top = mIndexbarMargin;
        final float right = w - mIndexbarMargin;
        final float bottom = h - mIndexbarMargin;
        mIndexbarRect = new RectF(left, top, right, bottom);
    }    
    
    /**
     * show and fade
     */
    public void show()
    {
        // From hiding, setting the hiding state again resets opacity to 1 and restarts the 3 s
        // delay. From showing or shown, nothing changes.
        if (mState == STATE_HIDDEN) {
            setState(STATE_SHOWING);
        } else if (mState == STATE_HIDING) {
            setState(STATE_HIDING);
        }
    }

    /**
     *  hide
     */
    public void hide()
    {
        // Only a fully shown bar starts hiding; showing and hidden are left alone.
        if (mState == STATE_SHOWN) {
            setState(STATE_HIDING);
        }
    }        

    public void setAdapter(Adapter adapter)
    {
		// Other adapters leave the previous indexer and sections unchanged. getSections must
		// return a TouchAbleSection[] at runtime, or the cast throws ClassCastException.
		if (adapter instanceof ContactsSectionIndexerFacatoy) {
			ContactsSectionIndexerFacatoy c = (ContactsSectionIndexerFacatoy) adapter;
			mIndexer = c.getContactsSectionIndexer();
			mTouchAbleSections = (TouchAbleSection[]) mIndexer.getSections();
		}
    }

    private void setState(int state)
    {
    	if (state<0 || state>3) {
			return;
		}
        mState = state;
        
        switch (mState)
        {
        case STATE_HIDDEN: // hide index
            // Stops any pending fade tick.
            mHandler.removeMessages(0);
            break;
        case STATE_SHOWING: // start fading in
            // Fade-in restarts from fully transparent, with the first tick right away.
            mAlphaRate = 0;
            fade(0);
            break;
        case STATE_SHOWN: // shown index
            mHandler.removeMessages(0);
            break;
        case STATE_HIDING: // disappear
            // Fade-out starts from full opacity after a 3 s delay, so the bar lingers before
            // fading.
            mAlphaRate = 1;
            fade(3000L);
            break;
        default:
        	break;
        }
    }    

    private boolean contains(float x, float y)
    {
        // Determine if the point is in indexbar region, which includes the right margin of the bar
        return  (mIndexbarRect != null && x >= mIndexbarRect.left && y >= mIndexbarRect.top 
                && y <= mIndexbarRect.top + mIndexbarRect.height());
    }

    private int getSectionByPoint(float y)
    {
    	LogUtils.d(TAG, "---getSectionByPoint---");
        // With no sections, index 0 (the search entry) is returned.
        if (mTouchAbleSections == null || mTouchAbleSections.length == 0) {
        	int index = 0;
        	LogUtils.d(TAG, "index: " + index);
        	return index;
		}
        if (mIndexbarRect != null) {
            // A touch in the top margin selects 0 and one in the bottom margin selects the last
            // section.
            if (y < mIndexbarRect.top + mIndexbarMargin) {
                int index = 0;
                LogUtils.d(TAG, "index: " + index);
                return index;
            } else if (y >= mIndexbarRect.top + mIndexbarRect.height() - mIndexbarMargin) {
                int index = mTouchAbleSections.length - 1;
                LogUtils.d(TAG, "index: " + index);
                return index;
            }
            LogUtils.d(TAG, "y: " + y);
            float sectionStart = mIndexbarRect.top + (mIndexbarRect.height() - ((mTouchAbleSections.length * (mIndexBarTextSize + mIndexbarMargin)) - mIndexbarMargin)) / 2.0F;
            LogUtils.d(TAG, "sectionStart: " + sectionStart);
            // Shifting up half a margin centers each hit slot on its label. With sectionStart 92,
            // 24 px text and a 7 px margin, the start becomes 88.5 and y 160 gives (160-88.5)/31 =
            // 2.3, which is index 2.
            sectionStart -= mIndexbarMargin / 2F;
            LogUtils.d(TAG, "sectionStart: " + sectionStart);
            LogUtils.d(TAG, "mIndexbarRect.top: " + mIndexbarRect.top);
            LogUtils.d(TAG, "(y - mIndexbarRect.top - sectionStart): " + (y - mIndexbarRect.top - sectionStart));
            LogUtils.d(TAG, "(mIndexBarTextSize + mIndexbarMargin): " + (mIndexBarTextSize + mIndexbarMargin));
            int index = (int) ((y - sectionStart) / (mIndexBarTextSize + mIndexbarMargin));
            LogUtils.d(TAG, "index: " + index);
            // Clamps touches above or below the label column to the first or last section.
            if (index < 0) {
            	index = 0;
            	LogUtils.d(TAG, "index: " + index);
			} else if (index > mTouchAbleSections.length - 1) {
				index = mTouchAbleSections.length - 1;
				LogUtils.d(TAG, "index: " + index);
			} else {
				LogUtils.d(TAG, "index: " + index);
			}
            return index;
        } 
        return 0;
    }    

    private void fade(long delay) {
        // Keeps at most one pending tick; the uptime base makes the delay relative to now.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }

	/**
	 * @param autoHide the autoHide to set
	 */
	public void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
	}

	/**
	 * @param showIndexContainer the showIndexContainer to set
	 */
	public void setShowIndexContainer(boolean showIndexContainer) {
		this.showIndexContainer = showIndexContainer;
	}


	/**
	 * A label plus a flag: sections that cannot be touched are drawn dimmed and never scroll the
	 * list.
	 */
	public static class TouchAbleSection{
		/** the section string. */
		public String mSection;
		
		/** whether the section is clickable. */
		public boolean touchAble;
	}
	
    /**
     * Adapters implement this to supply the indexer, whose getSections result is cast to
     * TouchAbleSection[].
     */
    public interface ContactsSectionIndexerFacatoy {
    	public AtMembersSectionIndexer getContactsSectionIndexer();
	}
    
	/**
	 * Used to scroll the group chat contact list so that its top layout is shown.
	 * 
	 * The context passed to AtMembersIndexScroller may implement this interface; it is
	 * notified when the first (search) index is touched.
	 */
    public interface OnScroll2ShowTopLayoutListener {
    	public void scroll2ShowTopLayout();
	}
}
