/*
 * Shows one video segment: its cover from the SegmentBean's first part, a video icon, a delete
 * button and an upload loading bar. On each refresh the segment gets the holder's loading bar and
 * the adapter's video upload engine, and then doUpload is called. While the loading bar is hidden,
 * tapping the cover toggles the delete button through the adapter. While it is shown, only a
 * failed upload reacts, opening a retry or delete dialog. Removal is done by the adapter, using
 * the position saved at the last refresh, and unbind() detaches the loading bar on recycling.
 */
package officialaccounts.editor.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.kan.common.view.popdialog.PopItemDialog;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.model.IDataItem;
import officialaccounts.editor.view.image.VideoCoverImageView;

/**
 * ClassName: ArticleVideoViewHolder <br/> 
 * Description: 富文本文章页视频ViewHolder
 */
public class ArticleVideoViewHolder extends BaseViewHolder {
    private static final String TAG = "Editor_ArticleVideoViewHolder";

    public VideoCoverImageView mImgVideoCover; // 视频封面ImageView

    public ImageView mImgDel; // 视频删除按钮

    /**
     * Its visibility and FAIL status decide what a tap on the cover does.
     */
    public VideoLoadingBar mLoadingView; // 视频上传Loading

    private ImageView mImgVideoIcon; // 视频图标显示

    private SegmentBean mData;

    /**
     * Position from the last refreshView, passed to the adapter's removal methods.
     */
    private int mDataPosition;

    public ArticleVideoViewHolder(View itemView, AbstractEditorAdapter adapter) {
        super(itemView, adapter);
        findViews();

        initViews();

        initListeners();

        applyTheme();
    }

    @Override
    public void refreshView(int position, IDataItem data) {
        LogUtils.d(TAG, "refreshView position: " + position);
        if (data instanceof SegmentBean) {
            // mData and the position change only for SegmentBean data; other data leaves the
            // holder's previous binding in place.
            mData = (SegmentBean) data;
            mDataPosition = position;
            mImgVideoCover.loadImage(((SegmentBean) data).getFirstPart());

            // The loading bar is bound before the engine is set and the upload starts, so the
            // segment can report progress on it from the start.
            mData.bindLoadingView(mLoadingView);

            mData.setUploadEngine(mAdapter.mVideoUploadEngine);
            mData.doUpload();
        }
    }

    public void unbind() {
        LogUtils.d(TAG, "unbind position: " + mDataPosition);
        // Detaches the loading bar from the segment so the segment no longer drives a recycled
        // view; mData is nulled, which makes the dialog's retry do nothing afterwards.
        if (mData != null) {
            mData.unBindLoadingView();
            mData = null;
        }
    }

    private void findViews() {
        mImgVideoCover = (VideoCoverImageView) itemView.findViewById(R.id.editor_article_video_cover);
        mImgDel = (ImageView) itemView.findViewById(R.id.img_editor_video_del);
        mLoadingView = (VideoLoadingBar) itemView.findViewById(R.id.v_editor_loading);

        mImgVideoIcon = (ImageView) itemView.findViewById(R.id.img_editor_video_icon);
    }

    private void initViews() {
        mImgVideoCover.setImageLoader(mAdapter.mImageLoader);

        mLoadingView.setReloadText("上传失败");
    }

    private void initListeners() {
        mImgVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the loading bar is hidden, a tap hides a visible delete button or else
                // hands the cover and delete button to the adapter. When it is shown, only the
                // FAIL status opens the dialog, and taps during an upload do nothing.
                if (mLoadingView.getVisibility() != View.VISIBLE) {
                    if (mImgDel.getVisibility() == View.VISIBLE) {
                        mImgDel.setVisibility(View.GONE);
                    } else {
                        mAdapter.onImageClickChange(mImgVideoCover, mImgDel);
                    }
                } else {
                    if (mLoadingView.getStatus() == VideoLoadingBar.Status.FAIL) {
                        // 删除上传失败的视频
                        showDelDialog();
                    }
                }
            }
        });
        mImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is left to the adapter, keyed by the position saved in refreshView.
                mAdapter.tryRemoveVideoTypeItem(mDataPosition);
            }
        });
    }

    private void showDelDialog() {
        LogUtils.d(TAG, "showDelDialog");
        // 处理隐藏和关闭输入法的逻辑
        mAdapter.hideInputSoft();
        final PopItemDialog dialog = new PopItemDialog(mAdapter.mContext);

        PopItemDialog.PopItemModel item1 = new PopItemDialog.PopItemModel();
        item1.name = "重新上传";
        item1.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 重新上传
                if (mData != null) {
                    // Retries the upload on the same segment, with the same loading bar and engine
                    // as before.
                    mData.doUpload();
                }
            }
        };

        PopItemDialog.PopItemModel item2 = new PopItemDialog.PopItemModel();
        item2.name = "删除视频";
        item2.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 删除视频并取消上传
                mAdapter.ensureRemoveImageTypeItemAndCancelUpload(mDataPosition);
            }
        };

        List<PopItemDialog.PopItemModel> itemList = new ArrayList<PopItemDialog.PopItemModel>();
        itemList.add(item1);
        itemList.add(item2);
        dialog.build(itemList, true);
        dialog.show();
    }

    private void applyTheme() {
        ThemeUtility.setImageViewSrc(mImgVideoIcon, R.drawable.icon_editor_video, R.drawable.icon_editor_video_night);
        ThemeUtility.setImageViewSrc(mImgDel, R.drawable.icon_editor_close, R.drawable.icon_editor_close_night);

        mLoadingView.applyTheme();
    }
}
