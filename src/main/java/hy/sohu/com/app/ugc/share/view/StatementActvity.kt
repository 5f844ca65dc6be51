/*
 * Lets the user pick one of two statement options, or neither, and reports the choice when the
 * screen closes. Taps on item1 and item2 toggle the selection LiveData. An observer redraws both
 * radio images from that value. Every close path goes through finish, which passes the final value
 * to notifyLaunchData.
 */
package hy.sohu.com.app.ugc.share.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ClickListenerWrapper

class StatementActvity : BaseActivity() {

    private lateinit var statementMyNav:HyNavigation
    private lateinit var titleText:TextView
    private lateinit var divider:View
    private lateinit var contentText:TextView
    private lateinit var radio1:ImageView
    private lateinit var radio2:ImageView

    private lateinit var item1:RelativeLayout
    private lateinit var item2:RelativeLayout

    /**
     * Holds 1, 2 or 0 for none, and is the single source for both the radio images and the value
     * reported on finish.
     */
    var selection = MutableLiveData<Int>()
    var initialType = 0

    /**
     * Any value other than 1 or 2, including null and 0, leaves both radios showing the unchecked
     * shape.
     */
    private fun updateRadios(type: Int?){
        when(type){
            1->{
                radio1.setImageResource(R.drawable.ic_check_mid_activate)
                radio2.setImageResource(R.drawable.shape_rect_corner_10_stroke_width_1)
            }
            2->{
                radio2.setImageResource(R.drawable.ic_check_mid_activate)
                radio1.setImageResource(R.drawable.shape_rect_corner_10_stroke_width_1)
            }
            else->{
                radio1.setImageResource(R.drawable.shape_rect_corner_10_stroke_width_1)
                radio2.setImageResource(R.drawable.shape_rect_corner_10_stroke_width_1)
            }
        }
    }

    /**
     * Tapping the second option while it is selected clears it to 0. From null, 0 or 1 it becomes
     * 2, so the two options exclude each other.
     */
    private fun toggleSecondOption(view: View?){
        if(selection.value == null || selection.value != 2){
            selection.value = 2
        } else if(selection.value!=null&&selection.value == 2){
            selection.value = 0
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_statement
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        statementMyNav = findViewById(R.id.statement_my_nav)
        titleText = findViewById(R.id.statement_tv1)
        item1 = findViewById(R.id.item1)
        item2 = findViewById(R.id.item2)
        divider = findViewById(R.id.line)
        contentText = findViewById(R.id.statement_tv2)
        radio1 = findViewById(R.id.radio1)
        radio2 = findViewById(R.id.radio2)
    }
    override fun finish() {
        super.finish()
        // Runs on every close path, including the navigation back button, and reports the
        // selection as it stands, 0 when nothing is chosen.
        notifyLaunchData(selection.value)
    }


    private fun goBack(view: View?){
        finish()
    }

    override fun initData() {

    }

    override fun initView() {
        LauncherService.bind(this)
        statementMyNav.setTitle("内容声明")
        statementMyNav.setGoBackClickListener { goBack(it) }
        // Seeds the selection from initialType after LauncherService.bind has run. LiveData hands
        // this value to the observer once it is active, so the radios show it even if setListener
        // registers later.
        selection.value = initialType
    }

    private fun toggleFirstOption(view: View?){
        if(selection.value == null || selection.value != 1){
            selection.value = 1
        } else if(selection.value!=null&&selection.value == 1){
            selection.value = 0
        }
    }

    override fun setListener() {
        selection.observe(this){
            updateRadios(it)
        }
        item1.setOnClickListener(ClickListenerWrapper { toggleFirstOption(it) })
        item2.setOnClickListener(ClickListenerWrapper { toggleSecondOption(it) })
    }

}
