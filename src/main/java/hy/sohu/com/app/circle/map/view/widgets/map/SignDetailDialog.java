/*
 * Shows a bottom sheet of signs that scrolls sideways and loads more pages when the user pulls
 * past its end. The caller opens it through showSignDetail, which stores the post, source, circle,
 * tag and first page of signs in fields before the dialog is shown. onViewCreated then binds the
 * views, gets the view model, builds the adapter from those fields and attaches observers. A
 * pull-to-left release asks the view model for the next page, keyed by lastScore. The reply is
 * appended to signData and advances lastScore. Sign-interaction events mark the matching row as
 * interacted and refresh that row.
 */
package hy.sohu.com.app.circle.map.view.widgets.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.widgets.adapter.SignDetailAdapter;
import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel;
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import unnamed.MapSignInteractEvent;
import unnamed.PageInfo;
import unnamed.SignInfo;
import unnamed.SignListResponse2;

public final class SignDetailDialog extends BaseDialog {

    public RecyclerView recyclerView;
    public ConstraintLayout clSignDetail;
    public HyPulToLeftView pullToLeftView;
    @Nullable
    public SignDetailAdapter signAdapter;
    @Nullable
    public SignListResponse2 signData = null;

    @NotNull
    public String postId = "";
    @NotNull
    public String sourceId = "";
    /**
     * Paging cursor sent with the next load-more request. It is taken from the latest
     * PageInfo.score, or 0 when a page carries no PageInfo.
     */
    public double lastScore = 0;

    @NotNull
    public String circleId = "";
    @NotNull
    public String tag = "";

    @Nullable
    public CircleMapViewModel mapViewModel;
    @Nullable
    public DialogInterface.OnDismissListener onDismissListener;

    public SignDetailDialog() {}

    @Nullable
    public final DialogInterface.OnDismissListener getOnDismissListener() { return onDismissListener; }

