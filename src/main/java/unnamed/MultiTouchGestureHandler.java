/*
 * Interprets a touch stream for a ShapeGeometry target as single-finger drag and fling, pinch
 * scaling through ScaleGestureDetector, and two-finger rotation. onTouchEvent feeds each event to
 * the scale detector first and then to handleTouchEvent. handleTouchEvent keeps the active
 * pointer, the last focus point and a VelocityTracker alive from ACTION_DOWN until ACTION_UP or
 * ACTION_CANCEL. Rotation relies on firstPointerId being set at ACTION_DOWN and secondPointerId at
 * ACTION_POINTER_DOWN, so events must arrive in the usual gesture order.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class MultiTouchGestureHandler {

    /**
     * -1 means no pointer is tracked; activePointerIndex is recomputed from this id after every
     * event.
     */
    public int activePointerId = -1;
    public int secondPointerId = -1;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; together with secondPointerId it gates
     * rotation.
     */
    public int firstPointerId = -1;
    public int activePointerIndex = 0;
    /**
     * Last position used for drag deltas; before dragging starts it stays at the down point, so
     * the slop test measures total travel.
     */
    public float lastFocusX;
    public float lastFocusY;
    public VelocityTracker velocityTracker;

    /**
     * Both come from ViewConfiguration scaled to screen density; minFlingVelocity is in pixels per
     * second, matching computeCurrentVelocity(1000).
     */
    public final float touchSlop;
    public final float minFlingVelocity;

    public boolean isDragging;
    public ShapeGeometry listener;

    /**
     * Angle from the previous move in degrees, so each rotation callback gets the change since
     * then.
     */
    public float previousAngle;

    /**
     * scale 有关
     */
    public ScaleGestureDetector scaleDetector;

    /**
     * Finger positions captured at ACTION_POINTER_DOWN; rotation is measured against the line
     * between them.
     */
    public float initialFirstX;

    public float initialFirstY;


    public float initialSecondX;

    public float initialSecondY;

    public MultiTouchGestureHandler(Context context, ShapeGeometry shapeGeometry) {
        ViewConfiguration configuration = ViewConfiguration.get(context);

        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // Returning false means the detector does not treat this step as consumed, so the
                // next factor is measured from the last accepted span.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                // The target gets the factor relative to the previous accepted step and the pinch
                // focus point.
                listener.isInsideCircle(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        };
        scaleDetector = new ScaleGestureDetector(context, scaleListener);

        // Assigned after the detector is built, which works because the scale callback reads the
        // field only when it fires.
        listener = shapeGeometry;
    }



    /**
     * Returns the angle of P1−P2 minus the angle of P3−P4 in degrees, and % 360 keeps the sign, so
     * the result lies within (-360, 360). E.g. a baseline vector (100, 0) and a current vector (0,
     * 100) give 0 − 90 = −90.
     */
    public final float calculateAngle(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        // 构建向量 P1P2 和 P3P4
        float v1x = x1 - x2;
        float v1y = y1 - y2;
        float v2x = x3 - x4;
        float v2y = y3 - y4;

        // 计算夹角并转换为角度
        float radians = (float) Math.atan2(v1y, v1x) - (float) Math.atan2(v2y, v2x);
        float angleDegrees = (float) Math.toDegrees(radians) % 360;

        return angleDegrees;
    }

    /**
     * If reading the stored index throws, the primary pointer's x is used instead.
     */
    public final float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception ex) {
            return ev.getX();
        }
    }

    public final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception ex) {
            return ev.getY();
        }
    }

    /**
     * Extracts which pointer an ACTION_POINTER_DOWN or ACTION_POINTER_UP refers to, e.g. an action
     * of 0x0106 gives index 1.
     */
    public final int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        try {
            scaleDetector.onTouchEvent(ev);
            // An IllegalArgumentException from either step is swallowed and the event is still
            // reported as handled.
            return handleTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 允许捕获特定异常，例如处理 IllegalArgumentException 等
            return true;
        }
    }

    public final boolean handleTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);
                // 初始化速度跟踪器
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }

                lastFocusX = getActiveX(ev);
                lastFocusY = getActiveY(ev);
                if (listener != null) listener.isPointInside(lastFocusX, lastFocusY);
                isDragging = false;  // 初始化为 false，等待后续判断
                // The action index is 0 on ACTION_DOWN, so this is the first finger's id.
                firstPointerId = ev.getPointerId(ev.getActionIndex());
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastFocusX;
                final float dy = y - lastFocusY;

                if (!isDragging) {
                    // 判断滑动距离是否超过阈值，来确定是否进入拖动状态
                    double distance = Math.sqrt(dx * dx + dy * dy);
                    // Once the distance from the down point reaches touchSlop, dragging latches
                    // until the next ACTION_DOWN; e.g. with a slop of 8, a move of (6, 6) is 8.49
                    // and starts it.
                    isDragging = (distance >= touchSlop);
                }

                if (isDragging) {
                    // 移动逻辑
                    listener.isInsideRect(x, y, lastFocusX, lastFocusY);
                    lastFocusX = x;
                    lastFocusY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }

                // Rotation needs both finger ids recorded; INVALID_POINTER_ID equals the -1 used
                // elsewhere.
                if (firstPointerId != MotionEvent.INVALID_POINTER_ID && secondPointerId != MotionEvent.INVALID_POINTER_ID) {
                    float x1 = ev.getX(ev.findPointerIndex(firstPointerId));
                    float y1 = ev.getY(ev.findPointerIndex(firstPointerId));
                    float x2 = ev.getX(ev.findPointerIndex(secondPointerId));
                    float y2 = ev.getY(ev.findPointerIndex(secondPointerId));
                    // Compares the current finger line with the one captured at
                    // ACTION_POINTER_DOWN, taking second finger minus first in both.
                    float currentAngle = calculateAngle(initialSecondX, initialSecondY, initialFirstX, initialFirstY, x2, y2, x1, y1);
                    // A total rotation under 3 degrees produces no callback, but previousAngle
                    // still tracks it, so the first callback after crossing carries only the step
                    // since the last move.
                    if (Math.abs(currentAngle) >= 3) {
                        // E.g. previousAngle −2 and currentAngle −5 pass a delta of 3.
                        listener.isAboveThreshold(previousAngle - currentAngle);  // 触发旋转事件
                    }
                    previousAngle = currentAngle;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = -1;
                if (isDragging && velocityTracker != null) {
                    // Records the lift position and final movement before velocity is computed in
                    // pixels per second.
                    lastFocusX = getActiveX(ev);
                    lastFocusY = getActiveY(ev);
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000); // 计算速度

                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();
                    // The faster axis decides, e.g. vX 300 and vY −1200 give 1200; the velocities
                    // are then passed negated.
                    final float vectorLength = Math.max(Math.abs(vX), Math.abs(vY));

                    if (vectorLength >= minFlingVelocity) {
                        listener.setRect(lastFocusX, lastFocusY, -vX, -vY);
                    }
                }
                // Runs at every ACTION_UP that has a target, dragged or not, with the last known
                // position.
                if (listener != null) listener.isPointOnEdge(lastFocusX, lastFocusY);
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                firstPointerId = -1;
                break;
            }

            // Cancellation releases the tracker without the fling check or the end-of-gesture
            // callback.
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    // When the lifted finger was the active one, the other of indices 0 and 1
                    // takes over and the focus moves to it, so the next drag delta does not jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastFocusX = ev.getX(newPointerIndex);
                    lastFocusY = ev.getY(newPointerIndex);
                }

                // Any finger lifting stops rotation until another ACTION_POINTER_DOWN.
                secondPointerId = -1;
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // Both fingers' positions become the rotation baseline; firstPointerId must still
                // be down for its lookup to succeed.
                secondPointerId = ev.getPointerId(ev.getActionIndex());

                // 记录两指的初始位置
                initialFirstX = ev.getX(ev.findPointerIndex(firstPointerId));
                initialFirstY = ev.getY(ev.findPointerIndex(firstPointerId));

                initialSecondX = ev.getX(ev.findPointerIndex(secondPointerId));
                initialSecondY = ev.getY(ev.findPointerIndex(secondPointerId));
            }
        }

        // With no active pointer, id 0 is looked up; if it is absent, findPointerIndex gives -1
        // and getActiveX and getActiveY fall back.
        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return true;
    }


}
