/*
 * Previews a list of chat images passed in the intent and lets the user save the shown image or
 * fetch its original. initData reads the ChatMsgBean list and creates a ChatImageSaver. The pager
 * index picks the current message, and refreshView decides whether the original-image button
 * shows. Clicks on the download icon or the original button pass a fast-click guard, a network
 * check and a storage permission check before reaching the saver. The saver reports through the
 * callback set in setListener, which updates the loading views, the pager image and, via RxBus,
 * other chat views.
 */
package hy.sohu.com.app.chat.view.chatphoto


import unnamed.NetworkUtil2
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import unnamed.ToastUtil
import hy.sohu.com.app.R
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.event.MsgUpdateEvent
import unnamed.ChatImageSaver
import unnamed.DialogHelper2
import hy.sohu.com.app.timeline.view.widgets.photopreview.CustomPhotoPreviewActivity
import unnamed.PermissionUtils
import unnamed.ClickGuard
import unnamed.StorageUtils2
import unnamed.Logger2
import unnamed.RxBus
import hy.sohu.com.ui_lib.widgets.IconTextView

import java.io.File

class NewChatPhotoActivity : CustomPhotoPreviewActivity() {
    private lateinit var mIvChatDownload: IconTextView
    private val tag = NewChatPhotoActivity::class.java.simpleName
    /**
     * Indexes the list by the pager position, so it throws when that index is outside the list.
     */
    private val currentChatMsg: ChatMsgBean
        get() = mChatMsgBeanList[getCurrentIndex()]
    private lateinit var mChatMsgBeanList: ArrayList<ChatMsgBean>
    private lateinit var mChatPhotoManager: ChatImageSaver
    private lateinit var mTvOriginal: TextView
    private lateinit var mTvProgress: TextView
    override fun getLayoutId(): Int {
        return R.layout.activity_new_chat_photo
    }

    override fun initView() {
        super.initView()
        mIvChatDownload = findViewById(R.id.iv_chat_download)
        mTvOriginal = findViewById(R.id.tv_original)
        mTvProgress = findViewById(R.id.tv_loading)
    }
    override fun findDownloadView(): View? {
        return null
    }

    /**
     * Shows progress only for the message on screen; a report for any other message hides the
     * loading views. Example: 40 for the shown msgId shows "40%" with the loading view visible,
     * while 100 or more hides both.
     */
    fun updateDownloadProgress(chatMessage: ChatMsgBean?, progress: Int) {
        val currentChatMsg = currentChatMsg
        val currentChatMsgId = currentChatMsg?.msgId
        val updateChatMsgId = chatMessage?.msgId
        if (!TextUtils.isEmpty(currentChatMsgId) && currentChatMsgId.equals(updateChatMsgId)) {
            Logger2.debug(tag, "downloading progress:$progress")
            if (progress >= 100) {
                mTvProgress.text = String.format("%s%s", progress, "%")
                getLoadingView().visibility = View.GONE
                mTvProgress.visibility = View.GONE
            } else {
                mTvProgress.text = String.format("%s%s", progress, "%")
                getLoadingView().visibility = View.VISIBLE
                mTvProgress.visibility = View.VISIBLE
            }
        } else {
            getLoadingView().visibility = View.GONE
            mTvProgress.visibility = View.GONE
        }
    }

    override fun initData() {
        super.initData()
        // Unchecked cast: the extra must be an ArrayList of ChatMsgBean stored under
        // EXTRA_CHAT_BEAN_LIST, and it must be read before currentChatMsg is used.
        mChatMsgBeanList = intent.getSerializableExtra(EXTRA_CHAT_BEAN_LIST) as ArrayList<ChatMsgBean>
        mChatPhotoManager = ChatImageSaver(this)
        refreshView(currentChatMsg)
    }

