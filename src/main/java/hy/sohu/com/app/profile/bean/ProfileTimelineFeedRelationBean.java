/*
 * Links a feed to its user, with a sort score, an origin flag, an id and a total count. isOrigin
 * defaults to false and totalCount to zero.
 */
package hy.sohu.com.app.profile.bean;

import java.io.Serializable;

public class ProfileTimelineFeedRelationBean implements Serializable {
    public String feedId; //帖子id
    public String userId; //用户id
    public double score; //排序score
    public boolean isOrigin=false; //是否原创
    public int id;
    public int totalCount=0; //总条数

}
