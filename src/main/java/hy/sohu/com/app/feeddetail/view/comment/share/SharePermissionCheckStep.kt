/*
 * Checks storage permission before sharing goes on. If it is already granted, the request passes
 * straight to the next step. Otherwise a dialog explains the need, and agreeing starts the system
 * permission request. Refusing at the dialog or at the system request sets codeOne and hands the
 * result to performShare.
 */
package hy.sohu.com.app.feeddetail.view.comment.share

import unnamed.ShareController
import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.R
import unnamed.DialogHelper2
import unnamed.PermissionUtils
import unnamed.ShareHandler

class SharePermissionCheckStep : ShareHandler(){
    override fun createShare(params: ShareController): ShareResult? {
        // Both denial paths share this one result object, and only its code is set before it is
        // reported.
        val shareResponse = ShareResult()
        if (PermissionUtils.checkStoragePermission(params.context,true)){
            passToNext(params)
        } else {
            // params.context must be a FragmentActivity here, because both the dialog and the
            // permission request cast it to one.
            DialogHelper2.showPermissionDialog(params.context as FragmentActivity,params.context.resources.getString(R.string.permission_storage_media), object :
                PermissionUtils.AgreeListener {
                override fun onAgree() {
                    PermissionUtils.requestStoragePermissionSimple(
                        params.context as FragmentActivity,
                        object :
                            PermissionUtils.PermissionCallback {
                            override fun onAllow() {
                                passToNext(params)
                            }

                            override fun onDeny() {
                                shareResponse.code = shareResponse.ShareErrorCodes().codeOne
                                performShare(params,shareResponse)
                            }

                        })
                }

                override fun onRefuse() {
                    super.onRefuse()
                    shareResponse.code = shareResponse.ShareErrorCodes().codeOne
                    performShare(params,shareResponse)
                }

            })
        }
        // Always null; the outcome arrives later through passToNext or performShare, not through
        // this return value.
        return null
    }

}
