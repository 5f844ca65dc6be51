package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

/**
 * Only feedId starts as null; userId and userName start empty.
 */
public class RepostBean implements Serializable {
    
    /** false	string	Feed ID */
    public String feedId;
    
    /** false	string	用户ID */
    public String userId="";
    
    /** false	string	用户名 */
    public String userName="";
    
    /** false	double	排序权重 */
    public double score;
}
