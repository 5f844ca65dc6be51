/*
 * Shows the user's anonymous name and lets them request a new one. initData creates
 * ProfileEditViewModel and shows anonymousUserName from the cached profile for bump users, or from
 * the user profile otherwise. The change button sends a ChangeNickNameRequest. A successful
 * response with a non-empty name disables the button, stores the bean and shows the name.
 * onDestroy returns that bean as launch data, or reports a cancel when no change succeeded.
 */
package hy.sohu.com.app.profilesettings.view

import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.profilesettings.bean.AnonymousNameBean
import hy.sohu.com.app.profilesettings.bean.ChangeNickNameRequest
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ClickGuard
import unnamed.ProfileEditViewModel
import unnamed.UserManager2
import androidx.lifecycle.ViewModelProvider
class SetAnonymousNameActivity : BaseActivity() {

    private lateinit var navigation: HyNavigation
    private lateinit var etInput: EmojiTextView
    private lateinit var tvChange: TextView
    private lateinit var editLayout: RelativeLayout
    private lateinit var tvUserNameTips: TextView
    private lateinit var rootLayout: RelativeLayout
    /**
     * Set only by a successful change with a non-empty name; onDestroy uses it to choose between
     * data and cancel.
     */
    private var anonymousNameBean: AnonymousNameBean? = null

    /**
     * Chooses which profile supplies the initial name and is copied onto each change request.
     */
    @JvmField
    var isBumpUser = false
    lateinit var viewModel: ProfileEditViewModel
    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.navigation)
        etInput = findViewById(R.id.et_input)
        tvChange = findViewById(R.id.tv_change)
        editLayout = findViewById(R.id.rl_editext)
        tvUserNameTips = findViewById(R.id.tv_user_name_tips)
        rootLayout = findViewById(R.id.rl_root)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_set_anonymous_name
    }

    override fun initData() {
        LauncherService.bind(this)
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(ProfileEditViewModel::class.java)

        if (isBumpUser) {
            etInput.setText(
                UserManager2.getInstance().getCachedProfile().anonymousUserName
            )
        } else {
            etInput.setText(
                UserManager2.getInstance().getUserProfile().anonymousUserName
            )
        }

    }

    override fun initView() {

    }

    override fun onDestroy() {
        // Leaving without a successful change reports a cancel to the launcher.
        if (anonymousNameBean == null) {
            this@SetAnonymousNameActivity.notifyLaunchCancel()
        } else {
            this@SetAnonymousNameActivity.notifyLaunchData(
                anonymousNameBean!!
            )
        }
        super.onDestroy()
    }

    override fun setListener() {
        navigation.setDefaultGoBackClickListener(this)

        tvChange.setOnClickListener {
            // Rapid repeat taps are dropped, so only one request goes out per quick burst.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            val request = ChangeNickNameRequest()
            request.name_type = 1
            request.setBumpUserRequest(isBumpUser)
            viewModel.updateNickName(request)
        }
        viewModel.nickNameRes.observe(this, Observer {
            // Success with an empty anonymousUserName is ignored, which leaves the button enabled
            // for another try.
            if (it.isSuccessful && !TextUtils.isEmpty(it!!.data!!.anonymousUserName)) {
                // Dimming and disabling the button limits the user to one successful change per
                // visit to this page.
                tvChange.alpha = 0.5f
                tvChange.isEnabled = false
                tvChange.isClickable = false
                anonymousNameBean = it.data
                etInput.setText(it.data!!.anonymousUserName)
            }
        })
    }

}
