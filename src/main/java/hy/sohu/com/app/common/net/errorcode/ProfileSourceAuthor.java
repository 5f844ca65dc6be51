/*
 * Server permission codes for profile links, albums and music, plus one negative client-side
 * fallback.
 */
package hy.sohu.com.app.common.net.errorcode;

public interface ProfileSourceAuthor {
    int SERVER_PROFILE_LINK_AUTHOR = 221401;    //用户没有权限使用该links
    int SERVER_PROFILE_ALBUM_AUTHOR = 220401;   //用户没有权限关联其他人的相册
    int SERVER_PROFILE_MUSIC_AUTHOR = 221301;   //用户没有权限关联其他人的音乐
    int NATIVE_PROFILE_AUTHOR_NONE = -1001;   //未知权限：其他类型music
}
