/*
 * Shows the article's title cover: an "add cover" button when the bound ArticleTitleCoverBean has
 * no coverUrl, otherwise the cover image with an upload loading bar. On each refresh the holder
 * gives the bean the adapter's image upload engine, binds its loading bar to the bean and asks the
 * bean to upload. Taps on the image open one of two dialogs: retry or delete after a failed
 * upload, or change or delete once no upload is needed. Deleting resets the bean, switches back to
 * the empty state and asks the adapter to rebind this position. unbind() must be called when the
 * holder is recycled so the bean lets go of the loading bar.
 */
package officialaccounts.editor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.kan.common.view.popdialog.PopItemDialog;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.editor.bean.ArticleTitleCoverBean;
import officialaccounts.editor.model.IDataItem;
import officialaccounts.editor.view.image.ArticleCoverImageView;

/** 
 * ClassName: ArticleTitleCoverViewHolder <br/> 
 * Description: 富文本文章页封面ViewHolder
 */ 
public class ArticleTitleCoverViewHolder extends BaseViewHolder {
    private static final String TAG = "Editor_ArticleTitleCoverViewHolder";

    private ArticleCoverImageView mImgCover; // 封面ImageView

    private TextView mTvAddCover; // 添加封面

    /**
     * Handed to the bean through bindLoadingView; its visibility and FAIL status are read by the
     * cover click listener to pick a dialog.
     */
    public VideoLoadingBar mLoadingView; // 封面正在上传的loading

    private ArticleTitleCoverBean mData;

    /**
     * Adapter position from the last refreshView, used by both delete actions to call
     * notifyItemChanged on the right item.
     */
    private int mDataPosition;

    public ArticleTitleCoverViewHolder(View itemView, AbstractEditorAdapter adapter) {
        super(itemView, adapter);
        findViews();

        initViews();

        initListeners();

        applyTheme();
    }

    @Override
    public void refreshView(int position, IDataItem data) {
        // Cleared first so a holder rebound to a non-cover item keeps no stale bean, which the
        // cover click listener would otherwise act on.
        mData = null;
        mDataPosition = position;
        if (data instanceof ArticleTitleCoverBean) {
            mData = (ArticleTitleCoverBean) data;

            // The engine is set before updateUIWhenHasCover, because that method ends by calling
            // doUpload on the bean.
            mData.setUploadEngine(mAdapter.mImageUploadEngine);

            if (mData != null && !TextUtils.isEmpty(mData.coverUrl)) {
                updateUIWhenHasCover(mData);
            } else {
                updateUIWhenNoCover();
            }
        }
    }

    public void unbind() {
        LogUtils.d(TAG, "unbind");

        // Detaches this holder's loading bar from the bean, so the bean holds no view after
        // recycling. Calling unbind twice is harmless because mData is nulled.
        if (mData != null) {
            mData.unBindLoadingView();
            mData = null;
        }
    }

    private void findViews() {
        mImgCover = (ArticleCoverImageView) itemView.findViewById(R.id.editor_img_article_title_cover);

        mTvAddCover = (TextView) itemView.findViewById(R.id.editor_tv_add_cover);

        mLoadingView = (VideoLoadingBar) itemView.findViewById(R.id.v_editor_loading);
    }

    private void initViews() {
        mImgCover.setImageLoader(mAdapter.mImageLoader);

        mLoadingView.setReloadText("上传失败");
    }

