/*
 * A half-screen page where the user types text feedback for a circle, attaches pictures and
 * submits both. Picture-grid events arriving on MasterSuggestEvent either open a photo picker or
 * remove a picture, and picker results come back through MediaSelectionState. Submitting with no
 * pictures calls submitMasterFeedback directly. With pictures, it first uploads them, and the
 * uploadLiveData observer then submits the text with the returned URLs. A successful
 * masterFeedbackLiveData response closes the page, while a keyboard listener sizes a bottom spacer
 * to the keyboard's height.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.ViewModelProvider


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.event.MasterSuggestEvent
import hy.sohu.com.app.circle.teamup.view.ScrollerableEditText
import hy.sohu.com.app.common.base.view.BaseHalfActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.app.ugc.share.bean.UploadResultBean
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import unnamed.ClickGuard
import unnamed.CircleFeedViewModel
import unnamed.DrawableBuilder
import unnamed.GsonUtils
import unnamed.MasterSuggestPicAdapter
import unnamed.MediaSelectionState
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent
import unnamed.StringUtil2
import unnamed.VisibilityListener
import unnamed.SimpleTextWatcher

class MasterSuggestActivity : BaseHalfActivity() {

    var navigation: HyNavigation? = null
    var editText: ScrollerableEditText? = null

    var recyclerView: RecyclerView? = null
    var scrollView: NestedScrollView? = null
    var adapter: MasterSuggestPicAdapter? = null
    private var viewModel : CircleFeedViewModel? = null
    var bottomView : View? = null
    var blankPage: HyBlankPage? = null

    /**
     * Exposed as a plain Java field; sent as the circle id with every feedback submission, and
     * stays empty unless set from outside.
     */
    @JvmField
    var circleId : String = ""

    /**
     * Joined with pageId as "pageName_pageId" in the stat message sent by sendUpdateEvent.
     */
    @JvmField
    var pageName:String=""
    @JvmField
    var pageId:String=""

    override fun getContentViewResId(): Int {
        return R.layout.activity_master_suggest
    }

    override fun initData() {
        // Created here so the observers registered in setListener have a view model; each use goes
        // through ?. and is skipped if this is null.
        viewModel = ViewModelProvider(this).get(CircleFeedViewModel::class.java)
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        LauncherService.bind(this)
        navigation = findViewById(R.id.nav)
        editText = findViewById(R.id.edt_master_suuggest)
        recyclerView = findViewById(R.id.grid_recycler_view)
        scrollView = findViewById(R.id.nest_scroll_view)
        bottomView = findViewById(com.sohu.scad.R.id.bottom)
        blankPage = findViewById(R.id.blk_page)
    }

    override fun initView() {
        navigation?.setRootBackgroundColor(resources.getColor(R.color.Blk_11))
        // The text box starts empty, so the submit button starts in its loading state; the text
        // watcher below switches it back once text exists.
        navigation?.startRightNormalButtonLoading()
        navigation?.setRightNormalButtonVisibility(View.VISIBLE)
        navigation?.setRightNormalButtonText(StringUtil2.getStringRes(R.string.circle_ban_submit))
        navigation?.setDefaultGoBackClickListener(this)

        editText?.background = DrawableBuilder().color(resources.getColor(com.sohu.scad.R.color.white)).cornerRadius(10f).build()
        recyclerView?.background = DrawableBuilder().color(resources.getColor(com.sohu.scad.R.color.white)).cornerRadius(20f).build()

        // The span count of 1 is replaced right away, so the grid shows three pictures per row.
        var layManager = GridLayoutManager(this, 1)
        layManager.spanCount = 3
        // Keeps up to 12 recycled views of view type 0 in the pool.
        recyclerView?.recycledViewPool?.setMaxRecycledViews(0, 12)
        recyclerView?.layoutManager = layManager

        adapter = MasterSuggestPicAdapter(this)
        recyclerView?.adapter = adapter

    }

    override fun setListener() {
        editText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Clearing all text puts the button back into the loading state, so it tracks
                // whether there is any text at all.
                if (TextUtils.isEmpty(s)) {
                    navigation?.startRightNormalButtonLoading()
                } else {
                    navigation?.resetRightNormalButton()
                }
            }
        })

        LiveDataBus.get(MasterSuggestEvent::class.java).observe(this, { ep ->
            run {

                 // Type 1 asks to add pictures and type 2 asks to delete the item at targetId; any
                 // other type is ignored.
                 if (ep.operateType == 1) {

                     // A rapid second tap returns early, so two pickers are not opened.
                     if(ClickGuard.isFastDoubleClick()) return@observe
                     // The picker limit is what remains of 10 after the adapter's items, e.g. 3
                     // items already shown gives a maximum of 7.
                     val total = 10 - (adapter?.itemCount ?: 0)
                     PhotoWall.create(this)
                             .setMediaType(MediaType.PHOTO)
                             .setEnableEdit(true)
                             .setShowOriginal(false)
                             .setMultipleSelect(false)
                             .setShowFolder(false)
                             .setMaxCount(total)
                             .setSingleSelect(false)
                             .setShowVideo(true)
                             .setDefaultBucketName(StringUtil2.getStringRes(R.string.team_up_publish_picture_limit_tv))
                            .checkAndLaunch()

                 } else if (ep.operateType == 2) {
                     // targetId is used directly as the position in the adapter's items, and the
                     // whole grid is then refreshed.
                     adapter?.items?.removeAt(ep.targetId)
                     adapter?.notifyDataSetChanged()
                 }
            }
        })

        LiveDataBus.get(MediaSelectionState::class.java).observe(this, { ep ->
                run {

                    // only accept the selection made for this page
                    if (ep.tag == this.toString() && ep.sourceType == 4) {
                        // Collects each chosen file's absolutePath, which is a local path, and
                        // appends them to the grid; these paths are later passed to uploadImages.
                        var serverUrls = mutableListOf<String>()

                        ep.mediaList?.map {
                            serverUrls.add(it.absolutePath)
                        }

                        adapter?.addItems(serverUrls)

                    }
                }
            })


        // Only a BaseResponse is handled. On success, the text is read again at this moment and
        // sent with the uploaded picture URLs as a JSON string plus the file list; on failure, the
        // blank page gets status -3.
        viewModel?.uploadLiveData?.observe(this) {
            when (it) {
                is BaseResponse<*> -> {
                    if (it.isStatusOk()) {
                        var content = editText?.text?.toString() ?: ""

                        // Assumes that a successful upload response carries an UploadResultBean.
                        val files = (it.data!! as UploadResultBean).files
                        viewModel?.submitMasterFeedback(circleId, content, joinPicUrls(files), files)
                    } else {
                        blankPage?.setStatus(-3)
                    }
                }
                else -> {
                }
            }
        }


        viewModel?.masterFeedbackLiveData?.observe(this,{
            when (it) {
                is BaseResponse<*> -> {

                    // Status -3 is set whether or not the submission succeeded; on success the
                    // page also finishes.
                    if (it.isStatusOk()) {
                        finish()
                    }
                    blankPage?.setStatus(-3)
                }
                else -> {
                }

            }
        })

        // Nothing happens while the text is empty. Status -9 is set before any request is made.
        // The stat event is reported at click time in both branches, not after the server answers,
        // and with pictures the submit itself happens later in the uploadLiveData observer.
        navigation?.setRightNormalButtonClickListener {
            var content = editText?.text?.toString() ?: ""
            if (!TextUtils.isEmpty(content)) {
                blankPage?.setStatus(-9)
                if (adapter?.items == null || adapter?.items?.size == 0) {
                    viewModel?.submitMasterFeedback(circleId, content, "",null)
                    sendUpdateEvent()
                } else {
                    uploadFiles(adapter?.items)
                    sendUpdateEvent()
                }

            }
        }

        // When the keyboard shows, the spacer's height becomes the part of the window the visible
        // frame doesn't cover. For example, a decor height of 2000 with a visible bottom of 1200
        // gives 800 px; when the keyboard hides, the spacer is set to GONE.
        KeyboardVisibilityEvent.setEventListener(this, this, VisibilityListener { b ->
            if (b) {
                bottomView?.setVisibility(View.VISIBLE)
                val r = Rect()
                window.decorView.getWindowVisibleDisplayFrame(r)
                val screenHeight = window.decorView.height
                val rootInvisibleHeight = screenHeight - r.bottom
                bottomView?.layoutParams.apply {
                    this?.height = rootInvisibleHeight
                }
            } else {
                bottomView?.setVisibility(View.GONE)
            }
        })

    }

    fun uploadFiles(filesArray: List<String>?) {
        // Null and empty lists both end up as null, so no upload is started for them.
        val selectArray = if (filesArray != null && filesArray.isNotEmpty()) filesArray else null

        if (selectArray != null && selectArray.isNotEmpty()) {
            viewModel?.uploadImages(selectArray)
        }
    }

    /**
     * Takes each uploaded file's picUrl in order and serialises the list as a JSON array, so a
     * null or empty list gives "[]".
     */
    fun joinPicUrls(picNameList: ArrayList<UploadResultBean.UploadedFile>?): String {
        val uploadUrls : MutableList<String>? = mutableListOf()

        picNameList?.forEachIndexed { index, path ->
            run {
                uploadUrls?.add(path.picUrl)
            }
        }

        val urlString: String = GsonUtils.toJson(uploadUrls)
        return urlString
    }


    /**
     * Reports a stat event with source id 405 and the message pageName + "_" + pageId, e.g.
     * "circle_7" when pageName is "circle" and pageId is "7".
     */
    fun sendUpdateEvent() {
        val s = StatEvent()
        s.setSourceId(405)
        s.setMessage(this.pageName+"_"+pageId)
        ReportManager.getInstance()?.report(s)
    }
}
