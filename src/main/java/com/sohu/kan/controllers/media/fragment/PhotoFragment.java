/*
 * Shows a just-taken photo above the host activity's bottom panel and lets the user either retake
 * it or accept it. The preview image comes from this fragment's own layout, while the close,
 * cancel and publish controls and the right bar belong to the host activity. onAttach stores the
 * host cast to MediaActivity, and onCreateView then binds views and listeners. Retake reports an
 * event, passes the file path to PhotoFileUtil.deleteSourceFile and swaps a new CameraFragment
 * into fragment_container. Accept returns the path to the calling activity through setResult and
 * finishes the host. The path is always the "imagePath" argument and the "imageName" argument
 * joined by the file separator.
 */
package com.sohu.kan.controllers.media.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.file.PhotoFileUtil;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.controllers.media.viewholder.BeautyRightBar;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;

import java.io.File;

/**
 * 拍照预览
 * fragment:{@link CameraFragment} <br/>
 * viewholder:{@link BeautyRightBar} <br/>
 */
@Deprecated
public class PhotoFragment extends BaseMediaFragment implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "PhotoFragment";
    /**
     * Full file path, set in initView from the arguments; rePicture asks for deletion only when it
     * has been set.
     */
    private String mPhotoUri;
    private ImageView mPhotoPreview;
    private View mParent;
    private ImageView mImgClose;
    private ImageView mImgReturn;
    private TextView mTvComplete;
    private BeautyRightBar mRightBar;
    private String topicName; //选中的话题名称
    private String topicId; // 选中的话题ID
    /**
     * Set in onAttach and used only in onPhotoConfirm to deliver the result and finish; the cast
     * throws if the host is not a MediaActivity.
     */
    private MediaActivity mActivity;
    private RelativeLayout mRlBottomContainer;

    /**
     * 必传参数：
     * imagePath(sdCard绝对路径),imageName(文件名)
     */
    public static PhotoFragment newInstance(Bundle bundle) {
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mParent = inflater.inflate(R.layout.fragment_photo, container, false);
        // The order matters: initLisenters uses the views that findViews and initView assign.
        findViews();
        initView();
        initLisenters();
        return mParent;
    }

    private void initLisenters() {
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon is part of the host's top bar, so closing delegates navigation to
                // the host.
                mMediaActivity.goBack();
            }
        });
        // onTouch always returns true, so taps on the preview area are consumed here instead of
        // reaching views underneath.
        mParent.setOnTouchListener(this);
        mImgReturn.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
    }

    private void findViews() {
        mImgClose = mMediaActivity.mTopBar.mImgClose;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MediaActivity) activity;
    }

    private void initView() {
        // These ids are iv_cancel and tv_publish, which are the two cases onClick handles.
        mImgReturn = mMediaActivity.mBottomPanel.mImgCancel;
        mTvComplete = mMediaActivity.mBottomPanel.mTvPublish;
        mPhotoPreview = (ImageView) mParent.findViewById(R.id.iv_preview);
        //加载图片之前先 取得为其实际的高度
        mPhotoPreview.getLayoutParams().height = Global.screenHeight - mMediaActivity.mBottomPanel.mRlBottomContainer.getHeight();
        mPhotoPreview.requestLayout();
        // For example, "dir" and "a.jpg" give "dir" + separator + "a.jpg".
        mPhotoUri = getArguments().getString("imagePath") + File.separator + getArguments().getString("imageName");
        mPhotoPreview.setImageURI(Uri.parse(mPhotoUri));
        // The right bar is shared with the host; it is re-bound and then switched to its
        // post-capture layout.
        mRightBar = mMediaActivity.mRightBar;
        mRightBar.findViews();
        //根据图片预览修改排版
        mRightBar.updateUIForCameraComplete();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and publish buttons are registered with this listener; the close icon
        // has its own.
        switch (v.getId()) {
            case R.id.iv_cancel:
                LogUtils.d(TAG, "click cancel");
                rePicture();
                break;

            case R.id.tv_publish:
                LogUtils.d(TAG, "click complete");
                onPhotoConfirm();
                break;

            default:
                break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //消耗掉 快速点击图片触摸事件
        return true;
    }

    /**
     * 重拍
     */
    public void rePicture() {
        LogUtils.d(TAG, "rePicture");
        // The analytics event is sent before the file is deleted and before the camera is shown
        // again.
        SnsBiMediaAgent.repicture_btn_click(mContext);
        if (mPhotoUri != null) {
            //删除文件
            LogUtils.d(TAG, "delete ...");
            PhotoFileUtil.deleteSourceFile(mPhotoUri, mContext);
        }
        CameraFragment cameraFragment = CameraFragment.newInstance();
        // replace removes this fragment from the container; commit is applied asynchronously on
        // the main thread.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, cameraFragment).commit();
    }

    /**
     * 弹出弹窗来确认是否退出照片编辑
     */
    private void showConfirmDialog() {
        // The negative button only closes the dialog; the positive button closes it and then lets
        // the host go back.
        new SelectDialog.Builder(mContext)
                .setMessage("如果退出，你将丢失这张照片和之前所做的全部修改")
                .setNegativeBtn("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveBtn("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mMediaActivity.goBack();
                    }
                })
                .onCreate().show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 完成编辑,返回本地图片路径
     */
    private void onPhotoConfirm() {
        // The result uses the same path as mPhotoUri, rebuilt from the arguments, and carries type
        // 2 under "key_media_data_result". finish hands it to the caller's onActivityResult.
        LogUtils.d(TAG, "onPhotoConfirm");
        Intent intent = new Intent();
        MediaFileBean resultBean = new MediaFileBean();
        resultBean.setUri(getArguments().getString("imagePath") + File.separator + getArguments().getString("imageName"));
        resultBean.setType(2);
        intent.putExtra("key_media_data_result", resultBean);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }
}
