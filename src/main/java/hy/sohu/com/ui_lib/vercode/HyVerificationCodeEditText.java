/*
 * Draws a fixed number of verification-code slots over a transparent EditText; each slot can be
 * boxed and underlined, each typed character is centered in its slot, and a blinking bar marks the
 * next empty slot. The constructor reads styled attributes before building paints from them, then
 * takes focus and raises the soft keyboard. onMeasure sets eachRectLength, which onDraw needs to
 * place every slot, so slot geometry follows the last measure pass. The view watches its own text
 * to update textLength, trim input beyond codeLength and notify the listener, while a scheduled
 * task started on attach toggles cursorHidden.
 */
package hy.sohu.com.ui_lib.vercode;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import java.util.concurrent.TimeUnit;

import unnamed.Logger2;
import unnamed.VerificationCodeListener;
import unnamed.ThreadPoolManager;

public class HyVerificationCodeEditText extends AppCompatEditText implements TextWatcher {
    // 每个长方形的宽度
    public int eachRectLength = 0;
    // 输入框的数量
    public int codeLength;
    // 每个输入框间的间距
    public int margin;
    // 文本的长度
    public int textLength = 0;
    // 已输入时的描边及下划线颜色
    public int bottomNormalColor;
    // 已输入时矩形填充的颜色
    public int selectedBackgroundColor;
    // 未输入时的描边及下划线颜色
    public int boxStrokeColor;
    // 未输入时矩形填充的颜色
    public int boxFillColor;
    // 下划线的宽度
    public float bottomLineHeight;
    // 圆角弧度
    public float cornerRadius;
    // 光标的宽度
    public int strokeWidth;
    // 光标颜色
    public int cursorColor;
    // 光标闪烁时间间隔
    public int cursorBlinkInterval;
    // 光标是否隐藏
    public boolean cursorHidden;
    // 是否显示底部下划线
    public boolean showBottomLine;
    // 是否显示矩形框
    public boolean showBox;

    /**
     * filledStrokePaint, emptyStrokePaint and fillPaint are reconfigured from the color fields on
     * every onDraw; the other four paints take their color and width only in initPaints.
     */
    public Paint filledStrokePaint;
    public Paint emptyStrokePaint;
    public Paint fillPaint;
    public Paint emptyFillPaint;
    public Paint bottomFilledPaint;
    public Paint bottomEmptyPaint;
    public Paint cursorPaint;

    // 输入监听
    public VerificationCodeListener verificationCodeListener;

    public HyVerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HyVerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first because initPaints copies their colors and widths into the
        // paints.
        readAttributes(attrs);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        initPaints();

