/*
 * Adapter for a user-picking list whose rows are user or group face views with optional
 * checkboxes, grouped under sticky letter headers. What is picked lives in selectedUsers and is
 * shown checked together with presetUsers. A checkbox change first goes through canSelectUser,
 * which can veto it, and then through applySelectionChange, which updates the list, refreshes rows
 * and informs selectListener. In mode 9 a stranger is not added at once: a privacy check is sent
 * through ProfileViewModel, and the answer on privacyJudgeLiveData adds the user later. Header
 * text comes from the letters list, read at the same position as each data row.
 */
package hy.sohu.com.app.relation.at.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.lifecycle.LifecycleUtilKt;
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean;
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AtListFragment;
import unnamed.BaseListAdapter;
import unnamed.BaseResponseObserver;
import unnamed.ActivityUtils;
import unnamed.ChatUtils;
import unnamed.CollectionUtils2;
import unnamed.LifecycleObserverCallback;
import androidx.lifecycle.LifecycleOwner;
import unnamed.ProfileViewModel;
import unnamed.RecyclerAdapterDelegate;
import unnamed.RelationUtils;
import unnamed.RxBus;
import unnamed.TimeUtils;
import unnamed.ToastUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public class AtListAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> implements RecyclerAdapterDelegate {

    /**
     * Filled by selection changes and by the privacy response. contains and remove rely on
     * UserDataBean equality, so a user is matched by equals, not by identity.
     */
    public List<UserDataBean> selectedUsers = new ArrayList<>();
    public List<UserDataBean> recentUsers = new ArrayList<>();

    /**
     * Added to the selected count and unreadCount when checking the limit against maxSelectCount.
     */
    public int baseCount = 0;
    /**
     * Integer.MAX_VALUE means no limit until setMaxSelectCount is called.
     */
    public int maxSelectCount = Integer.MAX_VALUE;
    /**
     * Chooses the limit toasts, the header layout, the row style and whether checks are enabled.
     * Only 0, 1, 2 to 8, 9 and 11 are told apart below; any other value takes the default
     * branches.
     */
    public int mode = 0;
    public boolean hideCheckbox = false;
    /**
     * Rows for these users are drawn checked. In modes 2 to 8 their presence is also passed to
     * setCheckEnabled.
     */
    public List<UserDataBean> presetUsers = new ArrayList<>();
    public int unreadCount = 0;
    /**
     * 0 means not measured yet. bindLetterHeader sets it to 1 before posting a measurement, so
     * only one measurement is queued.
     */
    public int headerHeight = 0;

    public int defaultPadding = DensityUtils.dp2px(HyApp.getContext(), 20.0F);
    public HyRelationFaceHolderView.CheckChangeListenerWithUser selectListener;
    /**
     * Created with no looper argument, so it posts to the thread that built the adapter. It is
     * used to measure headers after layout.
     */
    public Handler handler = new Handler();
    public AtListFragment selectionHelper;

    public ProfileViewModel viewModel = null;
    /**
     * Holds the face view of the row whose privacy check is in flight.
     */
    public HyRelationFaceHolderView pendingView = null;

    public void setSelectionHelper(AtListFragment helper) {
        this.selectionHelper = helper;
    }

    public void clearPendingCallbacks() {
        // A null token removes every queued callback and message, including any pending header
        // measurement.
        handler.removeCallbacksAndMessages(null);
    }

    public List<UserDataBean> getSelectedUserList() {
        return selectedUsers;
    }

    public int getDefaultPadding() {
        return defaultPadding;
    }

    public String getHeaderText(HeaderViewHolder headerViewHolder) {
        return headerViewHolder.headerText.getText().toString();
    }

    public List<LetterBean> getLetters() {
        return letters;
    }

    public List<UserDataBean> getPresetUsers() {
        return presetUsers;
    }

    public List<UserDataBean> getRecentUsers() {
        return recentUsers;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * Both owners are resolved from the context. Without a ViewModelStoreOwner, viewModel stays
     * null.
     */
    public AtListAdapter(Context context) {
        super(context);
        ViewModelStoreOwner vmOwner = ActivityUtils.getViewModelStoreOwner(context);
        LifecycleOwner lifecycleOwner = ActivityUtils.getLifecycleOwner(context);
        if (vmOwner != null) {
            // The ViewModel is scoped to the owner, so other code using the same owner shares its
            // privacyJudgeLiveData.
            viewModel = new ViewModelProvider(vmOwner).get(ProfileViewModel.class);
        }
        if (lifecycleOwner != null) {
            // On ON_DESTROY the adapter is unregistered from RxBus if registered, and the observer
            // then removes itself so it fires only once.
            LifecycleUtilKt.addLifecycleObserver(lifecycleOwner, new LifecycleObserverCallback() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy(LifecycleOwner owner) {
                    if (RxBus.getInstance().isRegistered(AtListAdapter.this)) {
                        RxBus.getInstance().unregister(AtListAdapter.this);
                    }
                    owner.getLifecycle().removeObserver(this);
                }
            });

            // Receives the answers to judgePrivacy calls made in canSelectUser and finishes the
            // deferred selection.
            viewModel.privacyJudgeLiveData.observe(lifecycleOwner, new BaseResponseObserver() {
                public void onPrivacyResponse(BaseResponse response) {
                    // A failed request and a bad status or empty data both show the retry toast,
                    // but they are checked in two steps.
                    if (!response.isSuccessful) {
                        ToastUtil.showRetryToast(getMContext());
                        return;
                    }
                    try {
                        if (!response.isStatusOk() || CollectionUtils2.isEmpty((Collection<?>) response.data)) {
                            ToastUtil.showRetryToast(getMContext());
                            return;
                        }
                        // Only the first entry of the response data is used.
                        ProfileUserPrivacyBean bean = ((List<ProfileUserPrivacyBean>) response.data).get(0);
                        // Any inBList value other than 4 shows the can_not_repost string and
                        // leaves the selection unchanged.
                        if (bean.inBList != 4) {
                            ToastUtil.showToastText(getMContext(), getMContext().getResources().getString(R.string.can_not_repost));
                            return;
                        }
                        // Finds the first data row whose user id equals the judged user id. A
                        // non-UserDataBean item throws a ClassCastException, which the catch below
                        // swallows.
                        int findex = -1;
                        for (int i = 0; i < getDatas().size(); i++) {
                            if (((UserDataBean) getDatas().get(i)).getUser_id().equals(bean.userId)) {
                                findex = i;
                                break;
                            }
                        }
                        if (findex != -1) {
                            UserDataBean userDataBean = (UserDataBean) getDatas().get(findex);
                            // The duplicate check keeps one entry per user even if the response
                            // arrives twice.
                            if (!selectedUsers.contains(userDataBean)) selectedUsers.add(userDataBean);
                            // 刷新对应 item
                            if (getDatas().contains(userDataBean)) {
                                // Refreshes the first and last rows holding this bean. A bean
                                // listed twice, for example, gets both rows redrawn, while any
                                // copies in between are not refreshed.
                                int idxA = getDatas().indexOf(userDataBean);
                                if (idxA >= 0) notifyItemChanged(idxA);
                                int idxB = getDatas().lastIndexOf(userDataBean);
                                if (idxB >= 0 && idxB != idxA) notifyItemChanged(idxB);
                            }
                            // Reports true, as if the user had checked the row directly.
                            if (selectListener != null) selectListener.onCheckChangedWithUser(true, userDataBean);
                        }
                    } catch (Exception ignore) {
                    }
                }

                @Override
                public void onChanged(Object o) {
                    // LiveData hands over an Object, which is cast and forwarded.
                    onPrivacyResponse((BaseResponse) o);
                }
            });
        }
    }

    /**
     * Adds without duplicates and redraws the first and last matching rows, like the privacy
     * response does. It returns this so calls can be chained.
     */
    public AtListAdapter addSelectedUser(UserDataBean bean) {
        if (!selectedUsers.contains(bean)) {
            selectedUsers.add(bean);
        }
        int i1 = getDatas().indexOf(bean);
        if (i1 >= 0) notifyItemChanged(i1);
        int i2 = getDatas().lastIndexOf(bean);
        if (i2 >= 0 && i2 != i1) notifyItemChanged(i2);
        return this;
    }

    public final void updateHeaderHeight(HeaderViewHolder holder) {
        // Reads the recent-users container height. This is only meaningful after layout, which is
        // why it is called through handler.post.
        headerHeight = holder.recentContainer.getMeasuredHeight();
    }

    public final void updateHeaderHeightOnPost(HeaderViewHolder holder) {
        headerHeight = holder.recentContainer.getMeasuredHeight();
    }

    public AtListAdapter setRecentUsers(List<UserDataBean> recentUsers) {
        // Copies the entries into the list it owns. A null argument just empties it.
        this.recentUsers.clear();
        if (recentUsers != null) this.recentUsers.addAll(recentUsers);
        return this;
    }

    // 检查最大数量限制并弹 toast，陌生人先发起隐私判断（返回 true 表示已阻止）
    public final boolean canSelectUser(UserDataBean bean, final FaceViewHolder holder, boolean isChecked) {
        // The count limit is checked only when isChecked is false and the user is neither a mutual
        // follow nor a group chat. Example: baseCount 2, 5 selected and unreadCount 3 gives 10, so
        // with a maximum of 10 the change is blocked (true).
        if (!isChecked &&
                (baseCount + selectedUsers.size() + unreadCount) >= maxSelectCount
                && !ChatUtils.isMutualFollow(bean.getUser_id())
                && !ChatUtils.isGroupChat(bean.getUser_id())
        ) {
            // Mode 9 shows no toast here and falls through to its own check below, which counts
            // through selectionHelper.
            if (mode == 9) {
            } else if (mode == 0 || mode == 11) {
                ToastUtil.showToastText(holder.faceView.getContext(), "您@好友数量已达上限");
                return true;
            } else if (mode == 8) {
                ToastUtil.showToastText(holder.faceView.getContext(), "最多只能选" + maxSelectCount + "个");
                return true;
            } else {
                ToastUtil.showToastText(holder.faceView.getContext(), "您选择的好友数量已达上限");
                return true;
            }
        }
        // In mode 9 the limit uses selectionHelper.countSelected(). If selectionHelper is null,
        // neither the limit nor the stranger check runs and the change goes ahead.
        if (!isChecked && mode == 9
                && !ChatUtils.isMutualFollow(bean.getUser_id())
                && !ChatUtils.isGroupChat(bean.getUser_id())) {
            if (selectionHelper != null) {
                if (selectionHelper.countSelected() >= maxSelectCount) {
                    ToastUtil.showToastText(holder.faceView.getContext(), "最多只能选" + maxSelectCount + "个");
                    return true;
                }
                // A stranger is blocked for now (true) while judgePrivacy runs. The
                // privacyJudgeLiveData observer adds the user if the answer allows it.
                if (RelationUtils.isStranger(bean.getBilateral())) {
                    pendingView = holder.faceView;
                    viewModel.judgePrivacy(bean, "4", bean.getUser_id());
                    return true;
                }
            }
        }
        return false;
    }

    // 处理选中/取消
    public final void applySelectionChange(UserDataBean bean, final FaceViewHolder holder, boolean isChecked) {
        // For mutual follows, group chats or a hidden checkbox, the change is not stored. A click
        // is simulated instead, so the row's own click handler decides what happens.
        if (!hideCheckbox && !ChatUtils.isMutualFollow(bean.getUser_id()) && !ChatUtils.isGroupChat(bean.getUser_id())) {
            if (isChecked) {
                // A repeated check does not add a second copy.
                if (!selectedUsers.contains(bean)) selectedUsers.add(bean);
            } else {
                selectedUsers.remove(bean);
            }
            if (getDatas().contains(bean)) {
                int i1 = getDatas().indexOf(bean);
                if (i1 >= 0) notifyItemChanged(i1);
                int i2 = getDatas().lastIndexOf(bean);
                if (i2 >= 0 && i2 != i1) notifyItemChanged(i2);
            }
            if (selectListener != null) selectListener.onCheckChangedWithUser(isChecked, bean);
        } else {
            // 模拟点击复用逻辑
            holder.itemView.performClick();
        }
    }

    // 从已选中移除某个user并刷新对应项
    public void removeUser(UserDataBean bean) {
        // Removing a user that is not selected changes nothing, but the matching rows are still
        // redrawn.
        selectedUsers.remove(bean);
        int i1 = getDatas().indexOf(bean);
        if (i1 >= 0) notifyItemChanged(i1);
        int i2 = getDatas().lastIndexOf(bean);
        if (i2 >= 0 && i2 != i1) notifyItemChanged(i2);

        if (recentUsers.contains(bean)) {
            // The user's index in recentUsers is notified as an adapter position.
            int idx = recentUsers.indexOf(bean);
            if (idx >= 0) notifyItemChanged(idx);
        }
    }

    public void bindLetterHeader(HeaderViewHolder holder, int position) {
        // Uses the letter at the same position as the data row. A position past the end of letters
        // counts as having no letter.
        boolean isValid = !letters.isEmpty() && (position < letters.size());
        if (isValid) {
            String s = letters.get(position).letter;
            // An empty letter, "%" or "$" counts as no letter: the letter text is hidden.
            isValid = !((s.isEmpty()) || (s.equals("%")) || (s.equals("$")));
        }
        if (!isValid) {
            holder.headerText.setVisibility(View.GONE);
            holder.recentContainer.setVisibility(View.GONE);
            // Only "%" shows the recent container, and only in modes 0, 11 and 9. With "$", or in
            // other modes, the whole header stays hidden.
            if (position < letters.size() && letters.get(position).letter.equals("%")) {
                if (mode == 0 || mode == 11) {
                    holder.recentContainer.setVisibility(View.VISIBLE);
                    if (headerHeight <= 0) {
                        // The sentinel 1 stops later binds from posting more measurements before
                        // the first one runs.
                        headerHeight = 1;
                        handler.post(() -> updateHeaderHeight(holder));
                    }
                } else if (mode == 9) {
                    holder.recentContainer.setVisibility(View.VISIBLE);
                    // Only mode 9 replaces the header title, using the recent_chat string.
                    holder.headerTitle.setText(getMContext().getResources().getString(R.string.recent_chat));
                    if (headerHeight <= 0) {
                        headerHeight = 1;
                        handler.post(() -> updateHeaderHeightOnPost(holder));
                    }
                }
            }
        } else {
            holder.headerText.setVisibility(View.VISIBLE);
            holder.recentContainer.setVisibility(View.GONE);
            // Shows just the first character of the letter.
            holder.headerText.setText(letters.get(position).letter.charAt(0) + "");
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Uses the inflater from the base class. attachToRoot is false because RecyclerView
        // attaches the view itself.
        View v = mInflater.inflate(R.layout.item_letter_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLetterHeader((HeaderViewHolder) holder, position);
    }

    @Override
    public String getSectionTitle(RecyclerView.ViewHolder holder) {
        return getHeaderText((HeaderViewHolder) holder);
    }

    @Override
    public FaceViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getMContext()).inflate(R.layout.item_at_list, parent, false);
        return new FaceViewHolder(view);
    }

    public void bindUserItem(final FaceViewHolder holder, final UserDataBean bean, int position, boolean selected) {
        String desc = "";
        String time = "";
        int style;
        // Mode 1 shows the description and formatted creation time with style 4. Other modes clear
        // both and use style 1 if checkboxes are hidden, otherwise 0.
        if (mode == 1) {
            desc = bean.getUser_desc();
            time = TimeUtils.formatYesterdayAware(bean.getCreate_time());
            style = 4;
        } else {
            style = hideCheckbox ? 1 : 0;
        }
        holder.faceView.setStyleIfChanged(style);
        holder.faceView.setTitleText(bean.getUserNameWithAlias())
                .setDescriptionAsync(desc)
                .setTimeText(time)
                .setTimeMarginLeft(mode == 1)
                .setOperationVisible(false)
                .resetAvatarSize();
        // Group chat rows get the group icon and no checkbox. The unread number shows only in mode
        // 9 when unreadCount is above 0, and mode 8 uses a fixed title.
        if (ChatUtils.isGroupChat(bean.getUser_id())) {
            boolean recentTalkNumberShow = false;
            if (mode == 9 && unreadCount > 0) {
                recentTalkNumberShow = true;
            }

            holder.faceView.setTitleText(mode == 8 ? "我的群聊" : bean.getUser_name())
                    .setOperationIcon(R.drawable.ic_mygroup_normal)
                    .setCheckVisible(false)
                    .setItemClickEnabled(false)
                    .setNumberVisible(recentTalkNumberShow)
                    .setNumberSelected(recentTalkNumberShow ? unreadCount : 0);
        } else {
            if (hideCheckbox) {
                // The only difference between the two branches is whether the checkbox is visible.
                holder.faceView.loadAvatar(bean.getAvatar())
                        .setCheckVisible(false)
                        .setItemClickEnabled(true)
                        .setNumberVisible(false);

            } else {
                holder.faceView.loadAvatar(bean.getAvatar())
                        .setCheckVisible(true)
                        .setItemClickEnabled(true)
                        .setNumberVisible(false);


            }
        }
        // Modes 2 to 8 pass whether the user is preset. All other modes pass false.
        switch (mode) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                holder.faceView.setCheckEnabled(presetUsers.contains(bean));
                break;
            default:
                holder.faceView.setCheckEnabled(false);
        }
        // checkbox 状态同步与监听
        if (!hideCheckbox) {
            // The checked state is set before the veto listener is attached. The listener returns
            // canSelectUser's answer, where true stops the change.
            holder.faceView.setChecked2(selectedUsers.contains(bean) || presetUsers.contains(bean))
                    .setSelectListener(isChecked -> {
                        // 限制不可用时直接阻止
                        return canSelectUser(bean, holder, isChecked);
                    });
        }

        // Reset on every bind because holders are reused. The lambda captures this row's bean, so
        // an old listener cannot act on a previous user.
        holder.faceView.setCheckChangeListener(isChecked -> applySelectionChange(bean, holder, isChecked));
        holder.faceView.setOfficialMark(bean.officialMark);

    }

    public AtListAdapter setSelectListener(HyRelationFaceHolderView.CheckChangeListenerWithUser selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public AtListAdapter setUnreadCount(int count) {
        // Shown on the group chat row in mode 9 and added into the count limit.
        this.unreadCount = count;
        return this;
    }

    public AtListAdapter setBaseCount(int count) {
        // Counted against maxSelectCount along with the selected users.
        this.baseCount = count;
        return this;
    }

    public AtListAdapter setPresetUsers(List<UserDataBean> presetUsers) {
        // Copies the entries. A null list makes addAll throw.
        this.presetUsers.clear();
        this.presetUsers.addAll(presetUsers);
        return this;
    }

    /**
     * '\0' means no header id has been computed yet.
     */
    public char lastStickId = '\0';

    @Override
    public long getHeaderId(int position) {
        // The header id is the code of the letter's first character, so rows with the same first
        // letter share one sticky header. An empty letter, or a position past letters, maps to
        // '%'. Every branch returns the current id and stores it in lastStickId.
        char id;
        if (position < letters.size()) {
            String l = letters.get(position).letter;
            if (l.isEmpty()) l = "%";
            id = l.charAt(0);
        } else {
            id = "%".charAt(0);
        }
        if (lastStickId == '\0') {
            lastStickId = id;
            return id;
        }
        if (lastStickId == id) {
            return lastStickId;
        }
        lastStickId = id;
        return id;
    }

    public void setLetters(List<LetterBean> letters) {
        // Copies the entries. Index i must describe data row i, because headers and header ids are
        // looked up by position.
        this.letters.clear();
        this.letters.addAll(letters);
    }

    public List<LetterBean> letters = new ArrayList<>();

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, boolean isInEditMode) {
        // Every data item is treated as a UserDataBean. isInEditMode is passed on as the selected
        // argument.
        bindUserItem((FaceViewHolder) holder, (UserDataBean) item, position, isInEditMode);
    }

    /**
     * Holds the face view from item_at_list that bindUserItem fills in.
     */
    public static class FaceViewHolder extends RecyclerView.ViewHolder {
        public HyRelationFaceHolderView faceView;

        public FaceViewHolder(View rootView) {
            super(rootView);
            faceView = rootView.findViewById(R.id.holder_view);

        }
    }

    /**
     * The three views are looked up once, when the holder is created.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;
        public TextView headerTitle;
        public View recentContainer;

        public HeaderViewHolder(View rootView) {
            super(rootView);
            headerText = rootView.findViewById(R.id.tv_header);
            recentContainer = rootView.findViewById(R.id.ll_recent_container);
            headerTitle = rootView.findViewById(R.id.header_tiitle);
        }
    }

    public AtListAdapter setSelectedUsers(List<UserDataBean> selectedUsers) {
        // Stores the caller's list as is, so later selections change that same list and outside
        // edits show up here.
        this.selectedUsers = selectedUsers;
        return this;
    }

    public AtListAdapter setHideCheckbox(boolean hideCheckbox) {
        // Changes take effect on the next bind. This flag affects the row style, checkbox
        // visibility, the checked listener and whether a check is turned into a click.
        this.hideCheckbox = hideCheckbox;
        return this;
    }

    public AtListAdapter setMode(int mode) {
        // Not redrawn here. Rows and headers pick up the new mode when they are next bound.
        this.mode = mode;
        return this;
    }

    public AtListAdapter setMaxSelectCount(int maxSelectCount) {
        // A new limit applies to later checks only. Users already selected above it stay selected.
        this.maxSelectCount = maxSelectCount;
        return this;
    }
}
