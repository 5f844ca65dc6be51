/*
 * Shows a bottom sheet listing a map team's members, with controls that depend on whether the
 * viewer is the captain (user type 1) or a member. On creation it binds the views, takes the
 * shared CircleMapViewModel from the context's ViewModelStoreOwner, and requests the member list.
 * It then observes four LiveData streams: members, dissolve result, evict result and
 * admission-status result. Each stream's static handler updates the views or adapter, and on
 * dismiss the same four streams drop their observers. The inner adapter and view holders draw one
 * row per member, add a footer for captains, and send kick, quit and dissolve actions back through
 * the view model.
 */
package hy.sohu.com.app.circle.map.view.widgets;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel;
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.common.utils.StateListModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.loading.LoadingTextView;
import hy.sohu.com.ui_lib.widgets.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BitmapUtil;
import unnamed.ClickListenerWrapper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DialogLifecycle;
import unnamed.DialogUtils2;
import unnamed.ErrorHandler;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import unnamed.Logger2;
import unnamed.MemberChangedEvent;
import unnamed.MembersResponse;
import unnamed.PageInfo;
import unnamed.PageViewReporter;
import unnamed.StringUtil2;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.RouterUtils;
import unnamed.TeamMember;
import unnamed.ToastUtil;
import kotlin.Unit;
import unnamed.UserManager2;

public final class TeamMembersDialog extends BottomDragDialog implements PageViewReporter {
    /**
     * User-type values as they arrive in the members response and in each TeamMember; the same 1
     * and 2 are tested as literals throughout the class.
     */
    public static final int TYPE_MASTER = 1;
    public static final int TYPE_MEMBER = 2;
    @NotNull
    public static final TeamMembersDialog.Companion COMPANION = new TeamMembersDialog.Companion(null);
    public Group contentLayer;
    public Group bottomLayer;
    public View headerBg;
    public TextView headerTips;
    public SwitchButton switchBtn;
    public RecyclerView memberList;
    public View bottomBg;
    public ImageView dissolve;
    public HyBlankPage blankPage;
    /**
     * Resolved from the dialog's context in onCreate, not from the dialog itself; every observer
     * in initObservers is bound to it and removed from it again on dismiss.
     */
    @Nullable
    public LifecycleOwner lifecycleOwner;
    /**
     * Null when the context yields no ViewModelStoreOwner; every request and observer below is
     * skipped in that case.
     */
    @Nullable
    public CircleMapViewModel viewModel;
    @Nullable
    public MemberListAdapter adapter;
    /**
     * Stays 0 until the first successful members response, so getReportContent returns an empty
     * string before then.
     */
    public int userType;
    @Nullable
    public ViewModelStoreOwner viewModelStoreOwner;
    /**
     * Set on the first members response, whether it succeeded or failed, and reported through
     * isContentReady.
     */
    public boolean dataLoaded;
    public View titleBg;
    public View handleView;
    public TextView title;
    public ImageView ivClose;
    public Group headerLayer;
    @NotNull
    public String teamId;
    @NotNull
    public String circleName;

    public TeamMembersDialog(@NotNull Context context, @NotNull String teamId, @NotNull String circleName) {
        super(context);
        this.teamId = teamId;
        this.circleName = circleName;
        // 600 dp is converted to pixels with the activity context, so the sheet height scales with
        // screen density.
        setDialogHeight(DensityUtils.dp2px(getActivityContext(), 600.0F));
        setDimAmount(0.5F);
        setContentView(hy.sohu.com.app.R.layout.dialog_team_members);
    }

    /**
     * Bound to the blank page's network button: it re-sends the members request, and the answer
     * arrives through the same members observer as the first load.
     */
    public static void onRetryClick(TeamMembersDialog dialog, View view) {
        CircleMapViewModel model = dialog.viewModel;
        if (model != null) {
            model.requestTeamMembers(dialog.teamId);
        }
    }

