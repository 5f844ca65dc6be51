/*
 * Builds a form for banning a user from a circle. Loading starts in initData, and the answer
 * arrives in setListener's observer. That observer turns duration options into single-select rows,
 * preselects the first one, and adds one reason row when reason options exist. Tapping the reason
 * row opens an action sheet that writes the chosen reason's id and text into that row, while
 * tapping any other row makes it the duration. Submit packs the ids, the trimmed note and the
 * userId, circleId and feedId fields into a request sent through the view model. The result
 * observer finishes on success, and for status 243021 it shows a confirm dialog that resubmits
 * with FORCE_AGAIN.
 */
package hy.sohu.com.app.circle.view

import android.text.Editable
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.BanConditionItem
import hy.sohu.com.app.circle.bean.CircleBanInteractiveRequest
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.home.bean.PrivacySelectBean
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import java.util.ArrayList
import java.util.Objects
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import unnamed.BannedUserViewModel
import unnamed.ButtonClickBinder
import unnamed.CommonDialog2
import unnamed.BaseDialogFragment
import unnamed.ActionSheetBuilder
import unnamed.ItemActionListener
import unnamed.Logger2
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener
import unnamed.PrivacySelectAdapter
import unnamed.SimpleTextWatcher
import unnamed.StringUtil2
import unnamed.TagTextUtil
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider
class CircleBanActivity : BaseActivity() {
    /**
     * Rows rebuilt from each successful conditions response: duration options first, then the
     * reason row if there is one.
     */
    private val settingItems = ArrayList<PrivacySelectBean>()

    @JvmField
    var userId: String = ""
    @JvmField
    var circleId: String = ""
    @JvmField
    var feedId: String = ""
    /**
     * Currently chosen duration row; its feature_id is sent as ban_duration, or 0 when no row is
     * chosen.
     */
    private var durationBean: PrivacySelectBean? = null

    /**
     * Set just before tvNote.setText in the watcher, so the nested afterTextChanged call only
     * clears it.
     */
    private var isTruncating = false // 防止递归调用

    /**
     * The single reason row, created with feature_id -200, which submitBan treats as no reason
     * picked yet; the picker overwrites that id.
     */
    private var reasonBean: PrivacySelectBean? = null
    /**
     * Reason options from the last successful response; the picker lists these.
     */
    private var banConditions: ArrayList<BanConditionItem>? = null

    private var adapter: PrivacySelectAdapter? = null
    private lateinit var hynavigation: HyNavigation
    private lateinit var rvRecyclevew: HyRecyclerView
    private lateinit var btnSubmit: HyNormalButton
    private lateinit var tvNote: EditText
    private lateinit var tvHint: TextView;
    private lateinit var clNote: ConstraintLayout

    /**
     * Marks submitBan's force parameter as taking FORCE_DEFAULT on a first attempt or FORCE_AGAIN
     * when resubmitting from the confirm dialog; it is kept only in source.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class FORCE_TYPE {
        companion object {
            const val FORCE_DEFAULT = 0
            const val FORCE_AGAIN = 1
        }
    }

    lateinit var mViewModel: BannedUserViewModel
    /**
     * Sent as ban_type 1 when true and 0 otherwise.
     */
    @JvmField
    var banTypeFlag = false