    private void initListeners() {
        mTvAddCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.onAddCoverClick();
                }
            }
        });

        mImgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the image do nothing without a cover URL. With one, a visible loading
                // bar in FAIL state wins; otherwise the change dialog opens only when the bean
                // needs no upload, so taps during an upload are ignored.
                if (mData != null && !TextUtils.isEmpty(mData.coverUrl)) {

                    if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE && mLoadingView.getStatus() == VideoLoadingBar.Status.FAIL) {
                        showDelDialog();
                    } else if (!mData.isNeedUpload()){ // 不需要上传,说明不在上传中,可以操作
                        showChangeCoverDialog(itemView.getContext());
                    }
                }
            }
        });
    }

    private void applyTheme() {
        ThemeUtility.setDrawableBackground(mTvAddCover, R.drawable.background_editor_rounded_rectangle, R.drawable.background_editor_rounded_rectangle_night);

        mLoadingView.applyTheme();
    }

    private void updateUIWhenNoCover() {
        LogUtils.d(TAG, "updateUIWhenNoCover");

        // Empty state: only the add button is visible, and the loading bar is hidden as well, so a
        // leftover FAIL state cannot trigger the delete dialog.
        ViewUtils.dismiss(mImgCover);

        ViewUtils.show(mTvAddCover);

        ViewUtils.dismiss(mLoadingView);
    }

    private void updateUIWhenHasCover(ArticleTitleCoverBean coverBean) {
        LogUtils.d(TAG, "updateUIWhenNoCover cover url: " + coverBean.getImgUrl());

        ViewUtils.dismiss(mTvAddCover);

        mImgCover.loadImage(coverBean);

        ViewUtils.show(mImgCover);

        // The loading bar is bound before doUpload so the bean can show upload progress on it.
        // doUpload runs on every refresh; whether it actually uploads is left to the bean.
        mData.bindLoadingView(mLoadingView);

        mData.doUpload();
    }

    /**
     * 显示更换封面图片的对话框
     *
     * @param context
     *        点击容器的context
     */
    private void showChangeCoverDialog(Context context) {
        LogUtils.d(TAG, "showChangeCoverDialog");
        // 处理隐藏和关闭输入法的逻辑
        mAdapter.hideInputSoft();
        final PopItemDialog dialog = new PopItemDialog(context);

        PopItemDialog.PopItemModel item1 = new PopItemDialog.PopItemModel();
        item1.name = "更改封面图";
        item1.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (mAdapter != null) {
                    // Changing the cover takes the same adapter path as the add button.
                    mAdapter.onAddCoverClick();
                }
            }
        };

        PopItemDialog.PopItemModel item2 = new PopItemDialog.PopItemModel();
        item2.name = "删除封面图";
        item2.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // 数据reset
                if (mData != null) {
                    // The bean is reset before the UI change, and notifyItemChanged then rebinds
                    // the item; because coverUrl is empty, refreshView shows the empty state
                    // again.
                    mData.reset();
                }

                updateUIWhenNoCover();

                mAdapter.notifyItemChanged(mDataPosition);
            }
        };

        List<PopItemDialog.PopItemModel> itemList = new ArrayList<>();
        itemList.add(item1);
        itemList.add(item2);
        dialog.build(itemList, true);
        dialog.show();
    }

    private void showDelDialog() {
        LogUtils.d(TAG, "showDelDialog");
        // 处理隐藏和关闭输入法的逻辑
        mAdapter.hideInputSoft();

        // Built from the adapter's context, while the change dialog uses the item view's context.
        final PopItemDialog dialog = new PopItemDialog(mAdapter.mContext);

        PopItemDialog.PopItemModel item1 = new PopItemDialog.PopItemModel();
        item1.name = "重新上传";
        item1.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 重新上传
                if (mData != null) {
                    // Retries on the same bean, whose loading bar is still bound from the last
                    // refresh.
                    mData.doUpload();
                }
            }
        };

        PopItemDialog.PopItemModel item2 = new PopItemDialog.PopItemModel();
        item2.name = "删除图片";
        item2.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 数据reset
                if (mData != null) {
                    // Same teardown as the delete item in the change dialog: reset the bean, show
                    // the empty state, rebind the position.
                    mData.reset();
                }

                updateUIWhenNoCover();

                mAdapter.notifyItemChanged(mDataPosition);
            }
        };

        List<PopItemDialog.PopItemModel> itemList = new ArrayList<PopItemDialog.PopItemModel>();
        itemList.add(item1);
        itemList.add(item2);
        dialog.build(itemList, true);
        dialog.show();
    }
}
