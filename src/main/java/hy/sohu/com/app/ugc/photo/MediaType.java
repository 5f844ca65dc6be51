/*
 * Enumerates the photo, video and audio media kinds, plus ALL for any of them.
 */
package hy.sohu.com.app.ugc.photo;

public enum MediaType {
    PHOTO,
    VIDEO,
    AUDIO,
    ALL
}
