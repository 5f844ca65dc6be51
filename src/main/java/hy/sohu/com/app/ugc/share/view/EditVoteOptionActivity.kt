/*
 * Runs a screen for creating or editing a vote poll (a title, options and an end time) and hands
 * the result back to the calling activity. In initView, hasPoll() picks edit or create mode, and
 * the views are filled from any existing poll. The listeners refresh the submit button whenever
 * the text or time changes. On submit, the input is checked and the poll is built or updated.
 * Without a circleId the poll is returned at once; with one, the texts go to
 * CircleBanWordViewModel first, and only a "no hit" answer on contentsResult finishes with the
 * poll. Deleting returns the same result code but carries no poll.
 */
package hy.sohu.com.app.ugc.share.view

import hy.sohu.com.comm_lib.utils.TimeAdjustManager

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import androidx.core.view.isVisible
import com.sohu.generate.EditVoteOptionActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleMatchBanWordResp
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.VotePoll
import hy.sohu.com.app.ugc.share.view.widget.EditVoteOptionView
import hy.sohu.com.app.ugc.share.view.widget.EditVoteTimeView
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseDialogFragment
import hy.sohu.com.app.circle.viewmodel.CircleBanWordViewModel
import unnamed.ClickListenerWrapper
import unnamed.DialogHelper2
import unnamed.FragmentWrappers
import unnamed.GsonUtils
import unnamed.Logger2
import unnamed.ToastUtil
import kotlin.math.min

class EditVoteOptionActivity : BaseActivity() {
    lateinit var voteOptionView: EditVoteOptionView
    lateinit var voteTimeView: EditVoteTimeView
    lateinit var navigation: HyNavigation
    lateinit var submitButton: HyNormalButton
    lateinit var deleteView: TextView
    lateinit var tipsView: TextView
    /**
     * This is lateinit and assigned in initData, and setListener observes it, so initData has to
     * run before setListener or that access throws.
     */
    lateinit var viewModel: CircleBanWordViewModel

    @JvmField
    var poll: VotePoll? = null

    @JvmField
    var circleId: String = ""

    override fun getContentViewResId() = R.layout.activity_edit_vote

    override fun getStatusBarColorId(): Int = R.color.Blk_11

    override fun initView() {
        EditVoteOptionActivityLauncher.bind(this)
        navigation = findViewById(R.id.nav)
        if (hasPoll()) {
            navigation.setTitle("编辑投票")
            // deleteView, tipsView and submitButton are lateinit fields assigned in
            // findViewsGenerateByTool, so that method must already have run.
            deleteView.isVisible = true
            tipsView.isVisible = false
            submitButton.text = "确认"
        } else {
            navigation.setTitle("发起投票")
            deleteView.isVisible = false
            tipsView.isVisible = true
            submitButton.text = "添加投票"
        }
        navigation.setGoBackClickListener { finish() }
        navigation.setRootBackgroundColor(resources.getColor(R.color.Blk_11))

        // In create mode the view starts with an empty option list and an empty title.
        voteOptionView.setVoteData(poll?.options ?: mutableListOf(), poll?.activityName ?: "")
        voteTimeView.setSelected(poll)
        // Sets the starting enabled state, so a complete poll passed in for editing is submittable
        // without any change.
        updateSubmitButton()
    }