    public final void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) { this.onDismissListener = onDismissListener; }

    /**
     * Every field must be set before showDialog, because onViewCreated reads signData, tag and
     * circleId to build the adapter and pick the tab.
     */
    public final void showSignDetail(@NotNull FragmentActivity fragmentActivity,
                               @NotNull String postId,
                               @NotNull String sourceId,
                               @NotNull SignListResponse2 signData,
                               @NotNull String circleId,
                               @NotNull String tag) {
        this.activity = fragmentActivity;
        this.postId = postId;
        this.sourceId = sourceId;
        this.signData = signData;
        this.circleId = circleId;
        this.tag = tag;
        PageInfo pageInfo = signData.getPageInfo();
        // The first page seeds the cursor, so the first pull asks for the page after it; a missing
        // PageInfo gives 0.
        lastScore = pageInfo != null ? pageInfo.score : 0;
        showDialog(fragmentActivity);
    }

    @Override
    public void onDialogDismissed(@Nullable DialogInterface dialogInterface) {
        super.onDialogDismissed(dialogInterface);
        // Clears the per-showing state so that a later showSignDetail starts fresh and the
        // activity is no longer held.
        signData = null;
        lastScore = 0;
        activity = null;
        DialogInterface.OnDismissListener listener = onDismissListener;
        if (listener != null) {
            listener.onDismiss(dialogInterface);
        }
    }

    @Override
    public int getDialogWidth() {
        return DensityUtils.getScreenWidth(getContext());
    }

    @Override
    public float getDimAmount() {
        // A zero dim amount leaves the content behind the sheet fully visible.
        return 0f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                if (lp != null) {
                    // Applies the platform's base window animation style to this dialog's window.
                    lp.windowAnimations = android.R.style.Animation;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.view_sign_detail, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Docks the window at the bottom, full screen width and 305 dp tall; the values are
        // converted to pixels for the current display.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window != null ? window.getAttributes() : null;
        if (lp != null) {
            lp.gravity = Gravity.BOTTOM;
        }
        if (lp != null) {
            lp.width = DensityUtils.getScreenWidth(getContext());
        }
        if (lp != null) {
            lp.height = DensityUtils.dp2px(getContext(), 305f);
        }
        // let touches outside the dialog reach the window behind it
        if (lp != null) {
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the view model must exist before the adapter, which receives it, and the
        // adapter must exist before the observers that notify it.
        bindViews(view);
        initViewModel();
        initRecyclerView();
        bindListeners();
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        clSignDetail = view.findViewById(R.id.cl_sign_detial);
        pullToLeftView = view.findViewById(R.id.pull_to_left_view);
    }

    private void initViewModel() {
        mapViewModel = new ViewModelProvider(this).get(CircleMapViewModel.class);
        // For tag "map" and circleId "42" the selected tab becomes "map_42".
        mapViewModel.setSelectedTab(tag + "_" + circleId);
        Logger2.e("chao", "initData");
    }

    private void bindListeners() {
        // Tapping the container or the pull view closes the sheet.
        clSignDetail.setOnClickListener(v -> {
            dismiss();
        });
        pullToLeftView.setOnClickListener(v -> {
            dismiss();
        });

        // Finds the interacted sign by building a probe SignInfo that carries only the event's
        // sign id. indexOf then matches it through SignInfo.equals, and index stays -1 when there
        // is no adapter, no list or no match.
        LiveDataBus.INSTANCE.get(MapSignInteractEvent.class).observe(this, it -> {
            int index = -1;
            SignInfo signInfo = new SignInfo();
            signInfo.setSignId(it.getSignId());
            if (signAdapter != null && signAdapter.getItems() != null) {
                index = signAdapter.getItems().indexOf(signInfo);
            }
            Logger2.e("chao", "MapSignInteractEvent:" + index);
            if (index >= 0) {
                SignInfo sign = signAdapter.getItems().get(index);
                if (sign != null) {
                    // Sets the interacted flag, requests the action animation and adds one to the
                    // count, for example 3 becomes 4; the row then redraws.
                    sign.setInteracted(true);
                }
                if (sign != null) {
                    SignInfo.LocalInfo localInfo = sign.getLocalInfo();
                    if (localInfo != null) {
                        localInfo.setNeedActionAnimation(true);
                    }
                }
                if (sign != null) {
                    sign.setInteractionCount(sign.getInteractionCount() + 1);
                }

                // Refreshes only this row; change animations were turned off in initRecyclerView.
                signAdapter.notifyItemChanged(index);
            }
        });

        pullToLeftView.setOnPullToLeftListener(new HyPulToLeftView.OnPullToLeftListener() {

            @Override
            public void onStartToUpload() {
                Logger2.e("chao", "onStartToUpload");
            }

            @Override
            public void onReleaseFingerToUpload() {
                Logger2.e("chao", "onReleaseFingerToUpload:" + lastScore);
                // Shows the loading state, then asks for the page after lastScore using the post
                // and source ids given to showSignDetail.
                pullToLeftView.startLoading();
                if (mapViewModel != null) {
                    mapViewModel.requestBuildingScore(postId, sourceId, lastScore);
                }
            }
        });

        if (mapViewModel != null) {
            NonStickyLiveData<BaseResponse<SignListResponse2>> buildingsLive = mapViewModel.getBuildingsLive();
            if (buildingsLive != null) {
                // Handles each load-more reply in order. It appends the new signs, replaces the
                // page info, redraws the list, updates whether more can be pulled, then moves the
                // cursor to the new score.
                buildingsLive.observe(this, it -> {
                    Logger2.e("chao", "MapSignDetailEvent load more:" + lastScore);
                    if (signData != null) {
                        ArrayList<SignInfo> signs = signData.getSigns();
                        if (signs != null) {
                            // Appends to signData's list, which is the list passed to the adapter
                            // in initRecyclerView whenever it was non-null.
                            signs.addAll(it.data.getSigns());
                        }
                    }
                    if (signData != null) {
                        signData.setPageInfo(it.data.getPageInfo());
                    }
                    if (signAdapter != null) {
                        signAdapter.notifyDataSetChanged();
                    }
                    Logger2.e("chao", "initPullToLeftView:" + (signData != null && signData.getSigns() != null ? signData.getSigns().size() : null) + ":" + (signData != null && signData.getPageInfo() != null ? signData.getPageInfo().hasMore : null));
                    // When the new page reports no more, or has no PageInfo, further pulls are
                    // turned off.
                    pullToLeftView.setHasMore(signData != null && signData.getPageInfo() != null && signData.getPageInfo().hasMore);

                    PageInfo pageInfo = it.data.getPageInfo();
                    lastScore = pageInfo != null ? pageInfo.score : 0;
                });
            }
        }
    }

    private void initRecyclerView() {
        // A horizontal, non-reversed list, so the pull-to-left gesture sits past its last item.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        // Without a sign list, the adapter gets a new empty list that signData does not share.
        signAdapter = new SignDetailAdapter(getContext(),signData != null && signData.getSigns() != null ? signData.getSigns() : new ArrayList<>(), mapViewModel);

        recyclerView.setAdapter(signAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The initial pull state comes from the first page's hasMore flag, and is false when that
        // flag is absent.
        pullToLeftView.setHasMore(signData != null && signData.getPageInfo() != null && signData.getPageInfo().hasMore);
    }
}
