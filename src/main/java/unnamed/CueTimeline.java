/*
 * Presents one SubtitleTrack as a searchable list of cue event times, and delegates every cue
 * lookup to the track together with the three maps given at construction.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CueTimeline implements CueSeekMap {
    public final SubtitleTrack timeline;
    public final Map cueMap;
    public final Map styleMap;
    public final long[] eventTimesUs;
    public final Map immutableMap;

    public CueTimeline(SubtitleTrack subtitleTrack, Map map, Map map2, Map map3) {
        this.timeline = subtitleTrack;
        this.cueMap = map2;
        this.styleMap = map3;
        // A null first map becomes an empty map. Otherwise the track gets an unmodifiable view, so
        // it cannot change the map through this reference.
        this.immutableMap = 
         map != null ? Collections.unmodifiableMap(map) : Collections.EMPTY_MAP;
        // Times are read only once, here. getEventTime indexes this array directly and throws for
        // an index outside 0 to length minus one.
        this.eventTimesUs = subtitleTrack.getEventTimesUs();
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int n = AndroidVersion.binarySearchCeil(eventTimesUs, timeUs, false, false);
        // A search result equal to the array length means no event follows timeUs, and that case
        // is reported as -1.
        if(n < eventTimesUs.length) {
            return n;
        }
        return -1;
    }


    @Override
    public List getCues(long timeUs) {
        return this.timeline.getCues(timeUs, this.immutableMap, this.cueMap, this.styleMap);
    }


    @Override
    public long getEventTime(int i) {
        return this.eventTimesUs[i];
    }


    @Override
    public int getEventTimeCount() {
        return this.eventTimesUs.length;
    }
}
