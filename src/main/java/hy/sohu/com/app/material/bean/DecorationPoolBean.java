/*
 * Serializable pool of decoration materials, holding its name, activity id, open time and
 * materials.
 */
package hy.sohu.com.app.material.bean;

import java.io.Serializable;
import java.util.List;

public class DecorationPoolBean implements Serializable {

    public String name = "";
    public int common;
    public long activityId;
    public int id;
    public long openTime;


    public List<DecorationMaterialBean> materialList;
}
