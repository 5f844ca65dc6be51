/*
 * Shows a user's profile as a list of setting rows and sends taps on them to the screens or
 * dialogs that edit each field. Data flows from the passed UserProfileBean into
 * ProfileEditViewModel's mUserProfileExBean, which a request then refreshes; the response handler
 * rebuilds the rows through buildSettingItems, addEducationItems and addPersonalityItems. Most
 * edits write their result into UserManager2's user profile (current user) or cached profile (bump
 * user) and then post a UserSettingEvent. onSettingsChange receives that event, and reloadUserInfo
 * copies the store back into userProfile and the view model and rebuilds the rows. initView must
 * run before any rebuild, since it creates the adapter and joins the event bus that onDestroy
 * leaves.
 */
package hy.sohu.com.app.profilesettings.view;

import hy.sohu.com.app.cp.bean.Feature;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.generate.CpFilterActivityLauncher;
import com.sohu.generate.SetAnonymousNameActivityLauncher;
import com.sohu.hy.api.LauncherService;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyWidget;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.UpdateUsersRequest;
import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.profile.view.PublicEditContentActivity;
import hy.sohu.com.app.profilesettings.bean.AnonymousNameBean;
import hy.sohu.com.app.profilesettings.bean.CheckNickNameRequest;
import hy.sohu.com.app.profilesettings.bean.PageStatus;
import hy.sohu.com.app.profilesettings.bean.ProfileSettingBean;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseResponseObserver;
import unnamed.ResultCallback;
import unnamed.ListResultListener;
import unnamed.ActionSheetBuilder;
import unnamed.ProfileViewModel;
import unnamed.ProfileEditViewModel;
import unnamed.UserManager2;
import unnamed.RxBus;
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;
import unnamed.RelationUtils;
import androidx.lifecycle.ViewModelProvider;
import unnamed.ToastUtil;
import unnamed.OnItemClickListener2;
import unnamed.FragmentWrappers;
import unnamed.ItemActionListener;
import hy.sohu.com.app.profilesettings.view.adapter.ProfileSettingAdapter;

/**
 * 用户个人资料设置
 */
public class ProfileSettingActivity extends BaseActivity {

    public HyNavigation navigation;
    public HyBlankPage blankPage;
    public RelativeLayout rootLayout;
    public HyRecyclerView recyclerView;
    /**
     * Sets the title and the reported page id. For the profile owner it also decides whether
     * pageStatus becomes EDIT_ONLY, with tappable rows, or READ_AND_EDITABLE.
     */
    public boolean editMode;
    public ProfileSettingAdapter adapter = null;
    /**
     * The adapter gets this same list in initView and again at the end of buildSettingItems. Each
     * rebuild clears and refills it, and the click handler reads rows back by position through
     * adapter.getDatas().
     */
    public List items = new ArrayList<>();
    public UserProfileBean userProfile;
    /**
     * When true, the page works on the profile that UserManager2 keeps as its cached profile
     * instead of the current user's. The flag is passed into every edit request and launcher.
     */
    public boolean isBumpUser;
    public String fromPage;
    public ProfileEditViewModel viewModel;
    public ProfileViewModel uploadViewModel;
    /**
     * Both are set only by initUserType. pageStatus stays null until then, and every row test has
     * the form PageStatus.EDIT_ONLY.equals(pageStatus), which is false for null.
     */
    public UserType userType;
    public PageStatus pageStatus;
    /**
     * The last tapped row. buildSettingItems scrolls back to it so the row stays in view after a
     * rebuild.
     */
    public int clickedPosition;
    /**
     * Used as the denominator of the tag row's counter; for example, five tags give "(5/30)".
     */
    public final int maxTagCount = 30;
    /**
     * Starts at 3, but addEducationItems overwrites it from userEducationConfig on every rebuild
     * before shouldShowDivider reads it.
     */
    public int maxEducationCount = 3; // 最多教育经历数

    @Override
    public int getReportPageEnumId() {
        // Editing and viewing report different page ids.
        if (editMode) {
            return 101;
        } else {
            return 42;
        }
    }

    @Override
    public String getReportBeUID() {
        // In edit mode no viewed-user id is reported. Otherwise this reads userProfile.userId, so
        // userProfile must be set by then.
        if (editMode) {
            return "";
        }
        return userProfile.userId;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_profile_settings;
    }

