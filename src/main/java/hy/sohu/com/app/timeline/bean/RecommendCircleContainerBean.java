/*
 * Serializable container for a recommended-circles block: a type code, a title, a circle list, one
 * squares entry, and a requestScore that starts at zero.
 */
package hy.sohu.com.app.timeline.bean;

import hy.sohu.com.app.circle.bean.CircleBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendCircleContainerBean implements Serializable {

    /**
     * Has the same three fields as the top-level SquaresBean, yet is a separate type, so the two
     * are not interchangeable.
     */
    public static class SquaresBean implements Serializable{
        public String squaresPicUrl;
        public String squaresShowName;
        public String squaresJumpUrl;
    }

    /**
     * 1 表示 广场推荐圈子 2 表示 广场看看圈子 3表示 广场看看圈子换一批
     */
    public int type;
    public String  title;//:"猜你在找的圈子1/0010",
    public ArrayList<CircleBean> circles;

    public SquaresBean squares;
    //记录视图显示后回传服务器的算法评分
    public double requestScore = 0;


}
