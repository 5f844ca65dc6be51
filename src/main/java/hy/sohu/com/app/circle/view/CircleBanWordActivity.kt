/*
 * Shows a half-screen page whose text view displays the string passed in the launching intent's
 * "content" extra, and closes when the close view is tapped.
 */
package hy.sohu.com.app.circle.view

import android.view.View
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseHalfActivity

class CircleBanWordActivity : BaseHalfActivity() {

    lateinit var content: TextView;
    lateinit var close: View;

    companion object {}

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_ban_word_item
    }

    override fun initData() {
    }

    override fun initView() {
        content = findViewById<TextView>(com.sohu.scad.R.id.content)
        close = findViewById<View>(R.id.close)
        // getStringExtra returns null when no content extra was passed, which leaves the text
        // empty.
        content.text = intent.getStringExtra("content")
    }

    override fun setListener() {
        close.setOnClickListener {
            finish()
        }
    }
}
