/*
 * Serializable summary of the feed a message points at, describing how that content is displayed.
 */
package hy.sohu.com.app.message.bean;

import hy.sohu.com.app.circle.bean.CircleInfoBean;
import hy.sohu.com.app.circle.map.bean.Building;
import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.io.Serializable;
import java.util.List;

public class MessageDisplayFeed implements Serializable {

    public String feedId ; //内容存储Id
    public String displayType;//该内容展示形式
    public int stpl; //模版类型
    public int displayStatus;//该内容展示状态
    public List<MediaFileBean> pics; //显示的手里首图
    public CircleInfoBean circleInfo; //转发圈子信息

    /**
     * 地图在本地添加的, 用于表示当前message是否是故事的评论
     */
    public Building building; //是否是故事评论的评论

    /**
     * Story-comment status depends only on building being non-null, so clearing that field turns
     * it off.
     */
    public boolean isStoryComment(){
        return building != null;
    }

}
