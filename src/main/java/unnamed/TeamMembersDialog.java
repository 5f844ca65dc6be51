/*
 * Bottom sheet that lists a team's members for one activity and lets the viewer act on the team
 * through a shared MapViewModel. onCreate finds the views, resolves the view model and lifecycle
 * owner from the context, requests the member list, and then binds observers for four results:
 * members, admission status, disband and evict. The members result fixes the viewer's role. Role 1
 * gets the admission switch, the disband button, kick-out menus on other rows and a footer row;
 * any other role gets only a quit menu on its own row. Actions pass through confirm dialogs to
 * view-model requests, whose results move the switch, remove rows, post a bus event or close the
 * sheet. Dismissal unregisters the observers.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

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
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.circle.map.bean.TeamMembersBean;
import hy.sohu.com.app.circle.map.bean.TeamUser;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.common.utils.StateListModel;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.SwitchButton;

import java.util.List;

import kotlin.collections.CollectionsKt;
import java.util.Objects;

public final class TeamMembersDialog extends BottomSheetPopup implements PageViewReporter {
  public static final Companion Companion = new Companion(null);

   public View titleBgView;
   public View handleView;
   public TextView titleView;
   public ImageView closeButton;
   public Group headerLayer;
   public Group contentLayer;
   public Group bottomLayer;
   public View headerBgView;
   public TextView headerTipsView;
   public SwitchButton switchButton;
   public RecyclerView memberList;
   public View bottomBgView;
   public ImageView dissolveView;
   public HyBlankPage blankPage;

   /**
    * Key for the team's activity; every view-model request and posted bus event from this dialog
    * uses it.
    */
   public String activityId;
   public String circleName;
   /**
    * Viewer's role, copied from the members response. Throughout, 1 is treated as team leader and
    * anything else as a plain member. It stays 0 until the first successful load.
    */
   public int userType;
   /**
    * Set on the first members response, whether it succeeded or failed, and returned by
    * getReportPageViewEnable, so no page view is reported before the list request has been
    * answered.
    */
   public boolean reportPageViewEnabled;

   public MemberAdapter memberAdapter;
   /**
    * Null when no ViewModelStoreOwner can be resolved from the context; in that case no request is
    * sent and no result observer is bound.
    */
   public MapViewModel viewModel;
   /**
    * Result observers are registered and later removed against this owner. Whenever the view model
    * exists, bindObservers and onDismissCleanup require it to be non-null.
    */
   public LifecycleOwner lifecycleOwner;
   public ViewModelStoreOwner viewModelStoreOwner;

  /**
   * Only the layout is set here; the views are looked up later in onCreate through initViews, so
   * no view field can be used before onCreate runs. The peek height is 600 dp converted to pixels
   * for the context's density.
   */
  public TeamMembersDialog(Context context, String activityId, String circleName) {
    super(context);
    this.activityId = activityId;
    this.circleName = circleName;
    this.setPeekHeight(DensityUtils.dp2Px(this.getContext2(), 600.0f));
    this.setDimAmount(0.5f);
    this.setContentView(R.layout.dialog_team_members);
  }

  /**
   * Copies each view from the content layout into its field. bindObservers and the result handlers
   * dereference these fields, and each such access throws UninitializedPropertyAccessException
   * naming the view if the lookup returned null.
   */
  public final void initViews() {
    View titleBgView = findViewById(R.id.view_title_bg);
    this.titleBgView = titleBgView;

    View handleView = findViewById(R.id.view_handle);
    this.handleView = handleView;

    TextView title = (TextView) findViewById(com.sohu.scad.R.id.title);
    this.titleView = title;

    ImageView closeButton = (ImageView) findViewById(R.id.iv_close);
    this.closeButton = closeButton;

    Group headerLayer = (Group) findViewById(R.id.header_layer);
    this.headerLayer = headerLayer;

    Group contentLayer = (Group) findViewById(R.id.content_layer);
    this.contentLayer = contentLayer;

    Group bottomLayer = (Group) findViewById(R.id.bottom_layer);
    this.bottomLayer = bottomLayer;

    View headerBgView = findViewById(R.id.header_bg);
    this.headerBgView = headerBgView;

    TextView headerTipsView = (TextView) findViewById(R.id.header_tips);
    this.headerTipsView = headerTipsView;

    SwitchButton switchButton = (SwitchButton) findViewById(R.id.switch_btn);
    this.switchButton = switchButton;

    RecyclerView memberList = (RecyclerView) findViewById(R.id.member_list);
    this.memberList = memberList;

    View bottomBgView = findViewById(R.id.bottom_bg);
    this.bottomBgView = bottomBgView;

    ImageView dissolveView = (ImageView) findViewById(R.id.dissolve);
    this.dissolveView = dissolveView;

    HyBlankPage blankPage = (HyBlankPage) findViewById(R.id.blankpage);
    this.blankPage = blankPage;

    ImageView imageView = this.closeButton;
    if (imageView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ivClose");
      throw null;
    }
    imageView.setImageBitmap(IconBitmapFactory.create(R.string.ic_close_1, 20, 0, 4, null));
  }

  public final MapViewModel getViewModel() {
    return this.viewModel;
  }

  public final String getActivityId() {
    return this.activityId;
  }

  /**
   * Wires click listeners and the four result observers. It must run after initViews and after
   * lifecycleOwner is set, because the view fields are dereferenced and every observe call
   * requires a non-null owner. Each observer passes the emitted value through a dispatch helper to
   * the matching handler.
   */
  public final void bindObservers() {
    // Any dismissal runs onDismissCleanup, which unregisters the observers bound below. That
    // covers the close button as well as a successful disband or self-quit.
    this.setOnDismissListener(dialogInterface -> onDismissCleanup(this, dialogInterface));

    MapViewModel mapViewModel = this.viewModel;
    if (mapViewModel != null) {
      VersionedLiveData teamMembersData = mapViewModel.getTeamMembers();
      if (teamMembersData != null) {
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        Objects.requireNonNull(lifecycleOwner);
        Transform handler = response -> onMembersLoaded(this, (BaseResponse) response);
        teamMembersData.observe(lifecycleOwner, value -> dispatchMembersResult(handler, value));
      }
    }

    HyBlankPage blankPage = this.blankPage;
    if (blankPage == null) {
      Intrinsics.throwUninitializedPropertyAccessException("blankPage");
      throw null;
    }
    // The blank page's network button sends the member request again, and the members observer
    // bound above renders whatever comes back.
    blankPage.setNetButtonClickListener(new ClickListenerWrapper((view) ->
      retryLoad(this, view)
    ));

    View dissolveView = this.dissolveView;
    if (dissolveView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dissolve");
      throw null;
    }
    // Disbanding asks for confirmation first; the request itself is sent by
    // DissolveConfirmListener.
    dissolveView.setOnClickListener(new ClickListenerWrapper((view) ->
      onDissolveClick(this, view)
    ));

    MapViewModel mapViewModel2 = this.viewModel;
    if (mapViewModel2 != null) {
      VersionedLiveData teamDisbandData = mapViewModel2.getTeamDisband();
      if (teamDisbandData != null) {
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        Objects.requireNonNull(lifecycleOwner);
        Transform handler = response -> onDissolveResult(this, (BaseResponse) response);
        teamDisbandData.observe(lifecycleOwner, value -> dispatchDissolveResult(handler, value));
      }
    }

    View ivClose = this.closeButton;
    if (ivClose == null) {
      Intrinsics.throwUninitializedPropertyAccessException("ivClose");
      throw null;
    }
    ivClose.setOnClickListener(new ClickListenerWrapper((view) -> {
      onCloseClick(this, view);
    }));

    MapViewModel mapViewModel3 = this.viewModel;
    if (mapViewModel3 != null) {
      VersionedLiveData evictData = mapViewModel3.getEvict();
      if (evictData != null) {
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        Objects.requireNonNull(lifecycleOwner);
        Transform handler = response -> onQuitResult(this, (BaseResponse) response);
        // Evict results cover both a leader kicking a member and a member quitting, since both
        // confirm paths send the same evict request.
        evictData.observe(lifecycleOwner, value -> dispatchQuitResult(handler, value));
      }
    }

    MapViewModel mapViewModel4 = this.viewModel;
    if (mapViewModel4 != null) {
      VersionedLiveData statusData = mapViewModel4.getTeamStatus();
      if (statusData != null) {
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        Objects.requireNonNull(lifecycleOwner);
        Transform handler = response -> onToggleResult(this, (BaseResponse) response);
        // Status results answer requests sent when the admission switch is toggled.
        statusData.observe(lifecycleOwner, value -> dispatchToggleResult(handler, value));
      }
    }
  }

  @Override
  public String getReportActivityId() {
    return this.activityId;
  }

  @Override
  public String getCircleName() {
    return this.circleName;
  }

  @Override
  public String getReportContent() {
    // Maps the role to a report label: 1 gives MASTER, 2 gives MEMBER, and any other value,
    // including 0 before the first load, gives an empty string.
    return this.userType == 1 ? "MASTER" : this.userType == 2 ? "MEMBER" : "";
  }

  @Override
  public int getReportPageEnumId() {
    return 283;
  }

  @Override
  public boolean getReportPageViewEnable() {
    return this.reportPageViewEnabled;
  }

  /**
   * The order of steps matters. Views come first, then the view model and lifecycle owner, then
   * the member request, and only then bindObservers, which needs all of them.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.initViews();

    // ViewModelProvider returns one instance per store owner, so this dialog shares its
    // MapViewModel with everything else that uses the owner resolved from this context.
    Context context = Objects.requireNonNull(this.getContext());
    this.viewModelStoreOwner = ActivityUtils.getViewModelStoreOwner(context);
    if (this.viewModelStoreOwner != null) {
      ViewModelStoreOwner owner = this.viewModelStoreOwner;
      this.viewModel = (MapViewModel) new ViewModelProvider(owner).get(MapViewModel.class);
    }

    Context lifecycleContext = Objects.requireNonNull(this.getContext());
    this.lifecycleOwner = ActivityUtils.getLifecycleOwner(lifecycleContext);

    RecyclerView memberList = this.memberList;
    if (memberList == null) {
      Intrinsics.throwUninitializedPropertyAccessException("memberList");
      throw null;
    }
    memberList.setLayoutManager(new LinearLayoutManager(this.getContext()));

    RecyclerView memberList2 = this.memberList;
    if (memberList2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("memberList");
      throw null;
    }
    memberList2.setNestedScrollingEnabled(false);

    MapViewModel model = this.viewModel;
    if (model != null) {
      model.requestTeamMembers(this.activityId);
    }

    // Marks this dialog's page as resumed for reporting; onDismissCleanup reports the host context
    // as resumed again when the sheet closes.
    PageReportUtils.onPageResumed(this.getContext2(), this);
    this.bindObservers();
  }

  @Override
  public void onActivityResume() {
    super.onActivityResume();
    PageReportUtils.reportIfTracking(this);
  }

  /**
   * Each dispatch helper only forwards the observed value to its handler, and that handler casts
   * the value to BaseResponse.
   */
  public static void dispatchMembersResult(Transform handler, Object value) {
    handler.invoke(value);
  }

  public static void dispatchToggleResult(Transform handler, Object value) {
    handler.invoke(value);
  }

  public static void dispatchDissolveResult(Transform handler, Object value) {
    handler.invoke(value);
  }

  public static void dispatchQuitResult(Transform handler, Object value) {
    handler.invoke(value);
  }

  /**
   * Renders the member response. On success it shows the list, stores the viewer's role and builds
   * an adapter for that role, showing the header and bottom layers only for role 1. On failure it
   * hides the content and header and fills the blank page from the error. In both cases the page
   * view is then reported.
   */
  public static Unit onMembersLoaded(TeamMembersDialog dialog, BaseResponse response) {
    // Enabled before the branch, so the report at the end is sent for failures as well as
    // successes.
    dialog.reportPageViewEnabled = true;
    if (response.isSuccessful) {
      Group contentLayer = dialog.contentLayer;
      if (contentLayer == null) {
        Intrinsics.throwUninitializedPropertyAccessException("contentLayer");
        throw null;
      }
      contentLayer.setVisibility(View.VISIBLE);

      HyBlankPage blankPage = dialog.blankPage;
      if (blankPage == null) {
        Intrinsics.throwUninitializedPropertyAccessException("blankPage");
        throw null;
      }
      blankPage.setVisibility(View.GONE);

      TeamMembersBean data = (TeamMembersBean) response.data;
      dialog.userType = data.getUserType();
      Context ctx = Objects.requireNonNull(dialog.getContext());
      // A new adapter is built on every successful load, including retries, so its role always
      // matches the latest response.
      dialog.memberAdapter = dialog.new MemberAdapter(ctx, data.getUserType());

      List<TeamUser> users = data.getUsers();
      // A null user list leaves the new adapter empty. A leader still sees the footer row, because
      // the item count adds one for role 1.
      if (users != null && dialog.memberAdapter != null) {
        dialog.memberAdapter.setData(users);
      }

      RecyclerView memberList = dialog.memberList;
      if (memberList == null) {
        Intrinsics.throwUninitializedPropertyAccessException("memberList");
        throw null;
      }
      memberList.setAdapter(dialog.memberAdapter);

      if (data.getUserType() == 1) {
        Group headerLayer = dialog.headerLayer;
        if (headerLayer == null) {
          Intrinsics.throwUninitializedPropertyAccessException("headerLayer");
          throw null;
        }
        headerLayer.setVisibility(View.VISIBLE);

        SwitchButton switchButton = dialog.switchButton;
        if (switchButton == null) {
          Intrinsics.throwUninitializedPropertyAccessException("switchBtn");
          throw null;
        }
        // Admission status 1 turns the switch on; any other value turns it off.
        switchButton.setIsToggleOn(data.getAdmissionStatus() == 1);

        SwitchButton switchButton2 = dialog.switchButton;
        if (switchButton2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("switchBtn");
          throw null;
        }
        switchButton2.setOnToggleChangeListener((checked) ->
          onAdmissionToggled(dialog, checked)
        );

        Group bottomLayer = dialog.bottomLayer;
        if (bottomLayer == null) {
          Intrinsics.throwUninitializedPropertyAccessException("bottomLayer");
          throw null;
        }
        bottomLayer.setVisibility(View.VISIBLE);
      } else {
        Group headerLayer = dialog.headerLayer;
        if (headerLayer == null) {
          Intrinsics.throwUninitializedPropertyAccessException("headerLayer");
          throw null;
        }
        headerLayer.setVisibility(View.GONE);

        Group bottomLayer = dialog.bottomLayer;
        if (bottomLayer == null) {
          Intrinsics.throwUninitializedPropertyAccessException("bottomLayer");
          throw null;
        }
        bottomLayer.setVisibility(View.GONE);
      }

      TextView titleView = dialog.titleView;
      if (titleView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("title");
        throw null;
      }
      PageInfoBean pageInfo = data.getPageInfo();
      // The title shows the total count taken from the response's page info.
      titleView.setText("小队成员（"
        + String.valueOf(pageInfo != null ? Integer.valueOf(pageInfo.totalCount) : null) + "人）");
    } else {
      Group contentLayer = dialog.contentLayer;
      if (contentLayer == null) {
        Intrinsics.throwUninitializedPropertyAccessException("contentLayer");
        throw null;
      }
      contentLayer.setVisibility(View.GONE);

      Group headerLayer = dialog.headerLayer;
      if (headerLayer == null) {
        Intrinsics.throwUninitializedPropertyAccessException("headerLayer");
        throw null;
      }
      headerLayer.setVisibility(View.GONE);

      // A failed response must carry a responseThrowable; a null one throws NullPointerException
      // here.
      ResponseThrowable error = Objects.requireNonNull(response.responseThrowable);
      HyBlankPage blankPage = dialog.blankPage;
      if (blankPage == null) {
        Intrinsics.throwUninitializedPropertyAccessException("blankPage");
        throw null;
      }
      // EmptyContentErrorHandler is passed in as the extra handler for this page; it changes the
      // page only for its one error code.
      ResponseHandler.applyErrorToPage(error, blankPage, new EmptyContentErrorHandler());
    }

    dialog.reportPageViewLog();
    return Unit.INSTANCE;
  }

  /**
   * Maps the switch state to a status code, sending 1 for on and 2 for off. The outcome arrives
   * through onToggleResult.
   */
  public static final void onAdmissionToggled(TeamMembersDialog dialog, boolean checked) {
    MapViewModel model = dialog.viewModel;
    if (model != null) {
      model.requestTeamStatus(dialog.activityId, checked ? 1 : 2);
    }
  }

  /**
   * Reconciles the switch with the outcome of a status request, reading requestCode as the
   * requested status. If it parses to 1, success leaves the switch on and failure turns it off;
   * for 2 it is the reverse, so a failed toggle is rolled back. A missing or non-numeric
   * requestCode is caught and logged, and the switch is left as it was.
   */
  public static Unit onToggleResult(TeamMembersDialog dialog, BaseResponse response) {
    if (response.isSuccessful) {
      try {
        SwitchButton switchButton = dialog.switchButton;
        if (switchButton == null) {
          Intrinsics.throwUninitializedPropertyAccessException("switchBtn");
          throw null;
        }
        int targetStatus = Integer.parseInt(Objects.requireNonNull(response.requestCode));
        switchButton.setIsToggleOn(targetStatus == 1);
      } catch (Exception e) {
        Logger2.logException(e);
      }
    } else {
      try {
        SwitchButton switchButton2 = dialog.switchButton;
        if (switchButton2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("switchBtn");
          throw null;
        }
        int targetStatus = Integer.parseInt(Objects.requireNonNull(response.requestCode));
        switchButton2.setIsToggleOn(targetStatus != 1);
      } catch (Exception e) {
        Logger2.logException(e);
      }
    }
    return Unit.INSTANCE;
  }

  /**
   * The dialog's context must be a FragmentActivity, or the cast throws ClassCastException. The
   * disband request is sent only if the user confirms.
   */
  public static void onDissolveClick(TeamMembersDialog dialog, View view) {
    Context ctx = dialog.getContext2();
    DialogHelper2.showTwoButtonDialogNoCancel(
      (FragmentActivity) ctx,
      StringUtil2.getStringRes(R.string.map_team_dissolve_tips),
      StringUtil2.getStringRes(R.string.cancel),
      StringUtil2.getStringRes(R.string.map_team_dissolve_ok),
      new DissolveConfirmListener(dialog)
    );
  }

  /**
   * On success this posts an ErrorStatus built from the activity id and the hash code of the
   * hosting activity, or of the fallback context when no activity is found. It then shows a toast
   * and closes the sheet. A failed disband changes nothing.
   */
  public static Unit onDissolveResult(TeamMembersDialog dialog, BaseResponse response) {
    if (response.isSuccessful) {
      Context activity = ActivityUtils.findActivity(dialog.getContext2());
      if (activity == null) {
        activity = ActivityUtils.getActivityOrContext(dialog.getContext2());
      }
      LiveDataBus.INSTANCE.post(new ErrorStatus(activity.hashCode(), dialog.activityId));
      ToastUtil.showToastText(HyApp.getContext(), "解散小队成功");
      dialog.dismiss();
    }
    return Unit.INSTANCE;
  }

  /**
   * Handles an evict result, reading requestCode as the removed user's id. On success every
   * matching row is removed from the adapter. If that id is the current user, the viewer has quit
   * and the sheet closes. The same ErrorStatus event as for a disband is then posted. Example: a
   * leader kicks user B, requestCode equals B's id, B's row disappears, and the sheet stays open.
   */
  public static Unit onQuitResult(TeamMembersDialog dialog, BaseResponse response) {
    if (response.isSuccessful) {
      MemberAdapter adapter = dialog.memberAdapter;
      if (adapter != null) {
        adapter.removeDataByFilter((filterItem) -> isSameUserResult(response, (TeamUser) filterItem));
      }
      if (Objects.equals(response.requestCode, UserManager2.getInstance().getUserIdOrAlternative())) {
        dialog.dismiss();
      }

      Context activity = ActivityUtils.findActivity(dialog.getContext2());
      if (activity == null) {
        activity = ActivityUtils.getActivityOrContext(dialog.getContext2());
      }
      LiveDataBus.INSTANCE.post(new ErrorStatus(activity.hashCode(), dialog.activityId));
    }
    return Unit.INSTANCE;
  }

  public static boolean isSameUserResult(BaseResponse response, TeamUser user) {
    return isSameUser(response, user);
  }

  /**
   * A row matches when its user id equals the response's requestCode; because Objects.equals is
   * used, two null ids also match.
   */
  public static final boolean isSameUser(BaseResponse response, TeamUser user) {
    return Objects.equals(user.getUserId(), response.requestCode);
  }

  /**
   * The observers were bound to the context's lifecycle owner rather than to this dialog, so they
   * are removed here to keep a dismissed sheet from handling later results. removeObservers(owner)
   * drops every observer that owner has on each of the four LiveData, not only the ones this
   * dialog added.
   */
  public static void onDismissCleanup(TeamMembersDialog dialog, DialogInterface dialogInterface) {
    PageReportUtils.onActivityResumed(dialog.getContext2());

    MapViewModel model = dialog.viewModel;
    if (model != null) {
      LiveData evictData = model.getEvict();
      if (evictData != null) {
        LifecycleOwner lifecycleOwner = dialog.lifecycleOwner;
        Objects.requireNonNull(lifecycleOwner);
        evictData.removeObservers(lifecycleOwner);
      }
    }

    MapViewModel model2 = dialog.viewModel;
    if (model2 != null) {
      LiveData teamMembersData = model2.getTeamMembers();
      if (teamMembersData != null) {
        LifecycleOwner lifecycleOwner = dialog.lifecycleOwner;
        Objects.requireNonNull(lifecycleOwner);
        teamMembersData.removeObservers(lifecycleOwner);
      }
    }

    MapViewModel model3 = dialog.viewModel;
    if (model3 != null) {
      LiveData teamDisbandData = model3.getTeamDisband();
      if (teamDisbandData != null) {
        LifecycleOwner lifecycleOwner = dialog.lifecycleOwner;
        Objects.requireNonNull(lifecycleOwner);
        teamDisbandData.removeObservers(lifecycleOwner);
      }
    }

    MapViewModel model4 = dialog.viewModel;
    if (model4 != null) {
      LiveData teamStatusData = model4.getTeamStatus();
      if (teamStatusData != null) {
        LifecycleOwner lifecycleOwner = dialog.lifecycleOwner;
        Objects.requireNonNull(lifecycleOwner);
        teamStatusData.removeObservers(lifecycleOwner);
      }
    }
  }

  public static void retryLoad(TeamMembersDialog dialog, View view) {
    MapViewModel viewModel = dialog.getViewModel();
    if (viewModel != null) {
      viewModel.requestTeamMembers(dialog.getActivityId());
    }
  }

  public static void onCloseClick(TeamMembersDialog dialog, View view) {
    dialog.dismiss();
  }

  /**
   * Has no members; the marker constructor only delegates to the no-argument one.
   */
  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public Companion() {
    }
  }

  /**
   * Adapter whose shape depends on the viewer's role. For role 1 it appends one footer position
   * after the members, and the view type, item count and item lookup below must agree on that
   * extra position.
   */
  public final class MemberAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
     /**
      * The viewer's role, passed into each MemberViewHolder so that rows know which menu to offer.
      */
     public int userType;

    public MemberAdapter(Context context, int userType) {
      super(context);
      this.userType = userType;
    }

    /**
     * Rendering is delegated to the holder's updateUI; the item, position and payload flag are not
     * used here.
     */
    public void bindUser(BaseRecycleViewHolder holder, TeamUser item, int position, boolean isPayload) {
      holder.updateUI();
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, boolean isPayload) {
      this.bindUser((BaseRecycleViewHolder) holder, (TeamUser) item, position, isPayload);
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
      // View type 2 is the footer position chosen by getItemViewType. Every other type gets a
      // member row built for the adapter's role.
      if (viewType == 2) {
        LayoutInflater inflater = Objects.requireNonNull(LayoutInflater.from(this.getMContext()));
        return new FooterViewHolder(inflater, parent);
      } else {
        LayoutInflater inflater = Objects.requireNonNull(LayoutInflater.from(this.getMContext()));
        return new MemberViewHolder(inflater, parent, this.userType);
      }
    }

    @Override
    public int getItemViewType(int position) {
      // Example: a leader with 3 members has positions 0 to 3; position 3 equals the data size and
      // becomes the footer, type 2.
      if (this.userType == 1 && position == this.getDatas().size()) {
        return 2;
      }
      return 1;
    }

    // the team leader gets an extra footer row after the members
    @Override
    public int getItemCount() {
      if (this.userType == 1) {
        return this.getDatas().size() + 1;
      }
      return this.getDatas().size();
    }

    /**
     * For the footer position of a leader list, an empty TeamUser is returned instead of reading
     * past the data. For other roles, an out-of-range position throws from the list.
     */
    @Override
    public TeamUser getItem(int position) {
      if (this.userType == 1) {
        if (position < this.getDatas().size()) {
          return (TeamUser) this.getDatas().get(position);
        } else {
          return new TeamUser();
        }
      } else {
        return (TeamUser) this.getDatas().get(position);
      }
    }
  }

  /**
   * Fixed footer row with its own layout; it has nothing to bind.
   */
  public final class FooterViewHolder extends BaseRecycleViewHolder {

    public FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater, parent, R.layout.item_bottom);
    }

    @Override
    public void updateUI() {
    }
  }

  /**
   * One member row. role holds the viewer's role, not the row user's; together with the current
   * user's id it decides the caption icon and whether the more button appears.
   */
  public final class MemberViewHolder extends BaseRecycleViewHolder {
     public int role;

     public HyAvatarView avatarView;
     public TextView nameView;
     public TextView statusView;
     public LinearLayout nameLayout;
     public ImageView moreButton;
     public View captionView;
     public View itemBgView;

    public MemberViewHolder(LayoutInflater inflater, ViewGroup parent, int role) {
      super(inflater, parent, R.layout.item_team_member);
      this.role = role;
    }

    /**
     * Builds a one-item popup labelled kick-out for role 1 and quit otherwise, with sizes
     * converted from dp for the dialog's density. Choosing the item opens the confirmation through
     * showConfirmDialog.
     */
    public static void showMoreMenu(MemberViewHolder holder, TeamMembersDialog dialog, View view) {
      String text = holder.role == 1 ? StringUtil2.getStringRes(R.string.kick_out)
          : StringUtil2.getStringRes(R.string.quit_out);
      List items = CollectionsKt.listOf(new NormalPopupWithArrow.Item.Builder(text).build());
      NormalPopupWithArrow arrow = new NormalPopupWithArrow(holder.itemView.getContext());
      arrow.setItemHeight(DensityUtils.dp2Px(dialog.getContext2(), 30.0f));
      arrow.setItemPadding(DensityUtils.dp2Px(dialog.getContext2(), 14.0f));
      arrow.arrowOffset = DensityUtils.dp2Px(dialog.getContext2(), 20.0f);
      arrow.setItems(1, items,
          (progressView, position, itemText, id, data) ->
            showConfirmDialog(holder, dialog, arrow, progressView, position, itemText, id, data),
          StateListModel.createStateList(holder.itemView.getContext(), "Blk_4", false), 12);
      // The popup opens below the more button (direction 3), moved 13 dp up towards it.
      arrow.showAt(view, -13, 3);
    }

    /**
     * Opens the profile of the user currently bound to this row, passing that user's id, name and
     * avatar.
     */
    public static void openProfile(TeamMembersDialog dialog, MemberViewHolder holder, View view) {
      ActivityModel.toProfileActivity(dialog.getContext(), 0, ((TeamUser) holder.mData).getUserId(),
          ((TeamUser) holder.mData).getUserName(), ((TeamUser) holder.mData).getAvatar());
    }

    /**
     * Click listeners are set once here. They read the holder's mData at click time, so they stay
     * correct after the holder is rebound to another user.
     */
    @Override
    public void findViews() {
      super.findViews();

      this.itemBgView = this.itemView.findViewById(R.id.item_bg);

      this.avatarView = (HyAvatarView) this.itemView.findViewById(R.id.avatar);

      this.nameView = (TextView) this.itemView.findViewById(R.id.name);

      this.statusView = (TextView) this.itemView.findViewById(R.id.status);

      this.nameLayout = (LinearLayout) this.itemView.findViewById(R.id.nameLayout);

      this.moreButton = (ImageView) this.itemView.findViewById(R.id.more);

      this.captionView = this.itemView.findViewById(R.id.caption_img);

      HyAvatarView avatar = this.avatarView;
      if (avatar == null) {
        Intrinsics.throwUninitializedPropertyAccessException("avatar");
        throw null;
      }
      avatar.setOnClickListener((view) ->
        openProfile(TeamMembersDialog.this, this, view)
      );

      ImageView more = this.moreButton;
      if (more == null) {
        Intrinsics.throwUninitializedPropertyAccessException("more");
        throw null;
      }
      more.setOnClickListener(new ClickListenerWrapper((view) ->
        showMoreMenu(this, TeamMembersDialog.this, view)
      ));
    }

    @Override
    public void updateUI() {
      HyAvatarView avatar = this.avatarView;
      if (avatar == null) {
        Intrinsics.throwUninitializedPropertyAccessException("avatar");
        throw null;
      }
      ImageLoadUtils.loadImageDefault(avatar, ((TeamUser) this.mData).getAvatar());

      TextView name = this.nameView;
      if (name == null) {
        Intrinsics.throwUninitializedPropertyAccessException("name");
        throw null;
      }
      name.setText(((TeamUser) this.mData).getUserName());

      // Blank status text hides the status view completely instead of showing an empty line.
      if (StringUtil2.isBlankText(((TeamUser) this.mData).getStatusText())) {
        TextView status = this.statusView;
        if (status == null) {
          Intrinsics.throwUninitializedPropertyAccessException("status");
          throw null;
        }
        status.setVisibility(View.GONE);
      } else {
        TextView status = this.statusView;
        if (status == null) {
          Intrinsics.throwUninitializedPropertyAccessException("status");
          throw null;
        }
        status.setVisibility(View.VISIBLE);

        TextView statusText = this.statusView;
        if (statusText == null) {
          Intrinsics.throwUninitializedPropertyAccessException("status");
          throw null;
        }
        statusText.setText(((TeamUser) this.mData).getStatusText());
      }

      // The caption follows the row user. A row user of type 1 gets the captain icon; otherwise
      // the viewer's own row gets the mine icon, and any other row has no caption. A captain
      // viewing their own row therefore sees the captain icon.
      if (((TeamUser) this.mData).getUserType() == 1) {
        View caption = this.captionView;
        if (caption == null) {
          Intrinsics.throwUninitializedPropertyAccessException("captionImg");
          throw null;
        }
        caption.setVisibility(View.VISIBLE);

        View caption2 = this.captionView;
        if (caption2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("captionImg");
          throw null;
        }
        caption2.setBackgroundResource(R.drawable.ic_captain_normal);
      } else if (Objects.equals(((TeamUser) this.mData).getUserId(), UserManager2.getInstance().getUserIdOrAlternative())) {
        View caption = this.captionView;
        if (caption == null) {
          Intrinsics.throwUninitializedPropertyAccessException("captionImg");
          throw null;
        }
        caption.setVisibility(View.VISIBLE);

        View caption2 = this.captionView;
        if (caption2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("captionImg");
          throw null;
        }
        caption2.setBackgroundResource(R.drawable.ic_mine_normal);
      } else {
        View caption = this.captionView;
        if (caption == null) {
          Intrinsics.throwUninitializedPropertyAccessException("captionImg");
          throw null;
        }
        caption.setVisibility(View.GONE);
      }

      // The more button appears only where the viewer has an action. A leader sees it on every row
      // except their own, to kick others. A member sees it only on the row with their own id, to
      // quit.
      boolean showMenu = this.role == 1 && !Objects.equals(((TeamUser) this.mData).getUserId(), UserManager2.getInstance().getUserIdOrAlternative())
          || this.role != 1 && Objects.equals(((TeamUser) this.mData).getUserId(), UserManager2.getInstance().getUserIdOrAlternative());

      if (showMenu) {
        ImageView more = this.moreButton;
        if (more == null) {
          Intrinsics.throwUninitializedPropertyAccessException("more");
          throw null;
        }
        more.setVisibility(View.VISIBLE);
      } else {
        ImageView more = this.moreButton;
        if (more == null) {
          Intrinsics.throwUninitializedPropertyAccessException("more");
          throw null;
        }
        more.setVisibility(View.GONE);
      }
    }

    /**
     * Opens the kick-out or quit confirmation according to the viewer's role. Confirming goes
     * through RemoveMemberListener, which requests eviction of this row's user, so a quitting
     * member evicts themselves. The dialog's context must be a FragmentActivity for the cast.
     */
    public static final void showConfirmDialog(MemberViewHolder holder, TeamMembersDialog dialog,
        NormalPopupWithArrow popupArrow, RingProgressView progressView, int position,
        String text, int id, Object data) {
      String tips;
      String confirmText;

      if (holder.role == 1) {
        tips = StringUtil2.getStringRes(R.string.map_team_kickout_tips);
        confirmText = StringUtil2.getStringRes(R.string.map_team_kickout_ok);
      } else {
        tips = StringUtil2.getStringRes(R.string.map_team_quit_tips);
        confirmText = StringUtil2.getStringRes(R.string.map_team_quit_ok);
      }

      Context dialogContext = Objects.requireNonNull(dialog.getContext2());
      DialogHelper2.showTwoButtonDialogNoCancel(
        (FragmentActivity) dialogContext,
        tips,
        StringUtil2.getStringRes(R.string.cancel),
        confirmText,
        new RemoveMemberListener(dialog, holder, popupArrow)
      );
    }
  }
}
