/*
 * Builds and shows the profile share sheet and the invite share sheet on top of HyShareDialog.
 * showShareDialog combines three item sources: the fixed channel list from
 * genProfileShareDefaultIcons, grid actions from getBusinessItemInfos, which maps codes from
 * genProfileShareBusinessIcons to icons and titles, and switch or arrow rows from
 * genProfileExtraItems. The user and privacy beans decide which actions and rows appear. Clicks
 * are passed to the caller's listener by type code, and a share click posts ShareLoadingEvent true
 * while success or failure posts false. showShareInvite reuses the channel list and request but
 * adds no action or extra rows.
 */
package hy.sohu.com.app.profile.utils

import androidx.fragment.app.FragmentActivity
import unnamed.ToastUtil
import event.ShareLoadingEvent
import hy.sohu.com.app.R
import hy.sohu.com.app.common.dialog.HyShareDialog
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.feedoperation.util.FeedOperationUtil
import hy.sohu.com.app.home.bean.ShareDataRequest
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean
import hy.sohu.com.app.profile.bean.UserProfileBean
import hy.sohu.com.app.HyApp
import unnamed.StringUtil2
import unnamed.RxBus
import hy.sohu.com.share_module.OnShareClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.share_module.ShareExtraAdapter
import hy.sohu.com.share_module.ShareGridAdapter
import relation.RelationUtil

/**
 * Holds no state; all behaviour lives in the companion, so callers use these functions and type
 * constants without an instance.
 */
