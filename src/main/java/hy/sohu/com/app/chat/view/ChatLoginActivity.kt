/*
 * Hosts the chat login fragment and closes itself when a ChatFinishEvent arrives on RxBus.
 * initData registers with the bus, then places a ChatLoginFragment in the container, handing it
 * the intent extras only when both an error code and a message came with the intent. onDestroy
 * unregisters from the bus. Leaving by the back button or by the event goes through the overridden
 * finish, which also closes ChatBaseActivity while the MQTT link is down.
 */
package hy.sohu.com.app.chat.view

import android.text.TextUtils
import android.view.View

import hy.sohu.com.app.R
import hy.sohu.com.app.chat.event.ChatFinishEvent
import unnamed.MqttDataManager
import unnamed.ChatLoginFragment
import hy.sohu.com.app.common.base.view.BaseActivity
import unnamed.ActivityStack
import unnamed.ClickListenerWrapper
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.widgets.HyNavigation

/**
 * Description: 聊天登录页面activity
 */
class ChatLoginActivity : BaseActivity() {
    private lateinit var mNavi: HyNavigation

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatEventFinish(event: ChatFinishEvent) {
        finish()
    }

    fun getTitleBarColor(): Int {
        return 0
    }

    fun getContentBgColor(): Int {
        return 0
    }

    override fun getContentViewResId() = R.layout.activity_chat_login

    fun getTitleBarHeight() = 0

    fun getBottomBarHeight() = 0

    override fun initView() {
        mNavi = findViewById(R.id.chat_login_navi)
    }

    override fun finish() {
        super.finish()
        // Checked after super.finish. When not connected, ChatBaseActivity is closed through
        // ActivityStack as well, so backing out of login also leaves that chat page.
        if (!MqttDataManager.isConnected()) {
            ActivityStack.getInstance().finishActivity(unnamed.ChatBaseActivity::class.java)
        }
    }

    override fun initData() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        val errCode = intent.getIntExtra("errCode", 0)
        val msg: String = intent.getStringExtra("msg") ?: ""
        val loginFragment = ChatLoginFragment()
        // Both values must be present. For example, errCode 401 with an empty msg gives the
        // fragment no arguments.
        if (errCode != 0 && !TextUtils.isEmpty(msg)) {
            loginFragment.arguments = intent.extras
        }

        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, loginFragment)
                .commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }

    override fun setListener() {
        mNavi.setGoBackClickListener(ClickListenerWrapper(View.OnClickListener {
            finish()
        }))
    }
}
