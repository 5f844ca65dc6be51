/*
 * Shows a half-screen sheet with an account's verification details, built row by row from infoBean
 * inside two rounded white cards. initView adds the registration title, category and
 * operating-entity rows to the base card, plus an IP-region row when one is present. It adds uscc,
 * location and contact rows to the other card, and hides that card when all three are empty. A
 * completion badge is shown only when background authentication is true, and its text includes the
 * label chosen for the category. infoBean is read only in initView; when it is null, the category
 * falls back to PERSON and values are shown as empty strings.
 */
package hy.sohu.com.app.profile.view

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.view.BaseHalfActivity
import hy.sohu.com.app.common.base.view.HyHalfDragLayout
import hy.sohu.com.app.profile.bean.VerifyInformationBean
import unnamed.DrawableBuilder
import unnamed.IconBitmapFactory
import unnamed.InfoItemView
import unnamed.Logger2
import unnamed.StringUtil2

/**
 * Half-screen page built from infoBean. The base card shows registration, category, operating
 * entity and IP region. The other card shows uscc, location and contact.
 */
class ProfileVerifyActivity : BaseHalfActivity() {
    /**
     * Source for every row; each access is null-safe, so a missing bean gives empty rows instead
     * of a crash.
     */
    @JvmField
    var infoBean: VerifyInformationBean? = null
    var registerTv: TextView? = null
    var baseInfoLayout: LinearLayoutCompat? = null
    var otherInfoLayout: LinearLayoutCompat? = null
    var closeIcon: ImageView? = null
    var verifyCompleteTv: TextView? = null

