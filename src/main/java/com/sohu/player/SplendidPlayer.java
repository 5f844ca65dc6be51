package com.sohu.player;

import android.view.SurfaceView;

/**
 * Native bridge that hands the view to the system decoder path of the native player.
 */
public class SplendidPlayer {

    public static native void Uim_Set_Player_Surface(SurfaceView view);
}
