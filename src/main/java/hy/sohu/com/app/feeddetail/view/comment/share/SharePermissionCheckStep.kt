package hy.sohu.com.app.feeddetail.view.comment.share

import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.R
import hy.sohu.com.app.common.dialog.CommonDialogHelper
import hy.sohu.com.comm_lib.permission.PermissionHelper
import hy.sohu.com.comm_lib.permission.PermissionUtils

class SharePermissionCheckStep : CommonShare(){
    override fun executeShareStep(params: ShareRequest): ShareResponse? {
        val shareResponse = ShareResponse()
        if (PermissionHelper.hasPermission(params.context,true)){
            onNextStep(params)
        } else {
            // Both the dialog and the permission request cast the context, so a context that is
            // not a FragmentActivity throws ClassCastException.
            CommonDialogHelper.showPermissionDialog(params.context as FragmentActivity,params.context.resources.getString(R.string.permission_storage_media), object :
                PermissionHelper.PermissionCallback {
                override fun onAgree() {
                    PermissionHelper.requestPermission(
                        params.context as FragmentActivity,
                        object :
                            PermissionHelper.PermissionGrantListener {
                            override fun onAllow() {
                                onNextStep(params)
                            }

                            override fun onDeny() {
                                shareResponse.state = shareResponse.ErrorCode().permissionError
                                onComplete(params,shareResponse)
                            }

                        })
                }

                // Refusing the dialog and denying the system request both end the chain with
                // permissionError.
                override fun onRefuse() {
                    PermissionUtils.release(this)
                    shareResponse.state = shareResponse.ErrorCode().permissionError
                    onComplete(params,shareResponse)
                }

            })
        }
        // Always null; the outcome arrives later through onNextStep or onComplete, not through
        // this return value.
        return null
    }

}
