// Stand-in for the engine's third-party face and hand detection plugins, whose native libraries aren't part of this build.
package com.sohu.sofa.sofaediter.plugin;

import android.util.Log;

public class Sv3rdPartyPlugin {
    private static final String TAG = "Sv3rdPartyPlugin";

    public static class Sensetime {

        /**
         * Activates the face SDK with its licence file; without the plugin the licence is never accepted.
         */
        public static boolean active(String licencePath) {
            Log.w(TAG, "face plugin not available, licence refused: " + licencePath);
            return false;
        }

        public static boolean updateHumanActionModel(String modelPath) {
            Log.w(TAG, "face plugin not available, model not loaded: " + modelPath);
            return false;
        }
    }

    public static class SohuHandDet {

        public static boolean updateSohuHandActionModel(String modelPath) {
            Log.w(TAG, "hand plugin not available, model not loaded: " + modelPath);
            return false;
        }
    }
}
