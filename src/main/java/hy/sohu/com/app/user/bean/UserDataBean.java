/*
 * User entity parsed from JSON through the Gson names, carrying profile data, a follow relation
 * code and pinyin keys for indexed lists. addFollow and removeFollow move the relation code
 * between states, getBilateralString and isFollow read it back, and clearRelation resets it.
 * equals and hashCode use only user_id, while compareTo orders by create_time, newest first.
 * generatePinyin fills the pinyin sort key, but obtain returns user_pinyinFirst as the index key,
 * and only its setter fills that field. The text methods build the @-mention form and its colored
 * span.
 */
package hy.sohu.com.app.user.bean;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.SecretSchoolBean;
import hy.sohu.com.app.nearfeed.bean.ImageNetBean;
import hy.sohu.com.app.timeline.bean.OfficialMark;
import hy.sohu.com.comm_lib.utils.gson.DateFormatLongTypeAdapter;
import hy.sohu.com.comm_lib.utils.text.HyForegroundColorSpan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.IndexableEntity;
import hy.sohu.com.app.feedoperation.view.DataBindingSpan;
import unnamed.PinyinUtil;
import unnamed.UserManager2;
import unnamed.StringUtil2;

/**
 * @brief 用户实体信息
 */
public class UserDataBean implements IndexableEntity, Comparable, Serializable, DataBindingSpan {

    /**
     * 关注状态 :0--没关注，1--单向关注，2--双向关注
     */
    private static final int TYPE_BILATERAL_NOTHING = 0; //未关注
    /**
     * Codes 0 to 3 are the states that addFollow and removeFollow move between; both methods leave
     * 4 untouched.
     */
    private static final int TYPE_BILATERAL_ALREADY_FOLLOW = 1; //已关注
    private static final int TYPE_BILATERAL_MUTUAL_FOLLOW = 2; //互关
    private static final int TYPE_BILATERAL_FOLLOWED = 3; //被关注（特殊状态 需要客户端自己标记）
    private static final int TYPE_BILATERAL_SELF = 4; //自己

    /**
     * The empty default means a bean with no user id set still compares and hashes by the empty
     * string.
     */
    @SerializedName("userId")
    private String user_id = "";

    @SerializedName("passportId")
    private String passport_id = "";

    @SerializedName("userName")
    private String user_name = "";

    /**
     * Gson fills this from either description or desc in the JSON.
     */
    @SerializedName(value = "description", alternate = {"desc"})
    private String user_desc = "";

    private String alias = "";

    private String avatar = "";

    /**
     * Sort key written by generatePinyin, which never leaves it empty.
     */
    private String user_pinyin = "";

    /**
     * Index key returned by obtain; only its setter fills it.
     */
    private String user_pinyinFirst = "";

    // 0--女，1--男，3--保密
    public int sex = 1;

    // 年龄
    public int age = 0;

    // feed个数  title下面显示的feed个数
    public int feedCount = 0;

    //人际圈邀请加群的时间戳，用于排序
    @JsonAdapter(DateFormatLongTypeAdapter.class)
    @SerializedName("createTime")
    private long create_time;

    // 添加好友分数
    private double score = 0;

    // 搜索时候返回的高亮符串
    private String highlightField = "";
    //话题相关
    private String highlightStyle = "";

    // H5版本搜索时候返回高亮字符串
    private String h5Style = "";

    // 关系  若改变返回的关系 请注意  为SPAMING时  已经默认与关注了，此时接口会按好友关系返回
    // 0--没有关注， 1--关注， 2--好友， 3--被关注 4--自己
    private int bilateral;

    // 读取最近浏览时间和次数
    public long visitTime;
    public long visitCount;
    // Number of fans (the visitor list shows it).
    public long fans;
  
    public String home;

    public int circleBilateral;

    public int circleMemberType = 0;

    private String circleId;

    private String circleName;

    public int getIs_at() {
        return is_at;
    }

    public void setIs_at(int is_at) {
        this.is_at = is_at;
    }

    public int nearDistance = -1;   //附近用户的距离，精确到百米，保留一位小数，单位为 km

