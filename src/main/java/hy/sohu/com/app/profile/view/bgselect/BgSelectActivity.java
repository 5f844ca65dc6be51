/*
 * Lets the user pick a profile background. On create it asks the view model for the current user's
 * backgrounds, and the list response fills a grid. Tapping a grid cell opens a preview layer whose
 * gallery holds only the items that share the tapped item's style, starting at the tapped one.
 * Each gallery selection updates bgId and bgImg. The use button sends bgId to the view model; on
 * success the image URL goes back to the caller under "bg_url" and the activity finishes,
 * otherwise an error toast shows. Back closes the preview first, then the activity.
 */
package hy.sohu.com.app.profile.view.bgselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.ProfileUserBgBean;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.ui_lib.loading.LoadingBarSns;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseResponseObserver;
import unnamed.Logger2;
import unnamed.ProfileViewModel;
import unnamed.BgGalleryAdapter;
import unnamed.UserManager2;
import unnamed.ProfileBgAdapter;
import unnamed.ToastUtil;
import unnamed.FragmentWrappers;

public class BgSelectActivity extends AppCompatActivity {
    public Context context;
    public MessageHandler messageHandler;
    public ProfileViewModel viewModel;

    public RelativeLayout loadingLayer;
    public RelativeLayout previewLayer;

    public GridView gridView;
    public View netErrorView;
    public View maskView;
    public LoadingBarSns loadingBar;
    public MyGallery gallery;
    public TextView cancelButton;
    public TextView titleView;
    public TextView useButton;
    public ProfileBgAdapter bgAdapter;

