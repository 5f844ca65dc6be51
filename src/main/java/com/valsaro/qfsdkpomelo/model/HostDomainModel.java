/*
 * Holds a host and port pair and lets it travel between Android components through a Parcel.
 */
package com.valsaro.qfsdkpomelo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HostDomainModel implements Parcelable {

    public int    port;
    public String host;

    public HostDomainModel(int port, String host) {
        this.port = port;
        this.host = host;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Port is written before host, and the Parcel constructor must read them in this same
        // order or the values come back misread.
        dest.writeInt(this.port);
        dest.writeString(this.host);
    }

    public HostDomainModel() {
    }

    protected HostDomainModel(Parcel in) {
        this.port = in.readInt();
        this.host = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; it delegates
     * to the Parcel constructor.
     */
    public static final Creator<HostDomainModel> CREATOR = new Creator<HostDomainModel>() {
        @Override
        public HostDomainModel createFromParcel(Parcel source) {
            return new HostDomainModel(source);
        }

        @Override
        public HostDomainModel[] newArray(int size) {
            return new HostDomainModel[size];
        }
    };
}
