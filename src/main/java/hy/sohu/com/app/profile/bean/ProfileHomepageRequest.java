/*
 * Homepage request for one user. assets names the sections to include, and each count asks for 20
 * items by default.
 */
package hy.sohu.com.app.profile.bean;

import unnamed.DeviceRequestParams;

public class ProfileHomepageRequest extends DeviceRequestParams {
    public String user_id;
    public String assets = ""; /*可以为空，值有 music, photo, reprint [如果某一个不需要，则不传]*/
    public int photo_count = 20;
    public int music_count = 20;
    public int reprint_count = 20;


}