    companion object {}

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_ban_set
    }



    /**
     * Needs initView to have run first, because initNavigation touches the lateinit hynavigation,
     * and it must precede setListener, which observes mViewModel.
     */
    override fun initData() {
        mViewModel = ViewModelProvider(this).get(BannedUserViewModel::class.java)
        LauncherService.bind(this)
        initNavigation()
        mViewModel.loadBanConditions()

    }

    override fun initView() {
       hynavigation = findViewById<HyNavigation>(R.id.hynavigation)
       rvRecyclevew = findViewById<HyRecyclerView>(R.id.rv_recyclevew)
       btnSubmit = findViewById<HyNormalButton>(R.id.btn_submit)
       tvNote = findViewById<EditText>(R.id.tv_note)
       tvHint = findViewById<TextView>(R.id.tv_hint)
       clNote = findViewById<ConstraintLayout>(R.id.cl_note)
    }

    private fun initNavigation() {
        hynavigation.setTitle(getString(R.string.circle_ban))
        hynavigation.setDefaultGoBackClickListener(this)
    }

    /**
     * Runs on every successful conditions response, creating a new adapter over settingItems and
     * rebinding the click listener. Rows are told apart by title: the row titled with the
     * ban-reason string opens the picker, and any other row becomes the only selected duration.
     * For example, tapping the second option deselects the first and makes the second
     * durationBean.
     */
    private fun setupRecyclerView() {
        // 设置RecyclerView属性
        rvRecyclevew.setLoadEnable(false)
        rvRecyclevew.setRefreshEnable(false)

        // 创建并设置Adapter
        adapter = PrivacySelectAdapter(Objects.requireNonNull(mContext))
        rvRecyclevew.setAdapter(adapter)
        adapter!!.setData(settingItems)

        rvRecyclevew.setOnItemClickListener(OnItemClickListener { view, position ->
            val bean: PrivacySelectBean = settingItems[position]

            if(bean.settting.title.equals(StringUtil2.getStringRes(R.string.circle_ban_reason))) {
                showReasonPicker()
            } else {
                // 普通选项：单选逻辑
                settingItems.forEach { item ->
                    item.settting.isSelected = (item.feature_id == bean.feature_id)
                }
                adapter!!.notifyDataSetChanged()
                durationBean = bean

            }

        })
    }

    override fun setListener() {
        // Rebuilds the rows only for a non-null OK response; otherwise the current rows stay. With
        // options [A, B] and reasons present, the list becomes A (selected and durationBean), B,
        // then the reason row.
        mViewModel.getBanConditionsLiveData().observe(this) { response ->
            response?.takeIf { it.isStatusOk() }?.let { resp ->
                val options = resp.data?.banDurationOptions
                settingItems.clear()
                options?.forEachIndexed { index, item ->
                    val bean = PrivacySelectBean( BaseSettingItemBean()
                        .title(item.content).arrow(false).showDivider(true)).featureId(item.id)
                    if (index == 0) { // 默认选中第一项
                        bean.settting.select(true)
                        durationBean = bean
                        bean.settting.classityTitle(true,"")
                    }
                    settingItems.add(bean)
                }

                banConditions = resp.data.reasonOptions
                // reasonBean is replaced only when reason options are non-empty, so a response
                // without them adds no reason row on a first load.
                if (banConditions != null&& banConditions!!.size > 0) {
                    reasonBean = PrivacySelectBean(BaseSettingItemBean().title(StringUtil2.getStringRes(R.string.circle_ban_reason)).arrow(true).select(true).showDivider(true)).featureId(-200)
                }

                reasonBean?.let { settingItems.add(it) }
                setupRecyclerView()
            }
        }

        // Success shows a toast and closes the page, and status 243021 opens the confirm dialog
        // with the server message, or empty text if the message is missing. Other failures show
        // nothing here.
        mViewModel.getBanResultLiveData()?.observe(this) { response ->
            if (response != null && response.isStatusOk()) {
                ToastUtil.showToastText(this@CircleBanActivity, StringUtil2.getStringRes(R.string.circle_ban_success))
                finish()
                return@observe
            }
            if (response?.status == 243021) {
                showConfirmDialog(
                    response?.message ?: ""
                )
            }
        }

        btnSubmit.setOnClickListener {
           submitBan(FORCE_TYPE.FORCE_DEFAULT)
        }

        // Limits the note to a width of 280 as measured by TagTextUtil.
        tvNote.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (!isTruncating) {
                    var currentText = s.toString()
                    // The hint shows the remaining width halved, so a width of 100 gives (280 -
                    // 100) / 2 = 90.
                    val textWidth = TagTextUtil.getStringWidth(currentText)

                    if (textWidth > 280) {
                        // 核心截断逻辑
                        val truncatedText = TagTextUtil.truncateToWidth(currentText, 280)
                        isTruncating = true // 设置标志位，防止递归
                        // setText fires afterTextChanged again synchronously; that nested call
                        // sees isTruncating true, resets it and refreshes the hint, and then this
                        // outer call moves the cursor to the end.
                        tvNote.setText(truncatedText)
                        currentText = truncatedText.toString()
                    }

                    // 设置光标位置在文本末尾
                    tvNote.setSelection(currentText.length)
                } else {
                    isTruncating = false
                }
//更新提示信息
                tvHint.setText(((280 - TagTextUtil.getStringWidth(tvNote.text.toString())) / 2).toString())
            }
        })

        // Tapping anywhere in the note area opens the keyboard on the note field.
        clNote.setOnClickListener {
            SoftInputUtils.showSoftInput2(tvNote,null)
        }

    }

    /**
     * Lists every reason option. On a pick, the reason row found by findSelectedIndex takes the
     * option's id as feature_id and its text as right-hand text, then is passed to the adapter at
     * that index. If the row is not found, the pick is ignored.
     */
    private fun showReasonPicker() {
        val list = ArrayList<PopDialogItem>().apply{
            banConditions?.forEachIndexed { index, item ->
                add(PopDialogItem(item.id, item.content))
            }
        }
        ActionSheetBuilder().show(this, list, object : ItemActionListener {
                    override fun onItemClick(position: Int) {
                        val checkIndex =findSelectedIndex()
                        Logger2.log("IReportPageView", "onItemClick: $checkIndex")
                        if (checkIndex != -1) {
                            list[position].let { itemBean ->
                                reasonBean?.feature_id =itemBean.id
                                reasonBean?.settting?.rightText = itemBean.content
                                reasonBean?.let { adapter?.modifyData(it,checkIndex) }
                            }
                        }
                    }

                    override fun onItemCheck(position: Int, isCheck: Boolean) {
                    }

                })
    }

    /**
     * Finds the adapter row whose title equals the reason row's title, for example index 2 for [A,
     * B, reason]; it returns -1 when there is no match or no adapter.
     */
    fun findSelectedIndex(): Int {
        adapter?.datas?.forEachIndexed { index, bean ->
            val title = (bean as PrivacySelectBean).settting?.title
            if (title != null && title == reasonBean?.settting?.title) {
                return index
            }
        }
        return -1
    }

    /**
     * Refuses while the reason id is still the -200 placeholder; a missing duration or reason
     * falls back to 0.
     */
    private fun submitBan(@FORCE_TYPE force:Int) {
        if(reasonBean?.feature_id== -200) {
            ToastUtil.showToastText(this,StringUtil2.getStringRes(R.string.circle_ban_choose_reason))
            return
        }
        // 从RecyclerView获取用户选择的封禁时长
        val ban = CircleBanInteractiveRequest()
        ban.circle_id = circleId
        ban.ban_type = if(banTypeFlag) 1 else 0
        ban.ban_duration = durationBean?.feature_id ?: 0
        ban.ban_user_id = userId
        ban.feed_id = feedId
        ban.force = force
        ban.note = tvNote.text.toString().trim()
        ban.reason = reasonBean?.feature_id ?: 0
        mViewModel.submitBanRequest(ban)

    }

    /**
     * Cancel only dismisses the dialog; confirm resubmits with FORCE_AGAIN and dismisses, and the
     * new result comes back through the same result observer.
     */
    private fun showConfirmDialog(message: String) {
        val cancelClickListener = object : ButtonClickBinder() {
            override fun onBtnClick(dialog: BaseDialogFragment) {
                dialog.dismissDialog()
            }
        }
        val okClickListener = object : ButtonClickBinder() {
            override fun onBtnClick(dialog: BaseDialogFragment) {
                submitBan(FORCE_TYPE.FORCE_AGAIN)
                dialog.dismissDialog()
            }
        }

        CommonDialog2.Builder()
            .setNegativeButton(StringUtil2.getStringRes(R.string.cancel), cancelClickListener)
            .setPositiveButton(StringUtil2.getStringRes(R.string.circle_ban_confirm), okClickListener)
            .setButtonStyle(2).setDialogStyle(2).setContentType(Gravity.CENTER)
            .setContent(message)
            .build().show(this)
    }
}