    public static void onCloseClick(TeamMembersDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Casts the activity context to FragmentActivity, so a host of any other type throws
     * ClassCastException here. The confirmation goes to a listener that is given this dialog; the
     * result of a dissolve is handled by handleDissolveResponse through the generic stream.
     */
    public static void onDissolveClick(TeamMembersDialog dialog, View view) {
        Context context = dialog.getActivityContext();
        DialogUtils2.showConfirmDialog((FragmentActivity) context,
                StringUtil2.getString(hy.sohu.com.app.R.string.map_team_dissolve_tips),
                StringUtil2.getString(hy.sohu.com.app.R.string.cancel),
                StringUtil2.getString(hy.sohu.com.app.R.string.map_team_dissolve_ok),
                new TeamMembersDialog$DissolveConfirmListener(dialog));
    }

    /**
     * Each dispatch method only adapts a LiveData observer callback to the Kotlin function built
     * in initObservers, passing the emitted value through unchanged.
     */
    public static void dispatchMembers(Function1 function, Object value) {
        function.invoke(value);
    }

    /**
     * Besides unregistering from DialogLifecycle, this removes the observers tied to
     * lifecycleOwner from each of the four streams. That owner comes from the context and outlives
     * the dialog, so without this the handlers would keep acting on a dismissed dialog. If
     * viewModel is set but lifecycleOwner is null, requireNonNull throws here.
     */
    public static void onDialogDismiss(TeamMembersDialog dialog, DialogInterface dialogInterface) {
        DialogLifecycle.unregister(dialog.getActivityContext());
        CircleMapViewModel model = dialog.viewModel;
        if (model != null) {
            LiveData data = model.getEvictLive();
            if (data != null) {
                LifecycleOwner owner = Objects.requireNonNull(dialog.lifecycleOwner);
                data.removeObservers(owner);
            }
        }
        CircleMapViewModel model1 = dialog.viewModel;
        if (model1 != null) {
            LiveData data = model1.getTeamMembersLive();
            if (data != null) {
                LifecycleOwner owner = Objects.requireNonNull(dialog.lifecycleOwner);
                data.removeObservers(owner);
            }
        }
        CircleMapViewModel model2 = dialog.viewModel;
        if (model2 != null) {
            LiveData data = model2.getGenericLive();
            if (data != null) {
                LifecycleOwner owner = Objects.requireNonNull(dialog.lifecycleOwner);
                data.removeObservers(owner);
            }
        }
        CircleMapViewModel model3 = dialog.viewModel;
        if (model3 != null) {
            LiveData data = model3.getStatusChangeLive();
            if (data != null) {
                LifecycleOwner owner = Objects.requireNonNull(dialog.lifecycleOwner);
                data.removeObservers(owner);
            }
        }
    }

    public static void dispatchStatus(Function1 function, Object value) {
        function.invoke(value);
    }

    public static void dispatchDissolve(Function1 function, Object value) {
        function.invoke(value);
    }

    // On failure the switch is put back to the state opposite to the requested one
    public static Unit handleStatusResponse(TeamMembersDialog dialog, BaseResponse response) {
        SwitchButton button = null;
        // requestCode carries the status that was sent, 1 or 2 (see onSwitchToggled). A successful
        // "1" sets the switch on; a failed "1" sets it off, and a failed "2" sets it on. A
        // non-numeric code, or an unbound switch, throws inside the try and is only logged.
        if (response.isSuccessful) {
            try {
                SwitchButton current = dialog.switchBtn;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("switchBtn");
                } else {
                    button = current;
                }
                String requestCode = response.requestCode;
                button.setIsToggleOn(Integer.parseInt(requestCode) == 1);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        } else {
            try {
                SwitchButton current = dialog.switchBtn;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("switchBtn");
                } else {
                    button = current;
                }
                String requestCode = response.requestCode;
                button.setIsToggleOn(Integer.parseInt(requestCode) != 1);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return Unit.INSTANCE;
    }

    public static Unit handleDissolveResponse(TeamMembersDialog dialog, BaseResponse response) {
        // A failed response is ignored. On success, the event is keyed by the hash code of the
        // hosting activity, or of the base activity when none is found, together with the team id.
        // A toast is shown and the dialog closes.
        if (response.isSuccessful) {
            Context context;
            LiveDataBus.INSTANCE.post(new MemberChangedEvent(
                    ((context = ActivityUtils.findActivity(dialog.getActivityContext())) == null
                            ? ActivityUtils.getBaseActivity(dialog.getActivityContext()) : context).hashCode(),
                    dialog.teamId));
            ToastUtil.showToast(HyApp.getAppContext(), "\u89e3\u6563\u5c0f\u961f\u6210\u529f");
            dialog.dismiss();
        }
        return Unit.INSTANCE;
    }

    public static Unit handleEvictResponse(TeamMembersDialog dialog, BaseResponse response) {
        // requestCode holds the user id of the member who was removed. Rows with that id are
        // dropped from the adapter; if that id is the viewer's own, the dialog closes. In both
        // cases the change is posted on the bus with the same activity-hash key as a dissolve.
        if (response.isSuccessful) {
            HyBaseNormalAdapter adapter = dialog.adapter;
            if (adapter != null) {
                adapter.removeIf((Function1<TeamMember, Boolean>) member -> isEvictedMember(response, member));
            }
            // the current user left the team
            if (Intrinsics.areEqual(response.requestCode, UserManager2.getInstance().getUserId())) {
                dialog.dismiss();
            }
            Context context;
            LiveDataBus.INSTANCE.post(new MemberChangedEvent(
                    ((context = ActivityUtils.findActivity(dialog.getActivityContext())) == null
                            ? ActivityUtils.getBaseActivity(dialog.getActivityContext()) : context).hashCode(),
                    dialog.teamId));
        }
        return Unit.INSTANCE;
    }

    public static void dispatchEvict(Function1 function, Object value) {
        function.invoke(value);
    }

    public static Unit handleMembersResponse(TeamMembersDialog dialog, BaseResponse response) {
        // Set before the success check, so a failed load also counts as loaded for isContentReady.
        dialog.dataLoaded = true;
        boolean isSuccessful = response.isSuccessful;
        Group group = dialog.contentLayer;
        HyBlankPage page = null;
        if (isSuccessful) {
            if (group == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentLayer");
                group = null;
            }
            group.setVisibility(View.VISIBLE);
            HyBlankPage blank = dialog.blankPage;
            if (blank == null) {
                Intrinsics.throwUninitializedPropertyAccessException("blankPage");
                blank = null;
            }
            blank.setVisibility(View.GONE);
            MembersResponse members = (MembersResponse) response.data;
            dialog.userType = members.getUserType();
            // A new adapter is built on every successful response, carrying that response's user
            // type. The footer rule and the role each row holder receives therefore follow the
            // latest answer, not the previous adapter.
            dialog.adapter = dialog.new MemberListAdapter(Objects.requireNonNull(dialog.getContext()),
                    members.getUserType());
            ArrayList<TeamMember> users = members.getUsers();
            // A null user list leaves the new adapter empty, but it is still attached below, so
            // any earlier rows disappear.
            if (users != null) {
                HyBaseNormalAdapter adapter = dialog.adapter;
                if (adapter != null) {
                    adapter.replaceAllData(users);
                }
            }
            RecyclerView list = dialog.memberList;
            if (list == null) {
                Intrinsics.throwUninitializedPropertyAccessException("memberList");
                list = null;
            }
            list.setAdapter(dialog.adapter);
            int type = members.getUserType();
            Group header = dialog.headerLayer;
            // Only a captain sees the admission header with its switch and the bottom bar with the
            // dissolve button; any other type hides both.
            if (type == 1) {
                if (header == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("headerLayer");
                    header = null;
                }
                header.setVisibility(View.VISIBLE);
                SwitchButton button = dialog.switchBtn;
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("switchBtn");
                    button = null;
                }
                // The switch is given the server's admission status before the toggle listener is
                // attached, so this initial value is applied while no toggle callback is
                // registered yet.
                button.setIsToggleOn(members.getAdmissionStatus() == 1);
                SwitchButton button1 = dialog.switchBtn;
                if (button1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("switchBtn");
                    button1 = null;
                }
                button1.setOnToggleChangeListener(isOn -> onSwitchToggled(dialog, isOn));
                Group bottom = dialog.bottomLayer;
                if (bottom == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomLayer");
                    bottom = null;
                }
                bottom.setVisibility(View.VISIBLE);
            } else {
                if (header == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("headerLayer");
                    header = null;
                }
                header.setVisibility(View.GONE);
                Group bottom = dialog.bottomLayer;
                if (bottom == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomLayer");
                    bottom = null;
                }
                bottom.setVisibility(View.GONE);
            }
            TextView titleView = dialog.title;
            if (titleView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                titleView = null;
            }
            PageInfo pageInfo = members.getPageInfo();
            // When pageInfo is absent, String.valueOf receives a null Integer, and the title shows
            // the text "null" between the fixed prefix and suffix.
            titleView.setText("\u5c0f\u961f\u6210\u5458\uff08"
                    + String.valueOf(pageInfo != null ? Integer.valueOf(pageInfo.totalCount) : null) + "\u4eba\uff09");
        } else {
            if (group == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentLayer");
                group = null;
            }
            group.setVisibility(View.GONE);
            Group header = dialog.headerLayer;
            if (header == null) {
                Intrinsics.throwUninitializedPropertyAccessException("headerLayer");
                header = null;
            }
            header.setVisibility(View.GONE);
            // A failed response must carry a throwable; if it does not, requireNonNull throws
            // before the error page is shown.
            ResponseThrowable responseThrowable = Objects.requireNonNull(response.responseThrowable);
            HyBlankPage blank = dialog.blankPage;
            if (blank == null) {
                Intrinsics.throwUninitializedPropertyAccessException("blankPage");
            } else {
                page = blank;
            }
            // The error handler renders the failure into the blank page, whose retry button is
            // wired to onRetryClick.
            ErrorHandler.handleError(responseThrowable, page, new TeamMembersDialog$ErrorCallback());
        }
        // Runs after both branches, because the set of visible groups changes here and the sheet
        // layout has to be recomputed.
        dialog.updateLayout();
        return Unit.INSTANCE;
    }

    /**
     * Maps the switch to the status code sent to the server: on → 1, off → 2. handleStatusResponse
     * reads the same code back from requestCode.
     */
    public static final void onSwitchToggled(TeamMembersDialog dialog, boolean isOn) {
        CircleMapViewModel model = dialog.viewModel;
        if (model != null) {
            model.updateTeamStatus(dialog.teamId, isOn ? 1 : 2);
        }
    }

    /**
     * Intrinsics.areEqual compares null-safely, so a member with a null id matches only a response
     * whose requestCode is also null.
     */
    public static final boolean isEvictedMember(BaseResponse response, TeamMember member) {
        return Intrinsics.areEqual(member.getUserId(), response.requestCode);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Pairs with the DialogLifecycle.register call in onCreate, so the registry drops this
        // dialog when it is released.
        DialogLifecycle.remove(this);
    }

    @Override
    public boolean isContentReady() {
        return dataLoaded;
    }

    /**
     * Has to run before initObservers and before any handler, because they all read these fields
     * and throw UninitializedPropertyAccessException if one is still null.
     */
    public final void initViews() {
        titleBg = findViewById(hy.sohu.com.app.R.id.view_title_bg);
        handleView = findViewById(hy.sohu.com.app.R.id.view_handle);
        title = (TextView) findViewById(hy.sohu.com.app.R.id.title);
        ivClose = (ImageView) findViewById(hy.sohu.com.app.R.id.iv_close);
        headerLayer = (Group) findViewById(hy.sohu.com.app.R.id.header_layer);
        contentLayer = (Group) findViewById(hy.sohu.com.app.R.id.content_layer);
        bottomLayer = (Group) findViewById(hy.sohu.com.app.R.id.bottom_layer);
        headerBg = findViewById(hy.sohu.com.app.R.id.header_bg);
        headerTips = (TextView) findViewById(hy.sohu.com.app.R.id.header_tips);
        switchBtn = (SwitchButton) findViewById(hy.sohu.com.app.R.id.switch_btn);
        memberList = (RecyclerView) findViewById(hy.sohu.com.app.R.id.member_list);
        bottomBg = findViewById(hy.sohu.com.app.R.id.bottom_bg);
        dissolve = (ImageView) findViewById(hy.sohu.com.app.R.id.dissolve);
        blankPage = (HyBlankPage) findViewById(hy.sohu.com.app.R.id.blankpage);
        ImageView close = this.ivClose;
        if (close == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
            close = null;
        }
        // The close icon is drawn from a string-keyed icon bitmap at size 20, not taken from the
        // layout.
        close.setImageBitmap(BitmapUtil.getIconBitmap(hy.sohu.com.app.R.string.ic_close_1, 20, 0, 4, null));
    }

    @Override
    @NotNull
    public String getCircleName() {
        return circleName;
    }

    @Override
    @NotNull
    public String getReportContent() {
        // Maps the loaded user type to a report label: 1 → "MASTER", 2 → "MEMBER", and any other
        // value, including 0 before loading, → "".
        int type = userType;
        if (type == 1) {
            return "MASTER";
        }
        if (type == 2) {
            return "MEMBER";
        }
        return "";
    }

    @Override
    public int getReportPageEnumId() {
        // A fixed page identifier for reporting, returned unchanged.
        return 283;
    }

    @Nullable
    public final MemberListAdapter getAdapter() {
        return adapter;
    }

    @Nullable
    public final CircleMapViewModel getViewModel() {
        return viewModel;
    }

    @NotNull
    public final String getCircleNameValue() {
        return circleName;
    }

    public final boolean getDataLoaded() {
        return dataLoaded;
    }

    @NotNull
    public final String getTeamId() {
        return teamId;
    }

    public final int getUserType() {
        return userType;
    }

    public final void setAdapter(@Nullable MemberListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void initObservers() {
        // The dismiss listener is set first, so the observers attached below are removed again
        // however the dialog closes.
        setOnDismissListener(dialogInterface -> onDialogDismiss(this, dialogInterface));
        CircleMapViewModel model = viewModel;
        if (model != null) {
            NonStickyLiveData data = model.getTeamMembersLive();
            if (data != null) {
                LifecycleOwner owner = Objects.requireNonNull(lifecycleOwner);
                Function1 function = (Function1<BaseResponse, Unit>) response -> handleMembersResponse(this, response);
                // Each stream gets a Function1 wrapping its handler, and the observer lambda
                // forwards each emitted value to that function.
                data.observe(owner, value -> dispatchMembers(function, value));
            }
        }
        HyBlankPage page = blankPage;
        View closeView = null;
        if (page == null) {
            Intrinsics.throwUninitializedPropertyAccessException("blankPage");
            page = null;
        }
        // Click handlers go through ClickListenerWrapper; the blank page's retry button
        // re-requests the members.
        page.setNetButtonClickListener(new ClickListenerWrapper(view -> onRetryClick(this, view)));
        View dissolveView = dissolve;
        if (dissolveView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dissolve");
            dissolveView = null;
        }
        dissolveView.setOnClickListener(new ClickListenerWrapper(view -> onDissolveClick(this, view)));
        CircleMapViewModel model1 = viewModel;
        if (model1 != null) {
            NonStickyLiveData data = model1.getGenericLive();
            if (data != null) {
                LifecycleOwner owner = Objects.requireNonNull(lifecycleOwner);
                // The generic stream is treated as the dissolve result: a success on it posts the
                // change and closes this dialog.
                Function1 function = (Function1<BaseResponse, Unit>) response -> handleDissolveResponse(this, response);
                data.observe(owner, value -> dispatchDissolve(function, value));
            }
        }
        View close = this.ivClose;
        if (close == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
        } else {
            closeView = close;
        }
        closeView.setOnClickListener(new ClickListenerWrapper(view -> onCloseClick(this, view)));
        CircleMapViewModel model2 = viewModel;
        if (model2 != null) {
            NonStickyLiveData data = model2.getEvictLive();
            if (data != null) {
                LifecycleOwner owner = Objects.requireNonNull(lifecycleOwner);
                // Evict results come from both kicking a member and quitting; handleEvictResponse
                // tells the two apart by comparing requestCode with the current user id.
                Function1 function = (Function1<BaseResponse, Unit>) response -> handleEvictResponse(this, response);
                data.observe(owner, value -> dispatchEvict(function, value));
            }
        }
        CircleMapViewModel model3 = viewModel;
        if (model3 != null) {
            NonStickyLiveData data = model3.getStatusChangeLive();
            if (data != null) {
                LifecycleOwner owner = Objects.requireNonNull(lifecycleOwner);
                // The status stream reports the outcome of onSwitchToggled's request, and the
                // switch is corrected if the request failed.
                Function1 function = (Function1<BaseResponse, Unit>) response -> handleStatusResponse(this, response);
                data.observe(owner, value -> dispatchStatus(function, value));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        Context context = getContext();
        // ViewModelProvider returns one CircleMapViewModel per store owner, so this dialog shares
        // the instance, and its streams, with other users of the same owner.
        ViewModelStoreOwner owner = ActivityUtils.getViewModelStoreOwner(context);
        viewModelStoreOwner = owner;
        if (owner != null) {
            viewModel = new ViewModelProvider(owner).get(CircleMapViewModel.class);
        }
        Context context1 = getContext();
        lifecycleOwner = ActivityUtils.getLifecycleOwner(context1);
        RecyclerView list = memberList;
        RecyclerView list1 = null;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("memberList");
            list = null;
        }
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView list2 = memberList;
        if (list2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("memberList");
        } else {
            list1 = list2;
        }
        // Nested scrolling is turned off on the list, so its scrolling is not passed on to a
        // nested-scrolling parent such as the draggable sheet.
        list1.setNestedScrollingEnabled(false);
        CircleMapViewModel model = viewModel;
        if (model != null) {
            // The members request is sent before initObservers attaches the members observer, and
            // it is skipped entirely when no view model was found.
            model.requestTeamMembers(teamId);
        }
        // Registers against the activity context; onDialogDismiss unregisters and onRelease
        // removes the dialog again.
        DialogLifecycle.register(getActivityContext(), this);
        initObservers();
    }

    public final void setViewModel(@Nullable CircleMapViewModel model) {
        viewModel = model;
    }

    public final void setCircleName(@NotNull String circleName) {
        this.circleName = circleName;
    }

    public final void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public final void setTeamId(@NotNull String teamId) {
        this.teamId = teamId;
    }

    public final void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    @NotNull
    public String getTeamKey() {
        return teamId;
    }

    /**
     * Footer row shown only to captains; its layout is static, so there is nothing to bind.
     */
    public final class BottomViewHolder extends HyBaseViewHolder<TeamMember> {
        public BottomViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup group) {
            super(inflater, group, hy.sohu.com.app.R.layout.item_bottom);
        }

        @Override
        public void bindData() {}
    }

    /**
     * Holds no state; the marker constructor just delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }

    /**
     * userType is the viewer's role, not a member's: it decides whether the footer exists and is
     * handed to each row holder as its type.
     */
    public final class MemberListAdapter extends HyBaseNormalAdapter<TeamMember, HyBaseViewHolder<TeamMember>> {
        public int userType;

        public MemberListAdapter(@NotNull Context context, int userType) {
            super(context);
            this.userType = userType;
        }

        // the captain gets an extra footer row
        @Override
        public int getItemCount() {
            // Example: a captain with 3 members gets 4 positions, and position 3 is the footer.
            if (userType == 1) {
                return getItems().size() + 1;
            }
            return getItems().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position just past the last member becomes view type 2 (footer); every
            // other position is type 1, a member row.
            if (userType == 1 && position == getItems().size()) {
                return 2;
            }
            return 1;
        }

        @Override
        @NotNull
        public TeamMember getItem(int position) {
            // For the footer position there is no list entry, so an empty TeamMember is returned;
            // this keeps the index in bounds and the result non-null.
            if (userType == 1) {
                if (position < getItems().size()) {
                    return (TeamMember) getItems().get(position);
                }
                return new TeamMember();
            }
            return (TeamMember) getItems().get(position);
        }

        public final int getUserType() {
            return userType;
        }

        @Override
        public void bindItem(@NotNull HyBaseViewHolder<TeamMember> holder, @Nullable TeamMember item, int position,
                boolean isUpdate) {
            // Each holder draws itself from its own bound data, so the item and position arguments
            // are not used here.
            holder.bindData();
        }

        @Override
        @NotNull
        public HyBaseViewHolder<TeamMember> createItemViewHolder(@NotNull ViewGroup group, int viewType) {
            // View type 2 builds the footer holder; any other type builds a member row that
            // carries the viewer's role.
            if (viewType == 2) {
                return new BottomViewHolder(Objects.requireNonNull(LayoutInflater.from(getAdapterContext())), group);
            }
            return new MemberListViewHolder(Objects.requireNonNull(LayoutInflater.from(getAdapterContext())), group,
                    userType);
        }

        public final void setUserType(int userType) {
            this.userType = userType;
        }
    }

    public final class MemberListViewHolder extends HyBaseViewHolder<TeamMember> {
        public View itemBg;
        public HyAvatarView avatar;
        public TextView name;
        public TextView status;
        public LinearLayout nameLayout;
        public ImageView more;
        public View captionImg;
        /**
         * The viewer's role from the adapter: 1 means a captain looking at the list, and any other
         * value means a member.
         */
        public int type;

        public MemberListViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup group, int type) {
            super(inflater, group, hy.sohu.com.app.R.layout.item_team_member);
            this.type = type;
        }

        public static void onMoreClick(MemberListViewHolder holder, TeamMembersDialog dialog, View view) {
            // A captain's single menu entry is kick out and a member's is quit; bindData already
            // makes sure the button shows only on rows where that action applies.
            String text = holder.type == 1 ? StringUtil2.getString(hy.sohu.com.app.R.string.kick_out)
                    : StringUtil2.getString(hy.sohu.com.app.R.string.quit_out);
            List list = ListUtils.listOf(new NormalPopupWithArrow.MenuItem.Builder(text).build());
            NormalPopupWithArrow popup = new NormalPopupWithArrow(holder.itemView.getContext());
            // Item height, text size and padding are given in dp and converted with the activity
            // context.
            popup.setItemHeight(DensityUtils.dp2px(dialog.getActivityContext(), 30.0F));
            popup.setTextSize(DensityUtils.dp2px(dialog.getActivityContext(), 14.0F));
            popup.setItemPadding(DensityUtils.dp2px(dialog.getActivityContext(), 20.0F));
            popup.setItems(1, list,
                    (itemView, position, itemText, itemId, extra) -> onMenuItemClick(holder, dialog, popup, itemView,
                            position, itemText, itemId, extra),
                    StateListModel.getStateList(holder.itemView.getContext(), "Blk_4", false), 12);
            popup.show(view, -13, 3);
        }

        /**
         * Opens the profile of the member bound to this row, using its id, name and avatar.
         */
        public static void onAvatarClick(TeamMembersDialog dialog, MemberListViewHolder holder, View view) {
            RouterUtils.toProfile(dialog.getContext(), 0, holder.data.getUserId(), holder.data.getUserName(),
                    holder.data.getAvatar());
        }

        public static final void onMenuItemClick(MemberListViewHolder holder, TeamMembersDialog dialog,
                NormalPopupWithArrow popup, LoadingTextView itemView, int position, String itemText, int itemId,
                Object extra) {
            // The prompt and confirm label follow the same role split as the menu entry. The
            // confirmation goes to a listener given the dialog, this holder and the popup, and a
            // removal comes back through the evict stream.
            String tips = holder.type == 1 ? StringUtil2.getString(hy.sohu.com.app.R.string.map_team_kickout_tips)
                    : StringUtil2.getString(hy.sohu.com.app.R.string.map_team_quit_tips);
            String confirm = holder.type == 1 ? StringUtil2.getString(hy.sohu.com.app.R.string.map_team_kickout_ok)
                    : StringUtil2.getString(hy.sohu.com.app.R.string.map_team_quit_ok);
            Context context = dialog.getActivityContext();
            DialogUtils2.showConfirmDialog((FragmentActivity) context, tips,
                    StringUtil2.getString(hy.sohu.com.app.R.string.cancel), confirm,
                    new TeamMembersDialog$MemberListViewHolder$MemberConfirmListener(dialog, holder, popup));
        }

        @Override
        public void bindData() {
            // Holders are recycled, so every branch below sets visibility explicitly; otherwise a
            // row could keep the status, badge or menu button of the member drawn in it before.
            HyAvatarView avatarView = this.avatar;
            ImageView moreView = null;
            if (avatarView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("avatar");
                avatarView = null;
            }
            ImageLoader.loadAvatar(avatarView, data.getAvatar());
            TextView nameView = this.name;
            if (nameView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("name");
                nameView = null;
            }
            nameView.setText(data.getUserName());
            // An empty status text hides the status view, so no blank line is left under the name.
            boolean noStatus = StringUtil2.isEmpty(data.getStatusText());
            View statusView = this.status;
            if (noStatus) {
                if (statusView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    statusView = null;
                }
                statusView.setVisibility(View.GONE);
            } else {
                if (statusView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    statusView = null;
                }
                statusView.setVisibility(View.VISIBLE);
                TextView statusText = this.status;
                if (statusText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    statusText = null;
                }
                statusText.setText(data.getStatusText());
            }
            // The badge is chosen from the member's own type, not the viewer's: captain icon for a
            // captain, "mine" icon for the viewer's own row, and hidden otherwise.
            if (data.getUserType() == 1) {
                View caption = this.captionImg;
                if (caption == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("captionImg");
                    caption = null;
                }
                caption.setVisibility(View.VISIBLE);
                View caption1 = this.captionImg;
                if (caption1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("captionImg");
                    caption1 = null;
                }
                caption1.setBackgroundResource(hy.sohu.com.app.R.drawable.ic_captain_normal);
            } else {
                boolean isMe = Intrinsics.areEqual(data.getUserId(), UserManager2.getInstance().getUserId());
                View caption = this.captionImg;
                if (isMe) {
                    if (caption == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("captionImg");
                        caption = null;
                    }
                    caption.setVisibility(View.VISIBLE);
                    View caption1 = this.captionImg;
                    if (caption1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("captionImg");
                        caption1 = null;
                    }
                    caption1.setBackgroundResource(hy.sohu.com.app.R.drawable.ic_mine_normal);
                } else {
                    if (caption == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("captionImg");
                        caption = null;
                    }
                    caption.setVisibility(View.GONE);
                }
            }
            // the captain may kick out others, a member may only quit himself
            if (type == 1 && !Intrinsics.areEqual(data.getUserId(), UserManager2.getInstance().getUserId())
                    || type != 1 && Intrinsics.areEqual(data.getUserId(), UserManager2.getInstance().getUserId())) {
                ImageView moreButton = this.more;
                if (moreButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("more");
                } else {
                    moreView = moreButton;
                }
                moreView.setVisibility(View.VISIBLE);
                return;
            }
            ImageView moreButton = this.more;
            if (moreButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("more");
            } else {
                moreView = moreButton;
            }
            moreView.setVisibility(View.GONE);
        }

        public final int getType() {
            return type;
        }

        public final void setType(int type) {
            this.type = type;
        }

        @Override
        public void initView() {
            super.initView();
            // Each view is looked up once per holder, and listeners are attached here, not in
            // bindData; they read holder.data when clicked, so they follow whatever member is
            // bound at that time.
            itemBg = itemView.findViewById(hy.sohu.com.app.R.id.item_bg);
            this.avatar = (HyAvatarView) itemView.findViewById(hy.sohu.com.app.R.id.avatar);
            name = (TextView) itemView.findViewById(hy.sohu.com.app.R.id.name);
            status = (TextView) itemView.findViewById(hy.sohu.com.app.R.id.status);
            nameLayout = (LinearLayout) itemView.findViewById(hy.sohu.com.app.R.id.nameLayout);
            this.more = (ImageView) itemView.findViewById(hy.sohu.com.app.R.id.more);
            captionImg = itemView.findViewById(hy.sohu.com.app.R.id.caption_img);
            View avatarView = this.avatar;
            View moreView = null;
            if (avatarView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("avatar");
                avatarView = null;
            }
            TeamMembersDialog dialog = TeamMembersDialog.this;
            avatarView.setOnClickListener(view -> onAvatarClick(dialog, this, view));
            View moreButton = this.more;
            if (moreButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("more");
            } else {
                moreView = moreButton;
            }
            TeamMembersDialog dialog1 = TeamMembersDialog.this;
            // The more button is wrapped in ClickListenerWrapper, while the avatar above uses a
            // plain listener.
            moreView.setOnClickListener(new ClickListenerWrapper(view -> onMoreClick(this, dialog1, view)));
        }
    }
}
