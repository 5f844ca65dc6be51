/*
 * Defines a runtime-retained annotation whose five int codes, 0 to 4, name kinds of user list; the
 * nested Constants class repeats the same codes, and Companion holds its single instance.
 */
package hy.sohu.com.app.relation.mutual_follow.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.RUNTIME)
public @interface VarArgType {
    @NotNull
    Constants Companion = Constants.INSTANCE;

    int MUTUAL_FOLLOW = 0;      //互相关注
    int FOLLOWERS = 1;          //粉丝
    int FOLLOWS = 2;            //关注
    int ATS = 3;                //@列表
    int REGCONTACTS = 4;          //根据通讯录匹配到的用户

    /**
     * Holds the same values as the codes above, so a change to one set needs the same change in
     * the other to keep them equal.
     */
    final class Constants {
        static final Constants INSTANCE = new Constants();
        public static final int MUTUAL_FOLLOW = 0;      //互相关注
        public static final int FOLLOWERS = 1;          //粉丝
        public static final int FOLLOWS = 2;            //关注
        public static final int ATS = 3;                //@列表
        public static final int REGCONTACTS = 4;         //根据通讯录匹配到的用户

        private Constants() {
        }
    }
}