class ProfileShareDialogUtils {
    companion object {
        /**
         * Codes 100 to 104 go to extra-list rows and 8, 12, 13 and 14 to grid actions; all reach
         * the same listener as a bare Int, so each code must differ from the others and from the
         * channel codes.
         */
        const val TYPE_SHOW_HOME_FIRST = 100 // profile优先显示我的主页
        const val TYPE_SETTING_BG = 101 // 设置页背景

        const val TYPE_NO_COMMENT_PERMISSION = 102 // 不允许评论我

        const val TYPE_NO_SEE_FEED = 103 // 不看他的动态

        const val TYPE_NO_RECEIVE_AT_MSG = 104 //不接受此人艾特

        const val TYPE_SETTING_ALIAS = 12 // 设置别名

        const val TYPE_COMPLAINT = 8 // 投诉

        const val TYPE_ADD_BLACK_LIST = 13 // 加入黑名单

        const val TYPE_REMOVE_BLACK_LIST = 14 // 移出黑名单

        /**
         * profile设置
         */
        private fun genProfileExtraItems(
            isMyProfile: Boolean,
            userDataBean: UserProfileBean?,
            privacyJudgeBean: ProfileUserPrivacyBean?
        ): List<ShareExtraAdapter.ExtraItem> {
            // Exactly one of three cases is built, checked in order: own profile, a mutually
            // followed user, or another user for whom the remove-blacklist action is not shown;
            // anything else returns an empty list.
            val result = ArrayList<ShareExtraAdapter.ExtraItem>()
            if (isMyProfile) {
                // Own profile without user data gets no rows at all, not even the background
                // entry.
                if (userDataBean == null) return result

                result.add(
                    ShareExtraAdapter.ExtraItem(
                        TYPE_SHOW_HOME_FIRST,
                        HyApp.context.getString(R.string.profile_show_dcim_first_title),
                        "right_button"
                    ).apply {
                        // The switch is on only when profileFirstShow is exactly 1; 0 or any other
                        // value shows it off.
                        checked = userDataBean.profileFirstShow == 1
                    })
                result.add(
                    ShareExtraAdapter.ExtraItem(
                        TYPE_SETTING_BG,
                        HyApp.context.getString(R.string.reset_bg_user_bg),
                        "right_arrow"
                    )
                )
            } else if (userDataBean != null && RelationUtil.isMutualFollow(userDataBean.bilateral)) {
                //他人主页
                var inUnSeeControl = !(privacyJudgeBean != null && privacyJudgeBean.inUnSee == 0)

                result.add(
                    ShareExtraAdapter.ExtraItem(
                        TYPE_NO_SEE_FEED,
                        HyApp.context.getString(R.string.unshow_other_feed),
                        "right_button"
                    ).apply {
                        // inUnSeeControl is false only when the privacy bean exists and inUnSee is
                        // 0; for example, a null bean gives on, inUnSee 0 gives off, inUnSee 1
                        // gives on. Mutual follows get only this row, never the comment or @
                        // switches.
                        checked = inUnSeeControl
                    }
                )
            } else if (privacyJudgeBean != null && !privacyJudgeBean.showRemoveBlack()) {//黑名单用户不显示不允许评论以及不接受艾特
                //不允许他评论我
                result.add(
                    ShareExtraAdapter.ExtraItem(
                        TYPE_NO_COMMENT_PERMISSION,
                        HyApp.context.getString(R.string.selected_do_not_comment_my_feed),
                        "right_button"
                    ).apply {
                        // Any nonzero inUnComm shows the switch on; only 0 shows it off.
                        checked = privacyJudgeBean.inUnComm != 0
                    }
                )
                //不接受他的@
                result.add(
                    ShareExtraAdapter.ExtraItem(
                        TYPE_NO_RECEIVE_AT_MSG,
                        HyApp.context.getString(R.string.selected_do_not_accept_its_at),
                        "right_button"
                    ).apply {
                        // Same rule as above: any nonzero inUnRcvAt counts as on.
                        checked = privacyJudgeBean.inUnRcvAt != 0
                    }
                )
            }
            return result
        }

        /**
         * 业务操作项：设置别名、加入/移出黑名单、投诉
         */
        private fun genProfileShareBusinessIcons(
            userDataBean: UserProfileBean?,
            privacyJudgeBean: ProfileUserPrivacyBean?
        ): MutableList<Int> {
            // Both beans must be non-null; if either is null the list stays empty and the grid
            // shows no actions.
            val result = ArrayList<Int>()
            userDataBean?.apply {
                privacyJudgeBean?.apply {
                    // Alias is offered to users the viewer follows, whether one-way or mutual.
                    if (RelationUtil.isFollowing(bilateral)
                        || RelationUtil.isMutualFollow(bilateral)
                    ) {
                        result.add(TYPE_SETTING_ALIAS)
                    }
                    // Blacklist actions appear only for non-mutual relations, and exactly one of
                    // add or remove is chosen by showAddBlack.
                    if (!RelationUtil.isMutualFollow(bilateral)) {
                        if (showAddBlack()) {
                            result.add(TYPE_ADD_BLACK_LIST)
                        } else {
                            result.add(TYPE_REMOVE_BLACK_LIST)
                        }
                    }
                    // Complaint is added last whenever both beans exist; for example, a one-way
                    // follow with showAddBlack true yields 12, 13, 8.
                    result.add(TYPE_COMPLAINT)
                }
            }
            return result
        }


        private fun genProfileShareDefaultIcons(): MutableList<Int> {
            // The same five channel codes, in this order, feed both the share data request and the
            // visible channel row for the profile and invite dialogs alike.
            val result = ArrayList<Int>()
            // 分享渠道类型
            result.add(4)
            result.add(3)
            result.add(2)
            result.add(1)
            result.add(7)
            return result
        }

        fun getBusinessItemInfos(
            userDataBean: UserProfileBean?,
            privacyJudgeBean: ProfileUserPrivacyBean?
        ): MutableList<ShareGridAdapter.GridItem>? {
            val profileShareBusinessItems =
                ProfileShareDialogUtils.genProfileShareBusinessIcons(userDataBean, privacyJudgeBean)

            // Order of the codes is kept; a code with no branch below becomes a GridItem with only
            // its type set. The result is never null here despite the nullable return type.
            return profileShareBusinessItems.map {
                ShareGridAdapter.GridItem().apply {
                    type = it
                    when (it) {
                        TYPE_COMPLAINT -> {//投诉
                            iconRes = R.drawable.ic_complaints_normal
                            titleRes = R.string.complaint
                        }
                        9 -> {//保存图片
                            iconRes = R.drawable.ic_savepic_normal
                            titleRes = R.string.save_image
                        }
                        TYPE_REMOVE_BLACK_LIST -> {//将TA移除黑名单
                            iconRes = R.drawable.ic_blacklist_replace
                            titleRes = R.string.remove_black
                        }
                        TYPE_ADD_BLACK_LIST -> {//将Ta加入黑名单
                            iconRes = R.drawable.ic_blacklist_replace
                            titleRes = R.string.add_black
                        }
                        TYPE_SETTING_ALIAS -> {//设置别名
                            iconRes = R.drawable.ic_notename_normal
                            titleRes = R.string.setting_alias
                        }
                    }
                }
            }.toMutableList()
        }

        fun showShareDialog(
            activity: FragmentActivity,
            isMyProfile: Boolean = false,
            userDataBean: UserProfileBean? = null,
            privacyJudgeBean: ProfileUserPrivacyBean? = null,
            listener: ((type: Int, data: ShareExtraAdapter.ExtraItem?) -> Unit)? = null,
        ) {
            // The second constructor argument is "my" for the own profile and "other" otherwise.
            HyShareDialog(activity, if (isMyProfile) "my" else "other").apply {
                val request = ShareDataRequest()
                request.setType(1)
                // With no user data the request carries a null profile user id.
                request.setProfile_user_id(userDataBean?.userId)
                // The result of this call is passed to setShareDataObservable together with
                // typeList, so the request is built before any item is shown.
                val data = NetManager.getHomeApi().e(
                    BaseRequest.getBaseHeader(),
                    request.makeSignMap()
                )
                val typeList = ProfileShareDialogUtils.genProfileShareDefaultIcons()
                setTitle("\u5206\u4eab\u4e3b\u9875")
                this.setShareDataObservable(
                    data,
                    typeList
                )
                this.setOnShareClickListener(object : OnShareClickListener {
                        override fun onClick(dialog: ShareDialog?, type: Int, data: ShareData?): Boolean {
                            // The show-home-first code is skipped; any other share click starts
                            // loading, reports the click with a profile label and the user id, or
                            // an empty string when absent, then tells the listener with a null
                            // item.
                            if (type != TYPE_SHOW_HOME_FIRST) {
                                RxBus.getInstance().post(ShareLoadingEvent(activity, true))
                                FeedOperationUtil.reportShareClick(
                                    type,
                                    if (isMyProfile) "个人profile" else "他人profile",
                                    userDataBean?.userId ?: ""
                                )
                                listener?.invoke(type, null)
                            }

                            return false
                        }

                        override fun onClickSuccess(dialog: ShareDialog?, type: Int, data: ShareData?) {
                            // Success only ends the loading state started in onClick.
                            RxBus.getInstance().post(ShareLoadingEvent(activity, false))
                        }

                        override fun onClickFail(dialog: ShareDialog?, type: Int, data: ShareData?) {
                            RxBus.getInstance().post(ShareLoadingEvent(activity, false))
                            // Failure ends loading and also shows the share-failed toast.
                            ToastUtil.showToast(activity, StringUtil2.getString(R.string.share_fail))
                        }
                    }).setOnExtraItemClickListener { type, item ->
                        listener?.invoke(type, item)
                        // The listener is told before this check; the block yields true for the
                        // four switch codes and false for the background arrow row and any other
                        // code.
                        when (type) {
                            TYPE_SHOW_HOME_FIRST,
                            TYPE_NO_COMMENT_PERMISSION,
                            TYPE_NO_SEE_FEED,
                            TYPE_NO_RECEIVE_AT_MSG,
                            -> {
                                // 开关选项
                                true
                            }
                            else -> false
                        }
                    }
                    .setShareItems(typeList)
                    .setBusinessItems(ProfileShareDialogUtils.getBusinessItemInfos(userDataBean, privacyJudgeBean))
                    .setOnBusinessClickListener { _, type, _ ->
                        listener?.invoke(type, null)
                        // Grid action clicks pass only the type to the listener, with a null item,
                        // and the handler yields false.
                        false
                    }
                    .setExtraItems(ProfileShareDialogUtils.genProfileExtraItems(isMyProfile, userDataBean, privacyJudgeBean))
                    .show()
            }
        }

        /**
         * 分享邀请
         */
        fun showShareInvite(activity: FragmentActivity) {
            // Invite variant: same channels and callbacks, but no action grid and no extra rows.
            HyShareDialog(activity, "invite").apply {
                val request = ShareDataRequest()
                // Unlike the profile dialog, no profile user id is set on this request.
                request.setType(1)
                val typeList = ProfileShareDialogUtils.genProfileShareDefaultIcons()
                val data = NetManager.getHomeApi().e(
                    BaseRequest.getBaseHeader(),
                    request.makeSignMap()
                )
                this.setShareDataObservable(
                    data,
                    typeList
                )
                    .setTitle("\u5206\u4eab\u4e3b\u9875")
                    .setOnShareClickListener(object : OnShareClickListener {
                        override fun onClick(dialog: ShareDialog?, type: Int, data: ShareData?): Boolean {
                            // Loading starts for every code except show-home-first, yet the invite
                            // click is reported for all types, always with the own-profile label.
                            if (type != TYPE_SHOW_HOME_FIRST) {
                                RxBus.getInstance().post(ShareLoadingEvent(activity, true))
                            }
                            FeedOperationUtil.reportShareInviteClick(type, "个人profile")
                            return false
                        }

                        override fun onClickSuccess(dialog: ShareDialog?, type: Int, data: ShareData?) {
                            RxBus.getInstance().post(ShareLoadingEvent(activity, false))
                        }

                        override fun onClickFail(dialog: ShareDialog?, type: Int, data: ShareData?) {
                            RxBus.getInstance().post(ShareLoadingEvent(activity, false))
                            // Failure mirrors the profile dialog: loading ends and the
                            // share-failed toast is shown.
                            ToastUtil.showToast(activity, StringUtil2.getString(R.string.share_fail))
                        }
                    })
                    .setShareItems(typeList)
                    .show()
            }
        }
    }
}
