package com.sohu.kan.userguide.view.tagcloud;

import android.view.View;

/**
 * One tag of the cloud: a point on the unit sphere, its popularity, and the scale it is drawn at
 * (0 at the back of the sphere, 2 at the front).
 */
public class Tag {

    float x;
    float y;
    float z;
    private final int popularity;
    private float scale = 1f;
    private View view;

    public Tag(float x, float y, float z, int popularity) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.popularity = popularity;
    }

    public int getPopularity() {
        return popularity;
    }

    public float getScale() {
        return scale;
    }

    void setScale(float scale) {
        this.scale = scale;
    }

    public View getView() {
        return view;
    }

    void setView(View view) {
        this.view = view;
    }
}
