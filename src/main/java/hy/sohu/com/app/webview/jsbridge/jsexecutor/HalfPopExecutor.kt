/*
 * Shows an action sheet for an image on the page, built from the action types the page sends, and
 * saves that image when the save item is picked. execute reads actionData.imageUrl and
 * actionTypeList, and adds an item with id 0 for each downloadImage entry. When that item is
 * clicked it checks storage permission and, if the permission is missing, first asks for it
 * through a dialog. save downloads the image to a file through ImageLoadUtils and passes the
 * file's path to QrCodeUtils.saveImage.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.sohu.sohuhy.R
import hy.sohu.com.app.webview.bean.JsRequestBean
import java.io.File
import java.util.Objects
import unnamed.ActionSheetBuilder
import unnamed.BrowserView
import unnamed.DialogHelper2
import unnamed.ImageLoadUtils
import unnamed.ItemActionListener
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import unnamed.PermissionUtils
import unnamed.QrCodeUtils
import unnamed.StringUtil2

class HalfPopExecutor : BridgeBaseExecutor() {
    override fun execute(
        mContext: Context,
        webViewAdapter: BrowserView,
        request: JsRequestBean?
    ) {
        super.execute(mContext, webViewAdapter, request)
        val actionList = request?.params?.get("actionData")?.asJsonObject

        val actionTypeList = request?.params?.get("actionTypeList")?.asJsonArray
        val imgUrl: String = actionList?.get("imageUrl")?.asString ?: ""
        // Nothing is shown when the list is missing or empty or the URL is blank. A missing
        // imageUrl becomes an empty string, so it also returns here.
        if (actionTypeList == null || actionTypeList.size() == 0 || StringUtil2.isBlankText(imgUrl)) {
            return
        }


        val items = ArrayList<PopDialogItem>()
        // Only downloadImage entries add items and other types are skipped, so a list without one
        // opens an empty sheet. Two downloadImage entries add two items, both with id 0.
        for (action in actionTypeList) {
            if (action.asString == DOWNLOAD_IMAGE) {
                val item = PopDialogItem(0, Objects.requireNonNull(StringUtil2.getStringRes(R.string.long_save)))
                items.add(item)
            }
        }

        val actionSheet = ActionSheetBuilder()
        actionSheet.show(mContext, items, object : ItemActionListener {

            override fun onItemCheck(id: Int, what: Boolean) {
                super.onItemCheck(id, what)
            }

            override fun onItemClick(id: Int) {
                super.onItemClick(id)
                // The callback id is used as an index into items, and the item's own id 0 then
                // selects saving.
                val item = items[id]
                if (item.id == 0) {
                    if (!PermissionUtils.checkStoragePermission(mContext, true)) {
                        // This cast assumes the context is a FragmentActivity.
                        val activity = mContext as FragmentActivity

                        DialogHelper2.showPermissionDialog(activity,
                            StringUtil2.getStringRes(R.string.permission_storage_media)) {
                            PermissionUtils.requestStoragePermissionSimple(
                                activity,
                                object : PermissionUtils.PermissionCallback {
                                    override fun onAllow() {
                                        save(mContext, imgUrl)
                                    }

                                    override fun onDeny() {

                                    }
                                })

                        }
                        // Returns so that the save runs only from onAllow once the permission is
                        // granted. onDeny does nothing.
                        return
                    }
                    save(mContext, imgUrl)
                }
            }

        })
    }

    fun save(mContext: Context, imgUrl: String) {
        ImageLoadUtils.downloadFileIntoTarget(mContext, imgUrl, object : SimpleTarget<File?>() {
            override fun onResourceReady(
                resource: File,
                transition: Transition<in File?>?
            ) {
                val filePath = resource.absolutePath
                QrCodeUtils.saveImage(mContext, filePath)
            }
        })
    }

    companion object {
        const val DOWNLOAD_IMAGE = "downloadImage"
    }
}