    /**
     * Category ids, kept only in source, that are matched against productionCategoryId in
     * initView.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PRODUCT_TYPE {
        companion object {
            const val PERSON = 1 //个人
            const val BUSSINESS = 2 //企业
            const val INSTITUTION = 3 //机构
        }
    }

    override fun bindDragListeners(dragBuilder: HyHalfDragLayout.DragBuilder) {
        super.bindDragListeners(dragBuilder)
    }

    override fun getReportPageEnumId(): Int = 285

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        registerTv = findViewById(R.id.tv_register)
        baseInfoLayout = findViewById(R.id.ll_base_info)
        otherInfoLayout = findViewById(R.id.ll_other_info)
        closeIcon = findViewById(R.id.iv_close)
        verifyCompleteTv = findViewById(R.id.tv_verify_complete)
        // The close icon bitmap is set at view lookup, so it is in place before setListener
        // attaches the click.
        closeIcon?.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_close_1, 18, R.color.Blk_5))
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_profile_verify
    }


    override fun initData() {
    }

    override fun initView() {
        LauncherService.bind(this)
        Logger2.log("IReportPageView", "initView:------- ${infoBean?.actualOperatingLocation}")
        // One white drawable with a 20 corner radius is used as the background of both cards.
        val background = DrawableBuilder().setColor(ContextCompat.getColor(mContext, R.color.white)).setCornerRadius(20f).build()
        baseInfoLayout?.background = background
        baseInfoLayout?.addView(
            InfoItemView(mContext!!).setTitle(
                StringUtil2.getStringRes(R.string.verify_register_info)
            ).setRowHeight(49f).showDivider(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        //注册主体种类
        baseInfoLayout?.addView(
            InfoItemView(mContext!!).setTitle(
                StringUtil2.getStringRes(R.string.verify_production_kind),
                R.color.Blk_4
            ).setValue(infoBean?.productionCategoryName ?: "").showDivider()
        )
        // Filled by the when below with the category label and later inserted into the badge text;
        // it stays "" for an unknown category id.
        var verifyBasicTv = ""
        //运营主体
        val infoItemView = when (infoBean?.productionCategoryId ?: PRODUCT_TYPE.PERSON) {
            PRODUCT_TYPE.PERSON -> {
                verifyBasicTv = StringUtil2.getStringRes(R.string.verify_person)
                InfoItemView(mContext!!).setTitle(
                    StringUtil2.getStringRes(R.string.verify_operating_entity),
                    R.color.Blk_4
                ).setValue(infoBean?.operatorSubject ?: "").showDivider()
            }
            PRODUCT_TYPE.BUSSINESS -> {
                verifyBasicTv = StringUtil2.getStringRes(R.string.verify_bussiness)
                InfoItemView(mContext!!).setTitle(
                    StringUtil2.getStringRes(R.string.verify_operating_entity),
                    R.color.Blk_4
                ).setEntityValue(infoBean?.operatorSubject ?: "").showDivider()

            }
            PRODUCT_TYPE.INSTITUTION -> {
                verifyBasicTv = StringUtil2.getStringRes(R.string.verify_institution)
                InfoItemView(mContext!!).setTitle(
                    StringUtil2.getStringRes(R.string.verify_operating_entity),
                    R.color.Blk_4
                ).setEntityValue(infoBean?.operatorSubject ?: "").showDivider()
            }
            else -> {
                null
            }
        }
        // Evaluated after the when so that verifyBasicTv already holds the label: category 3 puts
        // the institution label into the badge text. Any value other than true hides the badge.
        verifyCompleteTv?.visibility =
            if (infoBean?.userBackgroundAuthentication == true) {
                verifyCompleteTv?.background = DrawableBuilder().setColor(ContextCompat.getColor(mContext, R.color.Ylw_1_alpha_20)).setCornerRadius(14f).build()
                verifyCompleteTv?.text = String.format(
                    StringUtil2.getStringRes(R.string.verify_has_complete_info), verifyBasicTv
                )
                View.VISIBLE
            } else {
                View.GONE
            }
        // Added after the category row and before the IP row, so the rows keep their order.
        if (infoItemView != null) {
            baseInfoLayout?.addView(infoItemView)
        }
        // The IP-region row is added only when sourceRegion is non-empty; as the last row of the
        // card, it has no divider.
        if (!TextUtils.isEmpty(infoBean?.sourceRegion)) {
            baseInfoLayout?.addView(
                InfoItemView(mContext!!).setTitle(
                    StringUtil2.getStringRes(R.string.verify_operating_ip),
                    R.color.Blk_4
                ).setValue(infoBean?.sourceRegion ?: "")
            )
        }

        otherInfoLayout?.background = background

        // uscc is shown only for business or institution accounts, and only when it is non-empty.
        if (infoBean?.productionCategoryId == PRODUCT_TYPE.INSTITUTION || infoBean?.productionCategoryId == PRODUCT_TYPE.BUSSINESS) {
            if (!TextUtils.isEmpty(infoBean?.uscc)) {
                //统一社会信用代码
                otherInfoLayout?.addView(
                    InfoItemView(mContext!!).setTitle(
                        StringUtil2.getStringRes(R.string.verify_operating_uscc)
                    ).setValue(infoBean?.uscc ?: "").showDivider()
                )
            }
        }
        // The location and contact rows below are added for any category whenever their values are
        // non-empty.
        if (!TextUtils.isEmpty(infoBean?.actualOperatingLocation)) {
            //实际运营所在地
            otherInfoLayout?.addView(
                InfoItemView(mContext!!).setTitle(
                    StringUtil2.getStringRes(R.string.verify_operating_location)
                ).setValue(infoBean?.actualOperatingLocation ?: "").showDivider()
            )
        }
        if (!TextUtils.isEmpty(infoBean?.contactInformation)) {
            //运营联系方式
            otherInfoLayout?.addView(
                InfoItemView(mContext!!).setTitle(
                    StringUtil2.getStringRes(R.string.verify_operating_contact)
                ).setValue(infoBean?.contactInformation ?: "")
            )
        }
        // The second card is hidden when uscc, location and contact are all empty.
        if (TextUtils.isEmpty(infoBean?.contactInformation)
            && TextUtils.isEmpty(infoBean?.actualOperatingLocation)
            && TextUtils.isEmpty(infoBean?.uscc)
        ) {
            otherInfoLayout?.visibility = View.GONE
        }

    }

    override fun setListener() {
        // Closing finishes the page and then tells the app that a page has closed.
        closeIcon?.setOnClickListener {
            finish()
            HyApp.getInstance().notifyPageClosed()
        }
    }

}
