/*
 * Hosts a TagLineFragment in the container layout and passes it the extras from the launching
 * intent as its arguments. The fragment is created in initView and kept in tagLineFragment. Each
 * ACTION_DOWN touch first asks that fragment to hide its popup, then goes through normal dispatch.
 */
package hy.sohu.com.app.timeline.view

import android.view.MotionEvent

import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseActivity

class TagLineActivity : BaseActivity() {
    var tagLineFragment: TagLineFragment? = null

    override fun getClickPosition(): Int {
        return 174
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_tag_feedlist
    }

    override fun setListener() {

    }

    override fun initData() {

    }

    override fun initView() {
        tagLineFragment = TagLineFragment()
        tagLineFragment!!.arguments = intent.extras
        // commitAllowingStateLoss lets the add run even after the activity's state has been saved,
        // but then the add can be lost on restore.
        supportFragmentManager?.beginTransaction()?.add(R.id.container, tagLineFragment!!)?.commitAllowingStateLoss()

    }

    override fun initDataAfterDrawView() {
        checkStackSizeAndMemory()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Only the press-down triggers the hide. The event is always passed on to super.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            tagLineFragment?.tryHidePopupWindow()
        }
        return super.dispatchTouchEvent(event)
    }
}
