package hy.sohu.com.app.feeddetail.view.comment.share

import unnamed.ShareController
import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.R
import hy.sohu.com.app.common.dialog.CommonDialogHelper
import hy.sohu.com.comm_lib.permission.PermissionHelper
import unnamed.PermissionUtils

class SharePermissionCheckStep : CommonShare(){
    override fun executeShareStep(params: ShareController): ShareResult? {
        val shareResponse = ShareResult()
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
                                shareResponse.code = shareResponse.ShareErrorCodes().codeOne
                                onComplete(params,shareResponse)
                            }

                        })
                }

                // Refusing the dialog and denying the system request both end the chain with
                // permissionError.
                override fun onRefuse() {
                    PermissionUtils.release(this)
                    shareResponse.code = shareResponse.ShareErrorCodes().codeOne
                    onComplete(params,shareResponse)
                }

            })
        }
        // Always null; the outcome arrives later through onNextStep or onComplete, not through
        // this return value.
        return null
    }

}
