/*
 * Vertical side index bar that builds one equally weighted TextView per entry of the shared static
 * letters array and reports which entry a finger is over. Construction reads size and colors from
 * XML attributes, then makes the bar its own touch listener and creates the views, so letterViews
 * lines up index for index with letters. Each touch event is mapped from its y coordinate to a
 * slot and passed to the OnIndexChangedListener. updateLetterStates enables only the slots that
 * have matching LetterBean entries, and touches over disabled slots are reported only when the
 * gesture ends.
 */
package hy.sohu.com.app.relation.mutual_follow.view.letter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.R;

/**
 * 联系人侧边栏
 */
public class IndexBar extends LinearLayout implements View.OnTouchListener {

    /**
     * Static, so it is shared by every IndexBar and by indexOfLetter; setLetters replaces it for
     * all of them.
     */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };

    public float textSize;
    /**
     * Holds the created TextViews in the same order as letters; dispatchTouch and
     * updateLetterStates index into it by letter position.
     */
    public List letterViews = new ArrayList();
    public int textColor;
    public int highlightColor;

    public OnIndexChangedListener listener;

    /**
     * Obtained eagerly; onTouch also obtains it again if it is null and clears it at the start of
     * every event.
     */
    public VelocityTracker velocityTracker  = VelocityTracker.obtain();
    public Context context;
    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 返回字母在索引中的位置，不存在时返回 0
     */
    public static int indexOfLetter(String letter) {
        // An unknown letter returns 0, the same as the first entry, so a miss cannot be told apart
        // from a match on the first letter; with the default array "C" gives 2 and "$" gives 0.
        List list = Arrays.asList(letters);
        if (list.indexOf(letter) != -1) {
            return list.indexOf(letter);
        } else {
            return 0;
        }
    }

    /**
     * Splits v's height into letters.length equal bands: with 27 entries and a 540 px bar, y = 100
     * gives 100 * 27 / 540 = 5, which is "F". Multiplying before dividing keeps the integer result
     * exact enough.
     */
    public final void dispatchTouch(View v, MotionEvent event) {
        int y = (int) event.getY();
        // 根据y轴 坐标 和 每个字母对应的高度 计算出用户 选中的是哪个字母 index
        int index = y * letters.length / v.getHeight();

        // A finger dragged above the top gives a negative y, so the index is clamped to the first
        // slot.
        if (index < 0){
            index = 0;
        }else if (index >= letters.length){
            // 防止用户滑动到最后的时候出现数组越界的问题
            index = letters.length - 1;
        }

        String letter = letters[index];

        // 根据index 获取对应的 textview
        boolean isShow = true;
        // Fetched before the action check because this slot's enabled state decides whether a down
        // or move is reported.
        TextView tv = (TextView) letterViews.get(index);

        // 如果 用户抬起手指，则隐藏提示器
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isShow = false;
        }

        // Down and move fire the listener only over enabled slots; up and cancel always fire with
        // show false, so the hint can be hidden even if the finger lifts over a disabled slot.
        if (listener != null) {
            if (isShow && tv.isEnabled()){
                listener.onLetterChanged(letter, isShow);
            } else if (!isShow) {
                listener.onLetterChanged(letter, isShow);
            }

        }
    }

    /**
     * 初始化 属性
     *
     * @param attrs
     */
    public final void initAttributes(AttributeSet attrs) {

        // Text size defaults to 10dp; text and highlight colors have fixed defaults. The array must
        // be recycled once read.
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.IndexBar);
        // Kept in pixels because createLetterViews applies it with COMPLEX_UNIT_PX.
        textSize = typedArray.getDimension(R.styleable.IndexBar_indexTextSize, DensityUtils.dp2px(getContext(), 10.0F));
        textColor = typedArray
                .getColor(R.styleable.IndexBar_indexTextColor, 0xff454545);
        highlightColor = typedArray
                .getColor(R.styleable.IndexBar_indexHighlightColor, 0xffdadada);
        typedArray.recycle();

        setOrientation(VERTICAL);
        // Routes every touch on the bar to onTouch, which passes the bar itself to dispatchTouch
        // as the view to measure.
        setOnTouchListener(this);
        // Runs last so the textSize and textColor read above are already set when the views are
        // styled.
        createLetterViews();
    }


    /**
     * 列表中包含的索引字母对应的 textview 设为可用，其余设为不可用
     * @param letterBeans 包含的索引字母
     */
    public void updateLetterStates(List letterBeans) {
        // One probe bean is reused for every letter; contains finds a match because
        // LetterBean.equals compares only letter, so the empty name does not matter.
        LetterBean bean = new LetterBean("","");
        for (int i = 0; i < letters.length; i++){
            bean.letter = letters[i];
            boolean isShow = letterBeans.contains(bean);
            if (!isShow){
                ((TextView) letterViews.get(i)).setTextColor(textColor);
                ((TextView) letterViews.get(i)).setEnabled(false);
                continue;
            }
            ((TextView) letterViews.get(i)).setEnabled(true);
            ((TextView) letterViews.get(i)).setTextColor(textColor);
        }
    }

    /**
     * 设置 索引栏 需要显示的字母
     *
     * @param l
     */
    public void setLetters(List l) {
        // Replaces the shared static array, then rebuilds the children so letterViews matches it
        // one to one again; the new views start enabled, so states set earlier by
        // updateLetterStates are not kept.
        letters = (String[]) l.toArray(new String[l.size()]);
        removeAllViews();
        letterViews.clear();
        createLetterViews();
        invalidate();
    }

    /**
     * 创建 每个字母对应的 textview
     */
    public final void createLetterViews() {
        // 动态创建 textview 数量和字母数一样多
        for (String letter : letters) {
            TextView tv = new TextView(getContext());
            tv.setText(letter);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setTextColor(textColor);
            tv.setGravity(Gravity.CENTER);

            // Height 0 with weight 1 gives every letter the same share of the bar's height, which
            // the band arithmetic in dispatchTouch relies on.
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            tv.setLayoutParams(lp);
            addView(tv);
            letterViews.add(tv);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 盛放 滑动速率的 计算器
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }else {
            velocityTracker.clear();
        }

        // 获取到手指点击的y坐标，然后 根据y 与view高度 的 比例 来 确定 选中的 是哪个字母
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker.addMovement(motionEvent);
                // Stops parent views from taking over the gesture while the finger is on the bar;
                // this is released again on up or cancel.
                requestDisallowInterceptTouchEvent(true);
                dispatchTouch(view, motionEvent);

                return true;

            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(motionEvent);
                //动态获取当前速度
                velocityTracker.computeCurrentVelocity(500);

                dispatchTouch(view, motionEvent);

                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                setBackgroundColor(Color.TRANSPARENT);
                dispatchTouch(view, motionEvent);

                return true;
        }

        // Any other action falls through to the LinearLayout's own touch handling.
        return super.onTouchEvent(motionEvent);
    }

    public interface OnIndexChangedListener {

        /**
         * 当前 选中的索引 字母
         *
         * @param index
         */
        void onLetterChanged(String index, boolean show);
    }

    /**
     * 设置 索引字母改变的监听器
     *
     * @param changedListener
     */
    public void setOnIndexChangedListener(OnIndexChangedListener changedListener) {
        // Only one listener is kept; a new call replaces the previous one, and null stops
        // callbacks.
        listener = changedListener;
    }
}
