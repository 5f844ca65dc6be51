/*
 * Builds the team-up screen's dialogs: confirm dialogs for dissolving or deleting, exiting and
 * joining, an action sheet of extra options, and a share-channel dialog. Each nested
 * ButtonClickBinder is a button handler that optionally calls a TeamUpViewModel method or a given
 * action, may send a click report, and then dismisses its dialog. showMoreOptions builds the item
 * list and MoreOptionsListener matches the clicked item's text against the same string resources
 * to choose what to do; its delete branch calls showDissolveOrDeleteDialog on a new TeamUpDialogs.
 * The dialog methods cast the context to FragmentActivity, so any other context throws
 * ClassCastException.
 */
package unnamed


import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import hy.sohu.com.report_module.ReportManager
import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import hy.sohu.com.app.common.net.NetManager
import android.content.Context
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.teamup.bean.TeamUpDetailBean
import hy.sohu.com.app.common.dialog.HyShareData
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.home.bean.ShareBean
import hy.sohu.com.app.home.bean.ShareDataRequest
import hy.sohu.com.share_module.OnShareDialogClickListener
import io.reactivex.Observable

class TeamUpDialogs {

    /**
     * Reads the clicked item from the same list handed to the action sheet, then dispatches on its
     * text, so an item whose text matches neither string does nothing.
     */
    class MoreOptionsListener(
        private val list: ArrayList<PopDialogItem>,
        private val bean: TeamUpDetailBean?,
        private val context: Context,
        private val teamUpId: String?,
        private val sourceId: String,
    ) : ItemActionListener {
        /**
         * Check-state changes are ignored; only clicks act.
         */
        override fun onItemCheck(position: Int, isChecked: Boolean) {

        }

        override fun onItemClick(position: Int) {
            val item = list[position]
            when (item.getText()) {
                StringUtil2.getStringRes(R.string.teamup_delete_for_master) -> {
                    // Only participants that are not placeholder entries are counted
                    var count = 0
                    // Counts participants that are not add-placeholders, e.g. [real, real,
                    // placeholder] gives 2, so count > 1 picks the dissolve wording; a null bean
                    // or participant list gives 0 and the delete wording.
                    bean?.participants?.forEachIndexed { _, participantsBean ->
                        if (!participantsBean.isAddData) count++
                    }
                    // circleName and circleId are passed as the report prefix and suffix, which
                    // the confirm handler later joins as "name_id".
                    TeamUpDialogs().showDissolveOrDeleteDialog(context, teamUpId, count > 1, bean?.circleName, bean?.circleId)
                }

                StringUtil2.getStringRes(R.string.send_to_chat) -> {
                    // The helper opens a list of chat targets, and its next handler shows a
                    // confirm dialog titled with the formatted circle name and carrying sourceId,
                    // an image address and the activity description.
                    val atSelectHelper = AtSelectHelper(context, context.resources.getString(R.string.send_to))
                    atSelectHelper.setNextHandler(
                        RelationOperationShowDialog(
                            context,
                            String.format(
                                StringUtil2.getStringRes(R.string.teamup_sendto_detail_title),
                                bean?.circleName
                            ),
                            sourceId,
                            "https://cdn-img.example/default/zuju-msg.png",
                            bean?.activityDesc
                        )
                    )
                    atSelectHelper.openAtList(null, null, 9)
                    // The callback only shows a "sent" toast; sending itself is left to the
                    // handler chain.
                    atSelectHelper.setCallback(ChainHandler.Callback2 { _, _ ->
                        ToastUtil.showToastText(context, context.resources.getString(R.string.sent))
                    })
                }
            }
        }

    }

    class JoinConfirmListener(private val action: () -> Unit) : ButtonClickBinder() {
        /**
         * The action runs before the dialog is dismissed, so the action still runs while the
         * dialog is on screen.
         */
        override fun onBtnClick(fragmentDialog: BaseDialogFragment) {
            action.invoke()
            fragmentDialog.dismissDialog()
        }

    }


    class JoinCancelListener : ButtonClickBinder() {
        override fun onBtnClick(fragmentDialog: BaseDialogFragment) {
            fragmentDialog.dismissDialog()
        }

    }

    class ExitConfirmListener(
        private val viewModel: TeamUpViewModel,
        private val teamUpId: String?,
        private val reportPrefix: String?,
        private val reportSuffix: String?,
    ) : ButtonClickBinder() {
        /**
         * Requests the exit, then reports click 333 with the team-up id; Kotlin's String?.plus
         * turns a null part into "null", e.g. prefix null and suffix "12" give "null_12".
         */
        override fun onBtnClick(fragmentDialog: BaseDialogFragment) {
            viewModel.exitTeamUp(teamUpId)
            ReportManager.getInstance()
                .reportClick(
                    333,
                    contentId = teamUpId,
                    content = reportPrefix + "_" + reportSuffix
                )
            fragmentDialog.dismissDialog()
        }
    }

    class ExitCancelListener : ButtonClickBinder() {
        override fun onBtnClick(fragmentDialog: BaseDialogFragment) {
            fragmentDialog.dismissDialog()
        }

    }

    class DismissClickListener : ButtonClickBinder() {
        override fun onBtnClick(fragmentDialog: BaseDialogFragment) {
            fragmentDialog.dismissDialog()
        }
    }


