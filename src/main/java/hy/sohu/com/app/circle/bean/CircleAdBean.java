/*
 * Holds one page of circle ad entries, its paging info and the state of the ad slots. Each
 * CircleAdData carries one ad. Its switch methods turn the int codes in status, position and
 * jumpType into localized strings or drawable ids, read through HyApp's application context.
 * isDataComplete decides whether the fields needed to publish are filled in, and deepCopy pulls
 * the editable fields from another entry. CircleAdPosition says whether a new ad may be created
 * and which positions are already in use.
 */
package hy.sohu.com.app.circle.bean;

import android.text.TextUtils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.net.BaseResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Passes itself as BaseResponse's type argument, so this class is both the response type and its
 * own payload type.
 */
public class CircleAdBean extends BaseResponse<CircleAdBean> implements Serializable {

    /**
     * Ad entries of the current page; with no initializer it stays null until assigned.
     */
    public List<CircleAdData> list;
    public PageInfoBean pageInfo;
    public CircleAdPosition positionDetail;
    public boolean isSuccess;

    public static class CircleAdData implements Serializable {

        /**
         * 跳转类型：没有跳转
         */
        public static final int JUMP_STYLE_NONE = 0;
        /**
         * 跳转类型：跳转URL
         */
        public static final int JUMP_STYLE_URL = 1;
        /**
         * 跳转类型：跳转图片
         */
        public static final int JUMP_STYLE_PIC = 2;

        /**
         * 广告状态：审核中
         */
        public static final int STATUS_VERIFYING = 1;
        /**
         * 广告状态：审核未通过
         */
        public static final int STATUS_DENIED = 2;
        /**
         * 广告状态：生效中
         */
        public static final int STATUS_ONLINE = 3;
        /**
         * 广告状态：未生效
         */
        public static final int STATUS_WAITING = 4;
        /**
         * 广告状态：已下线
         */
        public static final int STATUS_OFFLINE = 5;

        public String feedId; // 圈子信息流ID
        public String circleId; // 圈子ID
        public String title; // 标题
        public String content; // 动态内容
        public String picUrl; // 广告图链接
        public int jumpType = JUMP_STYLE_NONE; // 跳转类型
        public String jumpUrl; // 跳转链接
        public String jumpUrlForPic; // 跳转链接(仅用于图片跳转)
        public String jumpBtnContent; // 跳转按钮文案
        /**
         * -1 marks unset, and formatCreateTime formats the value as it stands, so an unset entry
         * prints the local time one millisecond before the epoch.
         */
        public long createTimeId = -1; // 广告创建时间(13位时间戳)
        public long startTimeId = -1; // 广告开始时间(13位时间戳)
        public long endTimeId = -1; // 广告结束时间(13位时间戳)
        /**
         * isDataComplete treats any value of 0 or less as not chosen, and getAdPositionTxt shows
         * the choose prompt for -1 and for any value other than 1, 3, 6, 9, 12 or 15.
         */
        public int position = -1; // 广告位置，-1 为未设置
        /**
         * With -1, getAdStatusTxt returns an empty string and getStatusResId returns 0.
         */
        public int status = -1; // 信息流状态，-1 为未设置

        // 复制并设置发布广告的基础信息
        public void deepCopy(CircleAdData copyObj) {
            // Copies field by field and skips createTimeId, so the target keeps its own creation
            // time; strings are shared references, and a null copyObj throws NullPointerException
            // here.
            feedId = copyObj.feedId;
            circleId = copyObj.circleId;
            title = copyObj.title;
            content = copyObj.content;
            picUrl = copyObj.picUrl;
            jumpType = copyObj.jumpType;
            jumpUrl = copyObj.jumpUrl;
            jumpBtnContent = copyObj.jumpBtnContent;
            jumpUrlForPic = copyObj.jumpUrlForPic;
            startTimeId = copyObj.startTimeId;
            endTimeId = copyObj.endTimeId;
            status = copyObj.status;
            position = copyObj.position;
        }