        setFocusableInTouchMode(true);
        requestFocus();
        // 弹出软键盘
        showKeyboard(getContext());
        // Registering itself routes every edit through the watcher callbacks below.
        super.addTextChangedListener(this);
    }

    /**
     * These static accessors let the blink task's anonymous Runnable read and flip cursorHidden.
     */
    public static boolean isCursorHidden(HyVerificationCodeEditText editText) {
        return editText.cursorHidden;
    }

    public static void setCursorHidden(HyVerificationCodeEditText editText, boolean hidden) {
        editText.cursorHidden = hidden;
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context 上下文
     */
    public static int getScreenWidth(Context context) {
        // This is the fallback width for onMeasure when the parent imposes no exact width, in
        // pixels of the default display.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 输入文本改变后的回调
     */
    @Override
    public void afterTextChanged(Editable editable) {
        textLength = getText().length();
        // 界面发生改变后刷新View
        postInvalidate();

        // Exactly full input notifies the listener, and longer input is cut back to codeLength.
        // Deleting from the Editable fires the watcher again, and that pass sees exactly
        // codeLength characters, so a 6-character paste into 4 slots keeps the first 4 and then
        // reports completion.
        if (getText().length() == codeLength) {
            if (verificationCodeListener != null) {
                // 回调监听
                verificationCodeListener.onCodeComplete(getText());
            }
        } else if (getText().length() > codeLength) {
            getText().delete(codeLength, getText().length());
        }
    }

    /**
     * 输入文本改变前的回调
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        textLength = getText().length();
        postInvalidate();
    }

    /**
     * dp to px
     */
    public final int dpToPx(float value) {
        // Scales by display density and truncates toward zero; for example, 1.5 dp at density 2
        // gives 3 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm);
    }

    /**
     * Takes a color resource id, not a color value; the public color setters pass their argument
     * through here.
     */
    public final int getColorCompat(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HyVerificationCodeEditText);
        // Defaults are 4 slots, no margin, the text color for filled outlines and underlines, dark
        // gray for empty outlines and the cursor, a 5 dp underline, 4 dp corners, a 1 dp cursor
        // and a 400 ms blink; boxes and underlines stay off unless enabled.
        codeLength = ta.getInteger(R.styleable.HyVerificationCodeEditText_codeLength, 4);
        margin = (int) ta.getDimension(R.styleable.HyVerificationCodeEditText_margin, 0);
        bottomNormalColor = ta.getColor(R.styleable.HyVerificationCodeEditText_bottomNormalColor, getCurrentTextColor());
        boxStrokeColor = ta.getColor(R.styleable.HyVerificationCodeEditText_boxStrokeColor, getColorCompat(android.R.color.darker_gray));
        bottomLineHeight = ta.getDimension(R.styleable.HyVerificationCodeEditText_bottomLineHeight, dpToPx(5));
        selectedBackgroundColor = ta.getColor(R.styleable.HyVerificationCodeEditText_selectedBackgroundColor, getColorCompat(android.R.color.transparent));
        boxFillColor = ta.getColor(R.styleable.HyVerificationCodeEditText_boxFillColor, getColorCompat(android.R.color.transparent));
        cornerRadius = ta.getDimension(R.styleable.HyVerificationCodeEditText_cornerRadius, dpToPx(4));
        strokeWidth = (int) ta.getDimension(R.styleable.HyVerificationCodeEditText_cursorWidth, dpToPx(1));
        cursorColor = ta.getColor(R.styleable.HyVerificationCodeEditText_cursorColor, getColorCompat(android.R.color.darker_gray));
        cursorBlinkInterval = ta.getInteger(R.styleable.HyVerificationCodeEditText_cursorBlinkInterval, 400);
        showBottomLine = ta.getBoolean(R.styleable.HyVerificationCodeEditText_showBottomLine, false);
        showBox = ta.getBoolean(R.styleable.HyVerificationCodeEditText_showBox, false);
        ta.recycle();
    }

    /**
     * 画笔们
     */
    public final void initPaints() {
        filledStrokePaint = new Paint();
        emptyStrokePaint = new Paint();
        fillPaint = new Paint();
        emptyFillPaint = new Paint();
        emptyFillPaint.setColor(boxFillColor);
        bottomFilledPaint = new Paint();
        bottomEmptyPaint = new Paint();
        bottomFilledPaint.setColor(bottomNormalColor);
        bottomEmptyPaint.setColor(boxStrokeColor);
        bottomFilledPaint.setStrokeWidth(bottomLineHeight);
        bottomEmptyPaint.setStrokeWidth(bottomLineHeight);
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        cursorPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * 弹出键盘
     *
     * @param context 上下文
     */
    public void showKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 光标闪烁
        ThreadPoolManager.getInstance().getScheduledExecutor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                HyVerificationCodeEditText.setCursorHidden(HyVerificationCodeEditText.this, !HyVerificationCodeEditText.isCursorHidden(HyVerificationCodeEditText.this));
                postInvalidate();
            }
        }, 0, cursorBlinkInterval, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThreadPoolManager.getInstance().getScheduledExecutor().shutdown();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The length is re-read here so the drawing matches the current text even if no watcher
        // callback ran.
        this.textLength = getText().length();
        //每个长方形的实际宽高
        int width = eachRectLength - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        Logger2.i("HyVerificationCodeEditText", "width:" + width);
        Logger2.i("HyVerificationCodeEditText", "height:" + height);

        fillPaint.setAntiAlias(true);
        fillPaint.setColor(selectedBackgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);

        emptyStrokePaint.setAntiAlias(true);
        emptyStrokePaint.setColor(boxStrokeColor);
        // An alpha of 179 out of 255 draws empty outlines at about 70% opacity.
        emptyStrokePaint.setAlpha(179);
        emptyStrokePaint.setStrokeWidth(dpToPx(1));
        emptyStrokePaint.setStyle(Paint.Style.STROKE);

        filledStrokePaint.setAntiAlias(true);
        filledStrokePaint.setStrokeWidth(dpToPx(1));
        filledStrokePaint.setColor(bottomNormalColor);
        filledStrokePaint.setStyle(Paint.Style.STROKE);

        // 绘制框
        if (showBox) {
            for (int i = 0; i < codeLength; i++) {
                canvas.save();
                int cl = i * width + margin * i;
                int cr = (i + 1) * width + margin * i;
                RectF rectF = new RectF();
                // The outer sides of the first and last boxes are pulled in by the 1 dp stroke,
                // and every box's top and bottom by half of it, so the outline stays inside the
                // view.
                if (i == 0) {
                    //矩形框描边的宽度
                    rectF.left = cl + dpToPx(1);
                } else {
                    rectF.left = cl;
                }

                rectF.top = dpToPx(0.5f);
                if (i == codeLength - 1) {
                    rectF.right = cr - dpToPx(1);
                } else {
                    rectF.right = cr;
                }

                rectF.bottom = height - dpToPx(0.5f);

                // Slots up to and including index textLength get the filled look, so the slot
                // about to receive input is highlighted too; with 2 characters in 4 slots, slots 0
                // to 2 are filled and slot 3 is empty.
                if (i <= textLength) {
                    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, fillPaint);
                    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, filledStrokePaint);
                } else {
                    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, emptyFillPaint);
                    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, emptyStrokePaint);
                }
                canvas.restore();
            }
        }

        String text = getText().toString();
        // 绘制文字
        for (int i = 0; i < text.length(); i++) {
            canvas.save();
            // 计算文字的x,y坐标
            float cx = (i * width + margin * i) + width / 2;
            Paint paint = getPaint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(getCurrentTextColor());
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // This centers the glyph box vertically by placing the baseline at (height - (bottom -
            // top)) / 2 - top; with height 100, top -30 and bottom 8, cy is 62, the baseline lands
            // at 61 and the glyphs span 31 to 69.
            float cy = height - fontMetrics.bottom + fontMetrics.top;
            canvas.drawText(String.valueOf(text.charAt(i)), cx, cy / 2 - fontMetrics.top, paint);
            canvas.restore();
        }

        // 绘制下划线
        if (showBottomLine) {
            for (int i = 0; i < codeLength; i++) {
                canvas.save();
                // The line sits half its thickness above the bottom so the whole stroke stays
                // inside the slot, and the same i <= textLength rule as the boxes picks its paint.
                float startY = height - bottomLineHeight / 2;
                float stopY = height - bottomLineHeight / 2;
                int cl = i * width + margin * i;
                int cr = (i + 1) * width + margin * i;

                if (i <= textLength) {
                    canvas.drawLine(cl, startY, cr, stopY, bottomFilledPaint);
                } else {
                    canvas.drawLine(cl, startY, cr, stopY, bottomEmptyPaint);
                }
                canvas.restore();
            }
        }

        // 绘制光标
        if (!cursorHidden && isCursorVisible() && textLength < codeLength && hasFocus()) {
            canvas.save();
            float startX = textLength * (width + margin) + width / 2;
            float startY = height / 4;
            float stopY = height - height / 4;
            canvas.drawLine(startX, startY, startX, stopY, cursorPaint);
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        Logger2.i("HyVerificationCodeEditText", "widthMode:" + widthMode);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        Logger2.i("HyVerificationCodeEditText", "widthSize:" + widthSize);
        // AT_MOST and UNSPECIFIED both fall back to the full screen width.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = getScreenWidth(getContext());
        }

        // 重新计算每个输入框的宽度
        eachRectLength = (widthSize - margin * (codeLength - 1)) / codeLength;
        Logger2.i("HyVerificationCodeEditText", "mEachRectLength:" + eachRectLength);

        int heightSize;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Without an exact height, the slots come out square.
            heightSize = eachRectLength;
        }

        int widthResult = widthSize;
        int heightResult = heightSize;

        Logger2.i("HyVerificationCodeEditText", "widthResult:" + widthResult);
        Logger2.i("HyVerificationCodeEditText", "heightResult:" + heightResult);
        setMeasuredDimension(widthResult, heightResult);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        textLength = getText().length();
        postInvalidate();

        if (verificationCodeListener != null) {
            verificationCodeListener.onTextChanged(getText(), start, lengthBefore, lengthAfter);
        }
    }

    /**
     * Moves the underline's position in onDraw; the underline paints keep the stroke width set in
     * initPaints.
     */
    public void setBottomLineHeight(int height) {
        this.bottomLineHeight = height;
        postInvalidate();
    }

    public void setBottomNormalColor(int bottomLineNormalColor) {
        // The resource color feeds the filled box outline, which onDraw recolors each frame, while
        // bottomFilledPaint keeps its initial color.
        this.bottomNormalColor = getColorCompat(bottomLineNormalColor);
        postInvalidate();
    }

    public void setBottomSelectedColor(int bottomLineSelectedColor) {
        // Writes the same field as setBottomNormalColor.
        this.bottomNormalColor = getColorCompat(bottomLineSelectedColor);
        postInvalidate();
    }

    @Override
    public final void setCursorVisible(boolean visible) {
        super.setCursorVisible(visible);
    }

    public void setFigures(int figures) {
        // Only requests a redraw; eachRectLength keeps its value from the last measure pass until
        // the view is measured again.
        this.codeLength = figures;
        postInvalidate();
    }

    public void setOnVerificationCodeChangedListener(VerificationCodeListener verificationCodeListener) {
        this.verificationCodeListener = verificationCodeListener;
    }

    public void setSelectedBackgroundColor(int selectedBackgroundColor) {
        this.selectedBackgroundColor = getColorCompat(selectedBackgroundColor);
        postInvalidate();
    }

    public void setVerCodeMargin(int margin) {
        // Takes pixels; as with setFigures, slot widths are recomputed only on the next measure.
        this.margin = margin;
        postInvalidate();
    }
}
