/*
 * Edits one contact address for an errand order and saves it through ErrandOrderViewModel.
 * initView picks the title from addressType, prefills the fields from addressInfo and sets the
 * submit button's first state. A single TextWatcher re-validates the form after every edit, and
 * submit sends createAddress with the existing address id, or an empty one for a new address. When
 * addressLiveData reports success, the entered values and the server's id are copied into
 * addressInfo, which goes back to the caller under the "addressInfo" extra with RESULT_OK before
 * the screen finishes.
 */
package hy.sohu.com.app.circle.errand

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.sohu.generate.EditErrandAddressActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.errand.bean.ErrandAddressCreateResponse
import hy.sohu.com.app.circle.errand.bean.ErrandAddressInfo
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ClickGuard
import unnamed.MaxLengthInputFilter
import unnamed.ErrandOrderViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Description 编辑跑腿地址
 */
class EditErrandAddressActivity : BaseActivity() {
    private lateinit var navigation: HyNavigation
    private lateinit var nameEdit: EditText
    private lateinit var phoneEdit: EditText
    private lateinit var addressEdit: EditText
    private lateinit var submitButton: HyNormalButton
    private lateinit var blankPage: HyBlankPage

    private lateinit var viewModel: ErrandOrderViewModel
    /**
     * Null means a new address is being created; after a successful save it holds the saved values
     * and is returned to the caller.
     */
    @JvmField
    var addressInfo: ErrandAddressInfo? = null
    /**
     * Only 2 and 3 choose a title; any other value leaves the title empty, but the value is still
     * passed unchanged to createAddress.
     */
    @JvmField
    var addressType = 0

    /**
     * Stays empty unless addressType is 2 or 3, in which case the hint becomes just "请输入".
     */
    private var title = ""


    companion object {

    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById<HyNavigation>(R.id.navigation)
        nameEdit = findViewById<EditText>(R.id.et_name)
        phoneEdit = findViewById<EditText>(R.id.et_phone)
        addressEdit = findViewById<EditText>(R.id.et_address)
        submitButton = findViewById<HyNormalButton>(R.id.btn_submit)
        blankPage = findViewById<HyBlankPage>(R.id.blank_page)
    }

    override fun getContentViewResId(): Int {
        return R.layout.layout_edit_errand_address
    }

    override fun initView() {
        EditErrandAddressActivityLauncher.bind(this);
        // This is the same status onSaveResponse restores when a save request returns.
        blankPage.setStatus(-3)
        viewModel = ViewModelProvider(this).get(ErrandOrderViewModel::class.java)

        when (addressType) {
            2 -> title = "取件地址"
            3 -> title = "送件地址"
        }

        navigation.setDefaultGoBackClickListener(this);
        navigation.setTitle(title)
        addressEdit.hint = "请输入$title"

        addressInfo?.let {
            nameEdit.setText(it.contactName)
            addressEdit.setText(it.detail)
            phoneEdit.setText(it.phoneNo)
        }

        // Runs once here so that prefilled values decide whether submit starts enabled; the
        // watchers are added later in setListener.
        updateSubmitButton()
    }

    override fun initData() {
    }

    override fun setListener() {
        //监听地址保存结果
        observeSaveResult()

        //监听文本输入，控制submitButtonEnabled
        var tw = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()

            }
        }
        nameEdit.addTextChangedListener(tw)
        phoneEdit.addTextChangedListener(tw)
        addressEdit.addTextChangedListener(tw)

        // Appending to the existing filter array keeps any filters the layout already set; the
        // name is capped at 15 and the address at 50, while the phone has no filter here and is
        // checked only by updateSubmitButton.
        nameEdit.filters = nameEdit.filters.plus(MaxLengthInputFilter(15))
        addressEdit.filters = addressEdit.filters.plus(MaxLengthInputFilter(50))

        submitButton.setOnClickListener { v: View -> onSubmitClick(v) }

    }

    private fun onSubmitClick(view: View?) {
        // Repeated taps caught by ClickGuard send no second request.
        if (ClickGuard.isFastClick()) return
        blankPage.setStatus(-13)
        // A missing addressInfo or a null addressId both give an empty id.
        viewModel.createAddress(addressInfo?.addressId ?: "",
                nameEdit.text.toString(),
                addressEdit.text.toString(),
                phoneEdit.text.toString(),
                addressType, 2)
    }

    private fun observeSaveResult() {
        viewModel.addressLiveData.observe(this) {
            onSaveResponse(it)
        }
    }

    /**
     * A failed response only restores the blank page, so the screen stays open with the entered
     * text.
     */
    private fun onSaveResponse(response: BaseResponse<*>) {
        blankPage.setStatus(-3)
        if (!response.isStatusOk()) {
            return
        }
        if (addressInfo == null) {
            addressInfo = ErrandAddressInfo()
        }
        // The cast expects the response data to be an ErrandAddressCreateResponse; the other
        // values are read from the fields as they are now.
        addressInfo?.addressId = (response.data as ErrandAddressCreateResponse).addressId
        addressInfo?.phoneNo = phoneEdit.text.toString()
        addressInfo?.contactName = nameEdit.text.toString()
        addressInfo?.detail = addressEdit.text.toString()
        val data = Intent()
        // The caller reads the result under the key "addressInfo".
        data.putExtra("addressInfo",addressInfo)
        setResult(Activity.RESULT_OK, data)
        SoftInputUtils.hideSoftInputForActivity(this,null)
        // Finishing is posted to mHandler, so it runs on a later message, after the keyboard hide
        // request has been made.
        mHandler.post {
            finishActivity()
        }
    }


    private fun finishActivity() {
        finish()
    }

    private fun updateSubmitButton() {
        // b0 requires all three fields to be non-empty; b1 requires the phone to be exactly 11
        // characters and start with "1", so "1" followed by ten digits passes, while 10 characters
        // or a leading "2" keeps submit disabled. No other characters are checked.
        var b0 = !(TextUtils.isEmpty(nameEdit.text) || TextUtils.isEmpty(phoneEdit.text) || TextUtils.isEmpty(addressEdit.text))
        var b1 = phoneEdit.text.length == 11 && phoneEdit.text.startsWith("1")
        if (b0 && b1) {
            submitButton.setStatus(HyNormalButton.Status.NORMAL)
        } else {
            submitButton.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
        }
    }
}
