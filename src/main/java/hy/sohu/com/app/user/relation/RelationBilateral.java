package hy.sohu.com.app.user.relation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 用户双边关系
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RelationBilateral {
    //未知
    int UN_KNOW = -1;
    //无关系
    int NONE = 0;
    //关注关系
    int CONCERN = 1;
    //好友
    int FRIENDS = 2;
    //粉丝
    int FANS = 3;
    //自己
    int ME = 4;
}
