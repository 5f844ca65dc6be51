/*
 * Shows a bottom-sheet dialog for one circle, with its logo, name, first notice, the visitor's
 * level and visit streak, and entry points for sharing, complaining, quitting and applying as
 * manager. Which of these appear depends on the circle's bilateral value. setCircleInfo must be
 * called before the view is created: onCreate binds two view models, onCreateView inflates and
 * caches the views, and onViewCreated fills them through refreshViews and then attaches listeners.
 * Every click goes through onClick, which routes by view id and then dismisses. The share sheet it
 * can open reports stats and sets the blank-page status of the parent CircleTogetherFragment as a
 * share starts, fails or succeeds.
 */
package hy.sohu.com.app.circle.view.circletogether;

import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.app.circle.bean.CircleBean;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.sohu.generate.CircleNoticeActivityLauncher;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.util.CircleShareUtil;
import hy.sohu.com.app.circle.view.CircleTogetherFragment;
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.common.dialog.HyPicShareDialog;
import hy.sohu.com.app.common.dialog.HyShareDialog;
import hy.sohu.com.app.common.widget.NoticeExpandableTextView;
import hy.sohu.com.share_module.ShareDialog;
import hy.sohu.com.share_module.ShareGridAdapter;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ToastUtil;
import unnamed.ShareStatReporter;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import unnamed.ApiServiceLocator;
import unnamed.StringUtil2;
import unnamed.ClickListenerWrapper;
import unnamed.ShareRequest;
import unnamed.DrawableBuilder;
import unnamed.ShareCallback;
import unnamed.StatEvent;
import hy.sohu.com.app.circle.bean.CircleUser;
import unnamed.DialogUtils2;
import unnamed.ExposureEvent;
import unnamed.UrlParamUtils;
import unnamed.CircleRouter;
import unnamed.ChatShareInfo;
import hy.sohu.com.report_module.ReportManager;
import unnamed.SectionItem;
import unnamed.ApiConfig;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class CircleMoreInfoDialog extends BaseDialog implements View.OnClickListener {

    @Nullable
    public HyAvatarView circleLogoView;
    @Nullable
    public TextView circleNameView;
    @Nullable
    public ConstraintLayout rootLayout;
    @Nullable
    public LinearLayout shareLayout;

    @Nullable
    public ConstraintLayout infoHeader;

    @Nullable
    public ImageView levelIcon;
    @Nullable
    public TextView levelName;
    @Nullable
    public LinearLayout levelLayout;
    @Nullable
    public TextView visitorCount;

    @Nullable
    public NoticeExpandableTextView noticeView;

    @Nullable
    public TextView complaintView;

    @Nullable
    public LinearLayout applyManagerLayout;

    @Nullable
    public ImageView complaintIcon;

    @Nullable
    public TextView quitView;

    /**
     * Scoped to the parent fragment in onCreate, so it is shared with that fragment; the
     * apply-manager click hands it the circle id.
     */
    public CircleTogetherViewModel viewModel;

    /**
     * Scoped to the hosting activity in onCreate; the quit confirmation sends its quit request
     * through this instance.
     */
    public CircleViewModel circleViewModel;


    /**
     * Set only through setCircleInfo; when it is null, refreshViews leaves the views without data
     * and onClick ignores every click.
     */
    @Nullable
    public CircleBean circleInfo;

    /**
     * Parent fragment captured in onCreate; the share callbacks touch its blank page only when it
     * is a CircleTogetherFragment.
     */
    @Nullable
    public Fragment ownerFragment;

    @Override
    public void onClick(@Nullable View v) {
        // With no circle data there is nothing to act on, so the dialog stays open and the click
        // does nothing.
        if (circleInfo == null) {
            return;
        }
        // Boxed so that a null view yields null, which matches no branch below.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.tv_complaint || id != null && id
                == R.id.iv_complaint) {
            openComplaintPage();
            dismissAllowingStateLoss();
        } else if (id != null && id == R.id.tv_quit_circle) {
            // A closed circle only shows a toast; returning here skips dismissal, so the dialog
            // stays open.
            if (checkCircleClosed()) {
                return;
            }
            showQuitConfirm();
            dismissAllowingStateLoss();
        } else if (id != null && id == R.id.ll_share) {
            // The share sheet is built on requireActivity, not on this dialog, so it stays on
            // screen after the dismiss that follows.
            reportShareClick();
            dismissAllowingStateLoss();
        } else if (id != null && id == R.id.ll_apply_manager) {
            // Only the circle id is passed; this dialog takes no further part in the manager
            // application.
            viewModel.loadCircleInfo(circleInfo.getCircleId());
            dismissAllowingStateLoss();

        } else if (id != null && id == R.id.tv_notice) {
            // Same check as in refreshViews: acts only when the notice list has at least one
            // entry, otherwise the dialog stays open.
            CircleBean noticeInfo = (null != circleInfo) ?
                    (circleInfo.getCircleNoticeList() != null &&
                            circleInfo.getCircleNoticeList().size() > 0 ?
                            circleInfo : null) : null;
            if (noticeInfo != null) {
                // Passes only the first notice's content, or null when that first entry is null.
                new CircleNoticeActivityLauncher.Builder()
                        .setMNoticeContent((null != circleInfo.getCircleNoticeList()) &&
                                (circleInfo.getCircleNoticeList().get(0) != null) ? circleInfo.getCircleNoticeList().get(0).content : null)
                        .lunch(getContext());
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        circleViewModel = new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleViewModel.class);
        viewModel = new ViewModelProvider(Objects.requireNonNull(requireParentFragment())).get(CircleTogetherViewModel.class);
        ownerFragment = getParentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_circle_more_info, container, false);
        findViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Docks the window to the bottom with wrapped height. The width is getDialogWidth when
        // both the inherited activity field and the fragment's activity are present, otherwise
        // MATCH_PARENT.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (activity != null && getActivity() != null) {
            lp.width = getDialogWidth();
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = getDimAmount();
        dialogWindow.setAttributes(lp);
    }

    @Override
    public int getDialogWidth() {
        // The factor 1.0 keeps the full window width, e.g. a 1080 px window gives 1080.
        return (int) (1.0f * DensityUtils.getWindowWidth(activity));
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // refreshViews depends on the views findViews cached in onCreateView, and listeners are
        // attached only after the content is filled.
        super.onViewCreated(view, savedInstanceState);
        refreshViews();
        initBaseView();
        setListeners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Sets the slide animation on the window attributes once the window exists.
        window.getAttributes().windowAnimations = R.style.dialogSlideAnim;

    }

    private void initBaseView() {

    }

    @Override
    public void showDialog(@Nullable FragmentActivity owner) {
        super.showDialog(owner);
    }

    @Override
    public void show(@Nullable FragmentManager manager, @Nullable String tag) {
        // An exposure is reported on every call to show, right after the super call has scheduled
        // the dialog.
        super.show(manager, tag);
        reportCircleStat();
    }

    public void reportCircleStat() {
        ExposureEvent event = new ExposureEvent();
        event.setExposureId(301);
        // "YES" when bilateral is 1, 2 or 4; "NO" for any other value or when circleInfo is null,
        // e.g. bilateral 3 gives "NO".
        event.setExposureContent(circleInfo != null && (circleInfo.getCircleBilateral() == 1
                || circleInfo.getCircleBilateral() == 4 ||
                circleInfo.getCircleBilateral() == 2) ?
                "YES" : "NO");
        ReportManager statisticsManager = ReportManager.getInstance();
        if (statisticsManager != null) {
            statisticsManager.reportExposure(event);
        }
    }

    /**
     * Must run before onViewCreated, because refreshViews reads this value only once, there.
     */
    public void setCircleInfo(@NotNull CircleBean circleInfo) {
        this.circleInfo = circleInfo;
    }

    public void setListeners() {
        // Each clickable view gets its own ClickListenerWrapper around this dialog, so every click
        // ends up in onClick; views missing from the layout are skipped.
        if (shareLayout != null) {
            shareLayout.setOnClickListener(new ClickListenerWrapper(this));
        }
        if (complaintIcon != null) {
            complaintIcon.setOnClickListener(new ClickListenerWrapper(this));
        }
        if (complaintView != null) {
            complaintView.setOnClickListener(new ClickListenerWrapper(this));
        }
        if (quitView != null) {
            quitView.setOnClickListener(new ClickListenerWrapper(this));
        }
        if (noticeView != null) {
            noticeView.setOnClickListener(new ClickListenerWrapper(this));
        }
        if (applyManagerLayout != null) {
            applyManagerLayout.setOnClickListener(new ClickListenerWrapper(this));
        }
    }


    public void findViews() {
        // Runs right after inflation in onCreateView; the ids here are the ones that onClick
        // matches against.
        circleLogoView = rootView.findViewById(R.id.iv_circle_logo);
        levelIcon = rootView.findViewById(R.id.iv_level);
        levelName = rootView.findViewById(R.id.tv_level_name);
        levelLayout = rootView.findViewById(R.id.ll_level);
        visitorCount = rootView.findViewById(R.id.tv_visitor_count);
        shareLayout = rootView.findViewById(R.id.ll_share);
        noticeView = rootView.findViewById(R.id.tv_notice);
        infoHeader = rootView.findViewById(R.id.cl_info_header);
        applyManagerLayout = rootView.findViewById(R.id.ll_apply_manager);
        quitView = rootView.findViewById(R.id.tv_quit_circle);
        complaintIcon = rootView.findViewById(R.id.iv_complaint);
        complaintView = rootView.findViewById(R.id.tv_complaint);
        circleNameView = rootView.findViewById(R.id.tv_circle_name);
        rootLayout = rootView.findViewById(R.id.cl_root);
    }

    public void refreshViews() {

        // top corners rounded, bottom corners square
        float[] round = {DensityUtils.dp2pxFloat(getContext(), 13.0F), DensityUtils.dp2pxFloat(getContext(), 13.0F),
                DensityUtils.dp2pxFloat(getContext(), 13.0F), DensityUtils.dp2pxFloat(getContext(), 13.0F),
                DensityUtils.dp2pxFloat(getContext(), 0.0F), DensityUtils.dp2pxFloat(getContext(), 0.0F),
                DensityUtils.dp2pxFloat(getContext(), 0.0F), DensityUtils.dp2pxFloat(getContext(), 0.0F)};
        Drawable drawable1 = new DrawableBuilder()
                .setSolidColor(getResources().getColor(R.color.white))
                .setCornerRadii(round)
                .build();
        if (rootLayout != null) {
            rootLayout.setBackground(drawable1);
        }

        // Uses a single corner radius of 8 on all corners, unlike the per-corner root background
        // above.
        Drawable drawable = new DrawableBuilder()
                .setSolidColor(getResources().getColor(R.color.white))
                .setCornerRadius(8)
                .build();
        if (shareLayout != null) {
            shareLayout.setBackground(drawable);
        }

        // Passes null as the URL when there is no circle data or no logo.
        ImageLoader.load(circleLogoView, circleInfo != null ? circleInfo.getCircleLogo() != null ?
                circleInfo.getCircleLogo().url : null : null);

        if (circleNameView != null) {
            circleNameView.setText(circleInfo != null ? circleInfo.getCircleName() : null);
        }

        // Cases: 3 or 5 shows only the complaint entries and hides the level, the visitor count,
        // quit and manager. 1 hides quit, complaint and manager. 2 shows all of them. 4 shows quit
        // and complaint but hides manager. Only 1, 2 and 4 fill the visitor info. For any other
        // value, or null, visibilities stay as inflated.
        Integer bilateral = circleInfo != null ? circleInfo.getCircleBilateral() : null;
        if (bilateral != null &&
                (bilateral == 3
                        || bilateral == 5)) {
            if (levelLayout != null) {
                levelLayout.setVisibility(View.GONE);
            }
            if (visitorCount != null) {
                visitorCount.setVisibility(View.GONE);
            }
            if (complaintView != null) {
                complaintView.setVisibility(View.VISIBLE);
            }
            if (complaintIcon != null) {
                complaintIcon.setVisibility(View.VISIBLE);
            }
            if (quitView != null) {
                quitView.setVisibility(View.GONE);
            }
            if (applyManagerLayout != null) {
                applyManagerLayout.setVisibility(View.GONE);
            }
        } else if (bilateral != null &&
                bilateral == 1) {
            if (quitView != null) {
                quitView.setVisibility(View.GONE);
            }
            if (complaintView != null) {
                complaintView.setVisibility(View.GONE);
            }
            if (complaintIcon != null) {
                complaintIcon.setVisibility(View.GONE);
            }
            if (applyManagerLayout != null) {
                applyManagerLayout.setVisibility(View.GONE);
            }
            updateVisitorInfo();

        } else if (bilateral != null &&
                bilateral == 2) {
            if (quitView != null) {
                quitView.setVisibility(View.VISIBLE);
            }
            if (complaintView != null) {
                complaintView.setVisibility(View.VISIBLE);
            }
            if (complaintIcon != null) {
                complaintIcon.setVisibility(View.VISIBLE);
            }
            if (applyManagerLayout != null) {
                applyManagerLayout.setVisibility(View.VISIBLE);
            }
            updateVisitorInfo();

        } else if (bilateral != null &&
                bilateral == 4) {
            if (quitView != null) {
                quitView.setVisibility(View.VISIBLE);
            }
            if (complaintView != null) {
                complaintView.setVisibility(View.VISIBLE);
            }
            if (complaintIcon != null) {
                complaintIcon.setVisibility(View.VISIBLE);
            }
            if (applyManagerLayout != null) {
                applyManagerLayout.setVisibility(View.GONE);
            }
            updateVisitorInfo();

        }


        // The string resource becomes the suffix that the notice view appends to expand collapsed
        // text.
        SpannableStringBuilder spanStrBuilder = new SpannableStringBuilder(
                StringUtil2.getString(R.string.ic_gengduo_1));
        if (null != noticeView) {
            noticeView.setCustomOpenSuffixSpan(spanStrBuilder);
        }
        CircleBean noticeInfo = (null != circleInfo) ?
                (circleInfo.getCircleNoticeList() != null &&
                        circleInfo.getCircleNoticeList().size() > 0 ?
                        circleInfo : null) : null;
        if (noticeInfo != null) {
            if (noticeView != null) {
                noticeView.setVisibility(View.VISIBLE);
            }
            // Text width is the screen width minus 14 dp and 12 dp of padding on each side; e.g.
            // 1080 px at density 3 gives 1080 - 84 - 72 = 924 px.
            int width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(),
                    14.0F) * 2 - DensityUtils.dp2px(getContext(), 12.0F) * 2;
            if (noticeView != null) {
                noticeView.initWidth(width);
            }
            if (noticeView != null) {
                // Collapses to two lines and uses an empty close suffix.
                noticeView.setMaxLines(2);
            }
            if (noticeView != null) {
                noticeView.setCloseSuffix("");
            }
            if (noticeView != null) {
                // Only the first notice is shown; its content is null if that entry is null.
                noticeView.setOriginalText((null != circleInfo.getCircleNoticeList()) &&
                        (circleInfo.getCircleNoticeList().get(0) != null) ? circleInfo.getCircleNoticeList().get(0).content : null);
            }
        } else {
            if (noticeView != null) {
                noticeView.setVisibility(View.GONE);
            }
        }
    }

    public void updateVisitorInfo() {
        CircleUser visitUser = circleInfo != null ? circleInfo.getVisitUser() : null;
        // A title, when present, wins over the generated level label. This method only ever hides
        // levelLayout, never makes it visible.
        if (null != visitUser) {

            ImageLoader.load(levelIcon, visitUser.getShortIconUrl());
            if (!TextUtils.isEmpty(visitUser.getTitle())) {
                if (levelName != null) {
                    levelName.setText(visitUser.getTitle());
                }
            } else {
                if (levelName != null) {
                    // Joins a fixed label with the numeric level, e.g. level 5 gives that label
                    // followed by "5".
                    levelName.setText("\u7b49\u7ea7" + visitUser.getLevel());
                }
            }
        } else {
            if (levelLayout != null) {
                levelLayout.setVisibility(View.GONE);
            }
        }

        CircleUser visitUser2 = circleInfo != null ? circleInfo.getVisitUser() : null;
        // Falls back to 0 without a visit user, so the count stays hidden; e.g. 5 days is
        // formatted into the circle_visitor_days string and shown.
        int contVisitDays = visitUser2 != null ? visitUser2.getContVisitDays() : 0;
        if (visitUser2 != null && contVisitDays > 0) {
            if (visitorCount != null) {
                visitorCount.setVisibility(View.VISIBLE);
            }
            if (visitorCount != null) {
                visitorCount.setText(String.format(StringUtil2.getString(R.string.circle_visitor_days), contVisitDays));
            }

        } else {
            if (visitorCount != null) {
                visitorCount.setVisibility(View.GONE);
            }
        }

        // The level layout and the visitor count get separate but identical rounded backgrounds,
        // applied even when those views are hidden.
        Drawable drawable2 = new DrawableBuilder()
                .setSolidColor(getResources().getColor(R.color.Blk_8))
                .setCornerRadius(8)
                .build();
        if (levelLayout != null) {
            levelLayout.setBackground(drawable2);
        }

        Drawable drawable3 = new DrawableBuilder()
                .setSolidColor(getResources().getColor(R.color.Blk_8))
                .setCornerRadius(8)
                .build();
        if (visitorCount != null) {
            visitorCount.setBackground(drawable3);
        }
    }

    @NotNull
    public ShareGridAdapter.ShareItemInfo managerItem() {
        return new ShareGridAdapter.ShareItemInfo(7, R.drawable.ic_shenqingguanliyuan_normal,
                R.string.request_manager);
    }

    @NotNull
    public ShareGridAdapter.ShareItemInfo quitItem() {
        return new ShareGridAdapter.ShareItemInfo(3, R.drawable.ic_exit_normal,
                R.string.circle_quit);
    }

    @NotNull
    public ShareGridAdapter.ShareItemInfo manualItem() {
        // Id 6 is in the share id list in showShareDialog, and onShareSelected opens the manual
        // page for it; this item is added first only for bilateral 1 or 4.
        return new ShareGridAdapter.ShareItemInfo(6, R.drawable.ic_operationmanual_normal,
                R.string.circle_manual);
    }

    @NotNull
    public ShareGridAdapter.ShareItemInfo complaintItem() {
        return new ShareGridAdapter.ShareItemInfo(2, R.drawable.ic_complaints_normal,
                R.string.complaint);
    }

    private int sectionTypeAt(int position) {
        // Returns 0 for a null list, an out-of-range position or a null entry; e.g. with 2
        // sections, position 2 gives 0.
        ArrayList<SectionItem> sections = circleInfo != null ? circleInfo.getSections() : null;
        if (sections != null && sections.size() > position && sections.get(position) != null) {
            return sections.get(position).getSectionType();
        }
        return 0;
    }

    public void openComplaintPage() {
        // Builds the complaint page URL by appending userId and then circleId as parameters; the
        // values are passed on as they are, null included.
        String url = UrlParamUtils.appendParam(
                "https://h5.app.example/super-h5/complaint/circle",
                "userId",
                circleInfo != null ? circleInfo.getUserId() : null);

        url = UrlParamUtils.appendParam(url, "circleId",
                circleInfo != null ? circleInfo.getCircleId() : null);
        CircleRouter.openUrl(getContext(), url, null);
    }

    /**
     * Opens a fixed operation-manual page through the same router the complaint page uses.
     */
    public void openManualPage() {
        String url = "https://h5.app.example/op-h5/operation/activity/211116001";
        CircleRouter.openUrl(getContext(), url, null);
    }

    private void showShareDialog() {
        if (circleInfo == null) {
            return;
        }
        ArrayList<ShareGridAdapter.ShareItemInfo> priorityList = new ArrayList<>();
        // Bilateral 1 or 4 adds the manual entry to the priority items; other values leave that
        // list empty.
        Integer bilateral = circleInfo != null ? circleInfo.getCircleBilateral() : null;
        if (bilateral != null && bilateral == 1 ||
                bilateral != null && bilateral == 4) {

                priorityList.add(manualItem());
        }

        HyShareDialog shareDialog = new HyShareDialog(requireActivity(),
                "circle");
        shareDialog.setShareTitle(StringUtil2.getString(R.string.circle_invite_friend));


        ShareRequest requestBean = new ShareRequest();
        // Share-info request of type 4 for this circle; a missing circle id is sent as an empty
        // string.
        requestBean.setType(4);
        requestBean.setCircle_id(circleInfo != null && circleInfo.getCircleId() != null ? circleInfo.getCircleId() : "");
        ChatShareInfo shareContent = new ChatShareInfo();
        shareContent.setChatShareData(circleInfo);
        // The item ids offered together with the share-info observable; the same numbers come back
        // as the account argument in the callbacks below.
        ArrayList<Integer> list = ListUtils.newArrayList(2, 3,
                4, 1, 7, 6);
        Observable observable = ApiServiceLocator.getShareApi().requestShareInfo(ApiConfig.helper.getHeaders(),
                ApiConfig.helper.toParams(requestBean));
        shareDialog.setShareObservable(observable, list)
                .setItemClickCallback(new ShareCallback() {
                    @Override
                    public boolean onClick(ShareDialog shareDialog, int account, ShareData content) {
                        // Stays 0 for a plain share sheet; a picture share sheet reports 77 when
                        // its current index is 0 and 78 otherwise.
                        int isCardShare = 0;
                        if (shareDialog instanceof HyPicShareDialog) {
                            if (((HyPicShareDialog) shareDialog).getCurrentIndex() == 0) {
                                isCardShare = 77;
                            } else {
                                isCardShare = 78;
                            }
                        }

                        ShareStatReporter.reportItemClick(account, circleInfo, isCardShare);

                        // Always returns false after reporting.
                        return false;
                    }
                })
                .setPriorityItems(priorityList)
                .setExtraItemCallback((dialog, account, content) -> CircleMoreInfoDialog.this.onShareSelected(dialog, account, content))
                .setChatShareInfo(shareContent)
                .setShareCallback(new ShareCallback() {
                    @Override
                    public boolean onClick(ShareDialog shareDialog, int account, ShareData content) {
                        ShareStatReporter.reportShare(account, circleInfo);
                        // Every account except 5 and 100 sets the parent's blank page to status 12
                        // as the share begins; the failure and success callbacks later set it to
                        // -3.
                        if (((account != 5) && (account != 100))
                                && (ownerFragment != null) && (ownerFragment instanceof CircleTogetherFragment)) {
                            ((CircleTogetherFragment) ownerFragment).getBlankPage().setStatus(
                                    12);
                        }
                        // Account 11 shares the section at the parent fragment's current index
                        // through the host activity. An index of -1 shares nothing. Only this
                        // account returns true.
                        if (account == 11) {
                            if ((ownerFragment != null) && (ownerFragment instanceof CircleTogetherFragment)) {
                                int toShareFeedIndex = ((CircleTogetherFragment) ownerFragment).getSectionIndex();
                                if (toShareFeedIndex != -1) {
                                    CircleShareUtil.INSTANCE.with(((HyShareDialog) shareDialog).getHostActivity()).shareSection(sectionTypeAt(toShareFeedIndex));
                                }
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }

                    @Override
                    public void onClickFail(ShareDialog shareDialog, int account, ShareData content) {
                        // Resets the blank page, then shows a feed-specific toast for account 11
                        // and a general share-failure toast for every other account.
                        if ((ownerFragment != null) && (ownerFragment instanceof CircleTogetherFragment)) {
                            ((CircleTogetherFragment) ownerFragment).getBlankPage().setStatus(
                                    -3);
                        }
                        if (account == 11) {
                            ToastUtil.showToastRes(HyApp.getAppContext(), R.string.share_feed_error);
                        } else {
                            ToastUtil.showToast(getContext(), StringUtil2.getString(R.string.share_fail));
                        }
                    }

                    @Override
                    public void onClickSuccess(ShareDialog shareDialog, int account, ShareData content) {
                        // On success only the blank-page status is reset; no toast is shown.
                        if ((ownerFragment != null) && (ownerFragment instanceof CircleTogetherFragment)) {
                            ((CircleTogetherFragment) ownerFragment).getBlankPage().setStatus(-3);
                        }
                    }
                }).setOptions(false, true).show();
    }

    public void reportShareClick() {
        // The share sheet opens first; the click event is reported after it.
        showShareDialog();
        StatEvent statEvent = new StatEvent();
        statEvent.setEventId(228);
        // Content is name and id joined by an underscore, e.g. "Books_42"; a missing circle gives
        // "null_null".
        statEvent.setContent(
                (circleInfo != null ? circleInfo.getCircleName() : null) + '_' +
                        (circleInfo != null ? circleInfo.getCircleId() : null)
        );
        statEvent.setModule(100);
        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.reportEvent(statEvent);
        }
    }

    public void showQuitConfirm() {
        // Casts the context to FragmentActivity. onClick shows this confirmation and then
        // dismisses the current dialog at once.
        DialogUtils2.showConfirmDialog((FragmentActivity) getContext(), getString(R.string.circle_quit_dialog_content),
                getString(R.string.cancel), getString(R.string.ok), new BaseDialog.DialogCallback() {
                    @Override
                    public void onCreated(BaseDialog dialog) {
                        // Reads the field when the callback runs. With no circle data, no quit
                        // request is sent.
                        CircleBean myCircleInfo = circleInfo;
                        if ((myCircleInfo != null)) {
                            // Sends the circle id and name together with the fixed arguments 0, 4
                            // and null through the activity-scoped view model.
                            CircleViewModel.quitCircle(circleViewModel, myCircleInfo.getCircleId(), myCircleInfo.getCircleName(), 0, 4, null);
                        }
                    }

                    @Override
                    public void onDestroyed(BaseDialog dialog) {

                    }
                });


    }

    private boolean onShareSelected(ShareDialog dialog, int account, ShareData content) {
        // Account 6 opens the manual page. Every path returns false.
        if (account == 6) {
            openManualPage();
            return false;
        }
        return false;
    }

    private boolean checkCircleClosed() {
        Integer status = circleInfo != null ? circleInfo.getCircleStatus() : null;
        // Statuses 2, 3 and 4 count as closed and show a toast; any other status, or missing
        // circle data, returns false.
        if ((status != null) && (status == 3 ||
                status == 4 ||
                status == 2)) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.circle_closed));
            return true;
        }
        return false;
    }
}
