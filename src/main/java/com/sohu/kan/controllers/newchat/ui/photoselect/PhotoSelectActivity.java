/*
 * Lets the user pick local photos in three modes: a grid of all photos, a list of albums, and a
 * grid of one album's photos; refreshView switches the visible views and data for a mode and
 * records it in mMode. Selection state is held by the ChatPhotoDataManager, which this activity
 * reads and changes, and refreshBottom mirrors its selected count on the finish and preview
 * buttons. The preview screen is started for a result and events with tag 4001 make the activity
 * reload selection state and redraw. Finishing returns a copy of the selected list and the
 * original-mode flag to the caller, then clears the selection.
 */
package com.sohu.kan.controllers.newchat.ui.photoselect;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.bean.LocalPhotoBean;
import com.sohu.kan.controllers.newchat.bean.PhotoAlbumBean;
import com.sohu.kan.controllers.newchat.core.ChatBaseActivity;
import com.sohu.kan.controllers.newchat.model.ChatPhotoDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.SlideLineView;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.util.ArrayList;

/**
 * 图片选择页面
 */
public class PhotoSelectActivity extends ChatBaseActivity implements View.OnClickListener, OnPhotoActionListener, AdapterView.OnItemClickListener, EventListener, PhotoAlbumListAdapter.OnImgClickListener {

    private static final int MODE_PHOTO_ALL = 1;
    private static final int MODE_LIST_ALBUM = 2;
    private static final int MODE_PHOTO_ALBUM = 3;
    private static final int REQUEST_CODE_PREVIEW = 1001;
    /**
     * Starts as MODE_PHOTO_ALL (1); onKeyDown and the bottom back button read it to decide which
     * mode to return to.
     */
    private int mMode = 1;

    /**
     * Set by createChatPhotoDataManager; it must be present before initData, onResume and the
     * click handlers use it.
     */
    private ChatPhotoDataManager mDataModel;

    private TextView mTitleBtnCancel;
    private SlideLineView mSlideLineView;
    private TextView mTextViewTitleAll;
    private TextView mTextViewTitleAlbum;
    private TextView mTextViewTitleAlbumOne;

    private View mBottomBtnBack;
    private TextView mBottomBtnFinish;
    private TextView mBottomBtnPreview;



    private GridView mGridViewPhoto;
    private PhotoGridAdapter mAdapterPhoto;


    private ListView mListViewAlbum;
    private PhotoAlbumListAdapter mAdapterAlbum;

    /**
     * Album shown in MODE_PHOTO_ALBUM, kept so onEvent can redraw that mode and onPhotoItemClick
     * can find its index in the album adapter.
     */
    private PhotoAlbumBean album;

    private boolean isFriends;
    private boolean isGroup;

    @Override
    protected int getContentLayoutResources() {
        return R.layout.newchat_activity_photo_select;
    }

    @Override
    protected void initUtils() {
        createChatPhotoDataManager();
        mAdapterAlbum = new PhotoAlbumListAdapter(this);
        mAdapterPhoto = new PhotoGridAdapter(this);
    }