        /**
         * 获取创建时间文案
         */
        public String formatCreateTime() {
            // A new SimpleDateFormat is built on each call because instances are not thread-safe
            // to share; it uses the device's default time zone and locale.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return formatter.format(new Date(createTimeId));
        }

        /**
         * 格式化开始时间
         */
        public String formatStartTime() {
            // Dot-separated pattern, unlike the dashes in formatCreateTime; an unset -1 prints the
            // local time just before the epoch.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            return formatter.format(new Date(startTimeId));
        }

        /**
         * 格式化结束时间
         */
        public String formatEndTime() {
            // Same pattern as formatStartTime, so start and end show in matching form.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            return formatter.format(new Date(endTimeId));
        }

        /**
         * 获取广告状态文案
         */
        public String getAdStatusTxt() {
            // Starts empty, so any status outside 1 to 5, including the unset -1, yields an empty
            // string.
            String txt = "";
            switch (status) {
                case STATUS_VERIFYING:
                    // Each case reads from the application context's resources, so the text
                    // follows the device language.
                    txt = HyApp.getContext().getResources().getString(R.string.circle_ad_status_verifying);
                    break;
                case STATUS_DENIED:
                    txt = HyApp.getContext().getResources().getString(R.string.circle_ad_status_denied);
                    break;
                case STATUS_ONLINE:
                    txt = HyApp.getContext().getResources().getString(R.string.circle_ad_status_online);
                    break;
                case STATUS_WAITING:
                    txt = HyApp.getContext().getResources().getString(R.string.circle_ad_status_waiting);
                    break;
                case STATUS_OFFLINE:
                    txt = HyApp.getContext().getResources().getString(R.string.circle_ad_status_offline);
                    break;
                default:
                    break;
            }
            return txt;
        }

        /**
         * 获取广告状态的图标
         */
        public int getStatusResId() {
            // Stays 0 for any unknown status; 0 is never a valid Android resource id, so callers
            // can test for it before loading a drawable.
            int resId = 0;
            switch (status) {
                case STATUS_VERIFYING:
                    resId = R.drawable.img_shenhezhong_normal;
                    break;
                case STATUS_DENIED:
                    resId = R.drawable.img_shenheweitongguo_normal;
                    break;
                case STATUS_ONLINE:
                    resId = R.drawable.img_shengxiaozhong_normal;
                    break;
                case STATUS_WAITING:
                    resId = R.drawable.img_daishengxiao_normal;
                    break;
                case STATUS_OFFLINE:
                    resId = R.drawable.img_yixiaxian_normal;
                    break;
                default:
                    break;
            }
            return resId;
        }

        /**
         * 获取广告位文案
         */
        public String getAdPositionTxt() {
            // Only positions 1, 3, 6, 9, 12 and 15 have labels; the default branch returns the
            // choose prompt instead of an empty string.
            String txt = "";
            switch (position) {
                case 1: // 1楼
                    txt = HyApp.getContext().getResources()
                            .getString(R.string.circle_ad_setting_position_1);
                    break;
                case 3: // 3楼
                    txt = HyApp.getContext().getResources()
                            .getString(R.string.circle_ad_setting_position_3);
                    break;
                case 6: // 6楼
                    txt = HyApp.getContext().getResources()
                            .getString(R.string.circle_ad_setting_position_6);
                    break;
                case 9: // 9楼
                    txt = HyApp.getContext().getResources()
                            .getString(R.string.circle_ad_setting_position_9);
                    break;
                case 12: // 12楼
                    txt = HyApp.getContext().getResources()
                            .getString(R.string.circle_ad_setting_position_12);
                    break;
                case 15: // 15楼
                    txt = HyApp.getContext().getResources()
                            .getString(R.string.circle_ad_setting_position_15);
                    break;
                default:
                    txt = HyApp.getContext().getResources().getString(R.string.circle_ad_setting_choose);
                    break;
            }
            return txt;
        }

