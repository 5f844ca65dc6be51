/*
 * Binds an image row of the article editor and drives its upload. The constructor finds views,
 * sets them up for editable or read-only mode, attaches click handlers and applies the theme.
 * refreshView then sizes and loads the image, gives the segment this row's loading bar and the
 * adapter's upload engine, and starts the upload. Clicking the image toggles the delete button or,
 * after a failed upload, offers a retry/delete dialog; unbind detaches the loading bar from the
 * segment.
 */
package officialaccounts.editor.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.kan.common.view.popdialog.PopItemDialog;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.editor.bean.PartBean;
import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.model.IDataItem;
import officialaccounts.editor.view.image.RichImageView;

public class ArticleImageViewHolder extends BaseViewHolder {
    private static final String TAG = "Editor_ArticleImageViewHolder";
    protected RelativeLayout mRlRoot;
    public RichImageView mImg;
    public ImageView mImgDel;
    public VideoLoadingBar mLoadingView;

    private SegmentBean mData;

    /**
     * Adapter position from the last refreshView; the delete actions use it to find the item.
     */
    private int mDataPosition;

    public ArticleImageViewHolder(View itemView, AbstractEditorAdapter adapter) {
        super(itemView, adapter);
        findViews();
        initViews();
        initListeners();
        applyTheme();
    }

    private void applyTheme(){
        mLoadingView.applyTheme();
        ThemeUtility.setImageViewSrc(mImgDel, R.drawable.icon_editor_close, R.drawable.icon_editor_close_night);
    }

    @Override
    public void refreshView(int position, IDataItem data) {
        LogUtils.d(TAG, "refreshView position: " + position);
        if (data instanceof SegmentBean) {
            mData = (SegmentBean) data;
            mDataPosition = position;
            PartBean partBean = mData.getFirstPart();
            // Resizing is skipped when either stored dimension is zero, so the view keeps its
            // current size.
            if (partBean.getWidth() != 0 && partBean.getHeight() != 0) {
                mImg.reSize(partBean.mWidth, partBean.mHeight);
            }

            mImg.loadImage(partBean);
            // The loading bar and upload engine are attached before doUpload is called below.
            mData.bindLoadingView(mLoadingView);
            mData.setUploadEngine(mAdapter.mImageUploadEngine);
            if (!mAdapter.isEditable()) {
                // read-only mode: treat the image as already uploaded
                mData.mUploadStatus = 5;
                mData.mUploadProgress = 100;
            }
            // doUpload runs on every bind, including read-only binds where status 5 and progress
            // 100 were just set.
            mData.doUpload();
        }
    }

    /**
     * Drops the segment's link to the loading bar and clears mData, so a retry chosen later in the
     * dialog does nothing until the next refreshView.
     */
    public void unbind() {
        LogUtils.d(TAG, "unbind");
        if (mData != null) {
            mData.unBindLoadingView();
            mData = null;
        }
    }

    private void initViews() {
        mImg.setImageLoader(mAdapter.mImageLoader);
        mLoadingView.setReloadText("上传失败");
        if (!mAdapter.isEditable()) {
            mImg.setEnabled(false);
            mImgDel.setEnabled(false);
            // In read-only mode the row gets a 10dp top margin; the cast requires the root's
            // layout params to be RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mRlRoot.getLayoutParams();
            params.topMargin = ScreenUtils.dp2Px(mAdapter.mContext, 10.0F);
            mRlRoot.requestLayout();
        }
    }

    private void initListeners() {
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.hideInputSoft();
                // While the loading bar is hidden, a click toggles selection: if the delete button
                // shows, hide it and clear the image filter, otherwise let the adapter show it.
                // While the bar is visible, only a FAIL status reacts, by opening the retry/delete
                // dialog.
                if (mLoadingView.getVisibility() != View.VISIBLE) {
                    if (mImgDel.getVisibility() == View.VISIBLE) {
                        mImg.updateFilter(false);
                        mImgDel.setVisibility(View.GONE);
                    } else {
                        mAdapter.onImageClickChange(mImg, mImgDel);
                    }
                } else {
                    if (mLoadingView.getStatus() == VideoLoadingBar.Status.FAIL) {
                        showDelDialog();
                    }
                }
            }
        });

        mImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.tryRemoveImageTypeItem(mDataPosition);
            }
        });
    }

    private void showDelDialog() {
        LogUtils.d(TAG, "showDelDialog");
        mAdapter.hideInputSoft();
        // Two-item popup: retry restarts the upload on the bound segment, delete removes the row
        // and cancels its upload through the adapter. Each handler dismisses the dialog first.
        final PopItemDialog dialog = new PopItemDialog(mAdapter.mContext);
        PopItemDialog.PopItemModel model1 = new PopItemDialog.PopItemModel();
        model1.name = "重新上传";

        View.OnClickListener itemModel1Listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // mData is null after unbind, so a retry on a recycled holder is ignored.
                if (mData != null) {
                    mData.doUpload();
                }
            }
        };
        model1.listener = itemModel1Listener;

        PopItemDialog.PopItemModel model2 = new PopItemDialog.PopItemModel();
        model2.name = "删除图片";

        View.OnClickListener itemModel2Listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mAdapter.ensureRemoveImageTypeItemAndCancelUpload(mDataPosition);
            }
        };

        model2.listener = itemModel2Listener;

        List<PopItemDialog.PopItemModel> modelList = new ArrayList<>();
        modelList.add(model1);
        modelList.add(model2);

        dialog.build(modelList, true);
        dialog.show();
    }

    private void findViews() {
        mRlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);
        mImg = (RichImageView) itemView.findViewById(R.id.editor_article_image);
        mImgDel = (ImageView) itemView.findViewById(R.id.img_editor_image_del);

        mLoadingView = (VideoLoadingBar) itemView.findViewById(R.id.v_editor_loading);
    }
}
