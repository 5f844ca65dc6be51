// Stand-in for vivo's Live Photo SDK's LivePhoto (OEM library, not served by any registry): the still image and video a live photo decodes into.
package com.vivo.external_livephoto;

public interface LivePhoto {

    String getImagePath();

    String getVideoPath();

    long getPhotoTimeStamp();
}
