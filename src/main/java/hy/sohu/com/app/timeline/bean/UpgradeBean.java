package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

/**
 * feedId starts as null, while the user fields start empty.
 */
public class UpgradeBean implements Serializable {

    public String userId = "";
    public String userName = "";
    public String avatar = "";

    /** true	string	升级的Feed ID */
    public String feedId;
    /** true	double	排序权重 */
    public double score;
}
