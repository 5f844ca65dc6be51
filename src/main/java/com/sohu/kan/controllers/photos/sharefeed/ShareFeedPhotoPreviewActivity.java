/*
 * Shows the media chosen for a share feed as a vertical list of full-width previews, where each
 * photo can be edited or deleted and a trailing tile opens the photo wall to add more. onCreate
 * reads the "photos" extra and drops entries whose files no longer exist. It pushes the remaining
 * entries into ShareFeedDataManager and PhotoWallDataManager, then builds the adapter over the
 * data manager's selected medias. From onCreate until onDestroy the activity observes
 * PhotoWallDataManager: selection updates replace the list and may scroll to its end, and some
 * type-3 updates close the screen. Edit results with request code 200 rewrite matching URIs and
 * are returned under the same "photos" extra.
 */
package com.sohu.kan.controllers.photos.sharefeed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.photos.photowall.PhotoWallCallBackModel;
import com.sohu.kan.bussinessmodels.photos.photowall.PhotoWallDataManager;
import com.sohu.kan.bussinessmodels.photos.sharefeed.ShareFeedDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.CompatHeaderBar;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.photoedit.utils.BitmapsManager;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.photos.sharefeed.adapter.ShareFeedPhotoItemListener;
import com.sohu.kan.controllers.photos.sharefeed.adapter.ShareFeedPhotoPreviewAdapter;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 照片预览页面
 */
public class ShareFeedPhotoPreviewActivity extends BaseActivity implements Observer, ShareFeedPhotoItemListener {

    @BindView(R.id.header_bar)
    CompatHeaderBar headerBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ShareFeedPhotoPreviewAdapter mAdapter;

    private LinearLayoutManager mLayoutManager;
    /**
     * Local copy of the shown media, replaced from the intent in initData and refilled by
     * notifyDataSetChanged; deletions remove from it by adapter position.
     */
    private ArrayList<MediaFileBean> mediaFileBeans = new ArrayList<>();
    /**
     * 分享文件类型
     */
    public int mSharFileType = 1;
    /**
     * Set in update by comparing list sizes, and read in notifyDataSetChanged to decide whether to
     * scroll to the last item.
     */
    private boolean isNeedScrollToEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注意去掉系统自带的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
        View decor = this.getWindow().getDecorView();
        // The decor background resolves to the transparent color in both the night and the day
        // theme.
        decor.setBackgroundColor(getResources().getColor
                (Global.skin == ThemeUtility.Theme_Night ?
                        R.color.transparent : R.color.transparent));
        // setContentView follows requestWindowFeature because window features must be requested
        // before content is added, and ButterKnife.bind follows it so the header bar and list
        // already exist.
        setContentView(R.layout.activity_share_feed_photo_preview);
        ButterKnife.bind(this);

