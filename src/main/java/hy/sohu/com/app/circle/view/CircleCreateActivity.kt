/*
 * Runs the form for creating a circle: a name, a logo upload, one category tag, an area, an
 * address, a WeChat ID, and a school that is shown only for one kind of category. Every edit, pick
 * or upload calls updateSubmitState, which enables the submit button only when all required inputs
 * pass. initData creates the view model and asks it for the category data; setListener observes
 * the upload live data to fill the tag group and the create live data to open the success screen.
 * setListener registers those observers only if initData has already set viewModel. A keyboard
 * listener sizes a bottom spacer to the keyboard and scrolls up when the WeChat field has focus.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.ViewModelProvider

import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.sohu.generate.CreateCircleSuccessActivityLauncher
import com.sohu.generate.HalfAddressSearchActivityLauncher
import com.sohu.generate.HalfSchoolSearchActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleLogoBean
import hy.sohu.com.app.circle.bean.CircleOldCategoryListItem
import hy.sohu.com.app.circle.bean.CircleOldCategoryListResp
import hy.sohu.com.app.circle.view.utils.CityAreaPickerUtil
import hy.sohu.com.app.circle.view.utils.CityAreaPickerUtil.AreaBean
import hy.sohu.com.app.circle.view.widgets.CreateCircleUploadView
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.timeline.bean.MapDataBean
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.emojitextview.HyEmojiEditText
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.ui_lib.widgets.LabelFloatViewGroup
import hy.sohu.com.ui_lib.widgets.TagLabelFloatViewGroup
import java.util.regex.Pattern
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import unnamed.BaseResponseObserver
import unnamed.ClickGuard
import unnamed.ClickListenerWrapper
import unnamed.CityAreaRepository
import unnamed.CreateCircleViewModel
import unnamed.CustomToast
import unnamed.Logger2
import unnamed.SimpleTextWatcher
import unnamed.StringUtil2
import unnamed.ToastUtil

/**
 * Tag taps from the category group arrive through onTap, and the submit button's clicks through
 * onClick.
 */
open class CircleCreateActivity :BaseActivity(),View.OnClickListener, LabelFloatViewGroup.OnTapListener<CircleOldCategoryListItem> {
    lateinit var nav: HyNavigation
    lateinit var btnSubmit: HyNormalButton
    lateinit var hyBlank:HyBlankPage
    private lateinit var etInput: HyEmojiEditText
    private lateinit var tvInputHint: TextView
    private lateinit var uploadView: CreateCircleUploadView
    lateinit var llCircleCategory:LinearLayout//分类父布局
    private lateinit var llSchool:LinearLayout
    private lateinit var rlSubmitContainer:RelativeLayout//容器
    lateinit var tvSchool:TextView
    lateinit var tvArea:TextView
    lateinit var tvAddress:TextView
    lateinit var edtWechat:EditText//wechat
    private lateinit var bottom:View
    private lateinit var scroll: ScrollView
    private lateinit var llWechat: LinearLayout //微信号Container
    lateinit var llCreateHeader: LinearLayout //headerContainer

    /*
    省级ID、地级ID、县级ID，为区域选择时得到的Id
     */
    var provinceId:String?=null
    var cityId:String?=null
    var districtId:String?=null
    /**
     * schoolId is sent with the request only while the school row is visible; otherwise null is
     * sent even if it holds a value.
     */
    var schoolId:String?=null
    var addressId:String?=null
    /**
     * mapData is passed to createCircle unchanged and may be null.
     */
    var mapData:MapDataBean?=null

    //接口
    private var viewModel: CreateCircleViewModel?=null

    //上传的文件
    private var circleLogo:CircleLogoBean?=null

    //选中的分类
    private var selectedCategory: CircleOldCategoryListItem?=null

    // 标签组
    var tagGroup: TagLabelFloatViewGroup<CircleOldCategoryListItem>?=null
        /**
         * Assigned in initView by findViewById, so it stays null until then and every tagGroup?.
         * call before that does nothing.
         */
        private set

    /**
     * Forwards straight to the open onCategorySelected, so subclasses change tap handling there;
     * isDel is passed along but not read.
     */
    override fun onTap(v: View?, t: CircleOldCategoryListItem?, isDel: Boolean) {
        onCategorySelected(v,t,isDel)
    }


    /**
     * Created on first use in showNameLimitToast and reused for later warnings.
     */
    private var loadingDialog: CustomToast?=null

    /**
     * Maximum length of the trimmed circle name; a longer name keeps submit disabled.
     */
    val CIRCLE_NAME_LIMIT = 15


