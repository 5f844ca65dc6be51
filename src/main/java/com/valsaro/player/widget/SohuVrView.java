/*
 * Displays VR video through the superclass surface view while satisfying SohuDisPlayView, whose
 * layout-size request it leaves unhandled.
 */
package com.valsaro.player.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qf56.qfvr.sdk.widget.VRVideoSurfaceView;

public class SohuVrView extends VRVideoSurfaceView implements SohuDisPlayView {

    public SohuVrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SohuVrView(Context context) {
        super(context);
    }

    /**
     * All four arguments are ignored, so sizing stays whatever the superclass view and its layout
     * give it.
     */
    @Override
    public void setLayoutSize(int width, int height, boolean isvr,  int playerMode) {
        //do nothing
    }
}
