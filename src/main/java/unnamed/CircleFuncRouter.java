/*
 * Routes a tap on one entry of a circle-management screen to the screen that handles it.
 * onFuncClick drops taps that ClickGuard reports as fast clicks, derives the circle name with an
 * empty-string fallback, then switches on the entry's function id. Most cases read fields from the
 * management bean, replace a missing string with an empty one or a missing number with zero, hand
 * them to an ActivityModel helper, a generated launcher builder or a web page, and return. The two
 * tag ids instead leave the switch and open the entry's own jump URL, and any other id does
 * nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.sohu.generate.CircleActivityManagerActivityLauncher;
import com.sohu.generate.CircleAdminRequestListActivityLauncher;
import com.sohu.generate.CircleBusinessDescriptionActivityLauncher;
import com.sohu.generate.CircleBusinessListActivityLauncher;
import com.sohu.generate.CircleEpithetActvityLauncher;
import com.sohu.generate.CircleImageEditActivityLauncher;
import com.sohu.generate.CircleManagerLogActivityLauncher;
import com.sohu.generate.CircleSectionManagerActivityLauncher;
import com.sohu.generate.CircleUpdateActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.AuditingCircleInfo;
import hy.sohu.com.app.circle.bean.CircleBg;
import hy.sohu.com.app.circle.bean.CircleFuncVO;
import hy.sohu.com.app.circle.bean.CircleInfoV20;
import hy.sohu.com.app.circle.bean.CircleJoinLimitBean;
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.app.circle.bean.CircleManageShowV20Bean;
import hy.sohu.com.app.circle.bean.CircleNotice;
import hy.sohu.com.app.circle.bean.CircleTipInfo;
import hy.sohu.com.app.circle.bean.PaidTopBean;
import hy.sohu.com.app.circle.bean.VasBean;
import hy.sohu.com.app.circle.view.CircleNameModifyActivity;
import hy.sohu.com.app.circle.view.widgets.CircleEpithetItemView;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.profile.view.PublicEditContentActivity;

import java.util.List;

public final class CircleFuncRouter {
    /**
     * Shared instance created once in the static initializer; the class holds no other fields.
     */
    public static final CircleFuncRouter INSTANCE;

    static {
        INSTANCE = new CircleFuncRouter();
    }

    /**
     * Expects circleManageShowV20Bean and circleFuncVO to be non-null, since both are dereferenced
     * before any check. Optional string fields are replaced with empty strings before being passed
     * on, while list and bean fields such as board, section and entry lists go through as read.
     */
    public final void onFuncClick(final BaseActivity baseActivity, final CircleManageShowV20Bean circleManageShowV20Bean, final String circleId, final CircleFuncVO circleFuncVO) {
        // A fast click is ignored before anything is read, so no screen opens for it.
        if (ClickGuard.isFastClick()) {
            return;
        }
        final CircleInfoV20 circleInfo = circleManageShowV20Bean.getCircleInfo();
        String circleName;
        // The name falls back to an empty string when either the circle info or its name is null,
        // so every case below receives a non-null name.
        if (circleInfo == null || (circleName = circleInfo.getCircleName()) == null) {
            circleName = "";
        }
        final String funcId = circleFuncVO.getFuncId();
        // A null function id makes this string switch throw NullPointerException; an id matching
        // no case reaches default and the tap has no effect.
        switch (funcId) {
            case "JOIN_TYPE": {
                final CircleJoinLimitBean joinLimit2 = circleManageShowV20Bean.getJoinLimit();
                // The join-limit type is shifted down by one, and a missing join limit counts as
                // type 1; for example type 2 is passed as 1, and no join limit gives 1 - 1 = 0.
                // The join limit itself and the mail domains are passed as read, possibly null.
                ActivityModel.toCircleAddMemberActivity(baseActivity, circleId, joinLimit2, ((joinLimit2 == null) ? 1 : joinLimit2.getJoinLimitType()) - 1, circleManageShowV20Bean.getMailDomains());
                return;
            }
            case "MANAGE_LOG": {
                new CircleManagerLogActivityLauncher.Builder().setMCircleId(circleId).setMCircleName(circleName).lunch(baseActivity);
                return;
            }
            case "BLACK_LIST": {
                ActivityModel.toCircleBlackRoomActivity(baseActivity, circleId, circleName);
                return;
            }
            case "USER_TITLE": {
                ActivityModel.toCircleLevelActivity(baseActivity, circleId);
                return;
            }
            case "FREE_TOP": {
                ActivityModel.toCircleTopManageActivity(baseActivity, circleId, circleManageShowV20Bean.getBoardList());
                return;
            }
            case "MEMBER_LIST": {
                // Each of the three epithets defaults to an empty string when the circle info or
                // the epithet is missing, the bilateral value defaults to 0, and both boolean
                // flags are always true from this entry.
                String userEpithet;
                if (circleInfo != null) {
                    userEpithet = circleInfo.getUserEpithet();
                }
                else {
                    userEpithet = null;
                }
                if (userEpithet == null) {
                    userEpithet = "";
                }
                String adminEpithet;
                if (circleInfo != null) {
                    adminEpithet = circleInfo.getAdminEpithet();
                }
                else {
                    adminEpithet = null;
                }
                if (adminEpithet == null) {
                    adminEpithet = "";
                }
                String masterEpithet;
                if (circleInfo != null) {
                    masterEpithet = circleInfo.getMasterEpithet();
                }
                else {
                    masterEpithet = null;
                }
                if (masterEpithet == null) {
                    masterEpithet = "";
                }
                ActivityModel.toCircleMemberActivity(baseActivity, circleId, circleName, true, true, userEpithet, adminEpithet, masterEpithet, (circleInfo == null) ? 0 : circleInfo.getCircleBilateral());
                return;
            }
            case "CIRCLE_BG": {
                // The background audit status stays null when there is no auditing info; the
                // checks below compare it with 1, 2 and 3 only after a null check, so null counts
                // as none of them.
                final AuditingCircleInfo auditingCircleInfo2 = circleManageShowV20Bean.getAuditingCircleInfo();
                Integer circleBgAuditStatus;
                if (auditingCircleInfo2 != null) {
                    circleBgAuditStatus = auditingCircleInfo2.getCircleBgAuditStatus();
                }
                else {
                    circleBgAuditStatus = null;
                }
                final AuditingCircleInfo auditingCircleInfo3 = circleManageShowV20Bean.getAuditingCircleInfo();
                String url2 = null;
                if (auditingCircleInfo3 != null) {
                    final CircleBg circleBg = auditingCircleInfo3.getCircleBg();
                    if (circleBg != null) {
                        url2 = circleBg.getUrl();
                    }
                }

                boolean hasCustomBg = false;
                // A custom background counts as set only when the auditing background URL is
                // non-empty and the status is 1 or 3. Status 2 with a URL gives false here while
                // the launcher is told it is auditing, and status 3 sets both this flag and the
                // audit-fail flag.
                if (!TextUtils.isEmpty(url2) && circleBgAuditStatus != null && (circleBgAuditStatus == 1 || circleBgAuditStatus == 3)) {
                    hasCustomBg = true;
                }
                // The same image-edit launcher serves the CIRCLE_LOGO case with mode 0; here it
                // gets mode 1.
                final CircleImageEditActivityLauncher.Builder lunch = new CircleImageEditActivityLauncher.Builder().setCircleId(circleId).setMode(1);
                final AuditingCircleInfo auditingCircleInfo4 = circleManageShowV20Bean.getAuditingCircleInfo();
                CircleBg circleBg2;
                String url4;
                // The background URL passed on is the auditing one, or an empty string if any link
                // in the chain is null; unlike url2 above it is never null.
                if (auditingCircleInfo4 == null || (circleBg2 = auditingCircleInfo4.getCircleBg()) == null || (url4 = circleBg2.getUrl()) == null) {
                    url4 = "";
                }
                final CircleImageEditActivityLauncher.Builder setLogoUrl = lunch.setBgUrl(url4);
                final AuditingCircleInfo auditingCircleInfo5 = circleManageShowV20Bean.getAuditingCircleInfo();
                String url3 = "";
                CircleLogoBean circleLogo2;
                String url5;
                // The logo under audit wins; only when the auditing info, its logo or that logo's
                // URL is missing does the current circle logo's URL apply, and if that is missing
                // too the empty string stays.
                if (auditingCircleInfo5 != null && (circleLogo2 = auditingCircleInfo5.getCircleLogo()) != null && (url5 = circleLogo2.url) != null) {
                    url3 = url5;
                }
                else {
                    // Fall back to the current logo when no logo is under audit.
                    String currentLogoUrl = null;
                    final CircleInfoV20 circleInfo3 = circleManageShowV20Bean.getCircleInfo();
                    if (circleInfo3 != null) {
                        final CircleLogoBean circleLogo3 = circleInfo3.getCircleLogo();
                        if (circleLogo3 != null) {
                            currentLogoUrl = circleLogo3.url;
                        }
                    }
                    if (currentLogoUrl != null) {
                        url3 = currentLogoUrl;
                    }
                }
                // Status 2 marks the background as under audit and status 3 as failed audit; any
                // other value, including null, leaves both flags false.
                setLogoUrl.setLogoUrl(url3).setIsAuditing(circleBgAuditStatus != null && circleBgAuditStatus == 2).setIsAuditFail(circleBgAuditStatus != null && circleBgAuditStatus == 3).setHasSetCustomBg(hasCustomBg).lunch(baseActivity);
                return;
            }
            case "TAG_RANK": {
                // Breaks out of the switch instead of returning, so control falls to the jump-URL
                // code after it; TAG_LOTTO does the same.
                break;
            }
            case "INTERACTION_BAN": {
                ActivityModel.toCircleBannedUserActivity(baseActivity, circleId, circleName);
                return;
            }
            case "ADMIN_REQUEST": {
                new CircleAdminRequestListActivityLauncher.Builder().setCircleId(circleId).lunch(baseActivity);
                return;
            }
            case "CIRCLE_SECTION": {
                // The logo passed here is the current circle logo's URL, not the auditing one,
                // with an empty string when missing; the section list goes through as read.
                final CircleSectionManagerActivityLauncher.Builder builder = new CircleSectionManagerActivityLauncher.Builder().setCircleId(circleId).setCircleName(circleName);
                String url6 = "";
                if (circleInfo != null) {
                    final CircleLogoBean circleLogo5 = circleInfo.getCircleLogo();
                    if (circleLogo5 != null) {
                        final String url7 = circleLogo5.url;
                        if (url7 != null) {
                            url6 = url7;
                        }
                    }
                }
                builder.setCircleLogo(url6).setSections(circleManageShowV20Bean.getSections()).lunch(baseActivity);
                return;
            }
            case "ACTIVITY_ENTRY": {
                new CircleActivityManagerActivityLauncher.Builder().setCircleId(circleId).setCircleName(circleName).setEntryList(circleManageShowV20Bean.getEntryList()).setFeatureSwitch(circleManageShowV20Bean.getFeatureSwitch()).lunch(baseActivity);
                return;
            }
            case "MEMBER_REQUEST": {
                final CircleJoinLimitBean joinLimit = circleManageShowV20Bean.getJoinLimit();
                // Pending join count and join type both default to 0 when there is no join limit;
                // unlike JOIN_TYPE, the type is passed without the minus-one shift.
                ActivityModel.toCircleApplyActivity(baseActivity, circleId, circleName, (joinLimit == null) ? 0 : joinLimit.getTodoJoinCount(), (joinLimit == null) ? 0 : joinLimit.getJoinLimitType());
                return;
            }
            case "HELP_CENTER": {
                // Opens a fixed help page with no extra bundle, whatever circle is shown.
                WebPageLauncher.openWithBundle(baseActivity, "https://help-center.example/guid/user1", null);
                return;
            }
            case "TAG_LOTTO": {
                break;
            }
            case "MANAGE_OFFICE": {
                // Passes a fixed id, 0, an empty string and 0 rather than anything from this
                // circle, so every circle opens the same target.
                ActivityModel.toCircleTogetherActivity(baseActivity, "648936345753922176", 0, "", 0);
                return;
            }
            case "PAID_TOP": {
                final PaidTopBean paidTop = circleManageShowV20Bean.getPaidTop();
                // An enabled paid-top setting opens the manager screen directly; a missing or
                // disabled one opens the business description screen instead, with type 0, its
                // division text and the tip's admin URL, each empty when absent.
                if (paidTop != null && paidTop.getEnable()) {
                    ActivityModel.toPayTopManagerActivity(baseActivity, circleId, circleName);
                    return;
                }
                String divisionDescText;
                if (paidTop == null || (divisionDescText = paidTop.getDivisionDesc()) == null) {
                    divisionDescText = "";
                }
                final CircleBusinessDescriptionActivityLauncher.Builder divisionDesc = new CircleBusinessDescriptionActivityLauncher.Builder().setType(0).setDivisionDesc(divisionDescText).setCircleId(circleId).setCircleName(circleName);
                final CircleTipInfo tip = circleManageShowV20Bean.getTip();
                String managerUrl = "";
                if (tip != null) {
                    final String circleAdminUrl = tip.getCircleAdminUrl();
                    if (circleAdminUrl != null) {
                        managerUrl = circleAdminUrl;
                    }
                }
                divisionDesc.setManagerUrl(managerUrl).lunch(baseActivity);
                return;
            }
            case "PAID_VAS": {
                final VasBean vas = circleManageShowV20Bean.getVas();
                // Mirrors PAID_TOP: when value-added services are enabled, the business list opens
                // with the circle id, name and current logo URL; otherwise the description screen
                // opens with type 1, the tip's admin URL and the services' division text.
                if (vas != null && vas.getEnable()) {
                    final CircleBusinessListActivityLauncher.Builder circle_name = new CircleBusinessListActivityLauncher.Builder().setCircle_id(circleId).setCircle_name(circleName);
                    String relation_circle_logo = "";
                    String url8;
                    if (circleInfo != null) {
                        final CircleLogoBean circleLogo6 = circleInfo.getCircleLogo();
                        if (circleLogo6 != null) {
                            url8 = circleLogo6.url;
                        }
                        else {
                            url8 = null;
                        }
                    }
                    else {
                        url8 = null;
                    }
                    if (url8 != null) {
                        relation_circle_logo = url8;
                    }
                    circle_name.setCircle_logo_url(relation_circle_logo).lunch(baseActivity);
                    return;
                }
                final CircleBusinessDescriptionActivityLauncher.Builder type = new CircleBusinessDescriptionActivityLauncher.Builder();
                final CircleTipInfo tip2 = circleManageShowV20Bean.getTip();
                String circleAdminUrl;
                if (tip2 != null) {
                    circleAdminUrl = tip2.getCircleAdminUrl();
                }
                else {
                    circleAdminUrl = null;
                }
                if (circleAdminUrl == null) {
                    circleAdminUrl = "";
                }
                final CircleBusinessDescriptionActivityLauncher.Builder setManagerUrl = type.setManagerUrl(circleAdminUrl).setCircleId(circleId).setCircleName(circleName);
                String divisionDesc = "";
                String divisionDesc2 = null;
                if (vas != null) {
                    divisionDesc2 = vas.getDivisionDesc();
                }
                if (divisionDesc2 != null) {
                    divisionDesc = divisionDesc2;
                }
                setManagerUrl.setDivisionDesc(divisionDesc).setType(1).lunch(baseActivity);
                return;
            }
            case "CIRCLE_EPITHET": {
                new CircleEpithetActvityLauncher.Builder().setCircleId(circleId).setAuditingCircleInfo(circleManageShowV20Bean.getAuditingCircleInfo()).lunch(baseActivity);
                return;
            }
            case "CIRCLE_REGISTER": {
                new CircleUpdateActivityLauncher.Builder().setMCircleInfoV20(circleManageShowV20Bean.getCircleInfo()).lunch(baseActivity);
                return;
            }
            case "CIRCLE_NOTICE": {
                final AuditingCircleInfo auditingCircleInfo6 = circleManageShowV20Bean.getAuditingCircleInfo();
                String notice;
                if (auditingCircleInfo6 != null) {
                    notice = auditingCircleInfo6.getNotice();
                }
                else {
                    notice = null;
                }
                if (notice == null) {
                    notice = "";
                }
                // A non-empty notice under audit opens the notice editor with that text and true;
                // otherwise the first published notice's content is used with false, or an empty
                // string when there is no circle info or the list is empty. That content is passed
                // as read, so it can be null.
                if (TextUtils.isEmpty(notice)) {
                    String s2 = "";
                    if (circleInfo != null) {
                        final List<CircleNotice> circleNoticeList = circleInfo.getCircleNoticeList();
                        if (circleNoticeList != null && !circleNoticeList.isEmpty()) {
                            s2 = circleNoticeList.get(0).content;
                        }
                    }
                    ActivityModel.toCircleNoticeManageActivity(baseActivity, circleId, s2, false);
                    return;
                }
                ActivityModel.toCircleNoticeManageActivity(baseActivity, circleId, notice, true);
                return;
            }
            case "CIRCLE_BUMP": {
                ActivityModel.toFillContentTabActivity(baseActivity, circleManageShowV20Bean.getCircleBump(), circleId);
                return;
            }
            case "CIRCLE_DATA": {
                ActivityModel.toCircleDataActivity(baseActivity, circleId, circleName);
                return;
            }
            case "CIRCLE_LOGO": {
                final CircleImageEditActivityLauncher.Builder logoUrl = new CircleImageEditActivityLauncher.Builder().setCircleId(circleId).setMode(0);
                final AuditingCircleInfo auditingCircleInfo7 = circleManageShowV20Bean.getAuditingCircleInfo();
                String logo = "";
                CircleLogoBean auditingLogo;
                String url;
                // The logo URL comes from the auditing logo if it has one, otherwise from the
                // current circle logo, otherwise it stays an empty string.
                if (auditingCircleInfo7 == null || (auditingLogo = auditingCircleInfo7.getCircleLogo()) == null || (url = auditingLogo.url) == null) {
                    final CircleInfoV20 circleInfo2 = circleManageShowV20Bean.getCircleInfo();
                    CircleLogoBean circleLogo;
                    if (circleInfo2 != null && (circleLogo = circleInfo2.getCircleLogo()) != null) {
                        url = circleLogo.url;
                    }
                    else {
                        url = null;
                    }
                    if (url != null) {
                        logo = url;
                    }
                }
                else {
                    logo = url;
                }
                final CircleImageEditActivityLauncher.Builder builder1 = logoUrl.setLogoUrl(logo);
                final AuditingCircleInfo auditingCircleInfo8 = circleManageShowV20Bean.getAuditingCircleInfo();
                // Auditing is flagged whenever the auditing info has a logo object, even one whose
                // URL is null; in that case the URL set above came from the current logo.
                builder1.setIsAuditing((auditingCircleInfo8 != null ? auditingCircleInfo8.getCircleLogo() : null) != null).lunch(baseActivity);
                return;
            }
            case "CIRCLE_NAME": {
                final AuditingCircleInfo auditingCircleInfo = circleManageShowV20Bean.getAuditingCircleInfo();
                // A name whose audit status equals the AUDIT_CONTINUE value only shows a hint
                // toast and opens nothing; a null status or no auditing info lets the editor open.
                if (auditingCircleInfo != null) {
                    final Integer circleNameAuditStatus = auditingCircleInfo.getCircleNameAuditStatus();
                    final int value = CircleEpithetItemView.EpithetStatus.AUDIT_CONTINUE.getValue();
                    if (circleNameAuditStatus != null && circleNameAuditStatus == value) {
                        ToastUtil.showToastText(baseActivity, StringUtil2.getStringRes(R.string.circle_name_audit_hint));
                        return;
                    }
                }
                // The editor is prefilled with the current name, limited to 2 to 15 characters,
                // with emoji off, pattern checking on and update type 6; title and hint are fixed
                // strings.
                final PublicEditContentActivity.EditConfig editConfig = new PublicEditContentActivity.EditConfig();
                editConfig.setTitle("圈子名");
                editConfig.setContent(circleName);
                editConfig.setHint("请输入新的圈子名");
                editConfig.setUpdateType(6);
                editConfig.setMaxCount(15);
                editConfig.setMinCount(2);
                editConfig.setNeedEmoji(false);
                editConfig.setNeedCheckRex(true);
                CircleNameModifyActivity.Companion.start(baseActivity, editConfig, circleId);
                return;
            }
            case "KEYWORD_SETTING": {
                ActivityModel.toCircleBanWordListActivity(baseActivity, circleId);
                return;
            }
            default: {
                return;
            }
        }
        // Tag functions open the item's own jump URL.
        if (circleFuncVO.getJumpUrl().length() > 0) {
            WebPageLauncher.openWithBundle(baseActivity, circleFuncVO.getJumpUrl(), null);
        }
    }
}
