/*
 * Scroller whose scrolls always take the duration field, 800 ms by default, whichever startScroll
 * overload is called; setDuration affects only scrolls started afterwards.
 */
package unnamed;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    public int duration = 800;

    public FixedDurationScroller(Context context){
        super(context);
    }

    public void setDuration(int duration){
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form passes the field too, in place of Scroller's own default
        // duration.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    // 忽略传入的duration，始终使用固定时长
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

}