    private long joinTimeId;
    private int is_at;
    public boolean isRealUser = true;
    // 群成员实名暂时只做了保留 目前显示 实名头像和实名姓名
    public UserTag tag;

    public long getJoinTimeId() {
        return joinTimeId;
    }

    public void setJoinTimeId(long joinTimeId) {
        this.joinTimeId = joinTimeId;
    }

    public long getBlackTimeId() {
        return blackTimeId;
    }

    public void setBlackTimeId(long blackTimeId) {
        this.blackTimeId = blackTimeId;
    }

    /**
     * Backs getBlackTimeId and setBlackTimeId; because it is public, it can also be set directly.
     */
    public long blackTimeId;

    public String constellation;
    public String school;
    public ArrayList<String> schools;
    public String bothFollowContent; //互关的人中
    public String inContactContent; //已联系内容展示（私聊分组需要）
    public String activeDesc; //活跃状态描述（新朋友列表）
    public String mightKnowContent; //可能认识内容展示
    public OfficialMark officialMark;
    public boolean savedChat = false;
    public boolean recommendUser = false; //来自好友推荐列表

    public SecretSchoolBean secret;

    public String industry;
    public List<ImageNetBean> upwallPic;// 用户微墙相关（拉去同学录时候返回有值）
    public String bgPic;             // 背景图 拉取普通信息时返回有值

    /**
     * From 0 the relation goes to 1, and from 3, where only they follow us, it goes to 2, mutual;
     * 1, 2 and 4 stay as they are.
     */
    public void addFollow() {
        switch (bilateral) {
            case TYPE_BILATERAL_NOTHING:
                setBilateral(TYPE_BILATERAL_ALREADY_FOLLOW);
                break;
            case TYPE_BILATERAL_FOLLOWED:
                setBilateral(TYPE_BILATERAL_MUTUAL_FOLLOW);
                break;
            default:
                break;
        }
    }

    /**
     * Undoes addFollow: 1 returns to 0 and 2 falls back to 3, so the other side's follow is kept;
     * 0, 3 and 4 are unchanged.
     */
    public void removeFollow() {
        switch (bilateral) {
            case TYPE_BILATERAL_ALREADY_FOLLOW:
                setBilateral(TYPE_BILATERAL_NOTHING);
                break;
            case TYPE_BILATERAL_MUTUAL_FOLLOW:
                setBilateral(TYPE_BILATERAL_FOLLOWED);
                break;
            default:
                break;
        }
    }

    /**
     * Sets 0 from any state, including 4.
     */
    public void clearRelation() {
        setBilateral(TYPE_BILATERAL_NOTHING);
    }

    /**
     * Only 1 and 2 get their own labels, already followed and mutual; 0, 3, 4 and unknown codes
     * all show the follow prompt.
     */
    public String getBilateralString() {
        switch (bilateral) {
            case TYPE_BILATERAL_ALREADY_FOLLOW:
                return "已关注";
            case TYPE_BILATERAL_MUTUAL_FOLLOW:
                return "互关";
            case TYPE_BILATERAL_FOLLOWED:
            case TYPE_BILATERAL_NOTHING:
            default:
                return "关注";
        }
    }