        /**
         * 获取跳转方式文案
         */
        public String getJumpStyleTxt() {
            String txt = "";
            // jumpType starts as JUMP_STYLE_NONE, so a fresh entry shows the no-jump label; only a
            // code outside 0 to 2 reaches the choose prompt.
            switch (jumpType) {
                case JUMP_STYLE_NONE:
                    txt = HyApp.getContext().getResources()
                            .getString(R.string.circle_ad_setting_jumpstyle_none);
                    break;
                case JUMP_STYLE_URL:
                    txt = HyApp.getContext().getResources()
                            .getString(R.string.circle_ad_setting_jumpstyle_link);
                    break;
                case JUMP_STYLE_PIC:
                    txt = HyApp.getContext().getResources()
                            .getString(R.string.circle_ad_setting_jumpstyle_pic);
                    break;
                default:
                    txt = HyApp.getContext().getResources().getString(R.string.circle_ad_setting_choose);
                    break;
            }
            return txt;
        }

        /**
         * 是否将信息填写完整
         */
        public boolean isDataComplete() {
            // 是否填写了动态正文
            if (content == null || TextUtils.isEmpty(content.trim())) {
                // A null content counts as missing. Content made only of spaces counts as missing.
                return false;
            }

            // 是否选择了广告图
            if (TextUtils.isEmpty(picUrl)) {
                // TextUtils.isEmpty treats null and "" alike; picUrl is not trimmed, so a value of
                // only spaces passes.
                return false;
            }

            // 是否选择了投放时间
            if (startTimeId <= 0 || endTimeId <= 0) {
                // The -1 defaults fail here; this check only tests that both times are positive.
                return false;
            }

            // 是否选择了投放位置
            if (position <= 0) {
                // Rejects the unset -1 and 0; any positive value passes, even one that
                // getAdPositionTxt has no label for.
                return false;
            }

            // 图片跳转时是否填写了跳转链接
            if (jumpType == JUMP_STYLE_PIC && TextUtils.isEmpty(jumpUrl)) {
                // Picture jumps and link jumps both require jumpUrl, while JUMP_STYLE_NONE needs
                // no link.
                return false;
            }

            // 链接跳转时是否填写了跳转链接
            if (jumpType == JUMP_STYLE_URL && TextUtils.isEmpty(jumpUrl)) {
                return false;
            }

            // Reached only when every check above passes; title and jumpBtnContent are never
            // checked.
            return true;
        }

        @Override
        public String toString() {
            // Lists the editable fields with strings in single quotes and leaves out feedId,
            // circleId and createTimeId; a null string appends as null.
            StringBuilder sb = new StringBuilder();

            sb.append("CircleAdData{");
            sb.append("title=");
            sb.append("'");
            sb.append(title);
            sb.append("'");
            sb.append(", content=");
            sb.append("'");
            sb.append(content);
            sb.append("'");

            sb.append(", picUrl=");
            sb.append("'");
            sb.append(picUrl);
            sb.append("'");

            sb.append(", jumpType=");
            sb.append(jumpType);

            sb.append(", jumpUrl=");
            sb.append("'");
            sb.append(jumpUrl);
            sb.append("'");

            sb.append(", jumpUrlForPic=");
            sb.append("'");
            sb.append(jumpUrlForPic);
            sb.append("'");

            sb.append(", jumpBtnContent=");
            sb.append("'");
            sb.append(jumpBtnContent);
            sb.append("'");

            sb.append(", startTimeId=");
            sb.append(startTimeId);

            sb.append(", endTimeId=");
            sb.append(endTimeId);

            sb.append(", position=");
            sb.append(position);

            sb.append(", status=");
            sb.append(status);

            sb.append("}");

            return sb.toString();
        }
    }

    /**
     * Slot state that comes with the ad list: whether a new ad can be created, whether a top feed
     * exists and which positions are taken.
     */
    public static class CircleAdPosition implements Serializable {
        public boolean canCreate;
        public boolean hasTopFeed;
        /**
         * Positions already in use; null until assigned.
         */
        public List<Integer> usedPositions;
    }
}
