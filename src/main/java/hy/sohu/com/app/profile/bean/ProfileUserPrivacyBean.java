package hy.sohu.com.app.profile.bean;

import java.io.Serializable;

/**
 * @Description: 隐私设置bean
 */
public class ProfileUserPrivacyBean implements Serializable {
    /**
     * canSeefollows : 1
     * canSeeFollowers : 1
     * canSendDm : 1
     * canComm : 1
     * canSearchMobile : 0
     * canSearchFamilyName : 0
     * canSeePhoto:0
     * canSeeMusic:1
     * canSeeReprint:1
     * canSavePhoto : 0
     * canAt : 1
     * canAtTa : 1
     * inBList : 3
     * inUnComm : 0
     * inUnRcvAt : 0
     * inUnSee : 0
     */
    public static final int TYPE_PRIVACY_ALLOW = 1;
    public static final int TYPE_PRIVACY_DENY = 0;

    public String userId;
    public int canSeefollows;       //可以看他的关注列表 0 禁止 1通过
    public int canSeeFollowers;     //可以看他的粉丝列表 0 禁止 1通过
    public int canSendDm;           //可以私信他 0 禁止 1通过
    public int canComm;             //可以评论他的帖子 0 禁止 1通过
    public int canSavePhoto;        //可以保存他的图片 0 禁止 1通过
    public int canAt;               //可以在帖子中At他 0 禁止1通过
    public int canAtTa;           //邀请发刚说，是否可以@ta  0 禁止1通过
    public int canSearchMobile;         //可通过手机号码搜索到 0 禁止1通过
    public int canSearchFamilyName;     //可通过搜索姓搜索到 0 禁止1通过
    public int canSeePhoto;             //是否可以查看相册 0 禁止1通过
    public int canSeeMusic;             //是否可以查看音乐 0 禁止1通过
    public int canSeeReprint;           //是否可以查看转载 0 禁止1通过

    public int inBList;             //他是否在我的黑名单中（0不在，1我拉黑他，2互相拉黑对方，3我被对方拉黑  4 我被安装过的平台用户拉黑）
    public int inUnComm;            //是否在评论白名单中 0不在 1他是否在评论白名单中
    public int inUnRcvAt;           //am @我的白名单中 0不在 1他是否在白名单中
    public int inUnSee;             //看不到我的白名单中 0不在 1他是否在白名单中

    /**
     * Blocking moves 0 and 4 to 1, and 3 to 2. Values 1 and 2 already include my block and stay as
     * they are.
     */
    public void afterAddBlack() {
        if (inBList == 0) { //0  ->  1
            inBList = 1;
        } else if (inBList == 3) { //3 -> 2
            inBList = 2;
        } else if (inBList == 4) { //4 -> 1
            inBList = 1;
        }
    }

    /**
     * Unblocking moves 1 to 4 and 2 to 3, and leaves other values unchanged, so this method never
     * yields 0.
     */
    public void afterRemoveBlack() {
        if (inBList == 1) { //1  -> 4
            inBList = 4;
        } else if (inBList == 2) { //2 -> 3
            inBList = 3;
        }
    }

    /*是否在My Blacklist*/
    public boolean inMyBlack() {
        return inBList == 1 || inBList == 2;
    }

    /*是否在Its Blacklist*/
    public boolean inItsBlack() {
        // Value 4 is not counted here.
        return inBList == 2 || inBList == 3;
    }

    /*黑名单的按钮显示逻辑*/
    public boolean showAddBlack() {
        // Exactly the complement of showRemoveBlack for the values 0 to 4.
        return inBList == 0 || inBList == 4 || inBList == 3;
    }

    public boolean showRemoveBlack() {
        return inBList == 1 || inBList == 2;
    }
}
