package hy.sohu.com.app.circle.bean;

import java.util.List;

/**
 * Description :推荐分区
 */
public class CircleSquareRcmdzoneResponse {
    /**
     * 推荐分区
     */
    public List<CircleSquareRcmdItemBean> rcmdItems;
}
