package hy.sohu.com.app.chat.view

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.R
import hy.sohu.com.app.chat.util.MaskPartyManager
import hy.sohu.com.app.chat.view.widgets.MaskPartyButton
import unnamed.ChatBaseActivity
import unnamed.ActivityStack

class MaskPartyEndActivity : ChatBaseActivity() {
    override fun initData() {
        MaskPartyManager.getInstance().saveFirstLeaveFlag()
    }

    override fun initView() {
        // Swipe-back is disabled for the same reason the back key is consumed.
        setSwipeBackEnable(false)
        findViewById<TextView>(R.id.tv_party_end).setLineSpacing(0f, 1.2f)
        findViewById<MaskPartyButton>(R.id.btn_party_end).setButtonText(resources.getString(R.string.maskparty_quit))
        findViewById<MaskPartyButton>(R.id.btn_party_end).setButtonTextSize(20f)
    }

    /**
     * Back presses are consumed so the screen can only be left through the quit button, which also
     * clears the activity stack.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        // The attributes are reassigned so the window picks up the new alpha; 0.9 lets the screen
        // underneath show through slightly.
        window.attributes = window.attributes.apply {
            alpha = 0.9f
        }
    }

    override fun setListener() {
        findViewById<MaskPartyButton>(R.id.btn_party_end).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closes every activity except the main screen (which hosts the conversation
                // list), then finishes this one.
                ActivityStack.getInstance().clearStack(MainActivity::class.java)
                finish()
            }
        })
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_mask_party_end
    }

    override fun getLayoutType(): Int {
        return 1
    }
}