    /**
     * Converts the raw user_name through PinyinUtil.toSortKey and falls back to # when the key is
     * null or empty, so every bean it runs on gets a non-empty key.
     */
    public void generatePinyin() {
        user_pinyin = PinyinUtil.toSortKey(user_name);
        if (user_pinyin == null || user_pinyin.isEmpty()) {
            user_pinyin = "#";
        }
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    /**
     * The getters for name, description, alias and avatar return an empty string in place of null.
     */
    public String getUser_name() {
        return (user_name == null) ? "" : user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_desc() {
        return (user_desc == null) ? "" : user_desc;
    }

    public void setUser_desc(String user_desc) {
        this.user_desc = user_desc;
    }

    public String getAlias() {
        return (alias == null) ? "" : alias;
    }

    public void setAlias(String alias) {
        // Unlike the other setters, this one stores null as an empty string.
        this.alias = (alias == null) ? "" : alias;
    }

    public String getAvatar() {
        return (avatar == null) ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_pinyin() {
        return user_pinyin;
    }

    public void setUser_pinyin(String mUser_pinyin) {
        this.user_pinyin = mUser_pinyin;
    }

    public String getUser_pinyinFirst() {
        return user_pinyinFirst;
    }

    public void setUser_pinyinFirst(String mUser_pinyinFirst) {
        this.user_pinyinFirst = mUser_pinyinFirst;
    }

    public boolean isFemale() {
        return sex == 0;
    }

    public boolean isMale() {
        return sex == 1;
    }

    public boolean isSexPrivate() {
        return sex == 3;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getBilateral() {
        return bilateral;
    }

    public void setBilateral(int mBilateral) {
        this.bilateral = mBilateral;
    }

    public double getScore() {
        return score;
    }

    public String getHighlightField() {
        return highlightField;
    }

    public void setHighlightField(String highlightField) {
        this.highlightField = highlightField;
    }

    public String getHighlightStyle() {
        return highlightStyle;
    }

    public void setHighlightStyle(String highlightStyle) {
        this.highlightStyle = highlightStyle;
    }

    public String getH5Style() {
        return h5Style;
    }

    public void setH5Style(String h5Style) {
        this.h5Style = h5Style;
    }

    @Override
    public boolean equals(Object o) {
        // A null or an object of another type is never equal.
        if (!(o instanceof UserDataBean)) {
            return false;
        }
        UserDataBean user = (UserDataBean) o;
        // Only user_id decides equality, so two beans for the same user with different names or
        // relations are equal.
        return user_id.equals(user.user_id);
    }

    @Override
    public int hashCode() {
        // Adds a constant 527, which is 17 times 31, to the user_id hash; the result depends only
        // on user_id, matching equals.
        return 17 * 31 + user_id.hashCode();
    }

    @Override
    public int compareTo(Object o) {
        // Orders by create_time descending: 200 against 100 returns -1, so the newer bean sorts
        // first, and equal times give 0. The cast throws ClassCastException for objects of other
        // types.
        UserDataBean user = (UserDataBean) o;
        if (this.create_time < user.create_time) {
            return 1;
        } else if (this.create_time > user.create_time) {
            return -1;
        } else {
            return 0;
        }
    }

    public boolean isFollow() {
        // True for states 1 and 2 only; a user who only follows us (3) counts as not followed.
        return bilateral == TYPE_BILATERAL_ALREADY_FOLLOW
                || bilateral == TYPE_BILATERAL_MUTUAL_FOLLOW;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getUserNameWithAlias() {
        String name = getUser_name();
        // Appends the alias in brackets unless it is empty or the user is the current one: name Li
        // with alias Boss gives Li(Boss).
        if (!TextUtils.isEmpty(alias) && !UserManager2.getInstance().isCurrentUser(user_id)) {
            name += "(" + alias + ")";
        }
        return name;
    }

    public static class UserTag implements Serializable {
        public String content;
        public ArrayList<String> names;
    }

    @Override
    public int getLength() {
        // Width of the plain user name as StringUtil2.getDisplayWidth measures it with 2 as its
        // second argument, not the width of the @-form that getName builds.
        return StringUtil2.getDisplayWidth(getUser_name(), 2);
    }

    public String getName() {
        // Mention text: user Li becomes @Li with a trailing space.
        return "@" + getUser_name() + " ";
    }

    @Override
    public Spannable getSpannedName() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getName());
        // Colors the whole mention with Blu_1, trailing space included; SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text typed at either edge out of the color.
        spannableStringBuilder.setSpan(new HyForegroundColorSpan(
                        HyApp.n().getResources().getColor(R.color.Blu_1)), 0,
                spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    // 索引使用拼音首字母
    @Override
    public String obtain() {
        // Empty unless setUser_pinyinFirst was called, since generatePinyin writes only
        // user_pinyin.
        return getUser_pinyinFirst();
    }
}