    //选择区域
    private fun onAreaSelected(
        provinceAreaBean: AreaBean,
        cityAreaBean: AreaBean,
        districtAreaBean: AreaBean
    ) {
        // The three area values are joined with no separator, and the blank check in
        // updateSubmitState reads this text, so picking an area is what meets the area
        // requirement.
        tvArea.text = provinceAreaBean!!.value + cityAreaBean!!.value+districtAreaBean!!.value
        provinceId = provinceAreaBean!!.id
        cityId = cityAreaBean!!.id
        districtId =districtAreaBean!!.id
        updateSubmitState()
    }

    //检查创建输入的名称
    private fun isNameValid(s:String):Boolean{
        // Empty text counts as valid. Otherwise every character must be an ASCII letter, a digit,
        // an underscore or a CJK ideograph in U+4E00–U+9FA5. For example, "ab_1" and "圈子" pass,
        // while "a b" and "a-b" fail.
        return !(!TextUtils.isEmpty(s) && !Pattern.matches("^([a-zA-Z0-9_\\u4e00-\\u9fa5])+$", s))
                && (TextUtils.isEmpty(s) || !Pattern.matches("\\s+", s))
    }

    /**
     * 点击事件处理
     */
    override fun onClick(v: View?) {
        // Rapid repeat clicks and null views are dropped; only the submit button id is handled.
        if (ClickGuard.isFastClick() || v == null ) {
            return
        }
        when (v.id) {
            R.id.btn_submit -> {
                this.submitCircle()
            }
        }
    }

    //选择区域地址
    private fun openAreaPicker(v: View) {
        // The picker hands back untyped values, which are cast to AreaBean; any other type would
        // throw ClassCastException.
        CityAreaPickerUtil.showAreaPicker(this) { t, s, d ->
            onAreaSelected(t as AreaBean, s as AreaBean, d as AreaBean)
        }
    }

    //选择学校
    private fun openSchoolSearch(v: View) {
        // The callback object is given this activity, so the search result can reach this screen's
        // fields.
        HalfSchoolSearchActivityLauncher.Builder()
            .setCallback(HalfSchoolCallback(this))
            .lunch(this)
    }

    //选择地址
    private fun openAddressSearch(v: View) {
        HalfAddressSearchActivityLauncher.Builder().setCallback(HalfAddressCallback(this)).lunch(this)
    }

    //提交创建
    open fun submitCircle(){
        // Nothing is sent until the upload listener has stored a logo, even if the button is
        // enabled.
        if(circleLogo==null){
            return
        }
        // Sends the trimmed name, the category id or an empty string, the logo, the area ids, and
        // the school name and id only when the school row is visible. The WeChat text is sent
        // untrimmed. The result comes back through getCreateLiveData.
        viewModel?.createCircle(
            etInput.text.toString().trim(),
            selectedCategory?.categoryId?:"",
            circleLogo!!,
            provinceId,
            cityId,
            districtId,
            if (llSchool.visibility == View.VISIBLE) tvSchool.text.toString() else "",
            edtWechat.text.toString(),
            mapData,
            if (llSchool.visibility == View.VISIBLE) schoolId else null)
    }

    //更新提交状态
    open fun updateSubmitState(){
        // The checks run in order, and the first failure disables the button and returns. Example:
        // the name "圈子", a modified upload view, a chosen category, area text and the WeChat ID
        // "abc" enable it. A 16-character name disables it at the first check. The school is never
        // required.
        val input = etInput.text.toString().trim()
        if (TextUtils.isEmpty(input)
            || (input.length > CIRCLE_NAME_LIMIT)
            || !isNameValid(input)
            ){
            btnSubmit.isEnabled=false
            return
        }

        if(!uploadView.isModifyState()){
            btnSubmit.isEnabled=false
            return
        }

        if(selectedCategory==null){
            btnSubmit.isEnabled=false
            return
        }

        if(StringUtil2.isBlankText(tvArea.text.toString())){
            btnSubmit.isEnabled=false
            return
        }

        if(StringUtil2.isBlankText(edtWechat.text.toString())){
            btnSubmit.isEnabled=false
            return
        }

        btnSubmit.isEnabled=true
    }