    @Override
    protected void initViews() {
        mTextViewTitleAll = (TextView) this.findSpecificViewById(R.id.tv_title_all);
        mTextViewTitleAlbum = (TextView) this.findSpecificViewById(R.id.tv_title_album);
        mTextViewTitleAlbumOne = (TextView) this.findSpecificViewById(R.id.tv_title_album_one);
        mTitleBtnCancel = (TextView) this.findSpecificViewById(R.id.tv_cancel);
        mSlideLineView = (SlideLineView) this.findSpecificViewById(R.id.view_underline);
        mSlideLineView.setFirstPosition(mTextViewTitleAll);
        ColorModel.setGray2Double(this, mTitleBtnCancel);

        mBottomBtnBack = (View) this.findSpecificViewById(R.id.iv_go_back);
        mBottomBtnFinish = (TextView) this.findSpecificViewById(R.id.tv_finish);
        ThemeUtility.setTextViewColor(mBottomBtnFinish, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setDrawableBackground(mBottomBtnFinish, R.drawable.yellow_rounded_rectangle_light, R.drawable.yellow_rounded_rectangle_night);
        mBottomBtnPreview = (TextView) this.findSpecificViewById(R.id.tv_preview);
        ColorModel.setGray3DoubleClickable(mBottomBtnPreview);

        mGridViewPhoto = (GridView) this.findSpecificViewById(R.id.gv_photo_wall);
        mListViewAlbum = (ListView) this.findSpecificViewById(R.id.lv_list);
    }

    @Override
    protected void initListeners() {
        mAdapterAlbum.setListener(this);
        mTitleBtnCancel.setOnClickListener(this);
        mTextViewTitleAll.setOnClickListener(this);
        mTextViewTitleAlbum.setOnClickListener(this);

        mBottomBtnBack.setOnClickListener(this);
        mBottomBtnFinish.setOnClickListener(this);
        mBottomBtnPreview.setOnClickListener(this);

        mAdapterPhoto.setListener(this);
        mListViewAlbum.setOnItemClickListener(this);

        mGridViewPhoto.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        closeSlide = true;
        // Adapters are attached before refreshView fills them with data.
        mGridViewPhoto.setAdapter(mAdapterPhoto);
        mListViewAlbum.setAdapter(mAdapterAlbum);
        if(getIntent() != null) {
            // Maximum number of selectable photos, 4 when the extra is absent.
            mDataModel.setMaxSelectCount(getIntent().getIntExtra("NEW_CHAT_INTENT_KEY_BEAN", 4));
            isFriends = getIntent().getBooleanExtra("NEW_CHAT_INTENT_KEY_FLAG",false);
            isGroup = getIntent().getBooleanExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER",false);
        }
        // The screen always opens on the all-photos grid.
        refreshView(MODE_PHOTO_ALL, null);
        refreshBottom();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to tag 4001, handled in onEvent; the registration is removed in onDestroy.
        EventHelper.getInstance().register(this, true, 4001);
    }

    @Override
    public void onResume() {
        // Glide requests paused in onPause resume here, and mDataModel.refreshData runs on every
        // resume, including the first.
        Glide.with(this).resumeRequests();
        super.onResume();

        mDataModel.refreshData();
    }

    @Override
    protected void onPause() {
        Glide.with(this).pauseRequests();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
    }

    /**
     * Shows the titles, list or grid and buttons for one mode, loads its data and scrolls to the
     * top; MODE_PHOTO_ALBUM needs a non-null entity because its albumName and imageList are read,
     * while the other modes ignore it.
     */
    private void refreshView(int mode, PhotoAlbumBean entity) {
        switch (mode) {
            case MODE_PHOTO_ALL:
                mTextViewTitleAlbumOne.setVisibility(View.INVISIBLE);
                mTextViewTitleAll.setVisibility(View.VISIBLE);
                mTextViewTitleAlbum.setVisibility(View.VISIBLE);
                ColorModel.setGray2Double(this, mTextViewTitleAlbum);
                mListViewAlbum.setVisibility(View.INVISIBLE);
                mGridViewPhoto.setVisibility(View.VISIBLE);
                mBottomBtnBack.setVisibility(View.INVISIBLE);
                mTitleBtnCancel.setVisibility(View.VISIBLE);

                mAdapterPhoto.setDataList(mDataModel.getMediaListAll());

                mGridViewPhoto.setSelection(0);
                mSlideLineView.scroll(mTextViewTitleAll);
                break;
            case MODE_LIST_ALBUM:
                mTextViewTitleAlbumOne.setVisibility(View.INVISIBLE);
                mTextViewTitleAll.setVisibility(View.VISIBLE);
                mTextViewTitleAlbum.setVisibility(View.VISIBLE);
                ColorModel.setGray2Double(this, mTextViewTitleAll);
                mListViewAlbum.setVisibility(View.VISIBLE);
                mGridViewPhoto.setVisibility(View.INVISIBLE);
                mBottomBtnBack.setVisibility(View.INVISIBLE);
                mTitleBtnCancel.setVisibility(View.VISIBLE);

                mAdapterAlbum.setDataList(mDataModel.getMediaListAlbum());

                mListViewAlbum.setSelection(0);
                mSlideLineView.scroll(mTextViewTitleAlbum);
                break;
            case MODE_PHOTO_ALBUM:
                this.album = entity;
                mTextViewTitleAlbumOne.setVisibility(View.VISIBLE);
                mTextViewTitleAll.setVisibility(View.INVISIBLE);
                mTextViewTitleAlbum.setVisibility(View.INVISIBLE);
                ColorModel.setGray2Double(this, mTextViewTitleAll);
                mListViewAlbum.setVisibility(View.INVISIBLE);
                mGridViewPhoto.setVisibility(View.VISIBLE);
                mBottomBtnBack.setVisibility(View.VISIBLE);
                mTitleBtnCancel.setVisibility(View.INVISIBLE);

                mTextViewTitleAlbumOne.setText(entity.albumName);
                mAdapterPhoto.setDataList(entity.imageList);

                mGridViewPhoto.setSelection(0);
                mSlideLineView.scroll(mTextViewTitleAlbumOne);

                break;
        }
        // A mode value outside the three cases changes no views but is still stored.
        mMode = mode;
    }

    /**
     * Example: with 2 selected the finish text is photo_wall_finish formatted with "2"; with 0 the
     * finish button is unclickable at 30% opacity and preview is disabled.
     */
    private void refreshBottom() {
        int count = mDataModel.getMediaListSelected().size();
        if (count <= 0) {
            mBottomBtnFinish.setText(R.string.finish);
            mBottomBtnFinish.setClickable(false);
            mBottomBtnFinish.setAlpha(0.3f);
            mBottomBtnPreview.setEnabled(false);
        } else {
            mBottomBtnFinish.setText(String.format(this.getResources().getString(R.string.photo_wall_finish), "" + count));
            mBottomBtnFinish.setClickable(true);
            mBottomBtnFinish.setAlpha(1f);
            mBottomBtnPreview.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel discards the selection before leaving, so nothing is returned to the
                // caller.
                mDataModel.clearSelected();
                goBack();
                break;
            case R.id.tv_finish:
                selectFinish();
                break;
            case R.id.iv_go_back:
                // The bottom back arrow only acts inside a single album, going back to the album
                // list.
                if (mMode == MODE_PHOTO_ALBUM) {
                    refreshView(MODE_LIST_ALBUM, null);
                }
                break;
            case R.id.tv_title_all:
                refreshView(MODE_PHOTO_ALL, null);
                break;
            case R.id.tv_title_album:
                refreshView(MODE_LIST_ALBUM, null);
                break;
            case R.id.tv_preview:
                // The bottom-bar preview starts at position 0 and uses the overload without an
                // album index.
                ActivityModel.toPhotoPreviewActivity(this, 0, REQUEST_CODE_PREVIEW);
                break;
        }
    }
    /**
     * Maps a mode to its analytics page, falling back to EVERYWHERE for any other value.
     */
    private SnsBiPages getLogPageByMode(int mode){
        SnsBiPages mCurLog = SnsBiPages.EVERYWHERE;
        switch(mode){
            case MODE_PHOTO_ALL:
                mCurLog = SnsBiPages.ChatImgAll;
                break;
            case MODE_LIST_ALBUM:
                mCurLog = SnsBiPages.ChatImgAlbum;
                break;
            case MODE_PHOTO_ALBUM:
                mCurLog = SnsBiPages.ChatImgSubAlbum;
                break;
        }
        return mCurLog;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back steps from album grid to album list to all photos and consumes the key; in the
        // all-photos mode the selection is cleared and the key is passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (mMode) {
                case MODE_PHOTO_ALL:
                    mDataModel.clearSelected();
                    break;
                case MODE_LIST_ALBUM:
                    refreshView(MODE_PHOTO_ALL, null);
                    return flag;
                case MODE_PHOTO_ALBUM:
                    refreshView(MODE_LIST_ALBUM, null);
                    return flag;
            }
        }
        flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    @Override
    public void onPhotoItemClick(LocalPhotoBean entity) {
        // truePosition counts the items before the tapped one that decode to positive bounds and
        // are not GIFs above 5 MiB, and becomes the preview's start position. Example: tapping the
        // fourth item when the second cannot be decoded gives 2. If no item has the tapped
        // mediaId, every item is counted.
        int truePosition = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        for (int i = 0; i < mAdapterPhoto.getDataList().size() && ((LocalPhotoBean) mAdapterPhoto.getDataList().get(i)).mediaId != entity.mediaId; i++) {
            BitmapFactory.decodeFile(((LocalPhotoBean) mAdapterPhoto.getDataList().get(i)).path, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                // 5 * 1024 * 1024 is 5242880 bytes; the GIF test here is on the lowercased
                // mineType ending in "gif".
                if (!((LocalPhotoBean) mAdapterPhoto.getDataList().get(i)).mineType.toLowerCase().endsWith("gif") || ((LocalPhotoBean) mAdapterPhoto.getDataList().get(i)).fileSize <= 5 * 1024 * 1024) {
                    truePosition++;
                }
            }
        }
        // Album index -1 is passed for the all-photos list; otherwise it is the current album's
        // index in the album adapter.
        ActivityModel.toPhotoPreviewActivity(this, mMode == MODE_PHOTO_ALL ? -1 : mAdapterAlbum.indexOfDataList(album), truePosition, REQUEST_CODE_PREVIEW);
    }

