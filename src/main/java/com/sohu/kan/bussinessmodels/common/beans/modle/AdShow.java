/*
 * Pairs a feed id with a show flag for an ad; hasUpdate starts false and the constructor leaves it
 * unset.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

/** 
 * @ClassName: AdShow
 * @Description: 是否显示广告
 */
public class AdShow {

    public String feedId = "";

    public boolean show = false;

    public boolean hasUpdate = false;

    public AdShow(String feedId, boolean show) {
        this.feedId = feedId;
        this.show = show;
    }
}
