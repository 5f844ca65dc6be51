package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

/**
 * id is an int, while feedId and userId are strings.
 */
public class TimelineFeedRelationBean implements Serializable {
    
    /** true	double	排序得分 */
    public double score;
    
    /** false	string	feedID */
    public String feedId;
    
    /** false	int	feed关系表ID */
    public int id;
    
    /** true	string	用户ID */
    public String userId;
}
