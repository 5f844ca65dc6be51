/*
 * Shows the quick comments of one feed below a titled navigation bar. initView binds the Launcher
 * helper, sets the title and then adds a list fragment to fl_container through ListFragmentUtils.
 * The anonymous callbacks supply three pieces: the adapter as a class name, a
 * QuickCommentListFragment built with feedBean, and a QuickCommentListGetter seeded with feedId.
 * LauncherService.bind runs before setupListFragment, so the callbacks read the fields after that
 * binding.
 */
package hy.sohu.com.app.feeddetail.view.quickcomment

import android.view.View

import androidx.lifecycle.MutableLiveData

import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R

import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.BaseListFragment
import unnamed.ListFragmentCallbacks
import unnamed.ListFragmentUtils
import unnamed.QuickCommentAdapter
import hy.sohu.com.app.feeddetail.viewmodel.QuickCommentListGetter
import unnamed.QuickCommentListFragment
import unnamed.StringUtil2

class QuickCommentListActivity : BaseActivity() {

    lateinit var navigation: HyNavigation

    /**
     * Stays empty unless assigned; the list getter receives whatever value it holds when
     * getListGetter is called.
     */
    @JvmField
    var feedId = ""

    /**
     * Passed as-is, possibly null, to the fragment constructor.
     */
    @JvmField
    var feedBean : NewFeedBean? = null


    override fun getContentViewResId(): Int {
        return R.layout.activity_quick_comment_list
    }

    override fun initData() {
    }

    override fun initView() {
        LauncherService.bind(this) // 绑定Launcher帮助类

        navigation = findViewById(R.id.navigation)
        navigation.setTitle(
            StringUtil2.getStringRes(
                R.string.feed_quick_comment
            )
        )
        setupListFragment()
    }

    /**
     * Reads the lateinit navigation, which initView assigns; running this before initView throws
     * UninitializedPropertyAccessException.
     */
    override fun setListener() {
        navigation.setGoBackClickListener { view -> onBackClick(view) }
    }

    private fun onBackClick(view : View){
        finish()
    }


    fun setupListFragment(){
        ListFragmentUtils.addListFragmentToActivity<BaseListFragment<*, *>>(
            this,
            R.id.fl_container,
            "quick_comment",
            object : ListFragmentCallbacks {
                override fun getListAdapter(): String? {
                    // The adapter is given by its fully qualified class name, not as an instance.
                    return QuickCommentAdapter::class.java.name
                }

                override fun getListFragment(): BaseListFragment<*, *>? {
                    return QuickCommentListFragment(feedBean)
                }


                override fun getListGetter(): DataGetBinder<*, *>? {
                    // Each call builds a new getter with a new MutableLiveData and this activity
                    // as its second argument.
                    return QuickCommentListGetter(MutableLiveData(), this@QuickCommentListActivity).apply {
                        setFeedId(feedId)
                    }
                }
            }
        )
    }
}
