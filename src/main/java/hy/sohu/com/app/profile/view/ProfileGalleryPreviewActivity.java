/*
 * Extends the photo preview with a "see detail" overlay that opens the current item's feed. When
 * opened with gallery_from 1, it moves on to the user's profile gallery once the last page is
 * scrolled. In onResume and onPageSelectedExtra the overlay is visible only when getCurrentType()
 * is 0. refresh and the start of the video bottom bar's slide hide it, and onShown shows it again.
 * The screen registers with RxBus in initView and unregisters in onDestroy, so while it exists,
 * feed deletion events remove the matching previews.
 */
package hy.sohu.com.app.profile.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOption;
import hy.sohu.com.app.common.videoview.HyFullVideoView;
import hy.sohu.com.app.timeline.view.widgets.photopreview.CustomPhotoPreviewActivity;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import unnamed.FeedActionState;
import unnamed.FeedBeanUtils;
import unnamed.RxBus;

public class ProfileGalleryPreviewActivity extends CustomPhotoPreviewActivity implements HyFullVideoView.AnimListener {
    /**
     * galleryFrom falls back to 2 when the extra is missing; only the value 1 triggers the jump to
     * the gallery in onLastPageScrolled.
     */
    public int galleryFrom;
    public String userId;
    public String userName;

    public FrameLayout seeDetailLayout;

    @Override
    public void refresh() {
        super.refresh();
        seeDetailLayout.setVisibility(View.GONE);
    }

    /**
     * The overlay stays hidden while the video's bottom bar slides in and appears once it is shown.
     */
    @Override
    public void onShown() {
        seeDetailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowing() {
        seeDetailLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHiding() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            galleryFrom = intent.getIntExtra("gallery_from", 2);
            userId = intent.getStringExtra("userid");
            userName = intent.getStringExtra("username");
        }
    }

    @Override
    public void initView() {
        RxBus.getInstance().register(this);
        // The overlay layout is registered before super.initView runs, and fl_see_detail is looked
        // up only afterwards, because that view comes from the overlay.
        addOverlapResId(R.layout.custom_profile_gallery_preview);
        super.initView();
        seeDetailLayout = findViewById(R.id.fl_see_detail);
    }

    @Override
    public void onLastPageScrolled() {
        super.onLastPageScrolled();
        if (galleryFrom == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("userid", userId);
            bundle.putString("username", userName);
            // The user id and name received in the intent are passed on, and this preview finishes
            // so it is not left under the gallery.
            ActivityModel.toProfileGAlleryActivity(mContext, bundle);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_see_detail:
                // The feed of the page on screen is opened; nothing happens when there is no
                // current option.
                if (getCurrentOption()!= null) {
                    ActivityModel.toFeedDetailActivity(mContext, getCurrentOption().getFeedId(), "", 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        seeDetailLayout.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFeedEvent(FeedActionState actionState) {
        // Only events of type -9 are handled. Each preview whose feed id equals the deleted feed's
        // id is removed by its key, while an empty or null options map closes the activity
        // instead.
        if (actionState.getType() == -9) {
            HashMap<String, PrewMediaOption> optionsMap = getOptionsMap();
            if (optionsMap != null && optionsMap.size() != 0) {
                for (Map.Entry<String, PrewMediaOption> entry : optionsMap.entrySet()) {
                    String keyTemp = entry.getKey();
                    PrewMediaOption valueTemp = entry.getValue();
                    if (FeedBeanUtils.resolveFeedId(actionState.getFeed()).equals(valueTemp.getFeedId())) {
                        removeTargetById(keyTemp);
                    }
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 0 shows the overlay and any other type hides it; onPageSelectedExtra below applies
        // the same rule on every page change.
        if (getCurrentType() == 0) {
            seeDetailLayout.setVisibility(View.VISIBLE);
        } else {
            seeDetailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelectedExtra(int position) {
        super.onPageSelectedExtra(position);
        if (getCurrentType() == 0) {
            seeDetailLayout.setVisibility(View.VISIBLE);
        } else {
            seeDetailLayout.setVisibility(View.GONE);
        }
    }
}
