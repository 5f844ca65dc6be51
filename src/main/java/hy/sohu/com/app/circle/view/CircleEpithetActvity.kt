/*
 * Shows three epithet inputs (number, master, admin) for the circle in circleId and sends the
 * edited values to CircleManageViewModel. initView creates mViewModel and binds auditingInfo into
 * each item, so it must run before setListener, which observes mViewModel.modifyResult.
 * setListener also connects each item to its own tip dialog and to its text-change handler. Every
 * text change goes through updateInputState, which turns the navigation submit button on or off
 * and cuts long input down to width 8. submitEpithets checks all three inputs, blanks the ones
 * that are unchanged and submits them; an OK response shows a toast and closes the page.
 */
package hy.sohu.com.app.circle.view

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.AuditingCircleInfo
import hy.sohu.com.app.circle.view.widgets.CircleEpithetItemView
import hy.sohu.com.app.circle.view.widgets.CircleEpithetItemView.ItemViewAction
import hy.sohu.com.app.circle.view.widgets.CircleEpithetItemView.ItemViewActionAdapter
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ButtonClickBinder
import unnamed.BaseDialogFragment
import unnamed.CircleManageViewModel
import unnamed.CommonDialog2
import unnamed.Logger2
import unnamed.StringUtil2
import unnamed.TagTextUtil
import unnamed.ToastUtil
import androidx.lifecycle.ViewModelProvider
class CircleEpithetActvity : BaseActivity() {
    private val tag = "CircleEpithetActvity"
    lateinit var mViewModel: CircleManageViewModel
    @JvmField
    var circleId = ""
    @JvmField
    var auditingInfo: AuditingCircleInfo? = null
    lateinit var navigation: HyNavigation
    private lateinit var llRoot: LinearLayout
    private lateinit var itemNumber: CircleEpithetItemView<AuditingCircleInfo>
    private lateinit var itemMaster: CircleEpithetItemView<AuditingCircleInfo>
    private lateinit var itemAdmin: CircleEpithetItemView<AuditingCircleInfo>

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.navigation)
        llRoot = findViewById(R.id.ll_root)
        itemAdmin = findViewById(R.id.item_admin)
        itemMaster = findViewById(R.id.item_master)
        itemNumber = findViewById(R.id.item_number)
    }

    override fun getContentViewResId() = R.layout.activity_circle_member_alias

    override fun initView() {
        LauncherService.bind(this)
        // Must be set before setListener runs, because setListener reads mViewModel.modifyResult.
        mViewModel = ViewModelProvider(this).get(CircleManageViewModel::class.java)
        navigation.setTitle(StringUtil2.getStringRes(R.string.circle_epithet))
        // Submit starts disabled; only updateInputState enables it later.
        navigation.setRightNormalButtonEnabled(false)
        auditingInfo?.let {
            // Each item receives its child position inside llRoot, so moving views in the layout
            // changes these indices.
            itemAdmin.bindData(it, llRoot.indexOfChild(itemAdmin))
            itemMaster.bindData(it, llRoot.indexOfChild(itemMaster))
            itemNumber.bindData(it, llRoot.indexOfChild(itemNumber))
        }
    }

    override fun initData() {

    }

    fun closePage(view: View) {
        finish()
    }

    /**
     * All three popup handlers call this with a lottie asset path, a drawable, a title string id
     * and a content string id; the dialog's single positive button only dismisses it.
     */
    fun showTipDialog(
        jsonStr: String,
        contentImageRes : Int,
        titleId: Int,
        contentId: Int,
    ) {
        val builder =
            CommonDialog2.Builder().setContent(StringUtil2.getStringRes(titleId))
                .setTitleText(jsonStr).setHeight(contentImageRes).setWidth(3).setIconRes(3)
                .setPositiveButton(StringUtil2.getStringRes(R.string.circle_epithet_dialog_btn),
                    ButtonClickListener()
                ).setGravity2(2).setMessage(StringUtil2.getStringRes(contentId))
        builder.build().show(this)
    }

    fun submitEpithets(view: View) {
        var numberStr = itemNumber.etInput?.text.toString()
        var masterStr = itemMaster.etInput?.text.toString()
        var adminStr = itemAdmin.etInput?.text.toString()
        // All three inputs must pass isValidName, unchanged ones included; if any one fails, a
        // toast is shown and nothing is sent.
        if (!allFilled(numberStr, masterStr, adminStr)) {
            ToastUtil.showToastText(
                this,
                resources.getString(R.string.circle_epithet_submit_hint)
            )
            return
        }
        // Unchanged items are sent as "", so if only the master field was edited to "x", the call
        // becomes modifyEpithets(circleId, "", "x", "").
        if (itemNumber.isInputUnchanged()) numberStr = ""
        if (itemMaster.isInputUnchanged()) masterStr = ""
        if (itemAdmin.isInputUnchanged()) adminStr = ""
        mViewModel.modifyEpithets(circleId, numberStr, masterStr, adminStr)
    }

    private fun allFilled(vararg string: String): Boolean {
        // Returns false at the first string that fails isValidName; an empty argument list returns
        // true.
        string.forEach { if (!StringUtil2.isValidName(it)) return false }
        return true
    }

    override fun setListener() {
        navigation.setRightNormalButtonClickListener(this::submitEpithets)
        navigation.setGoBackClickListener(this::closePage)

        itemNumber.setItemAction { setupNumberItem(it) }
        itemAdmin.setItemAction { setupAdminItem(it) }
        itemMaster.setItemAction { setupMasterItem(it) }

        // Only a non-null OK response does anything; an error or null response leaves the page
        // open and shows nothing.
        mViewModel.modifyResult.observe(this) { onSubmitResponse(it) }
    }

    private fun onSubmitResponse(response: BaseResponse<*>?) {
        response?.let {
            if (it.isStatusOk()) {
                ToastUtil.showToastText(
                    this,
                    resources.getString(R.string.circle_notice_success)
                )
                finish()
            }
        }
    }

    class ButtonClickListener : ButtonClickBinder() {
        /**
         * Dismisses the tip dialog opened by showTipDialog when its positive button is pressed.
         */
        override fun onBtnClick(dialog: BaseDialogFragment) {
            dialog.dismissDialog()
        }
    }

    //region 编号
    private fun setupNumberItem(adapter: ItemViewActionAdapter): ItemViewAction {
        // Tapping the item opens its tip dialog, and its text changes go to updateInputState; the
        // same adapter is then returned as the item's ItemViewAction.
        adapter.setClickCallback(this::showNumberPopup)
        adapter.setTextChangedCallback(this::onNumberInputChanged)
        return adapter
    }

    private fun showNumberPopup(view: View) {
        showTipDialog(
            "lottie/member_popup/member_popup.lottie",
            R.drawable.img_member,
            R.string.circle_epithet_number_title,
            R.string.circle_epithet_user_content
        )
    }

    private fun onNumberInputChanged(s: String, text: EditText) {
        updateInputState(s, text)
    }
    //endregion

    //region 管理员
    private fun setupAdminItem(adapter: ItemViewActionAdapter): ItemViewAction {
        // Same wiring as the number item, but with the admin dialog resources.
        adapter.setClickCallback(this::showAdminPopup)
        adapter.setTextChangedCallback(this::onAdminInputChanged)
        return adapter
    }

    private fun showAdminPopup(view: View) {
        showTipDialog(
            "lottie/manager_popup/manager_popup.lottie",
            R.drawable.img_manager,
            R.string.circle_epithet_admin_title,
            R.string.circle_epithet_admin_content
        )
    }

    private fun onAdminInputChanged(s: String, text: EditText) {
        updateInputState(s, text)
    }

    //endregion
    //region 帮主
    private fun setupMasterItem(adapter: ItemViewActionAdapter): ItemViewAction {
        // Same wiring as the number item, but with the master dialog resources.
        adapter.setClickCallback(this::showMasterPopup)
        adapter.setTextChangedCallback(this::onMasterInputChanged)
        return adapter
    }

    private fun showMasterPopup(view: View) {
        showTipDialog(
            "lottie/creator_popup/creator_popup.lottie",
            R.drawable.img_creator,
            R.string.circle_epithet_master_title,
            R.string.circle_epithet_master_content
        )
    }

    private fun onMasterInputChanged(s: String, text: EditText) {
        updateInputState(s, text)
    }
    //endregion

    private fun updateInputState(s: String?, editText: EditText) {
        // Blank text in the item being edited disables submit even when another item has changes;
        // otherwise submit is enabled unless all three items report isInputUnchanged.
        if (s == null || StringUtil2.isNullOrBlankText(s.toString())) {
            navigation.setRightNormalButtonEnabled(false)
        }else {
            if (allItemsEmpty()) navigation.setRightNormalButtonEnabled(false)
            else navigation.setRightNormalButtonEnabled(true)
        }
        var inputString = s.toString()
        // cut the input down to a text width of 8
        if (TagTextUtil.getStringWidth(s.toString()) > 8) {
            inputString = TagTextUtil.truncateToWidth(s.toString(), 8)
            Logger2.i(tag, "afterTextChanged..." + s + " ,inputString = " + inputString)
            // Writing back replaces the user's text with the shortened string.
            editText.setText(inputString)
        }
        // Puts the cursor at the end of the kept text, whether or not it was shortened.
        editText.setSelection(inputString.length)
    }

    /**
     * Despite its name, this checks isInputUnchanged on all three items, not whether their text is
     * empty.
     */
    private fun allItemsEmpty(): Boolean =
        itemMaster.isInputUnchanged() && itemAdmin.isInputUnchanged() && itemNumber.isInputUnchanged()
}
