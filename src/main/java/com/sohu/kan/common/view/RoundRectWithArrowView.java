/*
 * Draws a rounded rectangle with a triangular arrow on one side, behind a LinearLayout that holds
 * caller-supplied item views with optional divider views between them. Four settings share one
 * flags int as separate bit groups, which setFlags updates and which measuring, layout and drawing
 * all read: arrow side, arrow alignment, content orientation and divider visibility. onMeasure
 * sizes the view as the content plus shadow padding plus arrow depth. onLayout offsets the content
 * by the same amounts, and onDraw paints the rectangle at the content's bounds and the arrow just
 * outside it. Item clicks reach a listener with the item's index, which does not count dividers.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ScreenUtils;

/**
 * 绘制带箭头的圆角矩形的view, 并将多个view依次放入其内部
 * 首先计算内容部分的大小, 之后根据阴影大小等值计算出外部的总大小,
 * 偏移一个阴影的大小即可得到圆角矩形的绘制范围, 之后根据箭头所在的位置继续计算就好
 *
 */
public class RoundRectWithArrowView extends RelativeLayout implements View.OnClickListener {

  /**
   * Divider visibility lives in bits 8 and 9 of mFlags; exactly one of the two is set after
   * setShowDivider, so the masked value can be compared with SHOW_DIVIDER directly.
   */
  public static final int SHOW_DIVIDER = 0x0100;
  public static final int DISMISS_DIVIDER = 0x0200;
  private static final int DIVIDER_MASK = SHOW_DIVIDER | DISMISS_DIVIDER;

  /**
   * Arrow side uses bits 0 to 3; measuring, layout and drawing compare the masked value with one
   * constant, so only one side bit is meant to be set at a time.
   */
  public static final int TRIANGLE_ORIENTATION_BOTTOM = 1;
  public static final int TRIANGLE_ORIENTATION_TOP = 1 << 1;
  public static final int TRIANGLE_ORIENTATION_LEFT = 1 << 2;
  public static final int TRIANGLE_ORIENTATION_RIGHT = 1 << 3;
  private static final int TRIANGLE_ORIENTATION_MASK =
      TRIANGLE_ORIENTATION_BOTTOM | TRIANGLE_ORIENTATION_TOP | TRIANGLE_ORIENTATION_LEFT | TRIANGLE_ORIENTATION_RIGHT;

  /**
   * Arrow alignment uses bits 4 to 7, apart from the side bits, so both can be stored in mFlags at
   * once. LEFT and RIGHT only take effect for a top or bottom arrow, and TOP and BOTTOM only for a
   * left or right arrow.
   */
  public static final int TRIANGLE_ALIGN_LEFT = 1 << 4;
  public static final int TRIANGLE_ALIGN_RIGHT = 1 << 5;
  public static final int TRIANGLE_ALIGN_TOP = 1 << 6;
  public static final int TRIANGLE_ALIGN_BOTTOM = 1 << 7;
  private static final int TRIANGLE_ALIGN_MASK =
      TRIANGLE_ALIGN_BOTTOM | TRIANGLE_ALIGN_TOP | TRIANGLE_ALIGN_LEFT | TRIANGLE_ALIGN_RIGHT;

  /**
   * Content orientation uses bits 10 and 11, mapped to LinearLayout.VERTICAL or HORIZONTAL on the
   * content view.
   */
  public static final int CONTENT_ORIENTATION_VERTICAL = 1 << 10;
  public static final int CONTENT_ORIENTATION_HORIZONTAL = 1 << 11;
  private static final int CONTENT_ORIENTATION_MASK = CONTENT_ORIENTATION_VERTICAL | CONTENT_ORIENTATION_HORIZONTAL;

