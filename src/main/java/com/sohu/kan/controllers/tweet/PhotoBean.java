/*
 * Holds an image uri and a smaller-size uri, both starting as empty strings, and can be passed
 * between Android components as a Parcelable or written with Java serialization. The static
 * helpers convert between lists of uri strings and lists of beans, keeping list order and leaving
 * smallSizeUri empty on the beans they create.
 */
package com.sohu.kan.controllers.tweet;

import android.os.Parcel;
import android.os.Parcelable;

import com.sohu.kan.common.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoBean implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    public String uri = "";
    public String smallSizeUri = "";

    public PhotoBean setUri(final String path) {
        this.uri = path;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        // writeToParcel and createFromParcel must handle the fields in the same order, uri then
        // smallSizeUri; changing one without the other swaps the two values.
        parcel.writeString(this.uri);
        parcel.writeString(this.smallSizeUri);
    }

    public static final Parcelable.Creator<PhotoBean> CREATOR = new Parcelable.Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(final Parcel in) {
            final PhotoBean photoBean = new PhotoBean();

            photoBean.uri = in.readString();
            photoBean.smallSizeUri = in.readString();
            return photoBean;
        }

        @Override
        public PhotoBean[] newArray(final int size) {
            return new PhotoBean[size];
        }
    };

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("uri: ");
        sb.append(this.uri);
        sb.append(" smallSizeUri: ");
        sb.append(this.smallSizeUri);
        return sb.toString();
    }

    public static PhotoBean newInstance(String uri) {
        return new PhotoBean().setUri(uri);
    }

    /**
     * Returns an empty list rather than null when CollectionUtils reports the input empty;
     * otherwise one bean per string, in the same order.
     */
    public static ArrayList<PhotoBean> newArray(ArrayList<String> uri) {
        ArrayList<PhotoBean> result = new ArrayList<PhotoBean>();
        if (CollectionUtils.isNotEmpty(uri)) {
            for (int i=0; i<uri.size(); i++) {
                result.add(new PhotoBean().setUri(uri.get(i)));
            }
        }
        return result;
    }

    /**
     * Reverse of newArray(ArrayList): keeps only each bean's uri and drops smallSizeUri.
     */
    public static ArrayList<String> toStringArray(ArrayList<PhotoBean> uri) {
        ArrayList<String> result = new ArrayList<String>();
        if (CollectionUtils.isNotEmpty(uri)) {
            for (int i=0; i<uri.size(); i++) {
                result.add(uri.get(i).uri);
            }
        }
        return result;
    }
}
