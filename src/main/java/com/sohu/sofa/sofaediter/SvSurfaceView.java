package com.sohu.sofa.sofaediter;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The view the editing engine shows its preview and playback in.
 */
public class SvSurfaceView extends SurfaceView {

    public SvSurfaceView(Context context) {
        super(context);
    }
}
