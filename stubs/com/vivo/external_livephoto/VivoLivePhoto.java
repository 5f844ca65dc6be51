// Stand-in for vivo's Live Photo SDK's VivoLivePhoto (OEM library, not served by any registry): the live photo codec a vivo device provides.
package com.vivo.external_livephoto;

public interface VivoLivePhoto {

    LivePhoto decode(String photoPath, String videoName, String publicVideoName);

    int encode(String outputDir, String outputName, String imagePath, String videoPath, long presentationTimestampUs);

    boolean isLivePhoto(String path);

    boolean isDeviceSupportLivePhoto();

    VideoPlayerInfo getVideoPlayerInfo(String videoPath);
}
