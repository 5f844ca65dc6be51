package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * One list item tracked for exposure: the bound data, its row view and position, when it became
 * visible (startTime), when it left or met the duration (endTime), and the scroll direction
 * (1 down, 0 up) it was attached in.
 */
public class ExposureItem<T> {
    private T data;
    private WeakReference<View> viewRef;
    private int position;
    private long startTime;
    private long endTime;
    private int direction;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public WeakReference<View> getViewRef() {
        return viewRef;
    }

    public void setViewRef(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
