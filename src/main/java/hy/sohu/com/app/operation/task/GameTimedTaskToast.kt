/*
 * Shows a floating popup at the bottom right of an activity with a task countdown and, once past
 * durationSec, a success text and an enabled button. show inflates a new PopupWindow and displays
 * it after 500 ms through a main-looper handler. updateCountdown can run before or after that
 * display and updates whichever views exist. Tapping the enabled button closes every
 * CommonWebViewActivity in the ActivityStack and reports a click carrying the protocol's circle
 * name and id; dismiss drops any pending delayed show and closes the popup.
 */
package hy.sohu.com.app.operation.task

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.bean.HyAppDataProtocol
import hy.sohu.com.app.webview.view.CommonWebViewActivity
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.ActivityStack
import unnamed.GsonUtils
import unnamed.Logger2
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent
import unnamed.StringUtil2

class GameTimedTaskToast (
    private var taskId: String,
    private var protocolJson: String,
    private var durationSec: Int,
    private var buttonText: String,
    private var extraInfo: String
){
    /**
     * Only carries the delayed show, so removing its callbacks cancels a show that has not
     * happened yet.
     */
    private var handler = Handler(Looper.getMainLooper())
    private var popupWindow: PopupWindow? = null
    private var timeView: TextView? = null
    private var operateView: TextView? = null

    private  fun showToast(activity: Activity?,seconds: Long){
        // Anchored to the activity's android.R.id.content, 14 dp from the right edge and 173 dp
        // from the bottom.
        popupWindow?.showAtLocation(activity?.findViewById<android.view.View>(android.R.id.content),Gravity.BOTTOM or Gravity.RIGHT,
            DensityUtils.dpToPx(activity?.applicationContext,14f),
            DensityUtils.dpToPx(activity?.applicationContext,173f)
        )
        // Applies the current seconds right away so the text is correct as the popup appears.
        updateCountdown(seconds)
    }
    fun updateCountdown(seconds: Long){

        // With durationSec 30, seconds 30 shows "30s" at 12 dp with a disabled button; seconds 31
        // switches to the success text at 15 dp with the button enabled.
        if(seconds <= durationSec){
            timeView?.text = String.format(
                "%ds", seconds
            )
            timeView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
            operateView?.setText(buttonText)
            operateView?.isEnabled = false
        }else{
            timeView?.setText(StringUtil2.getStringRes(R.string.operation_time_task_alive_success))
            timeView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f)
            operateView?.setText(StringUtil2.getStringRes(R.string.operation_time_task_continue))
            operateView?.isEnabled = true
            // Also cancels a delayed show still pending on the handler.
            handler.removeCallbacksAndMessages(null)
        }
    }
    private  fun onOperateClick(view: View?){
        handleOperate()
    }
    private fun handleOperate(){
        // 关闭H5页面
        ActivityStack.getInstance().finishActivitiesOf(CommonWebViewActivity::class.java)
        reportClick()
    }
    fun dismiss(){
        handler.removeCallbacksAndMessages(null)
        popupWindow?.dismiss()
    }
    @SuppressLint("InflateParams")
    private fun createPopup(activity: Activity){
        val root = View.inflate(activity, R.layout.view_game_timed_task,null)
        // The popup is 75 dp wide, wraps its height, and is neither focusable nor
        // outside-touchable, so the page underneath keeps receiving input.
        popupWindow = PopupWindow(root,DensityUtils.dpToPx(activity.applicationContext,75f),
            ViewGroup.LayoutParams.WRAP_CONTENT,false)
        popupWindow?.isOutsideTouchable = false
        popupWindow?.isFocusable = false
        popupWindow?.contentView = root
        timeView = root.findViewById(R.id.tv_time)
        operateView = root.findViewById(R.id.tv_operate)
        operateView?.setOnClickListener {  view -> onOperateClick(view) }

    }
    fun isShowing(): Boolean {
        // Returns false before createPopup has run.
        return popupWindow?.isShowing ?: false
    }
    private  fun reportClick(){
        var refererInreportInfoo = ""
        try {
            if (!TextUtils.isEmpty(protocolJson)) {
                val tmpInfo: HyAppDataProtocol? =
                    GsonUtils.getGson().fromJson(protocolJson,
                        object : TypeToken<HyAppDataProtocol?>() {}.type
                    )
                // Same name_id referer as the show report; a parse failure leaves it empty.
                refererInreportInfoo = tmpInfo!!.enterCircleName + "_" + tmpInfo.enterCircleId
            }
        }catch (e: Exception){
            Logger2.log("lh",e.toString())
        }
        ReportManager.getInstance()?.report(StatEvent().apply {
                sourceId = 349
                message = refererInreportInfoo
            })
    }
    fun show(activity: Activity, elapsed: Long) {
         Logger2.log("chao","startToast:"+ activity +":"+ elapsed)
        // Each call builds a fresh popup and view references, replacing any earlier ones held by
        // this object.
        createPopup(activity)
        handler.postDelayed({ showToast(activity,elapsed) }, 500)
    }
}