    class DissolveClickListener(
        private val viewModel: TeamUpViewModel,
        private val teamUpId: String?,
        private val reportPrefix: String?,
        private val reportSuffix: String?,
    ) : ButtonClickBinder() {
        override fun onBtnClick(fragmentDialog: BaseDialogFragment) {
            // Same pattern as the exit handler, but requests deletion and reports click 336.
            viewModel.deleteTeamUp(teamUpId)
            ReportManager.getInstance()
                .reportClick(
                    336,
                    contentId = teamUpId,
                    content = reportPrefix + "_" + reportSuffix
                )
            fragmentDialog.dismissDialog()
        }

    }

    fun showDissolveOrDeleteDialog(
        context: Context,
        teamUpId: String?,
        isSubCircle: Boolean,
        reportPrefix: String?,
        reportSuffix: String?,
    ) {
        // isSubCircle picks both the title and the confirm label, so the two always match:
        // dissolve wording or delete wording.
        val titleTip = if (isSubCircle) R.string.teamup_dissolve_dialog_title else R.string.teamup_delete_dialog_title
        val btnTip = if (isSubCircle) R.string.teamup_confirm_dissolve else R.string.teamup_confirm_delete
        val activity = context as FragmentActivity
        // Using the activity as owner gives the handler the same TeamUpViewModel instance other
        // components of that activity get.
        val viewModel = ViewModelProvider(activity).get(TeamUpViewModel::class.java)
        // Cancel only dismisses; confirm runs DissolveClickListener, which requests deletion,
        // reports and dismisses.
        val dialog: CommonDialog2 = CommonDialog2.Builder().setContent(StringUtil2.getStringRes(titleTip))
            .setNeutralButton(StringUtil2.getStringRes(R.string.cancel), DismissClickListener())
            .setConfirmButton(
                StringUtil2.getStringRes(btnTip),
                DissolveClickListener(viewModel, teamUpId, reportPrefix, reportSuffix),
            ).setButtonStyle(2).setDialogStyle(2).setContentType(Gravity.CENTER)
            .setMessage(StringUtil2.getStringRes(R.string.teamup_delete_dialog_content))
            .setMessageRes(R.drawable.img_join_normal).build() as CommonDialog2
        dialog.show(activity)
    }

    fun showExitDialog(
        context: Context,
        teamUpId: String?,
        reportPrefix: String?,
        reportSuffix: String?,
    ) {
        val activity = context as FragmentActivity
        val viewModel = ViewModelProvider(activity).get(TeamUpViewModel::class.java)
        val dialog: CommonDialog2 = CommonDialog2.Builder()
            .setNeutralButton(StringUtil2.getStringRes(R.string.cancel), ExitCancelListener())
            .setConfirmButton(
                StringUtil2.getStringRes(R.string.teamup_confirm_exit),
                ExitConfirmListener(viewModel, teamUpId, reportPrefix, reportSuffix),
            ).setButtonStyle(2).setDialogStyle(2).setContentType(Gravity.CENTER)
            .setMessage(StringUtil2.getStringRes(R.string.teamup_exit_dialog_content))
            .setMessageRes(R.drawable.img_join_normal).build() as CommonDialog2
        dialog.show(activity)
    }

    fun showJoinDialog(
        context: Context,
        action: () -> Unit,
    ) {
        // Join content is left-aligned, and a lottie asset path is passed through setTitleText.
        val dialog: CommonDialog2 = CommonDialog2.Builder()
            .setNeutralButton(StringUtil2.getStringRes(R.string.cancel), JoinCancelListener())
            .setConfirmButton(
                StringUtil2.getStringRes(R.string.teamup_confirm_join),
                JoinConfirmListener(action),
            ).setButtonStyle(2).setDialogStyle(2).setContentType(Gravity.LEFT)
            .setMessage(StringUtil2.getStringRes(R.string.teamup_join_dialog_content))
            .setTitleText("lottie/add_popup/add_popup.lottie").build() as CommonDialog2
        (dialog).show(context as FragmentActivity)
    }

    fun showMoreOptions(
        context: Context,
        bean: TeamUpDetailBean?,
        sourceId: String,
        teamUpId: String?,
    ) {
        // A null bean counts as not master, so only the send-to-chat item is offered.
        val isMaster = bean?.isCircleMaster ?: false
        val list = arrayListOf<PopDialogItem>()
        if (isMaster) {
            list.add(PopDialogItem(StringUtil2.getStringRes(R.string.teamup_delete_for_master)))
        }
        list.add(PopDialogItem(StringUtil2.getStringRes(R.string.send_to_chat)))
        ActionSheetBuilder().show(context, list, MoreOptionsListener(list, bean, context, teamUpId, sourceId))

    }

    fun showShareDialog(activity: Activity, sourceId: String, listener: OnShareDialogClickListener) {
        val shareChannelDialog = ShareChannelDialog(activity, "circle")
        // The request carries type 7 and the source id as activity id, and is then split into
        // request and signature parameters for the share-info call.
        val request = ShareDataRequest().apply {
            type = 7
            activity_id = sourceId
        }
        // shareData starts empty here; the dialog is given it together with the share-info
        // observable.
        val shareData = HyShareData()
        val shareItems = arrayListOf(2, 3, 4, 1, 7)
        val (requestParams, signParams) = RequestSignUtil.buildSignedParams(request)
        val observable: Observable<BaseResponse<ShareBean>> =
            NetManager.getHomeApi().getShareInfo(requestParams, signParams)
        shareChannelDialog.registerTypeObservable(observable, shareItems)
            .setShareData(shareData).setOnShareClickListener(listener)
        // The same list is shared with the registered observable; 11 is put in front of it
        shareItems.add(0, 11)
        // By this point the list is [11, 2, 3, 4, 1, 7], and this same object is what was
        // registered with the observable.
        shareChannelDialog.setShareItems(shareItems).show()
    }
}
