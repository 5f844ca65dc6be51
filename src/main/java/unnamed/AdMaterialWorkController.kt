/*
 * Shows a timeline native ad as one step of a worker UI flow, driven by the three-state workState
 * field shared across showWork calls. The first call requests the ad through HyAdManager. A call
 * made while that request is pending does nothing. A call made after the result shows the ad
 * dialog again without a new request. The dialog opens only when MainActivity's circle or timeline
 * fragment is visible. Every other path, except the pending one, ends in completeWork, either
 * directly or from the dialog's dismiss listener, and sendAdEvent reports each request's outcome.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.content.DialogInterface
import com.sohu.scad.native_.bean.NativeAd
import com.sohu.scad.native_.request.IAdCallback
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.ad.bean.AdPosition

class AdMaterialWorkController : WorkerUi() {
    //0--no start   1--started  need wait  2--finished
    var workState = 0

    /**
     * Returns true only when the top activity from ActivityStack is MainActivity and its circle or
     * timeline fragment exists and is visible; any other activity, including none, gives false.
     */
    override fun isAdWorkUiVisible(): Boolean {
        val currentActivity = ActivityStack.getInstance().currentActivity
        if (currentActivity is MainActivity) {
            val circleFragment = currentActivity.circleFragment
            val timelineFragment = currentActivity.timeLineFragment
            return (null != circleFragment && circleFragment.isVisible)
                    || (null != timelineFragment && timelineFragment.isVisible)

        } else {
            return false
        }
    }

    override fun showWork() {
        Logger2.log("ad-work", "showWork AdMaterialWorkUI")

        val currentActivity = ActivityStack.getInstance().currentActivity
        // Showing is set before any branch is chosen; the dialog paths and the skip path clear it
        // again.
        setShowing(true)
        if (currentActivity != null && currentActivity is MainActivity) {
            Logger2.log("ad-work", "showWork AdMaterialWorkUI 3")
            // When the work is already active, no ad is requested: showing is cleared and the step
            // completes at once.
            if (!isWorkActive) {
                //0--no start 1--started 2--finished
                if (workState == 0) {
                    // Moving to state 1 before the asynchronous request makes a repeated showWork
                    // fall into the empty state-1 branch instead of sending a second request.
                    workState = 1
                    HyAdManager.initAdSdk(HyApp.getContext())
                    val adId =
                        HyAdManager.findAdPosId(AdPosition.Timeline.position)
                    Logger2.log("ad-work", "Ad request adId: $adId")
                    HyAdManager.requestMaterialAd(
                        adId,
                        object : IAdCallback<NativeAd> {
                            override fun onSuccess(nativeAd: NativeAd) {
                                HyAdManager.setNativeAd(nativeAd)
                                sendAdEvent(true, nativeAd.getAdId(), adId)
                                // State 2 marks the request as finished, so later showWork calls
                                // skip the request and go straight to the show-or-complete branch.
                                workState = 2
                                Logger2.log(
                                    "ad-work",
                                    "Ad request succeeded with data: $nativeAd"
                                )
                                // Visibility is checked again when the result arrives, since the
                                // user may have left the circle or timeline page during the
                                // request; in that case the step completes without a dialog.
                                if (isAdWorkUiVisible()) {
                                    Logger2.log(
                                        "ad-work",
                                        "Ad request succeeded shouldshowUIWork true"
                                    )
                                    setShowing(false)
                                    setWorkUiLoading(true)
                                    HyAdManager.showDialogSafely(
                                        currentActivity,
                                        DialogInterface.OnDismissListener { dialog ->
                                            Logger2.log("ad-work","on AdMaterial dialog close")
                                            // completeWork runs only when the dialog is dismissed,
                                            // so the step stays unfinished while the ad is on
                                            // screen.
                                            completeWork()
                                        }
                                    )
                                } else {
                                    Logger2.log("ad-work","Ad request succeeded shouldshowUIWork false")
                                    completeWork()
                                }
                            }

                            override fun onFailed(code: Int, errorInfo: String) {
                                // On failure the event carries an empty ad id and sortOrder 2, and
                                // the step completes at once with no dialog.
                                sendAdEvent(false, "", adId)
                                workState = 2
                                setShowing(false)
                                setWorkUiLoading(true)
                                completeWork()
                                Logger2.log(
                                    "ad-work",
                                    "Ad request failed with error: $code, $errorInfo"
                                )
                            }

                        }
                    )
                } else if (workState == 1) {
                    //正在请求,直接return
                } else {
                    // In state 2 no request is made; the dialog is shown only if a target fragment
                    // is visible, otherwise the step completes immediately.
                    if (isAdWorkUiVisible()) {
                        setShowing(false)
                        setWorkUiLoading(true)
                        HyAdManager.showDialogSafely(
                            currentActivity,
                            DialogInterface.OnDismissListener { dialog ->
                                Logger2.log("ad-work","on AdMaterial dialog close")
                                completeWork()
                            }
                        )
                    } else {
                        completeWork()
                    }
                }
            } else {
                setShowing(false)
                completeWork()
            }
        } else {
            Logger2.log("ad-work", "showWork AdMaterialWorkUI 4")
            completeWork()
        }
    }

    /**
     * Builds an AnalyticsEvent with sourceId 397 and sortOrder 1 for success or 2 for failure,
     * puts the requested position id in activityInfo and the returned ad id in source, then hands
     * it to ReportManager.
     */
    fun sendAdEvent(success: Boolean, adId: String?, source: String?) {
        val event = AnalyticsEvent()
        event.sourceId = 397
        event.sortOrder = if (success) 1 else 2
        event.activityInfo = source
        event.source = adId
        ReportManager.getInstance().report(event)
    }

    companion object
}
