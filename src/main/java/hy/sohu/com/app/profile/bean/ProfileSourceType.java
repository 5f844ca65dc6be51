/*
 * Integer codes 10 to 13 for music, photo, reprint and title sources.
 */
package hy.sohu.com.app.profile.bean;

public interface ProfileSourceType {
    int MUSIC = 10;
    int PHOTO = 11;
    int REPRINT = 12;
    int TITLE = 13;
}
