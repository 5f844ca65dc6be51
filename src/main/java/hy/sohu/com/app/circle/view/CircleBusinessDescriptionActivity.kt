/*
 * Shows an explanation page for one of two circle services and lets the user copy a link. The
 * generated launcher's bind call fills the public fields. Views are looked up in
 * findViewsGenerateByTool. initView then fills the texts and example image for the chosen type,
 * and setListener wires back navigation and the copy button. The base activity has to call
 * findViewsGenerateByTool before initView and setListener, because both write to lateinit views
 * and would throw if those were still unset.
 */
package hy.sohu.com.app.circle.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sohu.generate.CircleBusinessDescriptionActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.view.widgets.CustomUnderLineTextView
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ToastUtil
import com.sohu.kan.common.utils.CopyPasteUtils

class CircleBusinessDescriptionActivity : BaseActivity() {
    /**
     * The default of -1 matches neither branch in initView, so an unbound page keeps the layout's
     * own texts and reports page id 296.
     */
    @JvmField
    var reportType = -1
    @JvmField
    var circleName = ""
    @JvmField
    var circleId = ""
    @JvmField
    var resultText = ""
    @JvmField
    var link = ""
    lateinit var tvUnopenText: TextView
    lateinit var btnCopy: HyNormalButton
    lateinit var tvTitle: CustomUnderLineTextView
    lateinit var tvDesc: TextView
    lateinit var tvResult: TextView
    lateinit var tvApplyName: CustomUnderLineTextView
    lateinit var tvApplyDesc: TextView
    lateinit var img: ImageView
    lateinit var navigation: HyNavigation
    override fun getContentViewResId(): Int {
        return R.layout.activity_description

    }

    override fun getCircleName(): String {
        // The report name puts the id first, for example circleId "12" and circleName "Books" give
        // "12_Books".
        return "$circleId" + "_"+circleName
    }

    override fun getReportContent(): String {
        return "NO"
    }

    override fun getReportPageEnumId(): Int {
        // Only 0 maps to 295; 1, the default -1 and any other value all report 296.
        return if(reportType==0){
            295
        }else{
            296
        }
    }

    override fun initData() {

    }



    override fun initView() {
        // Must run before the when below, since it supplies reportType, resultText and link;
        // reading reportType first would see -1 and leave the page unchanged.
        CircleBusinessDescriptionActivityLauncher.bind(this)
        // 1: business ads, 0: paid pinning, anything else leaves the page unchanged
        when(reportType){
            1 ->{
                navigation.setTitle("商单推广")
                tvUnopenText.text = "暂未开通增值服务"
                tvTitle.text = "商单推广是什么？"
                tvDesc.text = "商单是狐友平台上线的一站式投放工具，面向有投放需求的商家或个人，内容通过审核后会在圈子首页置顶，内容可添加联系方式，精准引流。"
                // resultText is shown exactly as passed in, and is empty when the launcher
                // supplied none.
                tvResult.text = resultText
                tvApplyName.text = "投放场景"
                tvApplyDesc.text = "商家推广、商品销售、线上线下引流"
                img.setImageResource(R.drawable.img_example_shangdan)

            }
            0 ->{
                navigation.setTitle("付费置顶")
                tvUnopenText.text = "暂未开通付费置顶服务"
                tvTitle.text = "付费置顶是什么?"
                tvDesc.text = "为解決校园内各类用户希望个人发布的贴子获得更多的曝光需求，用户可以通过付费的形式对发布内容进行置顶。"
                // Same resultText field as the other branch; only the surrounding texts and image
                // differ between the two types.
                tvResult.text = resultText
                tvApplyName.text = "置顶场景"
                tvApplyDesc.text = "生日祝福、表白、信息求助、信息散等"
                img.setImageResource(R.drawable.img_example_zhiding)
            }
        }
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        tvUnopenText = this.findViewById(R.id.tv_unopen_text)
        btnCopy = this.findViewById(R.id.btn_copy)
        tvTitle = this.findViewById(R.id.tv_title)
        tvDesc = this.findViewById(R.id.tv_desc)
        tvResult = this.findViewById(R.id.tv_result)
        tvApplyName = this.findViewById(R.id.tv_apply_name)
        tvApplyDesc = this.findViewById(R.id.tv_apply_desc)
        img = this.findViewById(R.id.img)
        navigation = this.findViewById(R.id.navigation)
    }

    override fun setListener() {
        navigation.setDefaultGoBackClickListener(this)
        // The button's only job is to copy the bound link; nothing else on the page reacts to it.
        btnCopy.setOnClickListener(fun(it: View) {
            copyLink()
        })
    }


    private fun copyLink() {
        // Copies whatever link holds at click time, under the clip label "copy_link", and the
        // toast follows unconditionally.
        CopyPasteUtils.copy(this, link, "copy_link")
        ToastUtil.showToastText(this,"复制成功")
    }

    companion object

}