  /**
   * Divider settings are copied into each divider's colour and layout params when the divider is
   * created, and pushed again to existing dividers by the change methods.
   */
  private int mDividerColor;
  private int mDividerSize;
  private int mDividerMarginLeft;
  private int mDividerMarginRight;
  private int mDividerMarginTop;
  private int mDividerMarginBottom;
  /**
   * Arrow size in px; setTriangleOrientation swaps the two values so the side along the rectangle
   * edge is the longer one.
   */
  private int mTriangleWidth;
  private int mTriangleHeight;
  /**
   * Distance in px from the chosen rectangle edge to the arrow's near edge. Each is written only
   * by setTriangleAlign for its own alignment; the others keep their earlier values.
   */
  private int mTriangleMarginLeft;
  private int mTriangleMarginRight;
  private int mTriangleMarginTop;
  private int mTriangleMarginBottom;
  private int mRoundRectRadius;
  /**
   * Shadow padding in px, added around the content in onMeasure and used again as the offset in
   * onLayout and drawRoundRect.
   */
  private int mShadowSize;
  private LinearLayout mContentView;
  /**
   * Reused in every drawRoundRect call instead of allocating a new rect per frame.
   */
  private RectF mRoundRectBound;
  private Paint mPaint;
  private Paint mTrianglePaint;

  /**
   * Content size cached in onMeasure; onLayout and both draw methods depend on it, so they are
   * correct only after a measure pass.
   */
  private int mContentWidth;
  private int mContentHeight;
  private int mBackgroundColor;
  private int mShadowColor;
  private Context mContext;
  /**
   * Packed settings, see the bit groups above; change them only through setFlags so the dependent
   * views get updated.
   */
  private int mFlags;

  private OnItemClickListener mListener;

  /**
   * All three constructors store the context first, because init uses it for dp conversion and to
   * create the content view.
   */
  public RoundRectWithArrowView(Context context) {
    super(context);
    mContext = context;
    init();
  }

