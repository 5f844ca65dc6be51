/*
 * A bus event carrying a story video request, a label that starts as an empty string rather than
 * null, and a mode that can be set but has no getter here.
 */
package unnamed;

import hy.sohu.com.app.circle.map.bean.StoryVideoRequest;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public final class StoryVideoHolder implements BusEvent {
    public StoryVideoRequest request;
    public String label;
    public int mode;

    public final String getLabel() {
        return this.label;
    }

    public final StoryVideoRequest getRequest() {
        return this.request;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public StoryVideoHolder(StoryVideoRequest request) {
        this.request = request;
        this.label = "";
    }
}
