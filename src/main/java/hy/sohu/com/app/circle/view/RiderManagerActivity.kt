/*
 * Adapts the board manager screen for rider boards: it sets rider-specific texts, requests a share
 * poster for the circle and shows it in a footer with a save button. Saving needs the poster URL
 * and storage permission; without permission, a dialog leads to a permission request whose grant
 * calls saveScreenshot again. The poster is downloaded to a file, copied into the camera folder on
 * an IO thread, and the outcome is shown as a toast on the main thread.
 */
package hy.sohu.com.app.circle.view

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.ScreenShotRoundResp
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import unnamed.ActivityUtils
import unnamed.ImageLoadUtils
import unnamed.ImageUtils
import unnamed.PermissionUtils
import unnamed.StorageUtils2
import unnamed.StringUtil2
import unnamed.DialogHelper2
import unnamed.ToastUtil

class RiderManagerActivity : BoardHeaderManagerActivity() {
    private var avatarView: ImageView ?= null
    private var inviteView: ImageView ?= null
    private var saveButton: HyNormalButton ?= null

    /**
     * Empty until a successful qrCodeData response fills it, and saving does nothing while it is
     * empty.
     */
    private var screenShotUrl: String ?= ""

    override fun initView() {
        super.initView()
        nav.setTitle(StringUtil2.getStringRes(R.string.rider_board_manager))
        titleView?.text = StringUtil2.getStringRes(R.string.rider_siwtch_hint)
        rvBoard?.setRefreshEnable(false)
        boardSortView?.visibility = View.VISIBLE

        tvCreateHint.text = StringUtil2.getStringRes(R.string.circle_board_create_rider_hint)
        btnCreate.setText("创建分区")
        rlBottom.setPadding(rlBottom.paddingLeft, DensityUtils.dp2Px(mContext, 20f), rlBottom.paddingRight, rlBottom.paddingBottom)
        // Requests the poster with the type string "errand-apply-poster"; the answer arrives
        // through qrCodeData, which setListener observes.
        viewModel?.fetchShareQrCode(circleId, circleName, pendingText, "errand-apply-poster" )
    }

    /**
     * The footer's views are kept in fields so that the poster response can load its image into
     * avatarView.
     */
    override fun createFooterView(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_rider_foot, null, false)
        avatarView = view?.findViewById(R.id.iv_rider)
        inviteView = view?.findViewById(R.id.iv_invite_rider)
        saveButton = view?.findViewById(R.id.btn_save)

        saveButton?.setOnClickListener {
            checkStoragePermissionAndSave()
        }

        return view
    }

    override fun setListener() {
        super.setListener()

        viewModel?.qrCodeData?.observe(this, Observer<BaseResponse<ScreenShotRoundResp>> { response ->

            run {
                // The URL is only taken when the response is ok and both data and resultData are
                // present; otherwise the earlier URL and image are kept.
                if (response.isStatusOk() && response.data!=null && response.data!!.resultData!=null) {
                    screenShotUrl = response.data!!.resultData!!.data_url
                    ImageLoadUtils.loadImageWithPlaceholder(avatarView, screenShotUrl, R.drawable.img_big_sharepic_blue)
                }
            }
        })
    }

    private fun checkStoragePermissionAndSave() {
        if (TextUtils.isEmpty(screenShotUrl)) return

        // If permission is missing, this returns right after showing the dialog, and saving only
        // resumes through SavePermissionCallback.onAllow.
        if (!PermissionUtils.checkStoragePermission(this, true)) {
            val hintString = resources.getString(R.string.permission_storage_media)
            DialogHelper2.showPermissionDialog(this, hintString, object :
                PermissionUtils.AgreeListener {
                override fun onAgree() {
                    PermissionUtils.requestStoragePermissionSimple(ActivityUtils.getActivity(this@RiderManagerActivity), SavePermissionCallback(this@RiderManagerActivity))
                }

                // Refusing only runs the default handling, so nothing is saved.
                override fun onRefuse() {
                    super.onRefuse()
                }
            })
            return
        }

        saveScreenshot()
    }

    fun saveScreenshot() {
        // 调用用于保存截图的方法
        saveImage()
    }

    private fun saveImage() {
        // The !! relies on checkStoragePermissionAndSave having already returned for an empty URL.
        ImageLoadUtils.downloadFileIntoTarget(this,screenShotUrl!!,object : SimpleTarget<File>() {
            override fun onResourceReady(image: File, transition: Transition<in File>?) {
                // Emits a single Boolean. Copying runs on the IO scheduler, and the result is
                // delivered on the main thread so the toast can be shown.
                Observable.create<Boolean> { emitter ->
                    saveToGallery(image, emitter)
                }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { result ->
                            showSaveResult(result)
                        }
            }
        })
    }

    private fun saveToGallery(file: File, emitter: ObservableEmitter<Boolean>) {
        // Names the copy with the current time in milliseconds followed by "_rider.png", which
        // keeps repeated saves from sharing a name.
        val fileName = System.currentTimeMillis().toString() + "_rider.png"
        val destPath = StorageUtils2.getCameraPath() + "/$fileName"

        val result = ImageUtils.copyImageToGallery(file.absolutePath, destPath)
        // A non-null result from copyImageToGallery counts as saved.
        emitter.onNext(result != null)
        emitter.onComplete()
    }

    private fun showSaveResult(isSaved: Boolean) {
        if(isSaved) {
            // show success message
            ToastUtil.showToastText(this, StringUtil2.getStringRes(R.string.circle_rider_save_picture_hint))
        }
        else {
            // show failure message
            ToastUtil.showToastText(this, StringUtil2.getStringRes(R.string.circle_rider_save_picture_hint_fail))
        }
    }
}