  public RoundRectWithArrowView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    init();
  }

  public RoundRectWithArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    init();
  }

  private void init() {
    mRoundRectBound = new RectF();
    mTriangleWidth = ScreenUtils.dp2Px(mContext, 14f);
    mTriangleHeight = ScreenUtils.dp2Px(mContext, 8f);
    mRoundRectRadius = ScreenUtils.dp2Px(mContext, 4f);
    mShadowSize = ScreenUtils.dp2Px(mContext, 2f);
    mDividerSize = 1;
    mDividerColor = 0xFF000000;
    mBackgroundColor = 0xFFFDD536;
    mShadowColor = 0xFFB1B1B1;
    // The content LinearLayout is the only direct child; items and dividers are added to it, never
    // to this RelativeLayout.
    mContentView = new LinearLayout(mContext);
    mContentView.setOrientation(LinearLayout.VERTICAL);
    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(mContentView, lp);
    // ViewGroups skip onDraw by default, so without this call neither the rectangle nor the arrow
    // would be painted.
    setWillNotDraw(false);
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    mPaint.setColor(mBackgroundColor);
    // Only the rectangle paint gets a shadow, with a 1 px downward offset; the arrow is filled
    // with the same colour but no shadow.
    mPaint.setShadowLayer(mShadowSize, 0, 1, mShadowColor);
    mTrianglePaint = new Paint();
    mTrianglePaint.setAntiAlias(true);
    mTrianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    mTrianglePaint.setColor(mBackgroundColor);

    // The defaults go through the setters so the flag bits are set: bottom arrow aligned left at 0
    // px, vertical content, dividers shown.
    setTriangleOrientation(TRIANGLE_ORIENTATION_BOTTOM);
    setTriangleAlign(TRIANGLE_ALIGN_LEFT, 0);
    setContentOrientation(CONTENT_ORIENTATION_VERTICAL);
    setShowDivider(true);
  }

  /**
   * 设置是否显示分割线
   */
  public void setShowDivider(boolean isShow) {
    setFlags(isShow ? SHOW_DIVIDER : DISMISS_DIVIDER, DIVIDER_MASK);
  }

  /**
   * 设置分割线的Margin
   *
   * @param left   left 单位为px
   * @param top    top 单位为px
   * @param right  right 单位为px
   * @param bottom bottom 单位为px
   */
  public void setDividerMargin(int left, int top, int right, int bottom) {
    // A change to any of the four margins rewrites every existing divider. Vertical content
    // applies only left and right; horizontal content applies only top and bottom.
    if (mDividerMarginLeft != left || mDividerMarginRight != right || mDividerMarginTop != top || mDividerMarginBottom != bottom) {
      mDividerMarginLeft = left;
      mDividerMarginRight = right;
      mDividerMarginTop = top;
      mDividerMarginBottom = bottom;
      changeDividerMargin();
    }
  }

  /**
   * 设置分割线的大小
   *
   * @param size 单位为px
   */
  public void setDividerSize(int size) {
    if (mDividerSize != size) {
      mDividerSize = size;
      changeDividerSize();
    }
  }

  /**
   * 设置分割线的颜色
   */
  public void setDividerColorRes(@ColorInt int colorRes) {
    // The value is used directly as a colour int for the divider backgrounds, not resolved as a
    // resource.
    if (mDividerColor != colorRes) {
      mDividerColor = colorRes;
      changeDividerColor();
    }
  }

  /**
   * 设置阴影颜色
   */
  public void setShadowColor(@ColorInt int colorRes) {
    if (mShadowColor != colorRes) {
      mShadowColor = colorRes;
      // The shadow layer must be set again because the paint keeps its own copy of the colour.
      mPaint.setShadowLayer(mShadowSize, 0, 1, mShadowColor);
      invalidate();
    }
  }

  /**
   * 设置矩形的圆角半径
   *
   * @param radius 单位为px
   */
  public void setRoundRectRadius(int radius) {
    if (mRoundRectRadius != radius) {
      mRoundRectRadius = radius;
      invalidate();
    }
  }

  /**
   * 设置背景颜色
   */
  @Override
  public void setBackgroundColor(@ColorInt int colorRes) {
    // super.setBackgroundColor is not called. The colour goes to both paints, so it fills the
    // drawn rectangle and arrow rather than the view's own background.
    if (mBackgroundColor != colorRes) {
      mBackgroundColor = colorRes;
      mPaint.setColor(mBackgroundColor);
      mTrianglePaint.setColor(mBackgroundColor);
      invalidate();
    }
  }

  /**
   * 设置item点击事件
   *
   * @param listener listener
   */
  public void setOnItemClickListener(OnItemClickListener listener) {
    mListener = listener;
  }

  /**
   * 动态添加item
   *
   * @param item item
   */
  public void addItem(View item) {
    // Orientation is applied again on every add, so items follow the current content orientation
    // flag.
    int contentOrientation = mFlags & CONTENT_ORIENTATION_MASK;
    if (contentOrientation == CONTENT_ORIENTATION_VERTICAL) {
      mContentView.setOrientation(LinearLayout.VERTICAL);
    } else {
      mContentView.setOrientation(LinearLayout.HORIZONTAL);
    }
    // A divider goes before every item but the first, so the child list alternates item, divider,
    // item.
    if (mContentView.getChildCount() > 0) {
      addDivider(contentOrientation);
    }
    // The position is the item's index among items. With k items already present, the divider just
    // added makes the child count 2k, and 2k / 2 = k. For example, the third item sees 4 children
    // and gets position 2.
    item.setTag(R.id.tag_round_rect_item_position, mContentView.getChildCount() / 2);
    item.setOnClickListener(this);
    mContentView.addView(item);
  }

  /**
   * Replaces all children. Item i gets position tag i, with dividers inserted between items the
   * same way addItem does.
   */
  public void setItems(View... item) {
    mContentView.removeAllViews();
    int contentOrientation = mFlags & CONTENT_ORIENTATION_MASK;
    if (contentOrientation == CONTENT_ORIENTATION_VERTICAL) {
      mContentView.setOrientation(LinearLayout.VERTICAL);
    } else {
      mContentView.setOrientation(LinearLayout.HORIZONTAL);
    }
    for (int i = 0; i < item.length; i++) {
      if (i > 0) {
        addDivider(contentOrientation);
      }
      item[i].setTag(R.id.tag_round_rect_item_position, i);
      item[i].setOnClickListener(this);
      mContentView.addView(item[i]);
    }
  }

  private void addDivider(int contentOrientation) {
    // A new divider takes the current visibility flag; later changes reach it through
    // changeDividerVisibility.
    boolean isShowDivider = (mFlags & DIVIDER_MASK) == SHOW_DIVIDER;
    View v = new View(mContext);
    v.setBackgroundColor(mDividerColor);
    v.setTag(R.id.tag_round_rect_view_divider, true);
    LinearLayout.LayoutParams lp;
    // A vertical list gets a full-width line mDividerSize tall; a horizontal list gets a
    // full-height line mDividerSize wide. Only the margins that run along the line are applied.
    if (contentOrientation == CONTENT_ORIENTATION_VERTICAL) {
      lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDividerSize);
      lp.leftMargin = mDividerMarginLeft;
      lp.rightMargin = mDividerMarginRight;
    } else {
      lp = new LinearLayout.LayoutParams(mDividerSize, ViewGroup.LayoutParams.MATCH_PARENT);
      lp.topMargin = mDividerMarginTop;
      lp.bottomMargin = mDividerMarginBottom;
    }
    mContentView.addView(v, lp);
    v.setVisibility(isShowDivider ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onClick(View v) {
    // Only views carrying an Integer position tag are reported, and nothing happens while no
    // listener is set.
    if (v.getTag(R.id.tag_round_rect_item_position) != null && v.getTag(R.id.tag_round_rect_item_position) instanceof Integer) {
      if (mListener != null) {
        mListener.onClick(v, (int) v.getTag(R.id.tag_round_rect_item_position));
      }
    }
  }

  /**
   * 设置箭头的方向, 这里给出了四个方向, 为了保证箭头的宽度大于高度、同方向的箭头做了交换处理
   *
   * @param triangleOrientation i.e. {@link #TRIANGLE_ORIENTATION_LEFT} {@link #TRIANGLE_ORIENTATION_RIGHT}
   * {@link #TRIANGLE_ORIENTATION_TOP} {@link #TRIANGLE_ORIENTATION_BOTTOM}
   */
  public void setTriangleOrientation(int triangleOrientation) {
    // Any value other than the four sides leaves the arrow size unchanged, but it is still written
    // into the side bits.
    switch (triangleOrientation) {
      case TRIANGLE_ORIENTATION_BOTTOM:
      case TRIANGLE_ORIENTATION_TOP:
        mTriangleWidth = ScreenUtils.dp2Px(mContext, 14f);
        mTriangleHeight = ScreenUtils.dp2Px(mContext, 8f);
        break;
      case TRIANGLE_ORIENTATION_LEFT:
      case TRIANGLE_ORIENTATION_RIGHT:
        mTriangleWidth = ScreenUtils.dp2Px(mContext, 8f);
        mTriangleHeight = ScreenUtils.dp2Px(mContext, 14f);
        break;
    }
    setFlags(triangleOrientation, TRIANGLE_ORIENTATION_MASK);
  }

  /**
   * 设置箭头的对齐方向和偏移位置
   *
   * @param triangleAlign {@link #TRIANGLE_ALIGN_LEFT} {@link #TRIANGLE_ALIGN_RIGHT}
   * {@link #TRIANGLE_ALIGN_TOP} {@link #TRIANGLE_ALIGN_BOTTOM}
   * @param margin        如果箭头的位置在左右两边, margin表示箭头边缘距离矩形上部或者下部的距离, 如果箭头位置在上下两边,
   *                      margin表示箭头边缘距离矩形左部或者右部的距离, 单位为px
   */
  public void setTriangleAlign(int triangleAlign, int margin) {
    // Only the margin for the given alignment is stored; the alignment bits are replaced in either
    // case.
    switch (triangleAlign) {
      case TRIANGLE_ALIGN_BOTTOM:
        mTriangleMarginBottom = margin;
        break;
      case TRIANGLE_ALIGN_TOP:
        mTriangleMarginTop = margin;
        break;
      case TRIANGLE_ALIGN_LEFT:
        mTriangleMarginLeft = margin;
        break;
      case TRIANGLE_ALIGN_RIGHT:
        mTriangleMarginRight = margin;
        break;
    }
    setFlags(triangleAlign, TRIANGLE_ALIGN_MASK);
  }

  /**
   * 设置内容视图的排列方向, 默认为{@link #CONTENT_ORIENTATION_VERTICAL 垂直}
   *
   * @param orientation {@link #CONTENT_ORIENTATION_VERTICAL} or {@link #CONTENT_ORIENTATION_HORIZONTAL}
   */
  public void setContentOrientation(int orientation) {
    setFlags(orientation, CONTENT_ORIENTATION_MASK);
  }

  /**
   * 会对变化的flag单独做处理
   *
   * @param flags      flags
   * @param fieldsMask int
   */
  private void setFlags(int flags, int fieldsMask) {
    // New bits replace only the masked group. For example, with mFlags 0x0501 (bottom arrow, show
    // divider, vertical), setFlags(0x0200, 0x0300) gives 0x0601. The XOR is 0x0300, so only the
    // divider visibility handler runs, followed by relayout and redraw.
    final int old = mFlags;
    mFlags = (mFlags & ~fieldsMask) | (flags & fieldsMask);
    final int changed = mFlags ^ old;
    // Nothing is redrawn when the value is unchanged; arrow side and alignment changes just need
    // the relayout and redraw.
    if (changed != 0) {
      if ((changed & CONTENT_ORIENTATION_MASK) != 0) {
        changeContentOrientation(mFlags & CONTENT_ORIENTATION_MASK);
      }
      if ((changed & DIVIDER_MASK) != 0) {
        changeDividerVisibility(mFlags & DIVIDER_MASK);
      }
      requestLayout();
      invalidate();
    }
  }

  /**
   * Divider layout params are replaced with new ones sized for the new orientation, so earlier
   * divider margins are not carried over.
   */
  private void changeContentOrientation(int flag) {
    int count = mContentView.getChildCount();
    mContentView.setOrientation(flag == CONTENT_ORIENTATION_HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    for (int i = 0; i < count; i++) {
      View v = mContentView.getChildAt(i);
      if (v != null && v.getTag(R.id.tag_round_rect_view_divider) != null && (boolean) v.getTag(R.id.tag_round_rect_view_divider)) {
        if (flag == CONTENT_ORIENTATION_HORIZONTAL) {
          v.setLayoutParams(new LinearLayout.LayoutParams(mDividerSize, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
          v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDividerSize));
        }
      }
    }
    mContentView.requestLayout();
  }

  /**
   * Only children tagged as dividers are touched; item visibility is left alone.
   */
  private void changeDividerVisibility(int flag) {
    int count = mContentView.getChildCount();
    for (int i = 0; i < count; i++) {
      View v = mContentView.getChildAt(i);
      if (v.getTag(R.id.tag_round_rect_view_divider) != null && (boolean) v.getTag(R.id.tag_round_rect_view_divider)) {
        if (flag == SHOW_DIVIDER) {
          v.setVisibility(View.VISIBLE);
        } else {
          v.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * The existing layout params are edited in place, with mDividerSize placed on the axis across
   * the line for the current orientation.
   */
  private void changeDividerSize() {
    int count = mContentView.getChildCount();
    int orientation = mFlags & CONTENT_ORIENTATION_MASK;
    for (int i = 0; i < count; i++) {
      View v = mContentView.getChildAt(i);
      if (v.getTag(R.id.tag_round_rect_view_divider) != null && (boolean) v.getTag(R.id.tag_round_rect_view_divider)) {
        if (orientation == CONTENT_ORIENTATION_VERTICAL) {
          v.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
          v.getLayoutParams().height = mDividerSize;
        } else {
          v.getLayoutParams().width = mDividerSize;
          v.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
      }
    }
    mContentView.requestLayout();
  }

  private void changeDividerColor() {
    int count = mContentView.getChildCount();
    for (int i = 0; i < count; i++) {
      View v = mContentView.getChildAt(i);
      if (v.getTag(R.id.tag_round_rect_view_divider) != null && (boolean) v.getTag(R.id.tag_round_rect_view_divider)) {
        v.setBackgroundColor(mDividerColor);
      }
    }
  }

  private void changeDividerMargin() {
    int count = mContentView.getChildCount();
    int orientation = mFlags & CONTENT_ORIENTATION_MASK;
    for (int i = 0; i < count; i++) {
      View v = mContentView.getChildAt(i);
      if (v.getTag(R.id.tag_round_rect_view_divider) != null && (boolean) v.getTag(R.id.tag_round_rect_view_divider)) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        if (orientation == CONTENT_ORIENTATION_VERTICAL) {
          lp.leftMargin = mDividerMarginLeft;
          lp.rightMargin = mDividerMarginRight;
        } else {
          lp.topMargin = mDividerMarginTop;
          lp.bottomMargin = mDividerMarginBottom;
        }
      }
    }
    mContentView.requestLayout();
  }


  /**
   * After RelativeLayout measures the content child, the size is replaced with content plus
   * padding. For a bottom arrow with 100x40 content, shadow 4 and arrow height 16, the result is
   * 108 by 100+8, and 40+4+16 = 60. Empty content keeps the size from super.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    mContentWidth = mContentView.getMeasuredWidth();
    mContentHeight = mContentView.getMeasuredHeight();
    if (mContentWidth != 0 && mContentHeight != 0) {
      int triangleOrientation = mFlags & TRIANGLE_ORIENTATION_MASK;
      if (triangleOrientation == TRIANGLE_ORIENTATION_BOTTOM || triangleOrientation == TRIANGLE_ORIENTATION_TOP) {
        setMeasuredDimension(mContentWidth + mShadowSize * 2, mContentHeight + mShadowSize + mTriangleHeight);
      } else {
        // A side arrow takes its width from one side, shadow padding on the other side, and full
        // shadow above and below.
        setMeasuredDimension(mContentWidth + mShadowSize + mTriangleWidth, mContentHeight + mShadowSize * 2);
      }
    }

  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Children are placed by hand instead of through RelativeLayout rules. The content origin is
    // shifted by the arrow depth on the arrow side and by the shadow size elsewhere.
    if (mContentView.getMeasuredWidth() != 0 && mContentView.getMeasuredWidth() != 0) {
      int triangleOrientation = mFlags & TRIANGLE_ORIENTATION_MASK;
      switch (triangleOrientation) {
        case TRIANGLE_ORIENTATION_LEFT:
          mContentView.layout(mTriangleWidth, mShadowSize, mContentWidth + mTriangleWidth, mContentHeight + mShadowSize);
          break;
        case TRIANGLE_ORIENTATION_RIGHT:
          mContentView.layout(mShadowSize, mShadowSize, mContentWidth + mShadowSize, mContentHeight + mShadowSize);
          break;
        case TRIANGLE_ORIENTATION_TOP:
          mContentView.layout(mShadowSize, mTriangleHeight, mContentWidth + mShadowSize, mContentHeight + mTriangleHeight);
          break;
        case TRIANGLE_ORIENTATION_BOTTOM:
          // Continuing the 108x60 example, the content sits at (4,4)-(104,44), which leaves 16 px
          // below for the arrow.
          mContentView.layout(mShadowSize, mShadowSize, mContentWidth + mShadowSize, mContentHeight + mShadowSize);
          break;
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The rectangle is drawn first so the arrow's base is painted over the rectangle edge it
    // touches.
    drawRoundRect(canvas);
    drawTriangle(canvas);
  }

  private void drawRoundRect(Canvas canvas) {
    int triangleOrientation = mFlags & TRIANGLE_ORIENTATION_MASK;
    // The rectangle bounds match the content rect that onLayout uses for each side, so the fill
    // sits exactly behind the items.
    switch (triangleOrientation) {
      case TRIANGLE_ORIENTATION_LEFT:
        mRoundRectBound.set(mTriangleWidth, mShadowSize, mContentWidth + mTriangleWidth, mContentHeight + mShadowSize);
        break;
      case TRIANGLE_ORIENTATION_RIGHT:
        mRoundRectBound.set(mShadowSize, mShadowSize, mContentWidth + mShadowSize, mContentHeight + mShadowSize);
        break;
      case TRIANGLE_ORIENTATION_TOP:
        mRoundRectBound.set(mShadowSize, mTriangleHeight, mContentWidth + mShadowSize, mContentHeight + mTriangleHeight);
        break;
      case TRIANGLE_ORIENTATION_BOTTOM:
        mRoundRectBound.set(mShadowSize, mShadowSize, mContentWidth + mShadowSize, mContentHeight + mShadowSize);
        break;
    }
    canvas.drawRoundRect(mRoundRectBound, mRoundRectRadius, mRoundRectRadius, mPaint);
  }

  private void drawTriangle(Canvas canvas) {
    Path path = new Path();
    int triangleOrientation = mFlags & TRIANGLE_ORIENTATION_MASK;
    int triangleAlign = mFlags & TRIANGLE_ALIGN_MASK;
    // Each side uses only the two alignments that run along it; any other alignment leaves the
    // path empty, so no arrow is drawn.
    switch (triangleOrientation) {
      case TRIANGLE_ORIENTATION_LEFT:
        if (triangleAlign == TRIANGLE_ALIGN_TOP) {
          setTrianglePath(path, 0, mShadowSize + mTriangleMarginTop, triangleOrientation);
        } else if (triangleAlign == TRIANGLE_ALIGN_BOTTOM) {
          setTrianglePath(path, 0, mContentHeight + mShadowSize - mTriangleHeight - mTriangleMarginBottom, triangleOrientation);
        }
        break;
      case TRIANGLE_ORIENTATION_RIGHT:
        if (triangleAlign == TRIANGLE_ALIGN_TOP) {
          setTrianglePath(path, mShadowSize + mContentWidth, mShadowSize + mTriangleMarginTop, triangleOrientation);
        } else if (triangleAlign == TRIANGLE_ALIGN_BOTTOM) {
          setTrianglePath(path, mShadowSize + mContentWidth, mContentHeight + mShadowSize - mTriangleHeight - mTriangleMarginBottom, triangleOrientation);
        }
        break;
      case TRIANGLE_ORIENTATION_TOP:
        if (triangleAlign == TRIANGLE_ALIGN_LEFT) {
          setTrianglePath(path, mShadowSize + mTriangleMarginLeft, 0, triangleOrientation);
        } else if (triangleAlign == TRIANGLE_ALIGN_RIGHT) {
          setTrianglePath(path, mContentWidth + mShadowSize - mTriangleWidth - mTriangleMarginRight, 0, triangleOrientation);
        }
        break;
      case TRIANGLE_ORIENTATION_BOTTOM:
        if (triangleAlign == TRIANGLE_ALIGN_LEFT) {
          setTrianglePath(path, mShadowSize + mTriangleMarginLeft, mContentHeight + mShadowSize, triangleOrientation);
        } else if (triangleAlign == TRIANGLE_ALIGN_RIGHT) {
          // Right alignment is measured back from the rectangle's right edge. With content 100,
          // shadow 4, arrow width 28 and margin 10, left = 100 + 4 - 28 - 10 = 66, so the arrow
          // spans 66 to 94, 10 px inside the edge at 104.
          setTrianglePath(path, mContentWidth + mShadowSize - mTriangleWidth - mTriangleMarginRight, mContentHeight + mShadowSize, triangleOrientation);
        }
        break;
    }
    canvas.drawPath(path, mTrianglePaint);
  }

  /**
   * (left, top) is the top-left corner of the arrow's mTriangleWidth by mTriangleHeight box. The
   * base lies along the rectangle edge and the tip is at the centre of the opposite side, halved
   * with integer division, so an odd 27 px width puts the tip 13 px in.
   */
  private void setTrianglePath(Path path, int left, int top, int triangleOrientation) {
    switch (triangleOrientation) {
      case TRIANGLE_ORIENTATION_BOTTOM:
        path.moveTo(left, top);
        path.lineTo(left + mTriangleWidth, top);
        path.lineTo(left + mTriangleWidth / 2, mTriangleHeight + top);
        path.close();
        break;
      case TRIANGLE_ORIENTATION_TOP:
        path.moveTo(left, mTriangleHeight + top);
        path.lineTo(left + mTriangleWidth, mTriangleHeight + top);
        path.lineTo(left + mTriangleWidth / 2, top);
        path.close();
        break;
      case TRIANGLE_ORIENTATION_LEFT:
        path.moveTo(left + mTriangleWidth, top);
        path.lineTo(left + mTriangleWidth, mTriangleHeight + top);
        path.lineTo(left, top + mTriangleHeight / 2);
        path.close();
        break;
      case TRIANGLE_ORIENTATION_RIGHT:
        path.moveTo(left, top);
        path.lineTo(left, mTriangleHeight + top);
        path.lineTo(left + mTriangleWidth, top + mTriangleHeight / 2);
        path.close();
        break;
    }
  }

  /**
   * The position is the index among items only, counted from 0; divider views are not counted.
   */
  public interface OnItemClickListener {
    void onClick(View v, int position);
  }

}
