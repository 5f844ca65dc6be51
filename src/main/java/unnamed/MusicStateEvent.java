package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * A play-state change of MusicPlayer, posted on RxBus. id is the album key of the item (for a
 * recorded clip, its file path); state: -1 loading, 2 playing, 3 paused, 4 stopped/finished,
 * 5 error, 6 position update.
 */
public class MusicStateEvent implements BusEvent {
    public final String id;
    public final int state;
    public String errorMessage;
    public String feedId;
    public String musicName;
    public String author;
    /** Set when the event answers postCurrentState rather than a change. */
    public boolean currentState;
    public boolean finished;
    public boolean autoNext;
    public float progress;
    public String timeText;
    /** Play position in ms (state 6). */
    public int position;
    public int index;

    public MusicStateEvent(String id, int state) {
        this.id = id;
        this.state = state;
    }
}
