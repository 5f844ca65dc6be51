/*
 * Shows a just-taken photo for confirmation inside CameraActivity, with the image path built from
 * the imagePath and imageName arguments. Cancel asks the activity to take the picture again
 * through rePicture. Confirm returns the path, the name and a FILE_TYPE of 1 with RESULT_OK, then
 * finishes the activity. The root view consumes every touch, so touches do not pass through to
 * views beneath it.
 */
package com.sohu.kan.controllers.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sohu.kan.R;
import com.sohu.kan.controllers.activity.CameraActivity;

import java.io.File;

public class PhotoPreviewFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    private View mParent;
    private ImageView mPhotoPreview;
    private String mPhotoUri;
    /**
     * Hides BaseFragment's mActivity with the CameraActivity type; super.onAttach still sets the
     * base field.
     */
    private CameraActivity mActivity;
    private FrameLayout mCancelLayout;
    private FrameLayout mCompletLayout;

    public static PhotoPreviewFragment newInstance(Bundle bundle) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParent = inflater.inflate(R.layout.fragment_photo_preview, container, false);
        initView();
        mParent.setOnTouchListener(this);
        return mParent;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CameraActivity, otherwise this cast throws ClassCastException.
        mActivity = (CameraActivity) activity;
    }

    private void initView() {
        mCancelLayout = (FrameLayout) mParent.findViewById(R.id.cancel_layout);
        mCompletLayout = (FrameLayout) mParent.findViewById(R.id.confirm_layout);
        mPhotoPreview = (ImageView) mParent.findViewById(R.id.iv_preview);
        mCancelLayout.setOnClickListener(this);
        mCompletLayout.setOnClickListener(this);
        // Requires arguments set through newInstance; without a bundle this throws a
        // NullPointerException.
        mPhotoUri = getArguments().getString("imagePath") + File.separator + getArguments().getString("imageName");
        mPhotoPreview.setImageURI(Uri.parse(mPhotoUri));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_layout:
                mActivity.rePicture();
                break;
            case R.id.confirm_layout:
                Intent intent = new Intent();
                intent.putExtra("MEDIA_FILE_PATH", getArguments().getString("imagePath"));
                intent.putExtra("MEDIA_FILE_NAME", getArguments().getString("imageName"));
                intent.putExtra("FILE_TYPE", 1);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming the event here is what stops touches reaching views behind the preview.
        return true;
    }
}