    @Override
    public void initView() {
        navigation = findViewById(R.id.settings_navigation);
        blankPage = findViewById(R.id.blank_page);
        rootLayout = findViewById(R.id.rl_root);
        recyclerView = findViewById(R.id.recycler_view);
        // Registering here lets onSettingsChange receive the UserSettingEvent that edits post;
        // onDestroy unregisters.
        LauncherService.bind(this);
        RxBus.getInstance().register(this);
        if (editMode) {
            navigation.setTitle("编辑资料");
        } else {
            navigation.setTitle("全部资料");
        }
        // The list is a fixed set of rows, so pull-to-refresh and load-more are turned off.
        recyclerView.setLoadEnable(false);
        recyclerView.setRefreshEnable(false);
        adapter = new ProfileSettingAdapter(mContext);
        adapter.setData(items);
        recyclerView.setAdapter(adapter);
        navigation.setGoBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The blank page keeps status 11 until the profile response sets -1 on failure or -3 on
        // success. Its retry button resends the profile request.
        blankPage.setStatus(11);
        blankPage.setNetButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserProfile();
            }
        });
    }

    @Override
    public void setListener() {
        recyclerView.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int pos) {
                // Stored before dispatch so that the rebuild following an edit can scroll back
                // here.
                clickedPosition = pos;
                // Rows are dispatched by feature id, not by position, because the set of rows
                // varies: the anonymous name, alias, avatar and per-school rows are added only in
                // some cases.
                int featureId = ((ProfileSettingBean) adapter.getDatas().get(pos)).getFeature_id();
                switch (featureId) {
                    case 11://匿名区昵称
                        // The anonymous name editor opens only after this check returns
                        // successfully, in the mLiveDataNickName observer set up in initData.
                        CheckNickNameRequest request = new CheckNickNameRequest();
                        request.setName_type(1);
                        request.setBumpUserRequest(isBumpUser);
                        viewModel.checkNickName(request);
                        break;
                    case 12: // 头像
                        // Reachable only for bump users, since buildSettingItems adds the avatar
                        // row only when isBumpUser is true.
                        openPhotoWall();
                        break;
                    case 0:// 用户名
                        // Update type 1 matches the user-name case in onActivityResult. The editor
                        // allows 2 to 15 characters, no emoji, and checks the text against a
                        // pattern.
                        PublicEditContentActivity.EditConfig config = new PublicEditContentActivity.EditConfig();
                        config.setTitle("用户名");
                        config.setContent(viewModel.getOrBlank(viewModel.mUserProfileExBean.userName));
                        config.setHint("请输入新的用户名");
                        config.setUpdateType(1);
                        config.setMaxCount(15);
                        config.setMinCount(2);
                        config.setNeedEmoji(false);
                        config.setNeedCheckRex(true);
                        config.setBumpUser(isBumpUser);
                        PublicEditContentActivity.launch(ProfileSettingActivity.this, config);
                        break;
                    case 1: // 别名
                        // Update type 4 matches the alias case in onActivityResult, and a minimum
                        // of 0 allows the alias to be cleared.
                        config = new PublicEditContentActivity.EditConfig();
                        config.setFollowUserId(viewModel.mUserProfileExBean.userId);
                        config.setTitle(getString(R.string.alias));
                        // userProfile may be null here, and then the editor starts empty.
                        if (userProfile != null) {
                            config.setContent(userProfile.getAlias());
                        }
                        config.setHint("支持中英文、数字、-或_");
                        config.setUpdateType(4);
                        config.setMaxCount(10);
                        config.setMinCount(0);
                        config.setNeedEmoji(false);
                        config.setNeedCheckRex(true);
                        config.setBumpUser(isBumpUser);
                        PublicEditContentActivity.launch(ProfileSettingActivity.this, config);
                        break;
                    case 2: // 性别
                        showSexDialog();
                        break;
                    case 3://生日
                        // Birthday, location, hometown and occupation each open their own wrapper
                        // through ActivityModel with no payload and the value 0.
                        ActivityModel.toSetDetailActivity(mContext, null, SetBirthdayViewWrapper.class, 0, isBumpUser);
                        break;
                    case 4://星座
                        // Constellation has no editor, and its row is always built not clickable.
                        break;
                    case 5://简介
                        // Update type 2 matches the description case in onActivityResult. The
                        // current text is trimmed before editing, and emoji are allowed, up to 50
                        // characters.
                        config = new PublicEditContentActivity.EditConfig();
                        config.setTitle("简介");
                        config.setContent(viewModel.getOrBlank(viewModel.mUserProfileExBean.description).trim());
                        config.setHint(mContext.getResources().getString(R.string.profile_introduce_hint));
                        config.setUpdateType(2);
                        config.setMaxCount(50);
                        config.setNeedEmoji(true);
                        config.setBumpUser(isBumpUser);
                        ProfileIntroduceActivity.start2(ProfileSettingActivity.this, config);
                        break;
                    case 6: //所在地
                        ActivityModel.toSetDetailActivity(mContext, null, SetLocationViewWrapper.class, 0, isBumpUser);
                        break;
                    case 7: //家乡
                        ActivityModel.toSetDetailActivity(mContext, null, SetHometownViewWrapper.class, 0, isBumpUser);
                        break;
                    case 8:// 职业
                        ActivityModel.toSetDetailActivity(mContext, null, SetOccupationViewWrapper.class, 0, isBumpUser);
                        break;
                    case 9: // 添加教育经历
                        // Adding passes no education and the value 102. Editing an existing school
                        // (feature 100) passes that row's Education and 0.
                        ActivityModel.toSetDetailActivity(
                                mContext, null, SetEduExpViewWrapper.class, 102, isBumpUser);
                        break;
                    case 100:
                        ActivityModel.toSetDetailActivity(mContext,
                                ((ProfileSettingBean) adapter.getDatas().get(pos)).getEducation(),
                                SetEduExpViewWrapper.class, 0, isBumpUser);
                        break;
                    case 10://个性标签
                        ArrayList selectedList = new ArrayList<>();
                        // Starts from an empty selection when any link in
                        // personality.resultData.getTagList() is null, and otherwise from the
                        // stored tag list.
                        if (viewModel.mUserProfileExBean.personality == null ||
                                viewModel.mUserProfileExBean.personality.resultData == null ||
                                viewModel.mUserProfileExBean.personality.resultData.getTagList() == null) {
                            selectedList = selectedList;
                        } else {
                            selectedList = viewModel.mUserProfileExBean.personality.resultData.getTagList();
                        }
                        CpFilterActivityLauncher.Builder buidler = new CpFilterActivityLauncher.Builder();
                        buidler.setRequestType(2)
                                .setSourcePage(-2)
                                .setSelectedList(selectedList)
                                .setIsBumpUser(isBumpUser)
                                .setCallback(new CpFilterActivityLauncher.CallBack() {
                                    @Override
                                    public void onSuccess(List list) {
                                        // The picked list replaces the stored tags only if the
                                        // personality result exists. A tag row is then appended,
                                        // and an event with update type 5 and the tags is posted.
                                        // The tag row is clickable only for the current or bump
                                        // user, and for them that event leads to reloadUserInfo,
                                        // whose buildSettingItems clears items first.
                                        if (viewModel.mUserProfileExBean.personality != null &&
                                                viewModel.mUserProfileExBean.personality.resultData != null) {
                                            viewModel.mUserProfileExBean.personality.resultData.setTagList((ArrayList<Feature>) list);
                                        }
                                        items.add(new ProfileSettingBean(new BaseSettingItemBean().title(getString(R.string.edit)).rightText("(" + list.size() + "/" + maxTagCount + ")").classityTitle(true, "个性标签").clickable(true).arrow(true)).cpFeatureList((ArrayList<Feature>) list).featureId(10));
                                        UserSettingEvent event = new UserSettingEvent();
                                        event.setUpdateType(5);
                                        event.setTags((ArrayList<Feature>) list);
                                        RxBus.getInstance().post(event);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                })
                                .lunch(mContext);
                        break;
                }
            }
        });
    }

    /**
     * Falls back to the generic setting text when there is no profile or the alias is empty.
     */
    public final String getAliasText() {
        if (userProfile == null || TextUtils.isEmpty(userProfile.getAlias())) {
            return getString(R.string.setting);
        }
        return userProfile.getAlias();
    }

    @Override
    public void initData() {
        // ProfileEditViewModel holds the profile bean and the edit requests. ProfileViewModel is
        // used only for the avatar upload.
        viewModel = FragmentWrappers.wrapActivity(this).get(ProfileEditViewModel.class);
        uploadViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        // Copies the passed profile into the view model first, because loadUserProfile and
        // initUserType read viewModel.mUserProfileExBean.userId.
        bindProfile(userProfile);

        viewModel.getLiveDataExtra().observe(this, new BaseResponseObserver() {
            public void onResponse(BaseResponse response) {
                // A missing body or a non-OK status hides the list and shows the blank page's
                // error state. Its retry button calls loadUserProfile again.
                if (response.data == null || !response.isStatusOk()) {
                    recyclerView.setVisibility(View.GONE);
                    blankPage.setStatus(-1);
                    return;
                }
                // The fresh data goes into the view model's bean and into the matching
                // UserManager2 store, so a later reloadUserInfo, which copies from that store,
                // sees the same values. For another non-bump user only the view model is updated.
                viewModel.mUserProfileExBean.copyUserProfileBeanEx((UserProfileExBean) response.data);
                if (UserManager2.getInstance().isCurrentUser(viewModel.mUserProfileExBean.userId)) {
                    UserManager2.getInstance().getUserProfile().copyUserProfileBeanEx((UserProfileExBean) response.data);
                } else if (isBumpUser) {
                    UserManager2.getInstance().getCachedProfile().copyUserProfileBeanEx((UserProfileExBean) response.data);
                }

                recyclerView.setVisibility(View.VISIBLE);
                // Rows are rebuilt from the updated bean before the blank page switches to status
                // -3.
                buildSettingItems();
                blankPage.setStatus(-3);
            }

            @Override
            public void onChanged(Object o) {
                onResponse((BaseResponse) o);
            }
        });
        viewModel.mLiveDataNickName.observe(this, new BaseResponseObserver() {
            public void onResponse(BaseResponse response) {
                // Only a successful name check opens the anonymous name editor; any other response
                // does nothing here.
                if (response.isSuccessful) {
                    new SetAnonymousNameActivityLauncher.Builder()
                            .setIsBumpUser(isBumpUser)
                            .setCallback(
                                    new SetAnonymousNameActivityLauncher.CallBack() {
                                        @Override
                                        public void onSuccess(AnonymousNameBean anonymousNameBean) {
                                            // The new name is written into the store that
                                            // reloadUserInfo reads. The posted event then triggers
                                            // that reload, so the anonymous name row shows the new
                                            // name.
                                            if (UserManager2.getInstance().isCurrentUser(viewModel.mUserProfileExBean.userId)) {
                                                UserManager2.getInstance().getUserProfile().anonymousUserName = anonymousNameBean.getAnonymousUserName();
                                            } else if (isBumpUser) {
                                                UserManager2.getInstance().getCachedProfile().anonymousUserName = anonymousNameBean.getAnonymousUserName();
                                            }
                                            RxBus.getInstance().post(new UserSettingEvent());
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }
                            )
                            .lunch(ProfileSettingActivity.this);

                }
            }

            @Override
            public void onChanged(Object o) {
                onResponse((BaseResponse) o);
            }
        });

        // The request is sent before initUserType runs. initUserType reads the bean as it was
        // copied from userProfile, so the VIP flags and pageStatus come from that copy.
        loadUserProfile();
        initUserType();
    }

    public final void loadUserProfile() {
        // Sends the user id with the bump flag and the source page. The result arrives through
        // getLiveDataExtra, which initData observes.
        viewModel.requestBumpExtra(viewModel.mUserProfileExBean.userId, isBumpUser, fromPage);
    }

    public final void initUserType() {
        // The current user and a bump user are both treated as the owner. Enterprise VIP is tested
        // before personal VIP, so a bean that reports both counts as enterprise.
        if (UserManager2.getInstance().isCurrentUser(viewModel.mUserProfileExBean.userId) || isBumpUser) {
            if (viewModel.mUserProfileExBean.isEnterpriseVip()) {
                userType = UserType.SELF_ENTERPRISE_VIP;
            } else if (viewModel.mUserProfileExBean.isPersonalVip()) {
                userType = UserType.SELF_PERSONAL_VIP;
            } else {
                userType = UserType.SELF_NORMAL_USER;
            }
            // For an owner, only EDIT_ONLY makes the rows clickable in buildSettingItems.
            // READ_AND_EDITABLE shows the same rows without arrows.
            if (editMode) {
                pageStatus = PageStatus.EDIT_ONLY;
            } else {
                pageStatus = PageStatus.READ_AND_EDITABLE;
            }
        } else {
            // Anyone else gets READ_ONLY, whatever editMode is.
            pageStatus = PageStatus.READ_ONLY;
            if (viewModel.mUserProfileExBean.isEnterpriseVip()) {
                userType = UserType.OTHER_ENTERPRISE_VIP;
            } else if (viewModel.mUserProfileExBean.isPersonalVip()) {
                userType = UserType.OTHER_PERSONAL_VIP;
            } else {
                userType = UserType.OTHER_NORMAL_USER;
            }
        }
    }

    private void bindProfile(UserProfileBean userProfile) {
        // Copies the bean into the view model together with the bump flag and the source page.
        // This runs on start and after every reload.
        viewModel.copyProfile(userProfile, isBumpUser, fromPage);
    }

    private void buildSettingItems() {
        // Every call starts from an empty list, so rows never pile up across rebuilds. The order
        // in which rows are added here is the order on screen.
        recyclerView.setVisibility(View.VISIBLE);
        items.clear();
        // Editable rows follow one pattern: clickable with an arrow only in EDIT_ONLY, and a red
        // point when the value is empty in EDIT_ONLY. For example, in READ_AND_EDITABLE an empty
        // user name shows neither an arrow nor a red point.
        items.add(new ProfileSettingBean(new BaseSettingItemBean().title("用户名").classityTitle(true, "基本资料").rightText(viewModel.getOrBlank(viewModel.mUserProfileExBean.userName)).showDivider(true)
                .clickable(PageStatus.EDIT_ONLY.equals(pageStatus)).arrow(PageStatus.EDIT_ONLY.equals(pageStatus)).
                        redPoint(TextUtils.isEmpty(viewModel.getOrBlank(viewModel.mUserProfileExBean.userName)) && PageStatus.EDIT_ONLY.equals(pageStatus))).featureId(0));
        // The anonymous name comes from the user profile for the current user and from the cached
        // profile for a bump user. For anyone else the row is left out.
        if (UserManager2.getInstance().isCurrentUser(viewModel.mUserProfileExBean.userId)) {
            items.add(new ProfileSettingBean(new BaseSettingItemBean().title("匿名区昵称").rightText(UserManager2.getInstance().getUserProfile().anonymousUserName).showDivider(true)
                    .clickable(PageStatus.EDIT_ONLY.equals(pageStatus)).arrow(PageStatus.EDIT_ONLY.equals(pageStatus))).featureId(11));
        } else {
            if (isBumpUser){
                items.add(new ProfileSettingBean(new BaseSettingItemBean().title("匿名区昵称").rightText(UserManager2.getInstance().getCachedProfile().anonymousUserName).showDivider(true)
                        .clickable(PageStatus.EDIT_ONLY.equals(pageStatus)).arrow(PageStatus.EDIT_ONLY.equals(pageStatus))).featureId(11));
            }
        }
        // The alias row appears only for a non-bump user who has one of the two relations
        // RelationUtils checks in bilateral. Unlike the other rows, it is clickable in every page
        // status.
        if ( !isBumpUser && (RelationUtils.isRelationOne(viewModel.mUserProfileExBean.bilateral) || RelationUtils.isCaredEachOther(viewModel.mUserProfileExBean.bilateral))) {
            items.add(new ProfileSettingBean(new BaseSettingItemBean().title(getString(R.string.alias)).rightText(getAliasText()).showDivider(true)
                    .clickable(true).arrow(true).redPoint(TextUtils.isEmpty(getAliasText()))).featureId(1));
        }
        if (isBumpUser) {
            // The avatar image comes from the cached profile, while the red point tests the view
            // model's avatar field.
            items.add(new ProfileSettingBean(new BaseSettingItemBean().title("头像").rightText("修改").showDivider(true)
                    .clickable(PageStatus.EDIT_ONLY.equals(pageStatus)).arrow(PageStatus.EDIT_ONLY.equals(pageStatus)).ivLogoUrl(UserManager2.getInstance().getCachedProfile().avatar).
                            redPoint(TextUtils.isEmpty(viewModel.mUserProfileExBean.avatar) && PageStatus.EDIT_ONLY.equals(pageStatus))).featureId(12));
        }
        items.add(new ProfileSettingBean(new BaseSettingItemBean().title("性别").rightText(viewModel.mUserProfileExBean.getUserSexName()).showDivider(true).clickable(PageStatus.EDIT_ONLY.equals(pageStatus)).arrow(PageStatus.EDIT_ONLY.equals(pageStatus))
                .redPoint(TextUtils.isEmpty(viewModel.mUserProfileExBean.getUserSexName()) && PageStatus.EDIT_ONLY.equals(pageStatus))).featureId(2));
        items.add(new ProfileSettingBean(new BaseSettingItemBean().title("生日").rightText(viewModel.getOrUnselected(viewModel.getDisplayText(1))).showDivider(true).clickable(PageStatus.EDIT_ONLY.equals(pageStatus)).arrow(PageStatus.EDIT_ONLY.equals(pageStatus))
                .redPoint(TextUtils.isEmpty(viewModel.getOrUnselected(viewModel.getDisplayText(1))) && PageStatus.EDIT_ONLY.equals(pageStatus))).featureId(3));
        // Constellation is display text only and is never clickable.
        items.add(new ProfileSettingBean(new BaseSettingItemBean().title("星座").rightText(viewModel.getOrUnselected(viewModel.getDisplayText(2))).showDivider(true).clickable(false).arrow(false)).featureId(4));
        items.add(new ProfileSettingBean(new BaseSettingItemBean().title("简介").rightText(viewModel.getOrUnfilled(viewModel.mUserProfileExBean.description)).clickable(PageStatus.EDIT_ONLY.equals(pageStatus)).arrow(PageStatus.EDIT_ONLY.equals(pageStatus))
                .redPoint(TextUtils.isEmpty(viewModel.getOrUnfilled(viewModel.mUserProfileExBean.description)) && PageStatus.EDIT_ONLY.equals(pageStatus))).featureId(5));
        items.add(new ProfileSettingBean(new BaseSettingItemBean().title("所在地").classityTitle(true, "地区").rightText(viewModel.getOrUnselected(viewModel.getDisplayText(3))).showDivider(true).clickable(PageStatus.EDIT_ONLY.equals(pageStatus)).arrow(PageStatus.EDIT_ONLY.equals(pageStatus))
                .redPoint(TextUtils.isEmpty(viewModel.getOrUnselected(viewModel.getDisplayText(3))) && PageStatus.EDIT_ONLY.equals(pageStatus))).featureId(6));
        items.add(new ProfileSettingBean(new BaseSettingItemBean().title("家乡").rightText(viewModel.getOrUnselected(viewModel.getDisplayText(4))).clickable(PageStatus.EDIT_ONLY.equals(pageStatus)).arrow(PageStatus.EDIT_ONLY.equals(pageStatus))
                .redPoint(TextUtils.isEmpty(viewModel.getOrUnselected(viewModel.getDisplayText(4))) && PageStatus.EDIT_ONLY.equals(pageStatus))).featureId(7));
        items.add(new ProfileSettingBean(new BaseSettingItemBean().title("行业-职业").classityTitle(true, "行业职业").rightText(viewModel.getOrUnfilled(viewModel.getDisplayText(6))).clickable(PageStatus.EDIT_ONLY.equals(pageStatus)).arrow(PageStatus.EDIT_ONLY.equals(pageStatus))
                .redPoint(TextUtils.isEmpty(viewModel.getOrUnfilled(viewModel.getDisplayText(6))) && PageStatus.EDIT_ONLY.equals(pageStatus))).featureId(8));
        // Education and tag rows come last. addEducationItems also refreshes maxEducationCount
        // before its rows are built.
        addEducationItems();
        addPersonalityItems();
        // The filled list goes to the adapter, and scrolling to the last tapped row keeps the
        // user's place after an edit.
        adapter.setData(items);
        recyclerView.scrollToPosition(clickedPosition);
    }

    /**
     * 个性标签
     */
    public final void addPersonalityItems() {
        // Tags form a single row that carries the whole Feature list. Owners (current or bump
        // user) get a clickable row with a count such as "(3/30)", and others get a read-only row.
        if (viewModel.mUserProfileExBean.personality != null && viewModel.mUserProfileExBean.personality.resultData != null
                && viewModel.mUserProfileExBean.personality.resultData.getTagList() != null && !viewModel.mUserProfileExBean.personality.resultData.getTagList().isEmpty()) {
            ArrayList<Feature> list = viewModel.mUserProfileExBean.personality.resultData.getTagList();//自己or他人
            if (UserManager2.getInstance().isCurrentUser(viewModel.mUserProfileExBean.userId) || isBumpUser) {//自己
                items.add(new ProfileSettingBean(new BaseSettingItemBean().classityTitle(true, "个性标签").title(getString(R.string.edit)).rightText("(" + list.size() + "/" + maxTagCount + ")").clickable(true).arrow(true)).cpFeatureList(list).featureId(10));
            } else {
                items.add(new ProfileSettingBean(new BaseSettingItemBean().classityTitle(true, "个性标签").clickable(false).arrow(false)).cpFeatureList(list).featureId(10));
            }
        } else {// 没有个性标签
            // With no tags, owners get a clickable edit row with a red point, and others get a
            // read-only row with the unselected text.
            if (UserManager2.getInstance().isCurrentUser(viewModel.mUserProfileExBean.userId) || isBumpUser) {//自己 编辑
                items.add(new ProfileSettingBean(new BaseSettingItemBean().title(getString(R.string.edit)).classityTitle(true, "个性标签").clickable(true).arrow(true).redPoint(true)).cpFeatureList(new ArrayList<>()).featureId(10));
            } else { // 别人 未选择
                items.add(new ProfileSettingBean(new BaseSettingItemBean().title(getString(R.string.tag)).rightText(getString(R.string.unselected)).classityTitle(true, "个性标签").clickable(false).arrow(false)).cpFeatureList(new ArrayList<>()).featureId(10));
            }
        }
    }

    /**
     * 教育经历
     */
    public final void addEducationItems() {
        // The count limit is read from the bean on every rebuild.
        maxEducationCount = viewModel.mUserProfileExBean.userEducationConfig;
        String eduTitle = "";
        ArrayList<UserProfileExBean.Education> educationList = viewModel.mUserProfileExBean.getEducationList();
        if (educationList != null && !educationList.isEmpty()) {
            // Sorts the returned list in place by Education's natural order, so the school rows
            // follow compareTo.
            Collections.sort(educationList);
            for (int i = 0; i < educationList.size(); i++) {
                // Only the first school carries the "教育经历" section title; later schools are plain
                // rows under it.
                if (i == 0) {
                    eduTitle = "教育经历";
                } else {
                    eduTitle = "";
                }
                UserProfileExBean.Education education = educationList.get(i);
                // Every school row uses feature id 100 and carries its Education, which the click
                // handler passes to the editor.
                boolean showDivier = shouldShowDivider(educationList, i);
                if (TextUtils.isEmpty(eduTitle)) {
                    items.add(new ProfileSettingBean(new BaseSettingItemBean().title(education.schoolInfo.schoolName).rightText(education.entryTime).showDivider(showDivier).clickable(PageStatus.EDIT_ONLY.equals(pageStatus)).arrow(PageStatus.EDIT_ONLY.equals(pageStatus))
                            .redPoint(TextUtils.isEmpty(education.entryTime) && PageStatus.EDIT_ONLY.equals(pageStatus))).featureId(100).education(education));
                } else {
                    items.add(new ProfileSettingBean(new BaseSettingItemBean().title(education.schoolInfo.schoolName).rightText(education.entryTime).classityTitle(true, eduTitle).showDivider(showDivier).clickable(PageStatus.EDIT_ONLY.equals(pageStatus)).arrow(PageStatus.EDIT_ONLY.equals(pageStatus))
                            .redPoint(TextUtils.isEmpty(education.entryTime) && PageStatus.EDIT_ONLY.equals(pageStatus))).featureId(100).education(education));
                }
            }
            if (PageStatus.EDIT_ONLY == pageStatus) {
                // For example, a limit of 3 with two schools adds the row and three schools hide
                // it; a limit of 0 or less shows it at any count.
                if (maxEducationCount <= 0 || educationList.size() != maxEducationCount) { // 可添加  最后一个
                    items.add(new ProfileSettingBean(new BaseSettingItemBean().title("添加教育经历").clickable(PageStatus.EDIT_ONLY.equals(pageStatus)).arrow(PageStatus.EDIT_ONLY.equals(pageStatus))).featureId(9));
                }
            } else { // 查看 最后一个条目
                if (educationList.size() == 0) {
                    items.add(new ProfileSettingBean(new BaseSettingItemBean().title("学校").classityTitle(true, "教育经历").rightText(viewModel.getOrUnfilled(viewModel.getDisplayText(7))).clickable(false).arrow(false)).featureId(100));
                }
            }
        } else {
            // With no schools, EDIT_ONLY offers only the add row under the section title. Other
            // statuses show one read-only school row with the bean's display text.
            if (PageStatus.EDIT_ONLY == pageStatus) {
                items.add(new ProfileSettingBean(new BaseSettingItemBean().title("添加教育经历").classityTitle(true, "教育经历").clickable(true).arrow(true)).featureId(9));
            } else {
                items.add(new ProfileSettingBean(new BaseSettingItemBean().title("学校").classityTitle(true, "教育经历").rightText(viewModel.getOrUnfilled(viewModel.getDisplayText(7))).clickable(false).arrow(false)).featureId(100));
            }
        }

    }


    /**
     * 是否显示divider
     * 编辑模式：第 maxEducationCount 条条目不显示底部divider，其余显示
     * 非编辑模式：最后一条条目不显示底部divider，其余显示
     */
    public final boolean shouldShowDivider(ArrayList educationList, int index) {
        // For example, with editMode and a limit of 3, the row at index 2 has no divider. Outside
        // edit mode, in a list of two, the row at index 1 has none.
        if (editMode) {
            if (index == maxEducationCount - 1) {
                return false;
            }
        } else {
            if (index == educationList.size() - 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the bus joined in initView, so the destroyed activity receives no more events.
        RxBus.getInstance().unregister(this);
    }

    public final void showSexDialog() {
        final ArrayList<PopDialogItem> menuItems = new ArrayList<>();
        // The ids are the sex values sent in the update request, while the tapped position follows
        // list order. For example, the second item gives id 0.
        final PopDialogItem menuMan = new PopDialogItem(1, "男");
        final PopDialogItem menuWoman = new PopDialogItem(0, "女");
        final PopDialogItem menuSecret = new PopDialogItem(3, "保密");
        menuItems.add(menuMan);
        menuItems.add(menuWoman);
        menuItems.add(menuSecret);
        ActionSheetBuilder builder = new ActionSheetBuilder();
        builder.show(mContext, menuItems, new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                final int updateSex = menuItems.get(position).getId();
                // Picking the value already stored sends no request.
                if (viewModel.mUserProfileExBean.sex != updateSex) {
                    UpdateUsersRequest request = new UpdateUsersRequest();
                    request.sex = updateSex;
                    request.setBumpUserRequest(isBumpUser);
                    viewModel.updateUsersProfile(request, new ResultCallback() {
                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtil.showRetryToast(ProfileSettingActivity.this);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            BaseResponse<Object> response = (BaseResponse<Object>) o;
                            // On an OK status, the new value goes into the store that
                            // reloadUserInfo reads, and the posted event triggers the rebuild. A
                            // non-OK status or an error only shows a toast.
                            if (response.isStatusOk()) {
                                if (UserManager2.getInstance().isCurrentUser(viewModel.mUserProfileExBean.userId)) {
                                    UserManager2.getInstance().getUserProfile().sex = updateSex;
                                } else if (isBumpUser) {
                                    UserManager2.getInstance().getCachedProfile().sex = updateSex;
                                }
                                RxBus.getInstance().post(new UserSettingEvent());
                                ToastUtil.showToastText(ProfileSettingActivity.this, "修改成功");
                            } else {
                                ToastUtil.showToastText(ProfileSettingActivity.this, "更改性别失败，请稍后再试");
                            }
                        }
                    });
                }
            }

            @Override
            public void onItemCheck(int position, boolean isChecked) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with data and RESULT_OK are used. The cases match the update types 1, 2 and
        // 4 that setListener puts into the edit configs.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: // 用户名
                    if (UserManager2.getInstance().isCurrentUser(viewModel.mUserProfileExBean.userId)) {
                        // Besides the name, nameIsUnique is reset to 0 and the home widget is told
                        // that user info changed. The bump-user branch skips the widget.
                        UserManager2.getInstance().getUserProfile().userName = data.getStringExtra("result");
                        UserManager2.getInstance().getUserProfile().nameIsUnique = 0;
                        HyWidget.notifyUserInfoChanged(this);
                    } else if (isBumpUser) {
                        UserManager2.getInstance().getCachedProfile().userName = data.getStringExtra("result");
                        UserManager2.getInstance().getCachedProfile().nameIsUnique = 0;
                    }
                    RxBus.getInstance().post(new UserSettingEvent());
                    break;
                case 2: // 简介
                    if (UserManager2.getInstance().isCurrentUser(viewModel.mUserProfileExBean.userId)) {
                        UserManager2.getInstance().getUserProfile().description = data.getStringExtra("result");
                    }else if (isBumpUser) {
                        UserManager2.getInstance().getCachedProfile().description = data.getStringExtra("result");
                    }
                    RxBus.getInstance().post(new UserSettingEvent());
                    break;
                case 4: // 别名
                    // The alias is patched in place instead of through the event. The value goes
                    // into both the view model and userProfile, and a new alias row is built to
                    // replace the old one.
                    String alias = data.getStringExtra("result");
                    viewModel.mUserProfileExBean.setAlias(alias);
                    userProfile.setAlias(alias);
                    ProfileSettingBean aliasBean = new ProfileSettingBean(new BaseSettingItemBean().title(getString(R.string.alias)).rightText(getAliasText()).showDivider(true)
                            .clickable(true).arrow(true).redPoint(TextUtils.isEmpty(getAliasText()))).featureId(1);
                    // indexOf compares with equals, so the old row is found only if
                    // ProfileSettingBean equality matches it. With no match the index is -1 and
                    // nothing is replaced.
                    int index = adapter.getDatas().indexOf(aliasBean);
                    if (index >= 0) {
                        adapter.replaceItem(aliasBean, index);
                    }
                    break;
            }
        }
    }

    public void openPhotoWall() {
        // Opens the picker for a single photo, with the camera and editing enabled and no
        // original-size option.
        PhotoWall.create(this)
                .setMediaType(MediaType.PHOTO)
                .setEnableEdit(true)
                .setShowOriginal(false)
                .setMultipleSelect(false)
                .setMaxCount(1)
                .setShowCamera(true)
                .setMinCount(0)
                .setOnMediaResourceListener2(
                        new ListResultListener() {
                            @Override
                            public void onProgress(List mediaFileBeanList) {

                            }

                            @Override
                            public void onComplete(List mediaFileBeanList) {
                                // Only the first picked file is uploaded, and only when its path
                                // is not blank.
                                if (null != mediaFileBeanList && mediaFileBeanList.size() > 0) {
                                    MediaFileBean mediaBean;
                                    mediaBean = (MediaFileBean) mediaFileBeanList.get(0);
                                    if (!mediaBean.getAbsolutePath().isBlank()) {
                                        uploadAvatar(mediaBean.getAbsolutePath());
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                )
                .checkAndLaunch();
    }


    public final void uploadAvatar(String filePath) {
        // Uploads for the profile's user id. On success only the cached profile's avatar changes,
        // which fits the avatar row being offered to bump users only; the event then rebuilds the
        // rows.
        uploadViewModel.uploadProfileAvatar(filePath, Boolean.TRUE, userProfile.userId, fromPage, new BaseRepository.RepoCallback() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToastText(ProfileSettingActivity.this, message);
            }

            @Override
            public void onError(Throwable e) {
                // Errors reuse the failure path with code -1, so the throwable's message is shown
                // as a toast.
                onFailure(-1, e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                BaseResponse baseResponse = (BaseResponse) o;
                UserManager2.getInstance().getCachedProfile().avatar = ((UserProfileBean) baseResponse.data).avatar;
                RxBus.getInstance().post(new UserSettingEvent());
            }
        });
    }


    /**
     * Runs on the main thread because reloadUserInfo rebuilds the adapter's rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsChange(UserSettingEvent bean) {
        reloadUserInfo();
    }

    @Override
    public void finish() {
        // Must come before super.finish(), because the result has to be set before the activity
        // finishes for the caller to receive it.
        notifyLaunchResult();
        super.finish();
    }

    /**
     * 回传启动结果
     */
    public final void notifyLaunchResult() {
        // Returns RESULT_OK only when the page shows the current user. The null checks cover a
        // finish that happens before initData has created the view model.
        if (viewModel != null && viewModel.mUserProfileExBean != null && UserManager2.getInstance().isCurrentUser(viewModel.mUserProfileExBean.userId)) {
            notifyLaunchData(RESULT_OK);
            setResult(RESULT_OK, new Intent());
        } else {
            notifyLaunchData(RESULT_CANCELED);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    public void reloadUserInfo() {
        // Copies the matching store back into userProfile, pushes it into the view model and
        // rebuilds the rows. Only the current user's profile is also saved, and for another
        // non-bump user nothing happens.
        if (UserManager2.getInstance().isCurrentUser(viewModel.mUserProfileExBean.userId)) {
            userProfile.copyUserReduce(UserManager2.getInstance().getUserProfile());
            userProfile.copyUserDetail(UserManager2.getInstance().getUserProfile());
            bindProfile(userProfile);
            UserManager2.getInstance().saveUserProfile();
            buildSettingItems();
        } else if (isBumpUser) {
            userProfile.copyUserReduce(UserManager2.getInstance().getCachedProfile());
            userProfile.copyUserDetail(UserManager2.getInstance().getCachedProfile());
            bindProfile(userProfile);
            buildSettingItems();
        }
    }

    /**
     * Set by initUserType from ownership (current or bump user) and the bean's VIP flags.
     */
    public enum UserType {
        SELF_NORMAL_USER,    // 自己，普通用户
        SELF_PERSONAL_VIP,   // 自己，个人Vip
        SELF_ENTERPRISE_VIP, // 自己，企业Vip
        OTHER_NORMAL_USER,   // 他人，普通用户
        OTHER_PERSONAL_VIP,  // 他人，个人Vip
        OTHER_ENTERPRISE_VIP,// 他人，企业Vip
    }

}
