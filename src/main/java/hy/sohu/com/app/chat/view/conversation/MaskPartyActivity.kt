/*
 * Hosts the mask-party chat screen as a swipe-back activity that shows one MaskPartyFragment,
 * built from the intent's extras, in its container. Leaving is gated by MaskPartyManager: finish()
 * closes at once outside a party, but on a first leave inside one it asks for confirmation through
 * a two-button dialog. setSwipeLayout() widens the swipe gesture and adds a listener that calls
 * finish() once a swipe passes 30%. It runs at creation and again each time the view model's
 * loaded signal fires. mIsFinishing and mSwipeListener are shared between that swipe listener and
 * the dialog callbacks.
 */
package hy.sohu.com.app.chat.view.conversation

import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import hy.sohu.com.app.R
import hy.sohu.com.app.chat.util.MaskPartyManager
import unnamed.ChatBaseActivity
import hy.sohu.com.app.chat.viewmodel.MaskPartyViewModel
import unnamed.DialogHelper2
import unnamed.BaseDialogFragment
import hy.sohu.com.app.webview.view.CommonWebViewActivity
import unnamed.ActivityStack
import hy.sohu.com.comm_lib.utils.FragmentChangeManager
import hy.sohu.com.ui_lib.slidelayout.SwipeBackLayout

class MaskPartyActivity : ChatBaseActivity() {
    private lateinit var mFragmentChangeManager: FragmentChangeManager
    /**
     * Key under which the fragment is registered and then shown; both calls in onCreate must use
     * the same value.
     */
    val FRAGMENT_MASKPARTY = "fragment_maskparty"

    private var mMaskPartyViewModel: MaskPartyViewModel? = null

    /**
     * Set on the first finish() call so the swipe listener, which keeps reporting scroll progress,
     * does not call finish() again while the dialog or the close is pending.
     */
    var mIsFinishing = false
    var mSwipeListener: SwipeBackLayout.SwipeListener? = null

    private fun setSwipeLayout() {
        // Only when hasLeftFirst() holds: a 0.99 threshold plus unbounded edge sizes lets a drag
        // start anywhere on screen, and the listener ends the screen itself at 30% instead of
        // waiting for the layout's own threshold.
        if (MaskPartyManager.getInstance().hasLeftFirst()) {
            swipeBackLayout.setScrollThresHold(0.99f)
            swipeBackLayout.dragHelper.setEdgeSize(Float.MAX_VALUE)
            swipeBackLayout.dragHelper.setRoundEdgeSize(Float.MAX_VALUE)
            mSwipeListener = object : SwipeBackLayout.SwipeListener {
                override fun onScrollStateChange(state: Int, scrollPercent: Float) {
                    if (scrollPercent > 0.3f && !mIsFinishing) {
                        finish()
                    }
                }

                override fun onEdgeTouch(oritentationEdgeFlag: Int) {
                }

                override fun onScrollOverThreshold() {
                }
            }
            swipeBackLayout.addSwipeListener(mSwipeListener)
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_maskparty
    }

    /**
     * The flag is raised before any branch so that swipe callbacks arriving while the dialog is up
     * are ignored.
     */
    override fun finish() {
        mIsFinishing = true
        if (!MaskPartyManager.getInstance().isInMaskParty()) {
            super.finish()
        } else {
            if (MaskPartyManager.getInstance().isFirstLeave()) {
                DialogHelper2.showTwoButtonDialog(this, resources.getString(R.string.maskparty_leave_tip), resources.getString(R.string.maskparty_not_leave), resources.getString(R.string.maskparty_known), object : BaseDialogFragment.DialogListener {
                    override fun onNegative(dialog: BaseDialogFragment?) {
                        // Choosing to stay restores a normal swipe-back: a 0.3 threshold, a 400dp
                        // edge and a round edge twice that size. For example, density 2.0 gives
                        // 800px and 1600px. The finishing listener is then removed.
                        swipeBackLayout.setScrollThresHold(0.3f)
                        val transitionEdgeSize = (400 * resources.displayMetrics.density).toFloat()
                        swipeBackLayout.dragHelper.setEdgeSize(transitionEdgeSize)
                        swipeBackLayout.dragHelper.setRoundEdgeSize(2 * transitionEdgeSize)
                        if (mSwipeListener != null) {
                            swipeBackLayout.removeSwipeListener(mSwipeListener)
                        }
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }

                    override fun onPositive(dialog: BaseDialogFragment?) {
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                        // Re-enters finish() after dismissal, so the outcome again depends on
                        // isInMaskParty() and isFirstLeave() as they stand at that moment.
                        finish()
                    }

                })
            } else {
                super.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeLayout()
        val bundle = intent.extras
        mFragmentChangeManager = FragmentChangeManager(this, R.id.maskparty_fragment_container)
        mFragmentChangeManager.addFragment(FRAGMENT_MASKPARTY, MaskPartyFragment::class.java, bundle)

        mFragmentChangeManager.onFragmentChanged(FRAGMENT_MASKPARTY)
        overridePendingTransition(getOpenEnterAnim(), 0)
        // Closes any CommonWebViewActivity still in the activity stack once this screen opens.
        ActivityStack.getInstance().finishActivity(CommonWebViewActivity::class.java)
    }

    override fun getLayoutType(): Int {
        return 1
    }

    override fun initView() {
    }

    override fun initData() {
        mMaskPartyViewModel = ViewModelProviders.of(this).get(MaskPartyViewModel::class.java)
    }

    override fun setListener() {
        // Re-applies the swipe setup whenever loaded emits, so the hasLeftFirst() check runs again
        // against the state current after loading.
        mMaskPartyViewModel?.loaded?.observe(this, androidx.lifecycle.Observer {
            setSwipeLayout()
        })
    }

}
