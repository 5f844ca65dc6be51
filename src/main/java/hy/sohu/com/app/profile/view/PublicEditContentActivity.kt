/*
 * A full-screen editor for one profile text value: nickname, description, secondary-account name,
 * a remark for a followed user, or a plain value handed back to the caller. launch puts an
 * EditConfig and a check flag into the Intent and starts the screen for a result. initData reads
 * them, sets per-type limits and fills the title bar and input. A text watcher keeps the
 * remaining-count label and the save button state current. Saving validates the text, then either
 * returns it at once or sends it through ProfileEditViewModel; on success finishWithResult sets
 * the result, updates cached data and closes the screen after hiding the keyboard.
 */
package hy.sohu.com.app.profile.view

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.profile.bean.UpdateUsersRequest
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import hy.sohu.com.app.ugc.face.HyFacePanel
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.emojitextview.HyEmojiEditText
import hy.sohu.com.ui_lib.widgets.HyNavigation
import java.io.Serializable
import unnamed.ChatBaseActivity
import unnamed.ClickGuard
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.app.profile.utils.notifyAlias
import unnamed.ProfileEditViewModel
import unnamed.ResultCallback
import unnamed.RxBus
import unnamed.SimpleTextWatcher
import unnamed.StringUtil2
import unnamed.ToastUtil
import unnamed.UserManager2

open class PublicEditContentActivity : ChatBaseActivity() {
    companion object Starter {
        /**
         * Matches one or more characters, each an ASCII letter, digit, underscore, hyphen or a CJK
         * ideograph in the range 4e00 to 9fa5; an empty string never matches, which is why
         * onSaveClick only applies it to non-empty text.
         */
        private val namePattern = Regex("^([a-zA-Z0-9_\\u4e00-\\u9fa5]|[-])+$")

        @JvmStatic
        fun launch(activity: BaseActivity, config: EditConfig) {
            activity.run {
                val intent = Intent(this, PublicEditContentActivity::class.java)
                intent.putExtra("config", config)
                // launch always passes true here; initData reads it with a default of false, and
                // submitContent turns it into banned_word = 1.
                intent.putExtra("need_check", true)
                // The request code is the updateType, so the caller's onActivityResult receives
                // the same type number it passed in.
                startActivityForResult(intent, config.updateType)
            }
        }
    }

    /**
     * Serializable so it can travel as an Intent extra; initData overwrites maxCount and needEmoji
     * for types 1, 2, 3 and 6, so only types 4 and 0 keep the caller's limits.
     */
    class EditConfig : Serializable {
        var maxCount = 0
        var minCount = 0
        var needEmoji = false
        var needCheckRex = false
        var isBumpUser = false   //标记当前修改的是否为副号
        var updateType = 0   //标记当前修改的类型  1为昵称  2为描述  3为副号名称  4为备注名  6为用户名
        var followUserId = ""   //用于更新备注名
        var title = ""
        var content = ""
        var hint = ""
    }

    private lateinit var mConfig: EditConfig
    private var needCheck = false
    private var keyboardShown = true

    private lateinit var pageTitle: HyNavigation

    private lateinit var etInput: HyEmojiEditText
    private lateinit var tvUserNameTips: TextView
    private lateinit var tvIntroduceHint: TextView
    lateinit var rvIntroduce: RecyclerView
    lateinit var clIntroduce: ConstraintLayout
    lateinit var tvCount: TextView

    private lateinit var emojiInput: HyFacePanel

    private lateinit var rootView: RelativeLayout

    private val userApi = ProfileEditViewModel()

    // region 事件回调
    private fun onCancelClick(view: View) {
        finish()

    }

