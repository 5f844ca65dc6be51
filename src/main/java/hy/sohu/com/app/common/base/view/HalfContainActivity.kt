/*
 * Hosts one fragment chosen at runtime: onCreate loads the class named by the fragment_clsname
 * extra by reflection and gives it all intent extras as arguments. It then replaces the
 * frament_contant container with that fragment; if no fragment could be built, the activity
 * finishes.
 */
package hy.sohu.com.app.common.base.view

import android.os.Bundle
import com.sohu.sohuhy.R
import unnamed.BaseFragment2

class HalfContainActivity : BaseHalfActivity() {
    private var fragment: BaseFragment2? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null == fragment) {
            try {
                // Any failure to load, construct or cast the class is printed and leaves fragment
                // null.
                fragment = Class.forName(intent.getStringExtra("fragment_clsname"))
                    .newInstance() as BaseFragment2
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (null != fragment) {
                val args = intent.extras
                fragment!!.arguments = args
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frament_contant, fragment!!).commit()
                return
            }
        }
        finish()
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_fragmentcontain
    }

    override fun initView() {

    }

    override fun setListener() {

    }

    override fun initData() {

    }

}
