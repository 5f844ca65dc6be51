/*
 * Shows a list of pictures in a ViewPager with a position label and optional save, edit and delete
 * buttons, chosen by intent extras. onCreate copies the static lists into this screen's own lists
 * and works on the copies; the statics are cleared by close or onDestroy. mOffset maps a pager
 * position to its thumbnail place, which is used to zoom in on opening and back out on closing.
 * Deleting or editing sets mEdited, which close returns to the opener as a result flag. Edits also
 * update the selected medias of ShareFeedDataManager.
 */
package com.sohu.kan.controllers.photos.photogallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.AvatarManager;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.photos.sharefeed.ShareFeedDataManager;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.util.ArrayList;

/**
 * Full-screen gallery of a feed's (or a profile's) pictures. The opener puts the pictures into
 * mImageUrlList and, to zoom from and back to its thumbnails, their places into mImageLocList
 * (the first place belongs to picture "offset"). Both lists are emptied when the gallery closes,
 * which lets the next gallery open.
 */
public class PhotoGalleryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The opener fills these just before starting the gallery; onCreate reads them once.
     */
    public static final ArrayList<ImageUrlData> mImageUrlList = new ArrayList<>();
    public static final ArrayList<PhotoImageView.ImageInfo> mImageLocList = new ArrayList<>();

    private static final int REQUEST_EDIT = 200;
    private static final String KEY_PHOTO_EDITED = "key_photo_edited";

    /**
     * This screen's own copies. Deleting and editing change these, not the static lists.
     */
    private final ArrayList<ImageUrlData> mUrls = new ArrayList<>();
    private final ArrayList<PhotoImageView.ImageInfo> mLocs = new ArrayList<>();
    /**
     * The pager position whose thumbnail place is mLocs.get(0). A picture at position p uses place
     * p - mOffset when that place exists.
     */
    private int mOffset;
    private boolean mNoAnim;
    private boolean mEdited;
    /**
     * Set by goBack so that a second back press or tap during the closing animation does nothing.
     */
    private boolean mClosing;

    private ViewPager mViewPager;
    private PhotoGalleryAdapter mAdapter;
    private TextView mIndexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        mUrls.addAll(mImageUrlList);
        mLocs.addAll(mImageLocList);
        mOffset = extras.getInt("offset", 0);
        mNoAnim = extras.getBoolean("disable_anim", false);
        // With nothing to show, the gallery closes before any view is built.
        if (mUrls.isEmpty()) {
            close();
            return;
        }
        // The requested position is clamped into the list: 10 with three pictures gives 2, and -1
        // gives 0.
        int position = Math.max(0, Math.min(extras.getInt("selectPosition", 0), mUrls.size() - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(this);
        mViewPager.setId(R.id.photo_gallery_imageView);
        root.addView(mViewPager);
        mIndexView = new TextView(this);
        mIndexView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indexLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        indexLp.topMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(mIndexView, indexLp);
        LinearLayout buttons = new LinearLayout(this);
        root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        if (extras.getBoolean("isPageVisible", false)) {
            addButton(buttons, R.string.save, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveCurrent();
                }
            });
        }
        if (extras.getBoolean("key_show_edit_btn", false)) {
            addButton(buttons, R.string.edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityModel.toPhotoEditActivity(PhotoGalleryActivity.this,
                            new MediaFileBean(mUrls.get(mViewPager.getCurrentItem()).b_Url), REQUEST_EDIT);
                }
            });
        }
        if (extras.getBoolean("isShowDel", false)) {
            addButton(buttons, R.string.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
        }
        setContentView(root);

        mAdapter = new PhotoGalleryAdapter(this, mUrls, this);
        if (!mNoAnim) {
            // The opening zoom uses the thumbnail place of the start page, or null when that page
            // has none.
            mAdapter.setInitAnimData(position, getLoc(position));
        }
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        // Set without smooth scrolling, so the start page appears directly.
        mViewPager.setCurrentItem(position, false);
        updateIndex();
    }

    private void addButton(LinearLayout parent, int text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        parent.addView(button);
    }

    private void updateIndex() {
        // Shows "current/total", counting from 1, as in "2/5". The label appears only when there
        // is more than one picture.
        mIndexView.setText((mViewPager.getCurrentItem() + 1) + "/" + mUrls.size());
        mIndexView.setVisibility(mUrls.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private PhotoImageView.ImageInfo getLoc(int position) {
        int index = position - mOffset;
        // Returns null when the position has no thumbnail place. With mOffset 2 and three places,
        // positions 0, 1 and 5 give null.
        return index >= 0 && index < mLocs.size() ? mLocs.get(index) : null;
    }

    private void saveCurrent() {
        final String url = mUrls.get(mViewPager.getCurrentItem()).b_Url;
        GlideUtils.getImageBmp(this, url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Each save gets a file name built from the current time in milliseconds.
                AvatarManager.saveBitmapToGallery(PhotoGalleryActivity.this, "sns_" + System.currentTimeMillis() + ".jpg", resource);
                ToastModel.showOk(PhotoGalleryActivity.this, R.string.save_image);
            }

            @Override
            public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                ToastModel.showNetworkError(PhotoGalleryActivity.this);
            }
        });
    }

    /**
     * Takes the picture out of the post being written; the last one closes the gallery.
     */
    private void deleteCurrent() {
        int position = mViewPager.getCurrentItem();
        ImageUrlData removed = mUrls.remove(position);
        ShareFeedDataManager.getInstance().subSelectedMedia(removed.b_Url);
        // Keeps mOffset and mLocs in line with mUrls. Take mOffset 2 with places for positions 2
        // to 4. Deleting position 0 lowers mOffset to 1, so the old position 2, now 1, still uses
        // place 0. Deleting position 3 removes place 1, so the old position 4 takes it.
        int index = position - mOffset;
        if (index >= 0 && index < mLocs.size()) {
            mLocs.remove(index);
        } else if (index < 0) {
            mOffset--;
        }
        mEdited = true;
        if (mUrls.isEmpty()) {
            close();
            return;
        }
        // The adapter was built on mUrls, so it only needs to be told that the list changed.
        mAdapter.notifyDataSetChanged();
        updateIndex();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK && data != null) {
            MediaFileBean bean = (MediaFileBean) data.getSerializableExtra("key_media_file_bean");
            if (bean != null) {
                ImageUrlData shown = mUrls.get(mViewPager.getCurrentItem());
                // The post being written takes the edited photo in place of the one shown.
                for (MediaFileBean media : ShareFeedDataManager.getInstance().getSelectedMedias()) {
                    if (media.getUri() != null && media.getUri().equals(shown.b_Url)) {
                        media.setUri(bean.getUri());
                        media.setOriginalUri(bean.getOriginalUri());
                    }
                }
                // The page shows the edited photo from now on, and mEdited makes close report the
                // change.
                shown.b_Url = bean.getUri();
                mEdited = true;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A tap on the picture closes the gallery.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof PhotoImageView) {
            goBack();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void goBack() {
        if (mClosing) {
            return;
        }
        mClosing = true;
        // Without the opening animation or a pager there is no place to zoom back to, so the
        // gallery closes directly.
        PhotoImageView.ImageInfo to = mNoAnim || mViewPager == null ? null : getLoc(mViewPager.getCurrentItem());
        // The page is looked up by a tag equal to its position. If that view is not a
        // PhotoImageView, the gallery closes at once without the zoom back.
        View page = to == null ? null : mViewPager.findViewWithTag(mViewPager.getCurrentItem());
        if (page instanceof PhotoImageView) {
            // The label is hidden so it does not sit over the picture while it shrinks to its
            // thumbnail.
            mIndexView.setVisibility(View.GONE);
            ((PhotoImageView) page).startAnimaTo(to, new PhotoImageView.OnPhotoAnimaListener() {
                @Override
                public void onAnimaFinish() {
                    close();
                }
            });
        } else {
            close();
        }
    }

    private void close() {
        // Clearing the statics here, and again in onDestroy, lets the next opener fill them.
        mImageUrlList.clear();
        mImageLocList.clear();
        if (mEdited) {
            // The opener learns of deletions and edits only through this extra; without them, no
            // result is set.
            setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_PHOTO_EDITED, true));
        }
        finish();
        // Without the opening animation, the gallery leaves with the anim_slide_keep_state exit;
        // otherwise it fades out.
        overridePendingTransition(0, mNoAnim ? R.anim.anim_slide_keep_state : android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the gallery ends, the next one must be able to open.
        mImageUrlList.clear();
        mImageLocList.clear();
    }
}
