package hy.sohu.com.app.message.view

import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.ui_lib.widgets.HyNavigation

/**
 * The message screen: the follow tab (likes, comments, @ and notices of people one follows, all
 * types) and the other tab, each a MessageFragment. The intent's extraMsgTypeKey picks the tab
 * shown first.
 */
class MessageActivity : BaseActivity() {
    private val types = arrayOf(MessageFragment.TYPE_ALL, MessageFragment.TYPE_OTHER)
    private var currentIndex = followTabIndex
    private lateinit var navigation: HyNavigation
    private lateinit var tabs: Array<TextView>

    override fun getContentViewResId(): Int {
        return R.layout.activity_hy_message
    }

    override fun initView() {
        navigation = findViewById(R.id.navigation)
        navigation.setTitle(getString(R.string.message_center))
        tabs = arrayOf(findViewById(R.id.tv_tab_follow), findViewById(R.id.tv_tab_other))
    }

    override fun initData() {
        val index = intent.getIntExtra(extraMsgTypeKey, followTabIndex)
        showTab(if (index == otherTabIndex) otherTabIndex else followTabIndex)
    }

    override fun setListener() {
        navigation.setDefaultGoBackClickListener(this)
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { showTab(index) } }
    }

    /** The message type of the tab on screen; only its fragment loads when first drawn. */
    fun getCurrentFragmentTag(): String {
        return types[currentIndex]
    }

    private fun showTab(index: Int) {
        currentIndex = index
        val transaction = supportFragmentManager.beginTransaction()
        for (i in types.indices) {
            var fragment = supportFragmentManager.findFragmentByTag(types[i])
            if (i == index) {
                if (fragment == null) {
                    fragment = MessageFragment()
                    fragment.setType(types[i])
                    transaction.add(R.id.message_fragment_container, fragment, types[i])
                } else {
                    transaction.show(fragment)
                }
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
            tabs[i].isSelected = i == index
        }
        transaction.commitAllowingStateLoss()
    }

    companion object {
        val extraMsgTypeKey = "extra_msg_type"
        val followTabIndex = 0
        val otherTabIndex = 1
    }
}
