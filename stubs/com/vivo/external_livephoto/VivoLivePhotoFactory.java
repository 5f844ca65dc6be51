// Stand-in for vivo's Live Photo SDK's factory (OEM library, not served by any registry): the codec lives in vivo's system image, which this stand-in does not have, so no codec is created.
package com.vivo.external_livephoto;

import android.content.Context;

public final class VivoLivePhotoFactory {

    private VivoLivePhotoFactory() {
    }

    /** Returns null: no vivo live photo service is present. */
    public static VivoLivePhoto create(Context context) {
        return null;
    }
}