    @Override
    public void onSelectClick(LocalPhotoBean entity) {
        // Toggles the tapped photo; adding is refused with a toast naming the maximum once
        // canSelect returns false, and the grid and bottom bar are redrawn only when the selection
        // actually changes.
        if (mDataModel.isSelected(entity)) {
            mDataModel.unSelectedOne(entity);
            mAdapterPhoto.notifyDataSetChanged();
            refreshBottom();
        } else {
            if (mDataModel.canSelect()) {
                mDataModel.selectedOne(entity);
                mAdapterPhoto.notifyDataSetChanged();
                refreshBottom();
            } else {
                ToastModel.showRed(this, String.format(getString(R.string.newchat_photo_select_toast_count), String.valueOf(mDataModel.getCountMaxSelect())));
            }
        }
    }

    @Override
    public void onMaskClick(LocalPhotoBean entity) {
        // The toast is chosen in order: GIF over 5 MiB, then zero width or height, otherwise the
        // selection limit.
        if (entity.getIsPicGif() && entity.fileSize > 5 * 1024 * 1024) {
            ToastModel.showRed(this, this.getString(R.string.gif_file_too_big));
        } else {
            if (entity.width == 0 || entity.height == 0) {
                ToastModel.showRed(this,this.getString(R.string.gif_file_broken));
            } else {
                ToastModel.showRed(this, String.format(getString(R.string.newchat_photo_select_toast_count), String.valueOf(mDataModel.getCountMaxSelect())));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the album list is handled here; clicks from the photo grid fall through the switch.
        switch (parent.getId()) {
            case R.id.lv_list:
                PhotoAlbumBean albumBean = mAdapterAlbum.getItem(position);
                if (albumBean != null) {
                    refreshView(MODE_PHOTO_ALBUM, albumBean);
                }
                break;
        }
    }


    @Override
    public void onImgClick(PhotoAlbumBean data) {
        refreshView(MODE_PHOTO_ALBUM, data);
    }

    @Override
    public void onEvent(int tag, Object data) {
        switch (tag) {
            case 4001:
                // The manager is recreated if missing so the event can still be handled; the
                // current mode is redrawn with the stored album, which MODE_PHOTO_ALBUM needs.
                if (mDataModel == null) {
                    createChatPhotoDataManager();
                }
                mDataModel.refreshSelectData();
                refreshView(mMode, album);
                refreshBottom();
                break;
        }
    }

    private void createChatPhotoDataManager() {
        if (mDataModel == null) {
            mDataModel = ChatPhotoDataManager.getInstance(getApplicationContext());
        }
    }

    @Override
    public void goBack() {
        // overridePendingTransition after finish gives no enter animation and slides this screen
        // down on exit.
        mActivity.finish();
        mActivity.overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_PREVIEW:
                // Grid and bottom bar are redrawn whatever the result, as the preview screen may
                // have changed the selection; RESULT_OK also completes the selection.
                mAdapterPhoto.notifyDataSetChanged();
                refreshBottom();
                if (resultCode == RESULT_OK) {
                    selectFinish();
                }
                break;
        }
    }

    private void selectFinish() {
        Intent intent = new Intent();
        // The list is copied because clearSelected below empties the manager's list, and the
        // Bundle keeps the list object itself rather than a snapshot until the intent is
        // delivered.
        intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", (ArrayList) mDataModel.getMediaListSelected().clone());
        intent.putExtra("NEW_CHAT_INTENT_KEY_FLAG", mDataModel.isOriginalMode());
        setResult(RESULT_OK, intent);
        mDataModel.clearSelected();
        goBack();
    }
}
