package hy.sohu.com.app.discover.view

import android.view.KeyEvent
import android.view.View

import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseActivity
import unnamed.CommonDialog
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.widgets.HyNavigation

class RequestRecommendActivity : BaseActivity() {

    var fragment: RequestRecommendFragment? = null
    private val navigation: HyNavigation get() = findViewById(R.id.navigation)
    var tips = false
    override fun initView() {
        navigation.setTitle(resources.getString(R.string.request_recommend_title))
        navigation.setRightNormalButtonVisibility(View.VISIBLE)
        navigation.setRightNormalButtonEnabled(false)
        navigation.setRightNormalButtonText(resources.getString(R.string.ok))
        setSwipeBackEnable(false)
    }

    override fun initData() {
        fragment =  RequestRecommendFragment()
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment!!).commitAllowingStateLoss()
    }

    override fun setListener() {
       navigation.setGoBackClickListener(object : View.OnClickListener{
           override fun onClick(v: View?) {
               if (fragment != null && fragment!!.hasEdit()) {
                   showTip()
               } else {
                  finish()
               }
           }
       })

        navigation.setRightNormalButtonClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               if(fragment != null){
                 fragment!!.onSubmitClick()
               }
            }
        })
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_request_recommend

    }

    fun showTip() {
        if (tips) {
            return
        }
        CommonDialog.show(this, "", "", "", object : BaseDialog.DialogListener {
            override fun onRightClicked(dialog: BaseDialog?) {
                finish()
            }

            override fun onDismiss() {
                tips = false
            }

            override fun onLeftClicked(dialog: BaseDialog?) {
            }

        })
        tips = true
    }

    fun updateButtonStatus(ok:Boolean) {
        if (ok){
            navigation.setRightNormalButtonEnabled(true)
        } else {
            navigation.setRightNormalButtonEnabled(false)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment != null && fragment!!.hasEdit()) {
                showTip()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


}
