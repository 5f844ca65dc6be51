/*
 * Records where a set of views sits on screen and how big each is, so that geometry can be carried
 * as Parcelable records. `of` builds the options from an activity and a varargs list of views.
 * captureViewAttrs must run before getViewAttrs returns anything; until then viewAttrs is null.
 * Each ViewAttrs stores a view id, its screen left and top, and its width and height, and writes
 * and reads them through a Parcel in one fixed order.
 */
package hy.sohu.com.app.common.base.sharetransition;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public class EasyTransitionOptions {

    public Activity activity;
    public View[] views;
    /**
     * Stays null until captureViewAttrs runs with non-null views; each such call replaces the list
     * with a new one.
     */
    public ArrayList<ViewAttrs> viewAttrs;

    public EasyTransitionOptions(Activity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    public static EasyTransitionOptions of(Activity activity, View... views) {
        return new EasyTransitionOptions(activity, views);
    }

    public Activity getActivity() {
        return activity;
    }

    public ArrayList<ViewAttrs> getViewAttrs() {
        return viewAttrs;
    }

    /**
     * For each view this reads getLocationOnScreen plus getWidth and getHeight. For example, a
     * 200x100 view at screen x=40, y=300 gives ViewAttrs(id, 40, 300, 200, 100). Values are only
     * meaningful after layout, because an unmeasured view reports 0 width and height.
     */
    public void captureViewAttrs() {
        if (views != null) {
            int[] location;
            // When views is null this block is skipped, and viewAttrs keeps whatever it held
            // before.
            viewAttrs = new ArrayList<>();
            for (View v : views) {
                location = new int[2];
                v.getLocationOnScreen(location);
                viewAttrs.add(new ViewAttrs(v.getId(),
                        location[0],
                        location[1],
                        v.getWidth(),
                        v.getHeight()));
            }
        }
    }

    public static class ViewAttrs implements Parcelable {
        public int viewId;
        public float left;//屏幕左侧的位置
        public float top;//屏幕顶部的位置
        public float width;
        public float height;

        public ViewAttrs(int viewId, float left, float top, float width, float height) {
            this.viewId = viewId;
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Changing one order without
         * the other mixes up the values.
         */
        public ViewAttrs(Parcel in) {
            viewId = in.readInt();
            left = in.readFloat();
            top = in.readFloat();
            width = in.readFloat();
            height = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(viewId);
            dest.writeFloat(left);
            dest.writeFloat(top);
            dest.writeFloat(width);
            dest.writeFloat(height);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
         */
        public static final Creator<ViewAttrs> CREATOR = new Creator<ViewAttrs>() {
            @Override
            public ViewAttrs createFromParcel(Parcel in) {
                return new ViewAttrs(in);
            }

            @Override
            public ViewAttrs[] newArray(int size) {
                return new ViewAttrs[size];
            }
        };
    }

}
