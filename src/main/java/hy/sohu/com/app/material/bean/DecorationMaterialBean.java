/*
 * Serializable record of one decoration material, with its image, keyword and owning pool id.
 */
package hy.sohu.com.app.material.bean;

import java.io.Serializable;

public class DecorationMaterialBean implements Serializable {

    public long id = 0;
    public long activityId = 0;
    public String keyword = "";
    public String imgUrl = "";
    public String protocolUrl = "";


    public long poolId;
}
