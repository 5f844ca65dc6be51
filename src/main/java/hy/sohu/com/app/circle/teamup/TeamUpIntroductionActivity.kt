/*
 * Shows a screen built from a fixed layout, with a navigation bar titled from a string resource
 * and given the default back action. The navigation bar is lateinit, so findViewsGenerateByTool
 * must assign it before initView uses it. initData and setListener are empty.
 */
package hy.sohu.com.app.circle.teamup

import com.sohu.hy.api.LauncherService

import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.ui_lib.widgets.HyNavigation

class TeamUpIntroductionActivity : BaseActivity() {
    private lateinit var navigation : HyNavigation
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.navigation)
    }
    override fun getContentViewResId(): Int {
        return R.layout.activity_temup_introduction
    }

    override fun initData() {

    }

    override fun initView() {
        LauncherService.bind(this)
        navigation.setTitle(StringUtils2.getString(R.string.teamup_home_title))
        navigation.setDefaultGoBackClickListener(this)
    }

    override fun setListener() {

    }


}