    override fun setListener() {
        deleteView.setOnClickListener(ClickListenerWrapper({
            showVoteDeleteDialog()
        }, 1000L))
        voteOptionView.onContentChangeListener = object : EditVoteOptionView.OnContentChangeListener {
            override fun onContentChanged(content: String) {
                updateSubmitButton()
            }
        }
        voteTimeView.onSelectListener = object : EditVoteTimeView.OnSelectListener {
            override fun onSelect(index: Int, timeStamp: Long) {
                updateSubmitButton()
            }
        }
        submitButton.setOnClickListener(ClickListenerWrapper({
            // `title` is true when the title is missing. Unlike isInputIncomplete, this check
            // rejects an empty option in any position: with options ["A","B",""] the button is
            // enabled, but submitting shows the fill-in toast.
            val title = voteOptionView.getTitle().isNullOrEmpty()
            var optionEmpty = false
            val texts = mutableListOf<String>()
            texts.add(voteOptionView.getTitle())
            // The loop stops at the first empty option. texts then holds the title plus the names
            // before that option, but it is never sent, because optionEmpty makes the submit
            // return early.
            run loop@{
                voteOptionView.getOptions().forEach { item ->
                    if (item.name.isNullOrEmpty()) {
                        optionEmpty = true
                        return@loop
                    }
                    texts.add(item.name)
                }
            }
            var timeEmpty = voteTimeView.selectedTime == 0L && voteTimeView.selectedDays == 0
            // The end-time check applies only when no day count is chosen. For example,
            // selectedDays = 3 with selectedTime = 0 passes both time checks.
            val timeEarly = voteTimeView.selectedTime < TimeAdjustManager.getCurrentTimeInMillis() && voteTimeView.selectedDays == 0
            if (title || optionEmpty) {
                ToastUtil.showToastText(mContext, "请填写投票内容")
                return@ClickListenerWrapper
            } else if (timeEmpty) {
                ToastUtil.showToastText(mContext, "请选择投票时间")
                return@ClickListenerWrapper
            } else if (timeEarly) {
                ToastUtil.showToastText(mContext, "投票结束时间不能早于当前时间，请修改后发布")
                return@ClickListenerWrapper
            } else {
                if (poll == null) {
                    poll = VotePoll(
                        activityName = voteOptionView.getTitle(),
                        endTime = voteTimeView.selectedTime,
                        options = voteOptionView.getOptions(),
                        endDays = voteTimeView.selectedDays
                    )
                } else {
                    // An existing poll is updated in place rather than replaced; its options list
                    // is replaced by a copy of the edited options.
                    poll?.apply {
                        activityName = voteOptionView.getTitle()
                        endTime = voteTimeView.selectedTime
                        endDays = voteTimeView.selectedDays
                        options = ArrayList(voteOptionView.getOptions())
                    }
                }
                // With a circleId the result is delivered only through the banWordResult observer,
                // which calls finishWithPoll on a clean check; without one the poll is returned at
                // once.
                if (!TextUtils.isEmpty(circleId)) {
                    // The JSON is the title followed by each option name in order, for example
                    // ["Lunch?","Rice","Noodles"].
                    Logger2.log("edit_option", GsonUtils.toJson(texts))
                    viewModel.addBanContents(circleId, GsonUtils.toJson(texts))
                } else {
                    finishWithPoll()
                }
            }
        }, 1000L))
        viewModel.contentsResult.observe(this) {
            val response = it as BaseResponse<CircleMatchBanWordResp>
            if (response.isStatusOk) {
                // Only an explicit false finishes the screen; true or null both show the
                // banned-word toast. The poll has already been changed by this point, so a
                // rejected submit leaves those edits in poll, and the next submit overwrites them.
                if (response.data!!.hitResult == false) {
                    finishWithPoll()
                } else {
                    ToastUtil.showToastText(this, "该内容包含圈主设置的违禁词，不可发布")
                }
            } else {
                // On a failed request the screen stays open and shows the server's message.
                ToastUtil.showToastText(this, response.showMessage)
            }
        }
    }

    override fun initData() {
        viewModel = FragmentWrappers.wrapActivity(this).get(CircleBanWordViewModel::class.java)
    }

    fun hasPoll(): Boolean = poll != null

    override fun getReportPageEnumId(): Int = 332

    private fun updateSubmitButton() {
        if (isInputIncomplete() || isTimeUnset()) {
            // The button is disabled until the title, the first two options and a time are all
            // set.
            submitButton.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
        } else {
            submitButton.setStatus(HyNormalButton.Status.NORMAL)
        }
    }

    // Only the first two options are required to be filled in
    fun isInputIncomplete(): Boolean {
        var titleEmpty = TextUtils.isEmpty(voteOptionView.getTitle())
        var optionEmpty = false
        // This caps the check at the number of options. With one option only index 0 is checked;
        // with none, only the title decides.
        val min = min(voteOptionView.getOptions().size, 2)
        run loop@{
            voteOptionView.getOptions().forEachIndexed { index, item ->
                if (index >= min) {
                    return@loop
                }
                if (TextUtils.isEmpty(item.name)) {
                    optionEmpty = true
                    return@loop
                }
            }
        }
        return titleEmpty || optionEmpty
    }

    fun isTimeUnset(): Boolean {
        // The time counts as set once either field is non-zero.
        return voteTimeView.selectedTime == 0L && voteTimeView.selectedDays == 0
    }

    override fun findViewsGenerateByTool() {
        voteOptionView = findViewById(R.id.editVoteView)
        voteTimeView = findViewById(R.id.editVoteTime)
        submitButton = findViewById(R.id.submit)
        deleteView = findViewById(R.id.delete)
        tipsView = findViewById(R.id.tips)
    }

    fun finishWithPoll() {
        val intent = Intent()
        intent.putExtra("votePoll", poll)
        // -1 is Activity.RESULT_OK; the caller reads the poll from the "votePoll" extra.
        setResult(-1, intent)
        ToastUtil.showToastText(this, "投票添加成功")
        finish()
    }

    fun showVoteDeleteDialog() {
        val title = "确认删除此投票吗？删除后无法恢复"
        val cancel = "取消"
        val confirm = "确认删除"
        DialogHelper2.showTwoButtonDialogNoCancel(this, title, cancel, confirm, object : BaseDialogFragment.DialogListener {
            override fun onCancel(dialog: BaseDialogFragment) {
                //点击取消按钮
            }

            override fun onConfirm(dialog: BaseDialogFragment) {
                //点击确定按钮
                val intent = Intent()
                // This uses the same RESULT_OK as a save, but the intent has no "votePoll" extra.
                setResult(-1, intent)
                finish()
            }
        })
    }
}
