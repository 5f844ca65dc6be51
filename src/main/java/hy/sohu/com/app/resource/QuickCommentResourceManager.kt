/*
 * Keeps the quick-comment resource list in memory, mirrored to MMKV storage, and shows a
 * QuickCommentPopupWindow for a feed. setBeans writes both copies. getBeans returns the memory
 * copy or falls back to the stored one, and both show methods return early when neither exists.
 * The anchored variant differs only in setting an anchor view before showing. The popup reference
 * is cleared by its dismiss listener, so dismissPopup does nothing once the popup has closed.
 */
package hy.sohu.com.app.resource

import android.content.Context
import android.view.View

import com.google.gson.reflect.TypeToken

import hy.sohu.com.app.common.widget.QuickCommentPopupWindow
import hy.sohu.com.app.resource.bean.QuickCommentResourceBean
import hy.sohu.com.app.timeline.bean.NewFeedBean

import unnamed.Logger2
import unnamed.MmkvPrefs

object QuickCommentResourceManager {
    val TAG: String = QuickCommentResourceManager::class.java.simpleName
    private var beans: ArrayList<QuickCommentResourceBean>? = null

    private var popup: QuickCommentPopupWindow?=null

    fun setBeans(quickCommentResourceBean: ArrayList<QuickCommentResourceBean>) {
        beans = quickCommentResourceBean
        MmkvPrefs.getInstance().putObject(MmkvPrefs.quickCommentResourceKey, quickCommentResourceBean)
    }

    //getBeans() == null时 将不能显示控件
    fun getBeans(): ArrayList<QuickCommentResourceBean>? {
        // The stored fallback is not written back into beans, so until setBeans runs, every call
        // deserializes the list from storage again.
        return beans ?: (MmkvPrefs.getInstance().getObjectByType(
            MmkvPrefs.quickCommentResourceKey, object : TypeToken<ArrayList<QuickCommentResourceBean>>() {}.type
        ) as ArrayList<QuickCommentResourceBean>?)
        .also {
            Logger2.d(TAG, "mergeQuickCommentSP:3:${it?.size}")
            Logger2.d(RemoteResourceManager.TAG, "getBeans: $it")
        }
    }

    fun showPopup(context: Context, feedBean:NewFeedBean,mode:Int, rootView: View){
        if(getBeans() == null){
            return
        }
        popup = QuickCommentPopupWindow(context,mode)
        popup?.setFeedBean(feedBean)?.showAt(rootView)
        popup?.setOnDismissListener{
            popup = null
        }
    }

    fun showPopupWithAnchor(context: Context, feedBean:NewFeedBean,mode:Int,rootView: View,anchorView: View){
        if(getBeans() == null){
            return
        }
        popup = QuickCommentPopupWindow(context,mode)
        popup?.setFeedBean(feedBean)?.setAnchorView(anchorView)?.showAt(rootView)
        popup?.setOnDismissListener{
            popup = null
        }
    }

    fun dismissPopup(){
        popup?.dismiss()
    }

}
