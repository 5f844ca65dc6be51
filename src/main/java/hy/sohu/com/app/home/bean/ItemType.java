/*
 * A source-retained marker annotation for int methods, parameters and fields that hold one
 * setting-item code. Privacy items use 0–13 and 26–33, push items use 14–25 and 34, and -1 is the
 * default. Every value 0–34 appears once, so each code names exactly one item. The nested
 * Companion class repeats all these constants with the same values, and a shared Companion
 * instance exposes them, so both lists must be edited together.
 */
package hy.sohu.com.app.home.bean;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

import org.jetbrains.annotations.NotNull;

/**
 * Both the Java and the Kotlin meta-annotations use SOURCE retention, so the marker only informs
 * tools reading source and is absent from compiled classes.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
@MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION})
public @interface ItemType {
    //隐私
    int PRIVACY_NO_DYNAMIC = 0;
    // Privacy codes run 0–13 here and continue at 26–33 below; the push codes 14–25 sit between
    // the two ranges.
    int PRIVACY_SEE_ALL_FEEDS = 1;
    int PRIVACY_CARE = 2;
    int PRIVACY_FANS = 3;
    int PRIVACY_DYNAMIC = 4;
    int PRIVACY_MESSAGE = 5;
    int PRIVACY_SEE_VISIT = 6;
    int PRIVACY_ALBUM = 7;
    int PRIVACY_FIND_BY_PHONE = 8;
    int PRIVACY_MUSIC = 9;
    int PRIVACY_REPRINT = 10;
    int PRIVACY_RCVDM = 11;
    int PRIVACY_DOWLOAD_PHOTO = 12;
    int PRIVACY_BLACK = 13;
    // These privacy codes are listed from 33 down to 26 but form the contiguous block 26–33.
    int PRIVACY_NEW_INDUSTRY = 33;
    int PRIVACY_EDUCATION = 32;
    int PRIVACY_OCCUPATION = 31;
    int PRIVACY_INDUSTRY = 30;
    int PRIVACY_HOMETOWN = 29;
    int PRIVACY_LOCATION = 28;
    int PRIVACY_CONSTELLATION = 27;
    int PRIVACY_BIRTH = 26;


    //推送
    int PUSH_AT = 25;
    //狐友推荐
    int PUSH_HUYOU_RECOMMEND = 24;
    // Push codes descend from 25 (PUSH_AT) to 14 (PUSH_REPOST), then continue with 34 for
    // PUSH_DISTURB.
    int PUSH_HOT_FEED_IN_CIRCLE  = 23;
    int PUSH_SELF_PUBLISH_RECOMMEND = 22;
    int PUSH_FOLLOW_USER_PUBLISH = 21;
    int PUSH_GROUPCHAT = 20;
    int PUSH_CHAT = 19;
    int PUSH_LIKEME = 18;
    int PUSH_CARE = 17;
    int PUSH_COMMENT = 16;
    int PUSH_SWITCH = 15;
    int PUSH_REPOST = 14;
    // 34 falls outside the 14–25 push block because 26–33 are already used by privacy codes.
    int PUSH_DISTURB = 34;

    // -1 lies outside every item range, so it cannot be mistaken for a real item.
    int DEFAULT_ITEM_TYPE = -1;

    // Holds the same constants as plain static fields; any new or changed code above must be
    // mirrored here with the same value.
    final class Companion {
        //隐私
        public static final int PRIVACY_NO_DYNAMIC = 0;
        public static final int PRIVACY_SEE_ALL_FEEDS = 1;
        public static final int PRIVACY_CARE = 2;
        public static final int PRIVACY_FANS = 3;
        public static final int PRIVACY_DYNAMIC = 4;
        public static final int PRIVACY_MESSAGE = 5;
        public static final int PRIVACY_SEE_VISIT = 6;
        public static final int PRIVACY_ALBUM = 7;
        public static final int PRIVACY_FIND_BY_PHONE = 8;
        public static final int PRIVACY_MUSIC = 9;
        public static final int PRIVACY_REPRINT = 10;
        public static final int PRIVACY_RCVDM = 11;
        public static final int PRIVACY_DOWLOAD_PHOTO = 12;
        public static final int PRIVACY_BLACK = 13;
        public static final int PRIVACY_NEW_INDUSTRY = 33;
        public static final int PRIVACY_EDUCATION = 32;
        public static final int PRIVACY_OCCUPATION = 31;
        public static final int PRIVACY_INDUSTRY = 30;
        public static final int PRIVACY_HOMETOWN = 29;
        public static final int PRIVACY_LOCATION = 28;
        public static final int PRIVACY_CONSTELLATION = 27;
        public static final int PRIVACY_BIRTH = 26;


        //推送
        public static final int PUSH_AT = 25;
        //狐友推荐
        public static final int PUSH_HUYOU_RECOMMEND = 24;
        public static final int PUSH_HOT_FEED_IN_CIRCLE  = 23;
        public static final int PUSH_SELF_PUBLISH_RECOMMEND = 22;
        public static final int PUSH_FOLLOW_USER_PUBLISH = 21;
        public static final int PUSH_GROUPCHAT = 20;
        public static final int PUSH_CHAT = 19;
        public static final int PUSH_LIKEME = 18;
        public static final int PUSH_CARE = 17;
        public static final int PUSH_COMMENT = 16;
        public static final int PUSH_SWITCH = 15;
        public static final int PUSH_REPOST = 14;
        public static final int PUSH_DISTURB = 34;

        public static final int DEFAULT_ITEM_TYPE = -1;

        /**
         * The private constructor means the only instance is the Companion field below.
         */
        private Companion(){}
    }

    // A constant on the annotation, so every reader of ItemType.Companion shares one instance.
    @NotNull
    Companion Companion = new Companion();
}
