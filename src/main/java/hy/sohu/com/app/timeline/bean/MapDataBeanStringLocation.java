package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

/**
 * 地图结构体
 */

public class MapDataBeanStringLocation implements Serializable,Cloneable {
    /**
     * Unlike the other fields, city and province start empty rather than null.
     */
    public String city = "";
    public String province = "";
    public String longitude;
    public String address;  //地图中地址显示的名字
    public String district;
    public String latitude;
    public String caption;  //本地保存的自定义的名字，所在的地址
    public String mapId;
    public float scale;
    /** The coordinates as the page receives them, each AES-encrypted (see WebViewGetLocationExecutor). */
    public String key_mbujuvef;
    public String key_mpohjuvef;
}
