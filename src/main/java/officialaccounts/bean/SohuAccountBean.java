/*
 * Serializable list entry holding a title, light and night drawable ids, and the red-point flag
 * read by SohuAccountAdapter. The constructor leaves showRedPoint false until setShowRedPoint is
 * called.
 */
package officialaccounts.bean;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

/**
 * 账号管理或者官方
 */
public class SohuAccountBean implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized entries readable when the class is recompiled.
     */
    private static final long serialVersionUID = 5468335797443850679L;

    public String title;
    
    @DrawableRes
    public int img_light;
    
    @DrawableRes
    public int img_night;
    
    public boolean showRedPoint;

    public SohuAccountBean(String title, @DrawableRes int img_light, @DrawableRes int img_night) {
        this.title = title;
        this.img_light = img_light;
        this.img_night = img_night;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }
    
    


}
