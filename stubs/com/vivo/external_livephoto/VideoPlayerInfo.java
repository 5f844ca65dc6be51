// Stand-in for vivo's Live Photo SDK's VideoPlayerInfo (OEM library, not served by any registry): where the video sits inside a live photo file.
package com.vivo.external_livephoto;

public interface VideoPlayerInfo {

    long getOffset();

    long getSize();
}
