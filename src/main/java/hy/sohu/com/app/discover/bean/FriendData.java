/*
 * Response holding card users, recommended school-circle users, paging info and a silent-update
 * result code. tempList starts empty and is kept apart from the server-filled lists.
 */
package hy.sohu.com.app.discover.bean;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * description:感兴趣的人数据类型
 * <p>
 * ================================================
 */
public class FriendData extends BaseResponse implements Serializable {
    //加上title header
    public List<FriendUser> tempList = new ArrayList<>();
    public List<FriendUser> cardList;
    public List<FriendUser> rcmdSchoolCircleList;
    public PageInfoBean pageInfo;
    //实时静默更新是否成功 -1默认 0成功 1无需更新 2失败
    public int dataIntegrity = -1;


}
