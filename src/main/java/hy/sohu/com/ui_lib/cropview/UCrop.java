package hy.sohu.com.ui_lib.cropview;

import android.content.Intent;
import android.os.Bundle;

/** The crop screen's result and its extra options (the crop views themselves are the uCrop library's). */
public final class UCrop {
    public static final String EXTRA_OUTPUT_URI = "hy.sohu.com.ui_lib.OutputUri";
    public static final String EXTRA_DIMMED_LAYER = "hy.sohu.com.ui_lib.DimmedLayer";
    public static final String EXTRA_DIMMED_LAYER_RADIUS = "hy.sohu.com.ui_lib.DimmedLayerRadius";
    public static final String EXTRA_LIMIT_MSG = "hy.sohu.com.ui_lib.EditAvatarOneDayLimit";

    private UCrop() {
    }

    /** The path of the cropped picture in the crop screen's result. */
    public static String getOutput(Intent intent) {
        return intent.getStringExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        /** Shape of the hole in the dimmed layer (see OverlayView.setDimmedLayer) and its corner radius. */
        public void setDimmedLayer(int shape, float radius) {
            optionBundle.putInt(EXTRA_DIMMED_LAYER, shape);
            optionBundle.putFloat(EXTRA_DIMMED_LAYER_RADIUS, radius);
        }

        /** A message shown under the crop frame, e.g. how often the picture may be changed. */
        public void setLimitMsg(String msg) {
            optionBundle.putString(EXTRA_LIMIT_MSG, msg);
        }
    }
}