    private fun onSaveClick(view:View) {
        // Drops taps that come too quickly after an earlier one, so one edit is not submitted
        // twice.
        if (ClickGuard.isFastClick()) {
            return
        }
        val content = etInput.text.toString()
        // Unchanged text is ignored without a message; updateCountAndButtons also keeps the save
        // button in its loading state in this case.
        if (content == mConfig.content){
            //未修改内容

            return
        }

        // length counts UTF-16 units, so a character outside the basic plane, such as many emoji,
        // counts as 2 toward maxCount and minCount.
        val count: Int = content.length
        if (count > mConfig.maxCount) {
            ToastUtil.showToastText(mContext, "最多输入${mConfig.maxCount}个字符")
            return
        }

        if (count < mConfig.minCount) {
            ToastUtil.showToastText(mContext, "最少输入${mConfig.minCount}个字符")
            return
        }

        // With minCount 0, empty text skips the pattern check and is submitted even when
        // needCheckRex is set.
        if (count > 0) {
            if (mConfig.needCheckRex && !namePattern.matches(content)) {
                ToastUtil.showToastText(mContext, "只能使用中英文、数字、-或_")
                return
            }
        }
        submitContent(content)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    // endregion

    private fun focusAndShowKeyboard() {
        etInput.requestFocus()
        val content = etInput.text.toString()
        if (content.isNotEmpty()) {
            etInput.selectAll()
        }

        SoftInputUtils.showSoftInput2(etInput, null)

    }

    private fun finishWithAnimation() {
        super.finish()
        overridePendingTransition(0, R.anim.out_to_right)
    }


    /**
     * The root bottom moving up, e.g. from 1920 to 1100, sets keyboardShown true; any layout pass
     * where the bottom stays the same or grows sets it false.
     */
    private fun onLayoutChanged(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        //根布局底部上移时视为键盘弹出
        keyboardShown = oldBottom > bottom
    }

    /**
     * Type 0 makes no request and hands the text straight back; subclasses may override the whole
     * submission.
     */
    open fun submitContent(content: String) {
        if (mConfig.updateType == 0) {
            //不提交，直接返回结果
            finishWithResult(content)
            return
        }
        // Only a status-ok response closes the screen; every other outcome shows a toast and
        // leaves the user's text in the field so they can retry.
        val callback = object : ResultCallback<BaseResponse<*>> {
            override fun onSuccess(data: BaseResponse<*>) {
                // A remark edit (type 4) shows the server's desc when present; other types always
                // show the fixed success text.
                if (data.isStatusOk) {
                    if (!TextUtils.isEmpty(data.desc)) {
                        if (mConfig.updateType == 4) {
                            ToastUtil.showToastText(this@PublicEditContentActivity, data.desc)
                        } else {
                            ToastUtil.showToastText(this@PublicEditContentActivity, "修改成功")
                        }
                    } else {
                        ToastUtil.showToastText(this@PublicEditContentActivity, "修改成功")
                    }
                    finishWithResult(content)

                } else if (data.status == 304015) {
                    // For status 304015, type 4 shows the server's desc and the other types show a
                    // fixed name-already-exists message.
                    if (mConfig.updateType == 4) {
                            ToastUtil.showToastText(this@PublicEditContentActivity, data.desc)
                    }else{
                        ToastUtil.showToastText(this@PublicEditContentActivity, "该用户名已存在")
                    }
                } else {
                    ToastUtil.showToastText(this@PublicEditContentActivity, data.desc)
                }
            }

            override fun onError(e: Throwable) {
                val str = if (mConfig.updateType == 4) {
                    "请检查网络连接"
                } else {
                    "修改失败"
                }
                ToastUtil.showToastText(this@PublicEditContentActivity, str)
            }

            override fun onStatus(status: Int, desc: String) {
                // Shows the server description and the numeric status together, e.g. "desc : 500".
                ToastUtil.showToastText(this@PublicEditContentActivity, "$desc : $status")
            }
        }
        val requestJson = UpdateUsersRequest()
        requestJson.banned_word = if (needCheck) 1 else 0
        requestJson.setBumpUserRequest(mConfig.isBumpUser)
        // Types 1 and 2 go to updateUsersProfile, type 3 to updateUsers, and type 4 to
        // updateUsersInfo together with the followed user's id; any other type returns here
        // without a request, so the callback is never invoked.
        when (mConfig.updateType) {
            1 -> {
                requestJson.user_name = content
                userApi.updateUsersProfile(requestJson, callback)
            }
            2 -> {
                requestJson.description = content
                userApi.updateUsersProfile(requestJson, callback)

            }
            3 -> {
                requestJson.career = content
                userApi.updateUsers(requestJson, callback)
            }
            4 -> {
                requestJson.follow_user_id = mConfig.followUserId
                requestJson.follow_user_alias = content
                userApi.updateUsersInfo(requestJson, callback)
            }
            else -> return
        }
    }

    /**
     * setResult runs before finish, so the caller receives RESULT_OK with the text under "result".
     * Type 4 passes the new remark to notifyAlias. Type 2 writes the new description into the
     * cached profile for the secondary account or the main user profile, then posts
     * UserSettingEvent on RxBus so subscribers can refresh.
     */
    fun finishWithResult(result: String) {
        val intent = Intent()
        intent.putExtra("result", result)
        setResult(Activity.RESULT_OK, intent)
        if (mConfig.updateType == 4) {
            //更新备注
            notifyAlias(mConfig.followUserId, result)
        }else if(mConfig.updateType == 2){
            //更新简介
            if(mConfig.isBumpUser){
                //马甲号
                UserManager2.getInstance().cachedProfile.description = result
            } else {
                //主号
                UserManager2.getInstance().userProfile.description = result
            }
            RxBus.getInstance().post(UserSettingEvent())
        }
        // Goes through the overridden finish, so the keyboard is hidden and the exit animation
        // plays.
        finish()
    }

    //根据行数调整输入框EditInput
    private fun updateInputPadding() {
        // A description always gets 14dp padding on every side; other types drop to 7dp top and
        // bottom once the text wraps past one line and go back to 14dp when it fits on one. It
        // runs from the text watcher only.
        if (mConfig.updateType == 2) {
            etInput.setPadding(
                DensityUtils.dpToPx(mContext, 14f), DensityUtils.dpToPx(mContext, 14f),
                DensityUtils.dpToPx(mContext, 14f), DensityUtils.dpToPx(mContext, 14f)
            )
            return
        }
        if (etInput.lineCount > 1) {
            etInput.setPadding(
                DensityUtils.dpToPx(mContext, 14f), DensityUtils.dpToPx(mContext, 7f),
                DensityUtils.dpToPx(mContext, 14f), DensityUtils.dpToPx(mContext, 7f)
            )
        } else {
            etInput.setPadding(
                DensityUtils.dpToPx(mContext, 14f), DensityUtils.dpToPx(mContext, 14f),
                DensityUtils.dpToPx(mContext, 14f), DensityUtils.dpToPx(mContext, 14f)
            )
        }
    }

    /**
     * Sets the tips visibility and the input's height, gravity and line limits for each type.
     * Types 1 and 3 wrap their height and align to the top, type 2 gets a fixed 150dp multi-line
     * box, type 4 gets 60dp, and type 6 and unknown types get 50dp, with type 6 also filling the
     * tips text from a string resource.
     */
    fun applyUpdateTypeStyle() {
        when (mConfig.updateType) {
            1 -> {
                // 更新昵称
                tvUserNameTips.visibility = View.VISIBLE
                etInput.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                etInput.setHorizontallyScrolling(false)
                etInput.gravity = Gravity.TOP
                etInput.maxLines = 2
            }

            2 -> {
                tvUserNameTips.visibility = View.GONE
                etInput.layoutParams.height = DensityUtils.dpToPx(mContext, 150f)
                etInput.setSingleLine(false) //输入描述
            }

            3 -> {
                tvUserNameTips.visibility = View.GONE
                etInput.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                etInput.setHorizontallyScrolling(false)
                etInput.gravity = Gravity.TOP
                etInput.maxLines = 2
            }
            4 -> {
                tvUserNameTips.visibility = View.GONE
                etInput.layoutParams.height = DensityUtils.dpToPx(mContext, 60f)
                etInput.setHorizontallyScrolling(false)
                etInput.gravity = Gravity.LEFT
                etInput.maxLines = 2
            }

            6 -> {
                tvUserNameTips.visibility = View.VISIBLE
                tvUserNameTips.text = StringUtil2.getStringRes(R.string.circle_modify_name_hint)
                etInput.layoutParams.height = DensityUtils.dpToPx(mContext, 50f)
                etInput.setHorizontallyScrolling(false)
                etInput.gravity = Gravity.LEFT
                etInput.maxLines = 2
            }

            else -> {
                tvUserNameTips.visibility = View.GONE
                etInput.layoutParams.height = DensityUtils.dpToPx(mContext, 50f)
                etInput.setHorizontallyScrolling(false)
                etInput.gravity = Gravity.LEFT
                etInput.maxLines = 2
            }
        }
    }

    /**
     * remain is maxCount minus the length and turns red at 5 or fewer. With maxCount 15, 9
     * characters gives 6 in gray and 12 gives 3 in red; 17 characters gives -2. The save button is
     * put into its loading state when the text is too long, too short or unchanged, and reset
     * otherwise.
     */
    fun updateCountAndButtons() {
        val maxLen = mConfig.maxCount
        val content = etInput.text.toString()
        val length = content.length
        val remain = maxLen - length
        if (remain > 5) {
            tvCount.setTextColor(resources.getColor(R.color.Blk_2))
        } else {
            tvCount.setTextColor(resources.getColor(R.color.Red_1))
        }
        tvCount.text = "$remain"

        if (length > mConfig.maxCount) {
            //字符数量太多
            pageTitle.startRightNormalButtonLoading()
            return
        }
        if (length < mConfig.minCount) {
            //字符数量不够
            pageTitle.startRightNormalButtonLoading()
            return
        }

        if (content == mConfig.content) {
            pageTitle.startRightNormalButtonLoading()
            return
        }

        pageTitle.resetRightNormalButton()

    }


    /**
     * initData, initView and setListener read these lateinit fields, so the views must be bound
     * before any of them runs.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        pageTitle = findViewById<View>(R.id.page_title) as HyNavigation
        etInput = findViewById<View>(R.id.et_input) as HyEmojiEditText
        tvUserNameTips = findViewById<View>(R.id.tv_user_name_tips) as TextView
        tvIntroduceHint = findViewById<View>(R.id.tvIntroduceHint) as TextView
        rvIntroduce = findViewById<View>(R.id.rvIntroduce) as RecyclerView
        clIntroduce = findViewById<View>(R.id.clIntroduce) as ConstraintLayout
        tvCount = findViewById<View>(R.id.tv_count) as TextView
        emojiInput = findViewById<View>(R.id.emoji_input) as HyFacePanel
        rootView = findViewById<View>(R.id.root_view) as RelativeLayout
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_public_edit_content
    }

    override fun initData() {
        // getSerializableExtra returns null when the extra is missing, and this cast then throws,
        // so the screen must be started with a config, as launch does.
        mConfig = intent.getSerializableExtra("config") as EditConfig
        needCheck = intent.getBooleanExtra("need_check", false)
        when (mConfig.updateType) {
            1 -> {
                // 更新昵称
                mConfig.maxCount = 15
                mConfig.needEmoji = false
            }
            2 -> {
                // 更新描述
                mConfig.maxCount = 100
                mConfig.needEmoji = true
            }
            3 -> {
                // 更新副号
                mConfig.maxCount = 15
                mConfig.needEmoji = false
            }
            4 -> {
                // 更新备注
            }
            6 -> {
                //更新用户名
                mConfig.maxCount = 15
                mConfig.needEmoji = false
            }
        }

        pageTitle.setTitle(mConfig.title)
        pageTitle.rightNormalButton.setText("保存")
        // Remark editing shows a back arrow instead of the cancel text; both lead to finish.
        if (mConfig.updateType == 4){
            //备注名
            pageTitle.setTextLeftVisibility(View.GONE)
            pageTitle.setGoBackVisibility(View.VISIBLE)
        }else{
            pageTitle.setTextLeftVisibility(View.VISIBLE)
            pageTitle.setGoBackVisibility(View.GONE)
        }
        pageTitle.setLeftText(getString(R.string.cancel))

        etInput.setText(mConfig.content)
        etInput.setHint(mConfig.hint)
        // Waits 200 ms before focusing; focusAndShowKeyboard selects any existing text, so the
        // first keystroke replaces it.
        etInput.postDelayed({
            focusAndShowKeyboard()
        }, 200)

        // The field has just been set to mConfig.content, so the unchanged-text rule leaves save
        // in its loading state, and the next line repeats that.
        updateCountAndButtons()
        pageTitle.startRightNormalButtonLoading()
        applyUpdateTypeStyle()

    }

    override fun onStart() {
        super.onStart()
        // Asks for the keyboard again each time the screen becomes visible, e.g. when returning
        // from another app.
        SoftInputUtils.showSoftInput2(etInput, null)
    }

    override fun initView() {
        setLoginCheckEnabled(false)
        //进入动画
        overridePendingTransition(R.anim.in_from_bottom, 0)
        rootView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    override fun setListener() {
        pageTitle.setRightNormalButtonClickListener { v ->
            onSaveClick(v)
        }

        pageTitle.setTextLeftClickListener { v->
            onCancelClick(v)
        }

        pageTitle.setGoBackClickListener {v ->
            onBackClick(v)
        }


        // With maxCount 0, no watcher is added, so the count and button never change while typing,
        // and onSaveClick rejects any non-empty text as over the limit.
        if (mConfig.maxCount > 0) {
            etInput.addTextChangedListener(object :SimpleTextWatcher(){
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateCountAndButtons()
                    updateInputPadding()
                }
            })
        }

    }

    /**
     * Cancel, back and finishWithResult all end here: the keyboard is hidden first and the screen
     * closes 100 ms later.
     */
    override fun finish() {
        SoftInputUtils.hideSoftInputForActivity(this, null)
        rootView.postDelayed({
            // finishWithAnimation calls super.finish directly; calling finish there would re-enter
            // this override and keep posting delays.
            finishWithAnimation()
        }, 100)
    }

}