    //显示提示框
    private fun showNameLimitToast(){
        // Any exception while building or showing the toast is printed rather than thrown. The
        // toast shows on every edit that leaves the name invalid.
        try {
            if(loadingDialog==null){
                loadingDialog= CustomToast(this)
            }
            loadingDialog?.setText(StringUtil2.getStringRes(R.string.create_circle_name_limit_hint))
            loadingDialog?.show()

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    //分类选择
    open fun onCategorySelected(
        v: View?,
        t: CircleOldCategoryListItem?,
        isDel :Boolean) {
        // Single choice with toggle. Tapping the selected tag clears it and leaves no category.
        // Tapping another tag first deselects the previous one in the group. A null tag changes
        // nothing.
        t?.let { tag ->
            if (tag.selected) {
                tag.selected = false
                selectedCategory = null
            } else {
                // 取消之前选中的（单选模式）
                selectedCategory?.let {
                    it.selected = false
                    tagGroup?.setTagSelected(it, it.selected, { item -> item.categoryId }, null)
                }
                tag.selected = true
                selectedCategory=tag
            }
            // The school row is shown only while a selected category has categoryEnum 1. Hiding it
            // leaves schoolId as it is, but submit omits the school while the row is hidden.
            val isShowSchool=tag.categoryEnum==1&&tag.selected
            if(isShowSchool){
                llSchool.visibility=View.VISIBLE
            }else{
                llSchool.visibility=View.GONE
            }
            // 更新当前点击的标签状态
            tagGroup?.setTagSelected(tag, tag.selected, { item -> item.categoryId }, null)


            // 更新创建按钮状态等
            updateSubmitState()
        }
    }

    //根据分类布局位置更新提交区域背景
    private fun updateLlCategoryContainerBg(){
        // The listener runs after the next layout pass and then removes itself. If the category
        // block's bottom lies below the submit container's top (for example 1800 > 1600), the
        // container turns white; otherwise it gets Blk_11.
        val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val bottom = llCircleCategory.bottom
                val submitTop=rlSubmitContainer.top
                Logger2.log("IReportPageView","updateLlCategoryContainerBg: $bottom $submitTop")

                if(bottom>submitTop){
                    rlSubmitContainer.setBackgroundColor(HyApp.getContext().resources.getColor(com.sohu.scad.R.color.white))
                }else{
                    rlSubmitContainer.setBackgroundColor(HyApp.getContext().resources.getColor(R.color.Blk_11))
                }
                llCircleCategory.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
        llCircleCategory.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On every touch, before normal dispatch, the two editable fields are handed to
        // SoftInputUtils so it can decide whether to hide the keyboard; a new list is built for
        // each event.
        val editList: MutableList<View> = ArrayList()
        editList.add(edtWechat)
        editList.add(etInput)
        SoftInputUtils.hideInputOnTouch(this, ev, editList, true)

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Binds the lateinit views. Every method here that touches them fails with
     * UninitializedPropertyAccessException if called before this runs.
     */
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        nav = findViewById(R.id.nav)
        btnSubmit = findViewById(R.id.btn_submit)
        hyBlank = findViewById(R.id.hy_blank)
        etInput = findViewById(R.id.et_input)
        tvInputHint = findViewById(R.id.tv_input_hint)
        uploadView = findViewById(R.id.upload_view)
        llCircleCategory = findViewById(R.id.ll_circle_category)
        llSchool = findViewById(R.id.ll_school)
        rlSubmitContainer = findViewById(R.id.rl_submit_container)
        tvSchool = findViewById(R.id.tv_school)
        tvArea = findViewById(R.id.tv_area)
        tvAddress = findViewById(R.id.tv_address)
        edtWechat = findViewById(R.id.edt_wechat)
        bottom =  findViewById(com.sohu.scad.R.id.bottom)
        scroll = findViewById(R.id.scroll)
        llWechat = findViewById(R.id.ll_wechat)
        llCreateHeader = findViewById(R.id.ll_create_circle_header)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_create
    }

    override fun getReportPageEnumId(): Int {
        return 300
    }

    override fun initData() {
        // The blank page is set to -10 before loading; the upload observer sets -3 once categories
        // arrive.
        hyBlank.setStatus(-10)
        // The view model is scoped to this activity; the response to loadUploadData is delivered
        // through getUploadLiveData.
        this.viewModel=ViewModelProvider(this).get(CreateCircleViewModel::class.java)
        viewModel?.loadUploadData()

        //加载区域地址数据
        CityAreaRepository.instance.loadAreas(mContext, null)
    }

    override fun initView() {
        //注册服务
        LauncherService.bind(this)
        nav.setTitle(StringUtil2.getStringRes(R.string.create_circle))
        // Starts disabled until an input change runs updateSubmitState.
        btnSubmit.isEnabled=false
        tagGroup = findViewById(R.id.tag_label)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Clears focus from both fields when the screen is paused.
        etInput.clearFocus()
        edtWechat.clearFocus()
    }

    override fun setListener() {
        nav.setGoBackClickListener { finish() }
        // The blank page's retry button requests the category data again.
        hyBlank.setNetButtonClickListener { viewModel?.loadUploadData() }

        etInput.addTextChangedListener(object : SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                updateSubmitState()
                s?.let {
                    // The counter shows the raw length including spaces, while the limit check
                    // uses the trimmed text; "abc " shows 4/15.
                    tvInputHint.text= "${s.length}/$CIRCLE_NAME_LIMIT"
                    if(!(isNameValid(s.toString()))){
                        showNameLimitToast()
                    }
                }
            }
        })

        edtWechat.addTextChangedListener(object :SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                updateSubmitState()
            }
        })

        tvArea.setOnClickListener { openAreaPicker(it) }
        tvAddress.setOnClickListener { openAddressSearch(it) }
        tvSchool.setOnClickListener { openSchoolSearch(it) }
        // Submit state is updated before the logo is stored. This order does not matter for the
        // result, because updateSubmitState reads uploadView.isModifyState, not circleLogo.
        uploadView.setUpLoadListenerEx {
            updateSubmitState()
            this.circleLogo=it
        }
        // The wrapper routes clicks to onClick, which applies the fast-click guard.
        btnSubmit.setOnClickListener(ClickListenerWrapper(this))
        tagGroup?.setTapListener(this)

        viewModel?.let { it ->
            it.getCreateLiveData()?.observe(this, object : BaseResponseObserver<BaseResponse<*>?> {
                 override fun onChanged(response: BaseResponse<*>?) {
                    var hasError = true
                    if (response != null) {
                        // Success needs an OK status and non-null data; it opens the success
                        // screen without finishing this one.
                        if (response.isStatusOk() &&response.data!=null) {
                            hasError = false
                            CreateCircleSuccessActivityLauncher.Builder().lunch(this@CircleCreateActivity)
                        }
                    }

                    if (hasError) {
                        // On failure, only network errors show a toast; other errors are silent.
                        if (response?.isNetError() == true) {
                            ToastUtil.showToastByResId(HyApp.getContext(), R.string.tip_network_error)
                        }
                    }
                }
            })

            it.getUploadLiveData()?.observe(this, object : BaseResponseObserver<BaseResponse<*>?> {
                 override fun onChanged(response: BaseResponse<*>?) {
                    var hasError = true

                    // The data is cast to CircleOldCategoryListResp, so a response of another type
                    // throws ClassCastException here.
                    if (response != null && response.isStatusOk() && response?.data != null && (response.data as CircleOldCategoryListResp).categoryList != null) {
                        hasError = false
                        this@CircleCreateActivity.hyBlank.setStatus(-3)
                        val categories = (response.data as CircleOldCategoryListResp).categoryList
                        if (categories != null) {
                            tagGroup?.setTags(
                                categories,
                                getTagNameFunc = { item -> item.categoryName },
                                getTagSelectedFunc = { item -> item.selected }
                            )
                            //获取标签后，以及注册背景变更监听
                            updateLlCategoryContainerBg()
                        }
                    }

                    if (hasError) {
                        // The response's own throwable is used when present; otherwise a fallback
                        // with code 1 is built, and the blank page shows the error.
                        val bean = if (response != null && response.responseThrowable != null) {
                            response.responseThrowable
                        } else {
                            ResponseThrowable(1, "")
                        }
                        ResponseHandler.applyErrorToPage(
                            bean, this@CircleCreateActivity.hyBlank, null
                        )
                    }
                }
            })
        }

        //键盘监听
        KeyboardVisibilityEvent.setEventListener(this,this, object :
            KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                val activity: CircleCreateActivity =this@CircleCreateActivity
                if (isOpen) {
                    // The spacer's height becomes the decor view height minus the visible frame
                    // bottom. For example, 2400 − 1500 gives 900 px.
                    activity.bottom.setVisibility(View.VISIBLE)
                    val windowVisibleDisplayFrame = Rect()
                    activity.getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(windowVisibleDisplayFrame)
                    val softKeyboardHeight: Int =
                        (activity.getWindow().getDecorView()
                            .getHeight() - windowVisibleDisplayFrame.bottom)
                    activity.bottom.getLayoutParams().height = softKeyboardHeight
                    // The 200 ms delay lets the layout settle before scrolling.
                    activity.scroll.postDelayed({ scrollToKeyboard(this@CircleCreateActivity,softKeyboardHeight) }, 200)
                } else {
                    activity.bottom.setVisibility(View.GONE)
                }
            }

            private fun scrollToKeyboard(
                activity: CircleCreateActivity,
                softKeyboardHeight: Int
            ) {
                if (activity.edtWechat.hasFocus()) {
                    // Scrolls only when the WeChat field has focus, by the keyboard height minus
                    // the submit container's height; 900 − 150 scrolls by 750 px.
                    activity.scroll.smoothScrollBy(0, softKeyboardHeight - activity.rlSubmitContainer.measuredHeight)
                }
            }

        })
    }


}
