/*
 * Holds power statistics for two states, marked by the off and on prefixes. Each state has up,
 * down, ping and pong counters and a duration. The model also stores start and end times and two
 * integer version codes. It has only getters, setters and a toString that prints every field. No
 * method checks or derives a value, so callers fill and read it as they see fit.
 */
package unnamed;

public class PowerStatsModel {

    /**
     * Stored and returned as given; toString prints it after endTime and just before androidVc.
     */
    public int xmsfVc;
    //android整数版本号
    public int androidVc;
    /**
     * The four off counters and offDuration mirror the on fields below one for one, so the two
     * groups stay comparable.
     */
    public int offUpCount;
    public int offDownCount;
    public int offPingCount;
    public int offPongCount;
    /**
     * Durations and timestamps are long while counters are int, so a count above Integer.MAX_VALUE
     * cannot be held.
     */
    public long offDuration;
    public int onUpCount;
    public int onDownCount;
    public int onPingCount;
    public int onPongCount;
    public long onDuration;
    /**
     * startTime and endTime are set independently; nothing here requires endTime to be at or after
     * startTime.
     */
    public long startTime;
    public long endTime;

    public int getAndroidVc() {
        return androidVc;
    }

    public void setAndroidVc(int androidVc) {
        this.androidVc = androidVc;
    }

    public int getOffUpCount() {
        return offUpCount;
    }

    public void setOffUpCount(int offUpCount) {
        this.offUpCount = offUpCount;
    }

    public int getOffDownCount() {
        return offDownCount;
    }

    public void setOffDownCount(int offDownCount) {
        this.offDownCount = offDownCount;
    }

    public int getOffPingCount() {
        return offPingCount;
    }

    public void setOffPingCount(int offPingCount) {
        this.offPingCount = offPingCount;
    }

    public int getOffPongCount() {
        return offPongCount;
    }

    public void setOffPongCount(int offPongCount) {
        this.offPongCount = offPongCount;
    }

    public long getOffDuration() {
        return offDuration;
    }

    public void setOffDuration(long offDuration) {
        this.offDuration = offDuration;
    }

    public int getOnUpCount() {
        return onUpCount;
    }

    public void setOnUpCount(int onUpCount) {
        this.onUpCount = onUpCount;
    }

    public int getOnDownCount() {
        return onDownCount;
    }

    public void setOnDownCount(int onDownCount) {
        this.onDownCount = onDownCount;
    }

    public int getOnPingCount() {
        return onPingCount;
    }

    public void setOnPingCount(int onPingCount) {
        this.onPingCount = onPingCount;
    }

    public int getOnPongCount() {
        return onPongCount;
    }

    public void setOnPongCount(int onPongCount) {
        this.onPongCount = onPongCount;
    }

    public long getOnDuration() {
        return onDuration;
    }

    public void setOnDuration(long onDuration) {
        this.onDuration = onDuration;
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

    public int getXmsfVc() {
        return xmsfVc;
    }

    public void setXmsfVc(int xmsfVc) {
        this.xmsfVc = xmsfVc;
    }

    /**
     * Fields print in a different order from their declarations, with the two version codes last,
     * e.g. "PowerStatsModel{offUpCount=0, ..., xmsfVc=0, androidVc=0}".
     */
    @Override
    public String toString() {
        return "PowerStatsModel{" +
                "offUpCount=" + offUpCount +
                ", offDownCount=" + offDownCount +
                ", offPingCount=" + offPingCount +
                ", offPongCount=" + offPongCount +
                ", offDuration=" + offDuration +
                ", onUpCount=" + onUpCount +
                ", onDownCount=" + onDownCount +
                ", onPingCount=" + onPingCount +
                ", onPongCount=" + onPongCount +
                ", onDuration=" + onDuration +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", xmsfVc=" + xmsfVc +
                ", androidVc=" + androidVc +
                '}';
    }
}
