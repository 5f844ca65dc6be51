// Stand-in for the 56 VR player widget (not served by any registry): the panorama renderer is not rebuilt; this is a plain surface that a player draws the video on flat, at the video's size.
package com.qf56.qfvr.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VRVideoSurfaceView extends SurfaceView {

    public VRVideoSurfaceView(Context context) {
        super(context);
    }

    public VRVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onVideoSizeChanged(int width, int height) {
        if (width > 0 && height > 0) {
            getHolder().setFixedSize(width, height);
        }
    }
}