    public List bgList = new ArrayList();
    /**
     * Image root from the list response, passed to both the grid adapter and the gallery adapter
     * together with each item's entries.
     */
    public String bgRoot;
    /**
     * bgImg and bgId describe the background shown in the gallery; they are set when the preview
     * opens and again on each gallery selection, and bgId is the value applyBackground sends.
     */
    public String bgImg;
    public int bgId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_bg_select);
        messageHandler = new MessageHandler();
        viewModel = FragmentWrappers.wrapActivity(this).get(ProfileViewModel.class);
        // Must run before the observer is registered and before pauseAnimation, since both use the
        // views found here.
        bindViews();
        loadingBar.pauseAnimation();

        // On an OK status a fresh grid adapter replaces the old one; any other status only
        // restarts the loading bar animation and sets no adapter.
        viewModel.userListLiveData.observe(this, new BaseResponseObserver() {
            public void onResponse(BaseResponse response) {
                loadingBar.startAnimation2();
                if (response.isStatusOk()) {
                    ProfileUserBgBean bean = (ProfileUserBgBean) response.data;
                    ArrayList<ProfileUserBgBean.ProfileUserBgDetail> list = bean.list;
                    bgRoot = bean.root;
                    bgAdapter = new ProfileBgAdapter(BgSelectActivity.this.context, list, bgRoot);
                    gridView.setAdapter(bgAdapter);

                    // to show select proView
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView parent, View view, int position, long id) {
                            // Any exception while building the preview is printed and swallowed,
                            // so a bad item leaves the grid as it is.
                            try {

                                showBgPreview(bgAdapter.items, position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onChanged(Object o) {
                // LiveData hands over an Object; it is cast and passed to onResponse.
                onResponse((BaseResponse) o);
            }
        });
        // Made after the observer is in place, because the result arrives only through it.
        viewModel.loadUserList(UserManager2.getInstance().getUserIdOrAlternative(), 0,
                1000, UserManager2.getInstance().getPassportIdFromStore());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. With the preview showing it only hides the preview;
        // otherwise the activity finishes with a left-to-right slide. Other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (previewLayer != null && previewLayer.getVisibility() == View.VISIBLE) {
                setPreviewVisible(false);
            } else {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Keeps, in their original order, the items with the given style whose gap flag is false.
     * Example: [A x, B x gap, C y, D x] with style x gives [A, D]. Any exception, such as an
     * element of another type or a null style, yields an empty list.
     */
    public List filterByStyle(List src, String style) {
        try {
            List filterList = new ArrayList();
            ProfileUserBgBean.ProfileUserBgDetail item;
            for (Object obj: src) {
                item = (ProfileUserBgBean.ProfileUserBgDetail) obj;
                if (item.style.equals(style) && item.gap == false) {
                    filterList.add(item);
                }
            }
            return filterList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<ProfileUserBgBean.ProfileUserBgDetail>();
        }
    }

    /**
     * Linear search by id that returns the first match. It also returns 0 when nothing matches or
     * an exception occurs, so the caller then falls back to the first item.
     */
    public int findPositionOf(List src, ProfileUserBgBean.ProfileUserBgDetail item) {
        try {
            for (int i = 0; i < src.size(); i++) {
                if (((ProfileUserBgBean.ProfileUserBgDetail) src.get(i)).id == item.id) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Does nothing for a negative position, an empty list or a gap item. Example with the list
     * above: tapping D at position 3 filters to [A, D] and finds index 1, so the gallery opens on
     * D and bgId becomes D's id.
     */
    public void showBgPreview(List src, int position) {
        if (position < 0) {
            return;
        }
        if (src.size() == 0) {
            return;
        }

        ProfileUserBgBean.ProfileUserBgDetail item = (ProfileUserBgBean.ProfileUserBgDetail) src.get(position);
        if (item.gap) {
            return;
        }

        setPreviewVisible(true);
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);

        final List filtered = filterByStyle(src, ((ProfileUserBgBean.ProfileUserBgDetail) src.get(position)).style);
        int selectIndex = findPositionOf(filtered, (ProfileUserBgBean.ProfileUserBgDetail)src.get(position));
        final BgGalleryAdapter adapter = new BgGalleryAdapter(context, filtered, useButton, bgRoot);
        gallery.setAdapter(adapter);
        gallery.setSelection(selectIndex);

        // Set here as well as in the listener, so the use button sends the opened item even if no
        // selection callback has fired yet.
        bgId = ((ProfileUserBgBean.ProfileUserBgDetail)filtered.get(selectIndex)).id;
        bgImg = ((ProfileUserBgBean.ProfileUserBgDetail)filtered.get(selectIndex)).img;

        int totalPage = src.size();
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                bgId = ((ProfileUserBgBean.ProfileUserBgDetail)filtered.get(position)).id;
                bgImg = ((ProfileUserBgBean.ProfileUserBgDetail)filtered.get(position)).img;
                // Keeps the gallery's index current, because its fling handling compares it
                // against the last visible position.
                gallery.setCurrentImageIndex(position);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });
    }

    /**
     * The request sends bgId, which the listener set in showBgPreview keeps in step with the
     * gallery selection.
     */
    public void applyBackground(){
        loadingLayer.setVisibility(View.VISIBLE);
        BgGalleryAdapter adapter = (BgGalleryAdapter)gallery.getAdapter();
        int idx = gallery.getSelectedItemPosition();

        ProfileUserBgBean.ProfileUserBgDetail detail = (ProfileUserBgBean.ProfileUserBgDetail)adapter.items.get(idx);
        String bgUrl = detail.img;
        // Registered at the first tap only: a new observer would be handed the previous response
        // at once, and each one would handle every later response.
        if (!viewModel.profileBgLiveData.hasObservers()) {
            viewModel.profileBgLiveData.observe(this, new BaseResponseObserver() {
                public void onResponse(BaseResponse response) {
                    // Every status hides the loading layer and reports a result.
                    loadingLayer.setVisibility(View.GONE);
                    // Any exception while reading the response, such as data of another type, is
                    // reported as a failure.
                    try {
                        if (response.isStatusOk()) {
                            showApplyResult(true, ((UploadImage.ProfileBgBean)response.data).url);
                        } else {
                            showApplyResult(false, null);
                        }
                    }catch (Exception e) {
                        showApplyResult(false, null);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onChanged(Object o) {
                    onResponse((BaseResponse) o);
                }
            });
        }
        viewModel.updateProfileBg(UserManager2.getInstance().getUserIdOrAlternative(), bgId,
                UserManager2.getInstance().getPassportIdFromStore());
    }

    public final void setPreviewVisible(boolean visible) {
        if (!visible) {
            previewLayer.setVisibility(View.GONE);
        } else {
            previewLayer.setVisibility(View.VISIBLE);
        }
    }

    public void bindViews() {
        previewLayer = findViewById(R.id.show_picture);
        gallery = findViewById(R.id.preview_gallery);
        netErrorView = findViewById(R.id.layout_net_error);
        maskView = findViewById(R.id.viewMask);
        titleView = findViewById(R.id.tv_title);
        // The mask starts hidden; bindClicks needs useButton and cancelButton, so it runs only
        // after they are found.
        maskView.setVisibility(View.GONE);
        loadingBar = findViewById(R.id.rl_loading_view_bg_select);
        gridView = findViewById(R.id.gridview_list);
        useButton = findViewById(R.id.tv_use_it);

        loadingLayer = findViewById(R.id.rl_loading_bg);
        cancelButton = findViewById(R.id.cancel_load_title);
        bindClicks();
    }

    private void bindClicks() {
        // Shows the loading layer and starts the update; the layer stays up until the response
        // arrives.
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("use bg", "use bg");
                loadingLayer.setVisibility(View.VISIBLE);
                applyBackground();
            }
        });

        // Only hides the loading layer. A request already sent still completes, and its response
        // is still handled.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * When arg1 is -1 it restarts the loading bar animation and shows a retry toast; any other
     * message is only logged.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Logger2.log("===Usersetting.what===", "" + msg.what);
            if (msg.arg1 == -1) {
                loadingBar.startAnimation2();
                ToastUtil.showRetryToast(context);
            }

        }
    }

    /**
     * On success the URL is returned under "bg_url" with RESULT_OK and the activity finishes. On
     * failure the loading layer hides and the activity stays open, so the user can try again.
     */
    public final void showApplyResult(Boolean success, String fullPath) {
        if (success == true) {
            Intent data = new Intent();
            data.putExtra("bg_url", fullPath);
            ToastUtil.showToastByResId(context, R.string.reset_bg_success);
            setResult(RESULT_OK, data);
            finish();
        } else {
            loadingLayer.setVisibility(View.GONE);
            ToastUtil.showToastByResId(context, R.string.reset_bg_error);
        }
    }

}