        // initData must run before initView: the adapter is built from ShareFeedDataManager's
        // selected medias, which initData resets to the filtered list.
        initData();
        initView();
        initEvent();
    }

    private void initEvent() {
        // Registers for the PhotoWallDataManager updates handled in update; onDestroy removes the
        // registration.
        PhotoWallDataManager.getInstance().addObserver(this);
    }


    private void initRecycleView() {
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is given ShareFeedDataManager's selected medias rather than the local
        // mediaFileBeans list.
        mAdapter = new ShareFeedPhotoPreviewAdapter(mContext, ShareFeedDataManager.getInstance().getSelectedMedias());
        mAdapter.setmShareFeedPhotoItemListener(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mediaFileBeans = (ArrayList<MediaFileBean>) intent.getSerializableExtra("photos");
            // Drops entries whose file is gone. After a removal i is decremented so the element
            // shifted into slot i is checked too: with [a, missing, b], b moves to index 1 and is
            // still tested.
            for (int i = 0; i < mediaFileBeans.size(); i++) {
                if (!fileIsExists((mediaFileBeans.get(i).getUri()))) {
                    mediaFileBeans.remove(mediaFileBeans.get(i));
                    i--;
                }
            }
            // Both managers receive the filtered list, not the raw extra.
            ShareFeedDataManager.getInstance().resetSelectedMedias(mediaFileBeans);
            PhotoWallDataManager.getInstance().notifyChangePhoto(mediaFileBeans);
        }
    }

    private void initView() {
        initRecycleView();

        headerBar.setTitle("编辑");

        // The right header action is hidden; the left one shows R.string.close and calls goBack.
        headerBar.tvRight.setVisibility(View.GONE);
        headerBar.setLeftResourceId(R.string.close);
        headerBar.tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onItemClick(int position, MediaFileBean mediaFileBean) {
        if (SnsUtil.isFastDoubleClick()) return;
    }

    @Override
    public void onItemEditPhotoClick(int position, MediaFileBean mediaFileBean) {
        if (SnsUtil.isFastDoubleClick()) return;
        // Request code 200 is the one onActivityResult checks for the edited photo.
        ActivityModel.toPhotoEditActivity(mActivity, mediaFileBean, 200);
    }

    @Override
    public void onItemAddPhotoClick(int position, List<MediaFileBean> mediaFileBeanLis) {
        // The photo wall starts preloaded with the current selection and the options set below,
        // under request code PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL.
        PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.ShareFeedActivity, null);
        config.mSelectedMedia.addAll(ShareFeedDataManager.getInstance().getSelectedMedias());
        config.getResultByType = 1;
        config.showMediaIcon = true;
        config.needRecord = true;
        config.needEdit = true;
        ActivityModel.toPhotoWallActivityForResult(mContext, ShareFeedDataManager.getInstance().getSelectedMedias(), PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL, null, config);
    }

    @Override
    public void onDeletePhotoClick(int position, MediaFileBean mediaFileBean) {
        // The manager drops the entry by URI while the local list drops it by position; removing
        // the last photo closes the screen instead of refreshing the list.
        ShareFeedDataManager.getInstance().subSelectedMedia(mediaFileBean.getUri());
        mediaFileBeans.remove(position);
        if (mediaFileBeans.size() == 0) {
            goBack();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhotoWallDataManager.getInstance().deleteObserver(this);
    }

    @Override
    public void goBack() {
        // Finishes with no enter animation and a slide-down exit.
        mActivity.finish();
        mActivity.overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only PhotoWallCallBackModel arguments are handled: type 1 carries a new selection list,
        // and type 3 can close the screen.
        if (arg != null && arg instanceof PhotoWallCallBackModel) {
            if (((PhotoWallCallBackModel) arg).type == 1) {
                ArrayList<MediaFileBean> mSelectPic = (ArrayList<MediaFileBean>) ((PhotoWallCallBackModel) arg).object;
                if (mSelectPic != null) {
                    // Compared before the local list is refreshed, so a changed count decides
                    // whether to scroll to the new end.
                    if (mediaFileBeans.size() != mSelectPic.size()) {
                        isNeedScrollToEnd = true;
                    } else {
                        isNeedScrollToEnd = false;
                    }
                    if (mSelectPic.size() > 0) {
                        // The share file type follows the first selected item, falling back to 1
                        // when that item is null.
                        mSharFileType = mSelectPic.get(0) != null ? mSelectPic.get(0).getType() : 1;
                    }
                    // The manager is reset before the local list is refilled, so both are current
                    // when the adapter refreshes.
                    ShareFeedDataManager.getInstance().resetSelectedMedias(mSelectPic);
                    notifyDataSetChanged(mSelectPic);
                }
            } else if (((PhotoWallCallBackModel) arg).type == 3) {
                ArrayList<MediaFileBean> mSelectPic = (ArrayList<MediaFileBean>) ((PhotoWallCallBackModel) arg).object;
                // Closing waits 500 ms on a Handler created on the calling thread, and only when
                // the first item's type is 3 or 4.
                if (mSelectPic != null && mSelectPic.size() > 0 && (mSelectPic.get(0).getType() == 4 || mSelectPic.get(0).getType() == 3)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goBack();
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 matches the request code used in onItemEditPhotoClick.
        if (requestCode == 200 && Activity.RESULT_OK == resultCode) {
            MediaFileBean mediaFileBean = (MediaFileBean) data.getSerializableExtra("key_media_file_bean");
            if (mediaFileBean != null) {
                //更新数据
                String editedUri = mediaFileBean.getUri();
                for (MediaFileBean model : ShareFeedDataManager.getInstance().getSelectedMedias()) {
                    // An entry matches when the edited URI derived from its current URI equals the
                    // returned one, and then its URI and original URI are replaced; an empty
                    // returned URI matches nothing.
                    if (!TextUtils.isEmpty(editedUri) && BitmapsManager.getSaveEditedUri(model.getUri()).equals(editedUri)) {
                        model.setUri(editedUri);
                        model.setOriginalUri(mediaFileBean.getOriginalUri());
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The caller gets result code 200 with the whole updated selection under "photos",
                // the same key initData reads.
                Intent intent = new Intent();
                intent.putExtra("photos", ShareFeedDataManager.getInstance().getSelectedMedias());
                setResult(200, intent);
            }
        }
    }

    /**
     * 通知dataadapter数据更新
     */
    private void notifyDataSetChanged(ArrayList<MediaFileBean> selectedMediaFiles) {
        // An empty selection returns early: the list keeps its old contents and no scroll happens.
        if (selectedMediaFiles.size() > 0) {
            mediaFileBeans.clear();
            mediaFileBeans.addAll(selectedMediaFiles);
            mAdapter.notifyDataSetChanged();
        } else {
            return;
        }
        if (isNeedScrollToEnd) {
            // The last adapter position is the add tile, so three photos give four items and a
            // scroll to position 3.
            recyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * 判断文件是否存在
     */
    public boolean fileIsExists(String strFile) {
        // Returns false when the path does not exist or the File cannot be built, as with a null
        // path, whose exception is caught.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

}
