/*
 * Carries one feed's downstream data: ids, author, status, text, creation time and the list of
 * @-mentioned users, which is sorted lazily on the first read through getAtUserList.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle.feedmode;

import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.common.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * feed下行数据
 */
public class FeedLine implements Serializable {
    private static final long serialVersionUID = 5468335797443850679L;
    public static final int NORMAL = 1;
    public static final int VIDEO_CHECKING = 4;
    public static final int DELETED = 0;
    public String feedId;
    public String userId;
    public String userName;
    public int status;
    public String content;
    public ArrayList<AtIndexUserBean> at;
    public String createTime;
    ///是否已经对 ArrayList<AtIndexUserBean> at 排序;
    private boolean isAtSorted = false;

    /** 【注意：】提供AtUserList供外界用时，最好用此方法，这样
     * 字符串截取的时候(AtIndexUserBean.startIndex 和 AtIndexUserBean.endIndex)
     * 会按照正确的顺序.
     * @return 排序后的@用户列表.
     */
    public ArrayList<AtIndexUserBean> getAtUserList() {
        if (!isAtSorted && CollectionUtils.isNotEmpty(at)) {
            // Sorts at in place by AtIndexUserBean's natural order. A null or empty list leaves
            // the flag false, so a list that gets entries later is still sorted.
            Collections.sort(at);
            isAtSorted = true;
        }
        return at;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Omits status and createTime; at is printed through the list's own toString.
        sb.append("feedId: ").append(this.feedId).append(" userId: ").append(this.userId).append(" userName: ").append(this.userName).append(" content: ").append(this.content).append(" at: ").append(this.at);
        return sb.toString();
    }
}
