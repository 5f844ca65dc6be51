/*
 * Keeps the typed password in a StringBuilder and draws it as a framed strip of six equal cells,
 * with a dot in each filled cell. append, remove and clear change the buffer and invalidate, so
 * onDraw repaints. append fires the listener when the length reaches PASSWORD_LENGTH, and
 * getPassword returns the current digits as a new String.
 */
package com.sohu.kan.sns_pay.widget.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 支付密码框：6个格子，每输入一位显示一个圆点；输满6位时回调OnPasswordInputListener.onFinishInput。
 * 由虚拟键盘逐位append、remove。
 */
public class PasswordView extends View {

    public static final int PASSWORD_LENGTH = 6;

    /**
     * Holds the digits in memory until clear; only append makes it longer.
     */
    private final StringBuilder mPassword = new StringBuilder();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordInputListener mListener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // One dp of stroke, shared by the frame and the cell dividers.
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.parseColor("#D8D8D8"));
        mDotPaint.setColor(Color.parseColor("#333333"));
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        this.mListener = listener;
    }

    /**
     * 追加一位，已满6位时忽略
     */
    public void append(String key) {
        // Null keys and input after the sixth character are ignored, so the listener fires at most
        // once per fill until remove or clear frees a cell.
        if (key == null || mPassword.length() >= PASSWORD_LENGTH) {
            return;
        }
        mPassword.append(key);
        invalidate();
        // Fires when the length becomes exactly six; a listener that calls clear starts a fresh
        // entry.
        if (mPassword.length() == PASSWORD_LENGTH && mListener != null) {
            mListener.onFinishInput(mPassword.toString());
        }
    }

    /**
     * 删除最后一位
     */
    public void remove() {
        // Does nothing on an empty buffer, so extra delete presses change nothing.
        if (mPassword.length() > 0) {
            mPassword.deleteCharAt(mPassword.length() - 1);
            invalidate();
        }
    }

    public void clear() {
        mPassword.setLength(0);
        invalidate();
    }

    public String getPassword() {
        return mPassword.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Splits the width into six cells; a 300px-wide view gets 50px cells.
        float cell = (float) getWidth() / PASSWORD_LENGTH;
        float height = getHeight();
        // Insets the frame by half the stroke width so the whole border line lies inside the view
        // instead of being half clipped.
        float half = mBorderPaint.getStrokeWidth() / 2;
        canvas.drawRect(new RectF(half, half, getWidth() - half, height - half), mBorderPaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, mBorderPaint);
        }
        // Dot radius is an eighth of the smaller of cell width and height; 50px cells in a
        // 60px-tall view give 6.25px, centered in each filled cell.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < mPassword.length(); i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2, radius, mDotPaint);
        }
    }
}