    /**
     * Returns early for a missing message or image. Type 8 hides the original button. Otherwise
     * the button shows, with the original's formatted size, only when no local file exists and an
     * original URL is present.
     */
    private fun refreshView(chatBean: ChatMsgBean?) {
        if (null == chatBean || null == chatBean.image) {
            return
        }
        Logger2.debug(tag, "refreshView:" + chatBean.msgId + " position:" + getCurrentIndex())
        if (chatBean.type == 8) {
            mTvOriginal.visibility = View.GONE
            return
        }
        val imagDbBean = chatBean.image
        if (!TextUtils.isEmpty(imagDbBean.localUrl) && File(imagDbBean.localUrl).exists()) {
            //原图已存在
            mTvOriginal.visibility = View.GONE
        } else if (!TextUtils.isEmpty(imagDbBean.imgOriginalUrl)) {
            //原图未下载
            mTvOriginal.visibility = View.VISIBLE
            mTvOriginal.text = String.format(getString(R.string.chat_photo_btn_original), StorageUtils2.formatFileSize(imagDbBean.imgOriginalSize))
        } else {
            //原图为空
            mTvOriginal.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) {
            return
        }
        // Checks run in order: fast click, then network, then storage permission. Without
        // permission a dialog asks first, and the download proceeds only after the grant.
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            ToastUtil.showNetworkError(this)
            return
        }
        if (!PermissionUtils.checkStoragePermission(this, true)) {
            DialogHelper2.showPermissionDialog(this, resources.getString(R.string.permission_storage_media)) { requestStoragePermission(this, v) }
        } else {
            handleDownloadClick(v, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mChatPhotoManager.dispose()
    }

    /**
     * Re-evaluates the original button whenever the user moves to another page.
     */
    override fun onPageSelectedExtra(position: Int) {
        refreshView(currentChatMsg)
    }

    override fun setListener() {
        super.setListener()
        mIvChatDownload.setOnClickListener(this)
        mTvOriginal.setOnClickListener(this)
        mChatPhotoManager.setListener(object : ChatImageSaver.SaveCallback {
            override fun onProgress(chatMessage: ChatMsgBean?, progress: Int) {
                this@NewChatPhotoActivity.updateDownloadProgress(chatMessage, progress)
            }

            override fun onLoadFinished() {
                Logger2.debug(tag, "onDownloadSuccess")
            }

            // Updates the pager image at the reported position and re-renders using this message
            // only when that position is the one currently shown. It then broadcasts the change to
            // other chat views.
            override fun onSaveFinished(chatMessage: ChatMsgBean?, position: Int) {
                if (null == chatMessage) {
                    return
                }
                Logger2.debug(tag, "onChatMsgItemRefresh position:" + position + " msgId:" + chatMessage.msgId + " url:" + chatMessage.image.localUrl)
                updateOptionUrl(position, chatMessage.image.localUrl)
                if (position == getCurrentIndex()) {
                    refreshView(chatMessage)
                }
                RxBus.getDefault().post(MsgUpdateEvent(chatMessage))
            }
        })
    }

    companion object {
        const val EXTRA_CHAT_BEAN_LIST = "chat_bean_list"
        /**
         * Takes the activity and the clicked view so that the same click is replayed once access
         * is allowed; a denial does nothing.
         */
        private fun requestStoragePermission(activity: NewChatPhotoActivity, v: View?) {
            PermissionUtils.requestStoragePermissionSimple(activity, object : PermissionUtils.PermissionCallback {
                override fun onAllow() {
                    handleDownloadClick(v, activity)
                }

                override fun onDeny() {}
            })
        }

        /**
         * Matches the view by identity against the two buttons and ignores any other view. Both
         * save calls receive the current message and its pager index.
         */
        private fun handleDownloadClick(view: View?, activity: NewChatPhotoActivity) {
            view?.run {
                when (this) {
                    activity.mIvChatDownload -> {
                        activity.mChatPhotoManager.saveImage(activity.currentChatMsg, activity.getCurrentIndex())
                    }
                    activity.mTvOriginal -> {
                        activity.mChatPhotoManager.saveOriginalImage(activity.currentChatMsg, activity.getCurrentIndex())
                    }
                }
            }
        }
    }
}
