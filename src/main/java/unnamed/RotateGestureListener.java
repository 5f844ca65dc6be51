/*
 * Turns touch drags into a 2D offset that is rotated by the latest device angle from the rotation
 * sensor. The offset is reported to a callback, and single taps are forwarded to that callback.
 * onTouch feeds events to a GestureDetector, which calls back into onDown, onScroll and
 * onSingleTapUp here. onRotationChanged only updates the stored angle that the next onScroll
 * reads.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * ジャイロセンサーの向きが変わった時と、画面をドラッグした時のためのリスナー。 ジャイロと画面ドラッグに応じて原点からのオフセットを計算します。
 */
public final class RotateGestureListener extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, RotationSensorListener.RotationListener {
    @Override
    public void onRotationChanged(final float[] mat, final float rad) {
        // Stores the negated radian angle; the rotation matrix argument is not used.
        angle = -rad;
    }

    /**
     * リスナーへのコールバックを定義するためのインターフェース。
     */
    public interface GestureCallback {
        /**
         * ドラッグ操作などによるオフセットが計算されたときに呼ばれます。
         * @param offset 計算後のオフセット
         */
        void onOffsetChanged(PointF offset);

        /**
         * シングルタップが発生した時に呼ばれます
         *
         * @param e このタップイベントオブジェクト
         * @return タップイベントを処理したなら true を返します。
         *         処理しない場合は false を返します。
         */
        boolean onSingleTapUp(MotionEvent e);
    }

    public final GestureCallback callback;
    public final GestureDetector gestureDetector;
    public final float sensitivity;
    public volatile float angle;
    public final PointF lastTouch = new PointF();
    public final PointF offset = new PointF();

    /**
     * インスタンスを初期化します
     *
     * @param context            コンテキストオブジェクト
     * @param callback           リスナーへのコールバックオブジェクト
     * @param gestureSensitivity タッチイベントへの感度
     */
    public RotateGestureListener(Context context, GestureCallback callback, float gestureSensitivity) {
        this.callback = callback;
        sensitivity = gestureSensitivity;
        gestureDetector = new GestureDetector(context, this);
        // Until the sensor reports, drags are rotated by PI.
        angle = (float) Math.PI;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Records where the drag begins so the first onScroll measures from touch-down; returning
        // true lets the detector go on to deliver scrolls.
        lastTouch.set(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float dx, final float dy) {
        // 前回のタッチ位置からの移動量を自前で計算する
        final float diffX = (e2.getX() - lastTouch.x) / sensitivity;
        final float diffY = (e2.getY() - lastTouch.y) / sensitivity;
        lastTouch.set(e2.getX(), e2.getY());
        final double angle = this.angle;
        // sin holds cos(angle) and cos holds sin(angle). At the initial angle PI they are -1 and
        // 0, so dragging 10 px right with sensitivity 2 adds 5 to offset.x, and dragging down
        // lowers offset.y.
        final float sin = (float) Math.cos(angle);
        final float cos = (float) Math.sin(angle);
        final float offsetX = diffX * sin - diffY * cos;
        final float offsetY = diffX * cos + diffY * sin;
        offset.x -= offsetX;
        offset.y += offsetY;
        // offset.y is held within -45 to 45, while offset.x is unbounded.
        offset.y = Math.max(-45, Math.min(45, offset.y));
        // The callback gets the same mutable offset instance on every call.
        callback.onOffsetChanged(offset);
        return true;
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return callback.onSingleTapUp(e);
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
