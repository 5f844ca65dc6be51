/*
 * An immutable pair of a video id and a played time. It travels inside Intents or Bundles as a
 * Parcelable, written by writeToParcel and rebuilt by CREATOR.
 */
package com.sohu.sohuvideo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the video app's play history, broadcast to the SDK: the video and how long (s) it
 * was played.
 */
public class PlayHistoryExtra implements Parcelable {
    private final long vid;
    private final int playedTime;

    public PlayHistoryExtra(long vid, int playedTime) {
        this.vid = vid;
        this.playedTime = playedTime;
    }

    public long getVid() {
        return vid;
    }

    public int getPlayedTime() {
        return playedTime;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, long then int, must match the read order in createFromParcel; swapping
        // it would misread the id's bytes as the time.
        dest.writeLong(vid);
        dest.writeInt(playedTime);
    }

    public static final Creator<PlayHistoryExtra> CREATOR = new Creator<PlayHistoryExtra>() {
        @Override
        public PlayHistoryExtra createFromParcel(Parcel source) {
            return new PlayHistoryExtra(source.readLong(), source.readInt());
        }

        @Override
        public PlayHistoryExtra[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new PlayHistoryExtra[size];
        }
    };
}
