/*
 * Activity that gives activity_circle_switch_user to BaseActivity as its content layout; its
 * initView leaves the view untouched.
 */
package hy.sohu.com.app.circle.view

import com.sohu.sohuhy.R

import hy.sohu.com.app.common.base.view.BaseActivity

class CircleSwitchUserActivity : BaseActivity() {
    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_switch_user
    }

    override fun initData() {
        TODO("Not yet implemented")
    }

    override fun initView() {

    }

    override fun setListener() {
        TODO("Not yet implemented")
    }
}
