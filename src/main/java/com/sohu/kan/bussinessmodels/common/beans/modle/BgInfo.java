/*
 * Serializable background description whose constructor sets only type and gap, so style stays
 * empty text and id, img, name, tip and tumbnail keep Java defaults.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import java.io.Serializable;

public class BgInfo implements Serializable {

    /**
     * 背景类型
     */
    public int type = 3;
    public String style = "";
    public boolean gap = true;
    public int id;
    public String img;
    public String name;
    public String tip;
    public String tumbnail;

    public BgInfo(int type, boolean gap) {
        this.type = type;
        this.gap = gap;
    }
}
