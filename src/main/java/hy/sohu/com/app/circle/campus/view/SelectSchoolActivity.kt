/*
 * Lets the user choose a school and carries that choice into the identity upload step. initData
 * fills the school row from identifyBean and enables the next button only when a bean is present.
 * Tapping the row opens the school search, whose callback writes the chosen school into the row
 * and into identifyBean and enables the button. The next button hands identifyBean, as it is at
 * that moment, to the upload screen. Any IdentityStatusEvent posted on the bus closes this screen.
 */
package hy.sohu.com.app.circle.campus.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.view.View
import androidx.lifecycle.Observer
import com.sohu.generate.IdentifyUploadActivityLauncher
import com.sohu.generate.SchoolSearchActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.campus.bean.IdentifyBean
import hy.sohu.com.app.circle.campus.bean.IdentityStatusEvent
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.search.schoolsearch.SearchSchoolBean
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.ui_lib.widgets.HySettingItem
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.DensityUtils
class SelectSchoolActivity : BaseActivity() {

    private lateinit var schoolItem: HySettingItem
    private lateinit var nextButton: HyNormalButton
    private lateinit var navigation: HyNavigation
    /**
     * Null means no school has been chosen yet; SchoolLauncherCallBack creates it on the first
     * pick, and onNextClick passes it on unchanged.
     */
    @JvmField
    var identifyBean: IdentifyBean? = null


    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()

        schoolItem = findViewById(R.id.select_school)
        nextButton = findViewById(R.id.btn_next)
        navigation = findViewById(R.id.nav_select_school)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_select_school
    }

    override fun initView() {
    }

    override fun initData() {
        LauncherService.bind(this)
        schoolItem.isEnabled = true
        schoolItem.isClickable = true
        schoolItem.tvSettingTitle?.setText(getString(R.string.school_name))
        DensityUtils.dealClickView(schoolItem.settingDivider)
        // With a bean, its school name is shown and next is usable at once; without one, the row
        // is blank and next stays disabled until a search result arrives.
        if (identifyBean != null) {
            schoolItem.tvSettingRightText?.text = identifyBean?.schoolName
            nextButton.setStatus(HyNormalButton.Status.NORMAL)
        } else {
            schoolItem.tvSettingRightText?.text = ""
            nextButton.setStatus(HyNormalButton.Status.SUCCESS_DISABLE)
        }
    }

    override fun setListener() {
        navigation.setDefaultGoBackClickListener(this)
        nextButton.setOnClickListener { v: View -> onNextClick(v) }
        schoolItem.setOnClickListener { v: View -> openSchoolSearch(v) }
        // The activity is the lifecycle owner, so the subscription ends with the screen; the
        // event's content is never read, and any event finishes the activity.
        LiveDataBus.get(IdentityStatusEvent::class.java).observe(
            this,
            Observer { t: IdentityStatusEvent -> onIdentityStatus(t) }
        )
    }


    private fun openSchoolSearch(view: View?) {
        SchoolSearchActivityLauncher.Builder()
                .setCallback(SchoolLauncherCallBack(this))
                .lunch(this)
    }


    private fun onNextClick(view: View?) {
        // Safe-call concatenation logs the text "null" when no bean exists yet.
        Logger2.log("devuser", "setListener:" + identifyBean?.schoolName)
        IdentifyUploadActivityLauncher.Builder()
                .setIdentifyBean(identifyBean)
                .lunch(this)
    }

    private fun onIdentityStatus(t: IdentityStatusEvent) {
        finish()
    }

    /**
     * Holds the activity strongly and writes its private views and field directly, which a nested
     * class may do through an instance of its outer class.
     */
    class SchoolLauncherCallBack(private val activity: SelectSchoolActivity) :
        SchoolSearchActivityLauncher.CallBack {
        override fun onSuccess(searchSchoolBean: SearchSchoolBean) {
            activity.schoolItem.tvSettingRightText?.text = searchSchoolBean.schoolName
            activity.nextButton.setStatus(HyNormalButton.Status.NORMAL)
            // A bean is created only if missing, so an existing bean keeps its other fields and
            // only the school name and id are replaced.
            if (activity.identifyBean == null) {
                activity.identifyBean = IdentifyBean()
            }
            activity.identifyBean?.schoolName = searchSchoolBean.schoolName
            activity.identifyBean?.schoolId = searchSchoolBean.schoolId
        }

        /**
         * Cancelling the search leaves the row, the button and identifyBean exactly as they were.
         */
        override fun onCancel() {}
    }
}
