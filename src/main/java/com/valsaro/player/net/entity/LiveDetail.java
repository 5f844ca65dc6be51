/*
 * Holds one page of live program entries, plus a time string, a page number, a total count and a
 * linked live video. Pages are combined by calling append on the first object with each later
 * page. Each call extends the item list and takes the total count from the newer page. getSize and
 * hasMore then compare the items held so far with that total to decide whether another page is
 * needed.
 */
package com.valsaro.player.net.entity;

import java.util.ArrayList;

public class LiveDetail {

    public static final String TIME = "time";
    public static final String MENU = "menu";
    public static final String COUNT = "count";
    public static final String TVMSG = "tvMsg";
    public static final String PAGE = "page";

    private ArrayList<LiveDetailItem> liveDetails = new ArrayList<LiveDetailItem>();
    private String time;
    /**
     * Public as well as wrapped by getPage and setPage, so direct writes also change what getPage
     * returns.
     */
    public int page;
    private int count;
    private LiveVideo videoLive;

    /**
     * Returns false and changes nothing when newData or its list is null. Otherwise it adds the
     * new items after the current ones in order and overwrites count. Time, page and videoLive are
     * left as they were. Example: with 20 items held and 20 more arriving with count 50, the
     * result holds 40 items and hasMore stays true.
     */
    public boolean append(LiveDetail newData) {
        if (null == newData || null == newData.getLiveDetails()) {
            return false;
        }
        // The list is null only after setLiveDetails(null). In that case newData's list object
        // itself is adopted, so both objects then share one list.
        if (null == this.liveDetails) {
            this.liveDetails = newData.getLiveDetails();
        } else {
            liveDetails.addAll(newData.getLiveDetails());
        }

        this.count = newData.count;
        return true;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<LiveDetailItem> getLiveDetails() {
        return liveDetails;
    }

    public int getPage() {
        return page;
    }

    /**
     * A null list counts as 0 items, so hasMore works even before any items are set.
     */
    public int getSize() {
        if (null == liveDetails) {
            return 0;
        } else {
            return liveDetails.size();
        }
    }

    public String getTime() {
        return time;
    }

    public LiveVideo getVideoLive() {
        return videoLive;
    }

    /**
     * Example: 50 items held with count 50 gives false, and so does any count of 0 or less.
     */
    public boolean hasMore() {
        return getSize() < getCount();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLiveDetails(ArrayList<LiveDetailItem> liveDetails) {
        this.liveDetails = liveDetails;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVideoLive(LiveVideo videoLive) {
        this.videoLive = videoLive;
    }

    /**
     * One live program entry, with its start date kept as an unparsed string.
     */
    public static class LiveDetailItem {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String STARTDATE = "startDate";

        private int id;
        private String name;
        private String startDate;

        public int getId() {
            return id;
        }

        public String getName() {

            return name;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

    }
}
