/*
 * Shows one tab of the user's message list, either the main tab or the other tab, as a paged
 * recycler view. A request starts from loadDataWithState, which sets the loadState phase and
 * passes the score cursor to MessageViewModel. The list observer hands each response to
 * afterMsgListLoaded, which reads loadState to decide whether to replace or append items. It then
 * updates the cursor, the no-more flag, the counters in MsgCountStore and the new-message header.
 * Pull-to-refresh, load-more and the tips banner only start a request while loadState is
 * STATE_REFRESH, and the result handler sets it back to that value. Taps route by msgType to
 * detail, team-up, circle or notice pages and then send a click stat; a long press offers a
 * delete, and the delete result removes the matching row.
 */
package hy.sohu.com.app.message.view;

import unnamed.FeedBeanUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.sohu.generate.HyNoticeActivityLauncher;
import com.sohu.generate.TeamUpDetailActivityLauncher;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.message.view.adapter.MessageAdapter;
import hy.sohu.com.app.message.viewmodel.MessageViewModel;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AnchorIndex;
import unnamed.AnchorItem;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ClickGuard;
import unnamed.CommonDialog;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DialogHelper;
import unnamed.DialogUtils2;
import unnamed.DisplayFeed;
import unnamed.ExposureItem;
import unnamed.Holders;
import unnamed.ItemClickHelper;
import unnamed.JsonUtils;
import unnamed.LinkParser;
import unnamed.Logger2;
import unnamed.MessageBus;
import unnamed.MessageCountEvent;
import unnamed.MessageItem;
import unnamed.MessageListData;
import unnamed.MsgCountStore;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.RouterUtils;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ToastUtil;
import kotlin.Unit;

/**
 * Desc:消息页面
 */

public final class MessageFragment extends BaseFragment {
    public HyLinearLayoutManager mLayoutManager;
    public MessageAdapter mAdapter;
    public HyRecyclerView messgeRv;
    /**
     * Load phase shared by the request starters and afterMsgListLoaded: STATE_REFRESH means idle,
     * STATE_FIRST_LOAD means a reload from the top is pending (replace items), STATE_NONE means a
     * load-more is pending (append items).
     */
    public int loadState = STATE_REFRESH;

    /**
     * Paging cursor sent with every request; reloads reset it to 0, and each result sets it from
     * pageInfo.score, or 0 when page info is absent.
     */
    public double score;             //分页加载
    public HyBlankPage blankPage;

    @Nullable
    public View headerView;
    /**
     * Floating tips view; showNewMsgTips shows it for 30 s, and tapping it reloads from the top.
     */
    public TextView newMsgTips;
    @Nullable
    public TextView newMsgCountTextView;
    /**
     * Filled by computeNewMsgCount after a non-first reload; a value above 0 expands the header.
     */
    public int newMsgCount;

    public boolean isLoading = false;

    @NotNull
    public String tabType = TYPE_MAIN;
    public static final @NotNull String TYPE_MAIN = "1";
    public static final @NotNull String TYPE_OTHER = "2";
    public HyBlankPage placeHolder;
    @Nullable
    public DialogHelper dialogManager;
    /**
     * Lets the first result be handled apart from later ones: that result only triggers
     * viewModel.refreshMessages and leaves loadState at STATE_FIRST_LOAD.
     */
    public boolean isFirstLoadData = true;//是否是第一次加载数据
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mymessage;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        messgeRv = rootView.findViewById(R.id.messge_rv);
        blankPage = rootView.findViewById(R.id.message_blankpage);
        newMsgTips = rootView.findViewById(R.id.new_message_tips_tv);
    }

    @Override
    public void initViewModel() {
        // Scoped to this fragment, so each tab fragment gets its own view model and its own
        // LiveData.
        viewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
    }

    @Nullable
    public MessageViewModel viewModel;

    /**
     * loadState is set before the request so that afterMsgListLoaded, which reads it when the
     * response arrives, knows whether to replace or append; the current score goes with the
     * request as the paging cursor.
     */
    private void loadDataWithState(int state) {
        isLoading = true;
        loadState = state;
        if (null != viewModel) {
            viewModel.loadMessagesByType(tabType, score);
        }
    }

    /**
     * A single instance, so removeCallbacks can find and cancel the pending hide.
     */
    private final Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            newMsgTips.setVisibility(View.GONE);
        }
    };

    public final Runnable getHideTipsRunnable(){
        return hideTipsRunnable;
    }

    public final void showNewMsgTips(){
         // Cancelling the earlier hide restarts the full 30000 ms window on each call; for
         // example, calls at 0 s and 20 s hide the tips at 50 s, not at 30 s.
         newMsgTips.removeCallbacks(getHideTipsRunnable());
         newMsgTips.postDelayed(getHideTipsRunnable(),30000);
         newMsgTips.setVisibility(View.VISIBLE);
    }

    public final void hideNewMsgTips(){
        newMsgTips.setVisibility(View.GONE);
    }

    public final void scrollToTopAndReload(){
        // Only acts when idle, so a tap during a pending load is ignored; it resets the cursor,
        // shows the refresh indicator and re-enables load-more before the reload.
        if(loadState == STATE_REFRESH){
            loadState = STATE_FIRST_LOAD;
            messgeRv.startRefresh(false);
            messgeRv.setNoMore(false);
            messgeRv.setLoadEnable(true);
            score =0;
            loadDataWithState(loadState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a hide that is still pending, so it does not run on the view after the fragment is
        // destroyed.
        newMsgTips.removeCallbacks(getHideTipsRunnable());
    }

    /**
     * Returns false when the adapter has no item at the touched position, and true otherwise, even
     * if no dialog could be shown; the item goes to the delete listener inside an ObjectHolder.
     */
    private void bindItemLongTouch() {
        messgeRv.setOnItemLongTouchListener((view, position, x, y) -> {
            final Holders.ObjectHolder<MessageItem> thisItem = new Holders.ObjectHolder<>();
            MessageItem messageItem;
            if ((messageItem = mAdapter.getItem(position)) == null) {
                return false;
            }
            thisItem.element = messageItem;
            if (dialogManager != null) {
                ItemClickHelper operatorDialog = dialogManager.show(new CommonDialog.Builder(getActivity())
                        .setTitle(R.string.chat_pop_btn_delete).setButtonText(R.string.chat_pop_btn_delete).build());
                if (operatorDialog != null) {
                    ItemClickHelper operatorDialog2 = operatorDialog.setOnDialogItemClick(new DeleteMessageClickListener(this,thisItem));
                    if (operatorDialog2 != null) {
                        operatorDialog2.show(view, x, y);
                    }
                }
            }
            return true;
        });
    }
	
	@Override
	public void onDelayedVisible() {
		super.onDelayedVisible();
		FragmentActivity activity = getActivity();
		if (activity != null && TextUtils.equals(tabType, ((MessageActivity)activity).getCurrentTabType())) {
			isLoading = true;
            blankPage.setStatus(11);
			Logger2.print("msgload", "initDataAfterDrawView getData");
			score = 0;
			loadDataWithState(STATE_FIRST_LOAD);
		}
	}

     /**
      * Finds the first msgType 25 item, replaces its content and redraws only that row; with no
      * such item, nothing changes.
      */
     public final void updateErrandContent(@NotNull String content){
         MessageItem item = null;
         for(MessageItem a : mAdapter.getItems()){
             if(a.msgType == 25){
                 item = a;
                 break;
             }
         }
         if(item!=null){
             int position = mAdapter.getItems().indexOf(item);
             if(position!=-1){
                 item.content = content;
                 mAdapter.notifyItemChanged(position);
             }
         }
     }

    /**
     * Same as updateErrandContent, but for the first msgType 23 item.
     */
    public final void updateHyNoticeContent(@NotNull String content){
        Logger2.print("msgflow","updateHyNoticeContent:"+content);
        MessageItem item = null;
        for(MessageItem a : mAdapter.getItems()){
            if(a.msgType == 23){
                item = a;
                break;
            }
        }
        if(item!=null){
            int position = mAdapter.getItems().indexOf(item);
            if(position!=-1){
                item.content = content;
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Redraws the first msgType 25 row without changing its data, for content that was changed on
     * the item elsewhere.
     */
    public final void refreshErrandItem(){
        MessageItem item = null;
        for(MessageItem a : mAdapter.getItems()){
            if(a.msgType == 25){
                item = a;
                break;
            }
        }
        if(item!=null){
            int position = mAdapter.getItems().indexOf(item);
            if(position!=-1){
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Redraws the first msgType 23 row without changing its data.
     */
    public final void refreshHyNoticeItem(){
        MessageItem item = null;
        for(MessageItem a : mAdapter.getItems()){
            if(a.msgType == 23){
                item = a;
                break;
            }
        }
        if(item!=null){
            int position = mAdapter.getItems().indexOf(item);
            if(position!=-1){
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void setupPage() {
        placeHolder = new HyBlankPage(activity);
        placeHolder.setEmptyTitleText(getResources().getString(R.string.no_message));
        placeHolder.setDefaultEmptyStyle();
        messgeRv.setPlaceHolderView(placeHolder);
        setLayoutManager(new HyLinearLayoutManager(activity));
        mLayoutManager.setOrientation(HyLinearLayoutManager.VERTICAL);
        messgeRv.setLayoutManager(mLayoutManager);
        mAdapter = new MessageAdapter(Objects.requireNonNull(activity));
        messgeRv.setAdapter(mAdapter);
        messgeRv.setLoadEnable(false);
        messgeRv.setPlaceHolderEnabled(false);
        // With no item animator, notifyItemChanged redraws rows without a change animation.
        messgeRv.setItemAnimator(null);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Passing messgeRv as the parent with attachToRoot false gives the header layout params,
        // which the next lines and hideHeaderView rely on being present.
        headerView = inflater.inflate(R.layout.layout_new_msg_tips_head,messgeRv,false);
        newMsgCountTextView = headerView.findViewById(R.id.new_msg_tips_count_tv);
        headerView.getLayoutParams().height = DensityUtils.dip2px(getContext(),0);
        messgeRv.addHeaderView(headerView);
        // Gives the adapter reportAnchorExposures as the report callback and hasLinkAnchor as the
        // per-item test; the Kotlin function type requires the lambda to return Unit.INSTANCE.
        mAdapter.setExposureFunc(list -> {
            reportAnchorExposures(list);
            return Unit.INSTANCE;
        }, item -> hasLinkAnchor(item));
        dialogManager = DialogHelper.create(getActivity());
    }

    private void observeMessageList(){
        Logger2.print("msgflow", "mIsFirstLoadData:setObserve:" + loadState + " type:" + tabType);

		// The observer is bound to this fragment's lifecycle, so responses are only delivered
		// while the fragment is active.
		if(viewModel!=null && viewModel.getMsgListLiveData()!=null){
			viewModel.getMsgListLiveData().observe(this, new Observer<BaseResponse<MessageListData>>() {
				@Override
				@SuppressLint("StringFormatMatches")
				public void onChanged(BaseResponse<MessageListData> messageBean) {
					afterMsgListLoaded(messageBean);
				}
			});
		}
    }

    /**
     * True only for a response whose list is present and non-empty.
     */
    private boolean isMessageListValid(BaseResponse<MessageListData> data){
        return data!=null && data.data!=null && data.data.getMsgList()!=null && !data.data.getMsgList().isEmpty();
    }

    @SuppressLint("StringFormatMatches")
    private void afterMsgListLoaded(BaseResponse<MessageListData> data){
        try{
            Logger2.print("msgdump","messageBean: "+ JsonUtils.toJson(data));

            Logger2.print("msgflow", "mIsFirstLoadData:result start:" + loadState +" type:"+tabType);
            // On the first response the view model is asked to refresh; the reply comes back
            // through this same observer, with isFirstLoadData already false.
            if (isFirstLoadData) {
                if (null != viewModel) {
                    viewModel.refreshMessages();
                }
            }
            // A network error only shows a toast; the response is still processed below.
            if (data.isNetError()) {
                ToastUtil.showNetError(activity);
            }
            // Collapses the header before it may be re-expanded at the end, so an old count does
            // not stay shown.
            hideHeaderView();
            if (loadState == COMPANION.getSTATE_NONE()) {//加载更多
                if (isMessageListValid(data)) {
                    // An empty page appends nothing and keeps the old cursor; handleMessageList
                    // then marks the list as having no more pages.
                    mAdapter.addItemsWithRefresh(data.data.getMsgList(), true);
                    score = data.data.getPageInfo() != null ? data.data.getPageInfo().score : 0;
                }
                handleMessageList(data);
                loadState = COMPANION.getSTATE_REFRESH();
                messgeRv.finishLoadMore();
            } else if (loadState == COMPANION.getSTATE_FIRST_LOAD()) {//首次下拉
                if (isMessageListValid(data)) {
                    // An empty reload keeps the items already shown rather than clearing them.
                    mAdapter.replaceAllData(data.data != null ? data.data.getMsgList() : null);
                }
                handleMessageList(data);
                // On the first result loadState stays STATE_FIRST_LOAD, so refresh and load-more
                // stay blocked until a later result arrives.
                if (isFirstLoadData) {
                    Logger2.print("msgflow","mIsFirstLoadData:result first:" + loadState +" type:"+tabType);
                } else {
                    Logger2.print("msgflow","mIsFirstLoadData:result second:" + loadState +" type:"+tabType);
                    // On later reloads: compute the new-message count, save or mark-read the tab's
                    // counters, load details, post a count event, dismiss the loading page, allow
                    // the empty placeholder, then return to idle.
                    computeNewMsgCount();
                    if (TextUtils.equals(tabType, COMPANION.getTYPE_MAIN())) {
                        MsgCountStore.setNotificationCount(10,getNotificationMsgCount());
                        MsgCountStore.setErrandCount(10,getErrandMsgCount());
                        MsgCountStore.save(10);
                    } else if (TextUtils.equals(tabType, COMPANION.getTYPE_OTHER())) {
                        MsgCountStore.markFakeRead(10);
                    }
                    if (null != viewModel) {
                        viewModel.loadMessageDetail(this.tabType);
                    }
                    MessageBus.getDefault().post(new MessageCountEvent(10));
                    if (!blankPage.isDismissed) {
                        blankPage.dismiss();
                    }
                    if (!messgeRv.getPlaceHolderEnabled()) {
                        messgeRv.setPlaceHolderEnabled(true);
                    }
                    loadState = COMPANION.getSTATE_REFRESH();
                }
                // The cursor is set from the reload's page info even when the list was empty.
                score = data.data != null && data.data.getPageInfo() != null ? data.data.getPageInfo().score : 0;
                messgeRv.finishRefresh();
            }
            Logger2.print("msgflow", "mIsFirstLoadData:result end:" + loadState + "type:" + tabType);
            int count = mAdapter.getItemCount();
            // Load-more turns on once any item is present; an empty list shows the placeholder
            // instead.
            if (count != 0) {
                if (!messgeRv.getLoadEnabled()) {
                    messgeRv.setLoadEnable(true);
                }
            } else {
                placeHolder.setStatus(-2);
            }
            isFirstLoadData = false;
            // Expands the header to 36 dp showing the count, then collapses it after 2000 ms.
            if(getNewMsgCount()>0){
                ViewGroup.LayoutParams params = headerView.getLayoutParams();
                params.height = DensityUtils.dip2px(getContext(), 36);
                TextView textView = newMsgCountTextView;
                if(textView!=null){
                    textView.setText(getString(R.string.new_msg_tips_tv, getNewMsgCount()));
                }
                handler.postDelayed(() -> {
                    hideHeaderView();
                }, 2000);
            }
        }catch (Exception e){
            Logger2.print("msgerr",e.getMessage());
        }
    }

    private void handleMessageList(BaseResponse<MessageListData> data) {
        // An empty or missing list always ends paging; otherwise a page with hasMore true keeps
        // load-more active, and missing page info ends paging.
        if(data==null || data.data == null || data.data.getMsgList()==null || data.data.getMsgList().isEmpty()){
            messgeRv.setNoMore(true);
            return;
        }
        if (data.data != null && data.data.getPageInfo() != null) {
            boolean hasMore = data.data.getPageInfo() != null
                    && data.data.getPageInfo().hasMore;
            messgeRv.setNoMore(!hasMore);
        } else {
            messgeRv.setNoMore(true);
        }
    }

    /**
     * The delete response's requestCode carries the msgId of the deleted message. On success the
     * first item with that id is removed. Deleting a msgType 23 item also clears and resets the
     * stored counters and posts a count event, so badges update.
     */
    private void observeDeleteResult(){
        if(viewModel!=null){
            LiveData<BaseResponse<String>> deleteResult = viewModel.getDeleteLiveData();
            if(deleteResult!=null){
                deleteResult.observe(this, apiResponse -> {
                    if(apiResponse.isStatusOk()){
                        MessageItem item = null;
                        String msgId = apiResponse.requestCode;
                        for(MessageItem a : mAdapter.getItems()){
                            if(TextUtils.equals(a.msgId, msgId)){
                                item = a;
                                break;
                            }
                        }
                        if(item!=null){
                            int index = mAdapter.getItems().indexOf(item);
                            Logger2.print("msgflow", "setDeleteObserve:" + msgId+"index:"+index);
                            if(index!=-1){
                                if(item.msgType == 23){
                                    MsgCountStore.clear(10);
                                    MsgCountStore.reset(10);
                                    MessageBus.getDefault().post(new MessageCountEvent(10));
                                }
                                mAdapter.removeDataInternal(index, false);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void initViews() {
        // Refresh and load-more are ignored unless loadState is idle, which keeps two requests
        // from running at once. Refresh resets the cursor; load-more sends the current one.
        messgeRv.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadState == COMPANION.getSTATE_REFRESH()) {
                    score = 0;
                    // Posted to the handler so these view changes run after the refresh callback
                    // has returned.
                    handler.post(() -> {
                        messgeRv.setNoMore(false);
                        if (newMsgTips.getVisibility() == View.VISIBLE) {
                            newMsgTips.setVisibility(View.GONE);
                        }
                    });
                    loadDataWithState(COMPANION.getSTATE_FIRST_LOAD());
                }
            }

            @Override
            public void onLoadMore(int loadMoreCount) {
                if (loadState == COMPANION.getSTATE_REFRESH()) {
                    loadDataWithState(COMPANION.getSTATE_NONE());
                }
            }
        });

        messgeRv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Repeated taps that ClickGuard treats as too fast are dropped.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                MessageItem item = mAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                DisplayFeed displayFeed = item.displayFeed;
                if (displayFeed != null) {
                    String stpl = displayFeed.stpl;
                    // A feed template this build cannot show opens an upgrade dialog and stops
                    // before navigation and before the click stat.
                    if (!FeedBeanUtils.isStplSupported(stpl, item.msgType)) {
                        DialogUtils2.showConfirmDialog(getActivity(), "很抱歉，此版本不支持显示该动态，现在去升级最新版狐友？",
                                "取消", "去升级", new ClearMessagesDialogListener(MessageFragment.this));
                        return;
                    }
                }
                // Routes by msgType. Several groups return early when status is 0, which also
                // skips reportMessageClick; only a break reaches the stat call. Types 11 to 13
                // open the team-up page on tab 1 and types 14 and 15 on tab 0. Types 2, 3 and all
                // unlisted types open the feed detail.
                switch (item.msgType) {
                    case 1:
                    case 4:
                    case 5:
                    case 10:
                    case 21:
                    case 22:
                    case 27:
                    case 28:
                    case 29:
                        handleMessageJump(item);
                        break;
                    case 11:// 组局相关
                    case 12:
                    case 13:
                        if (item.status == 0) {
                            return;
                        }
                        openTeamUpDetailPage(item.repostFeedId, 1);
                        break;
                    case 14:
                    case 15:
                        if (item.status == 0) {
                            return;
                        }
                        openTeamUpDetailPage(item.repostFeedId, 0);
                        break;
                    case 17:
                        if (item.status == 0) {
                            return;
                        }
                        RouterUtils.openCircleSign(activity, 4, item.sign.getCircleName(), item.sign.getCircleId(),
                                item.sign.getSignId());
                        break;
                    case 18:
                        if (item.status == 0) {
                            return;
                        }
                        if (displayFeed != null) {
                            RouterUtils.openFeedComment(activity, 4,
                                    displayFeed.circleInfo.circleName,
                                    displayFeed.circleInfo.circleId,
                                    displayFeed.feedId, null);
                        }
                        break;
                    case 23:// 狐友通知
                        new HyNoticeActivityLauncher.Builder().lunch(activity);
                        break;
                    case 25:
                        //前往跑腿页
                        new HyNoticeActivityLauncher.Builder().setMNoticeType("2").lunch(activity);
                        break;
                    case 2:
                    case 3:
                    default:
                        if (item.status == 0) {
                            return;
                        }
                        navigateToFeedDetail(item, item.repostFeedId);
                        break;
                }
                reportMessageClick(item);
            }
 
        });
        // The observers are registered after the listeners, on the view model that initViewModel
        // created, so initViewModel must run first.
        observeMessageList();
        observeDeleteResult();
        bindItemLongTouch();
        newMsgTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTopAndReload();
                newMsgTips.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the header height to 0, then requestLayout so the new height takes effect.
     */
    public final void hideHeaderView(){
         ViewGroup.LayoutParams layoutParams = headerView != null ? headerView.getLayoutParams() : null;
         layoutParams.height = DensityUtils.dip2px(HyApp.getAppContext(),0);
         if(headerView!=null){
             headerView.requestLayout();
         }
    }

    /**
     * Two paths. Types 4, 5, 27, 28 and 29 with status 0 act only when the feed's displayStatus is
     * not 0: they show the comment-deleted toast and open using displayFeed.feedId. The normal
     * path needs status not 0 and uses repostFeedId; for type 1 it also needs displayStatus not 0.
     * Type 10 passes an empty comment id. Example: type 1, status 1, displayStatus 0 opens
     * nothing.
     */
    public final void handleMessageJump(@NotNull MessageItem item) {
        int msgType = item.msgType;
        if ((msgType == 4 || msgType == 5 || msgType == 27 || msgType == 28 || msgType == 29) && item.status == 0) {
            //评论赞处理和评论处理
            DisplayFeed displayFeed = item.displayFeed;
            if (displayFeed.displayStatus != 0) {
                ToastUtil.showToast(activity, getString(R.string.comment_delete_tips));
                if (displayFeed.isStoryComment()) {
                    RouterUtils.openFeedComment(activity, 4,
                            displayFeed.circleInfo.circleName,
                            displayFeed.circleInfo.circleId,
                            displayFeed.feedId, item.jumpCommentId);
                } else if (!TextUtils.isEmpty(item.jumpCommentId)) {
                    ActivityModel.toFeedDetailActivity(activity, displayFeed.feedId, "",
                            getSourceClickType(item.msgType),
                            2,
                            item.msgType != 10 ? item.jumpCommentId : "",
                            true, -1);
                } else {
                    navigateToFeedDetail(item, item.displayFeed.feedId);
                }
            }
            return;
        }
        //以下内容是正常跳转时的处理包括点赞
        DisplayFeed displayFeed = item.displayFeed;
        if (item.status != 0 && (msgType != 1 || displayFeed.displayStatus != 0)) {
            if (displayFeed.isStoryComment()) {
                RouterUtils.openFeedComment(activity, 4,
                        displayFeed.circleInfo.circleName, displayFeed.circleInfo.circleId,
                        displayFeed.feedId, item.jumpCommentId);
            } else if (!TextUtils.isEmpty(item.jumpCommentId)) {
                ActivityModel.toFeedDetailActivity(activity, item.repostFeedId, "",
                        getSourceClickType(item.msgType),
                        2,
                        item.msgType != 10 ? item.jumpCommentId : "",
                        true, -1);
            } else {
                navigateToFeedDetail(item, item.repostFeedId);
            }
        }
    }

    /**
     * Each counter getter reads a fresh snapshot from MsgCountStore.getCounts(10) and caches
     * nothing.
     */
    public final int getErrandMsgCount() {
        return MsgCountStore.getCounts(10).errandMsgCount;
    }

    public final int getFakeReadErrandNum() {
        return MsgCountStore.getCounts(10).fakeHasReadErrandNum;
    }

    public final int getFakeReadHyNoticeNum() {
        return MsgCountStore.getCounts(10).fakeHasReadHyNoticeNum;
    }

    private int getFollowMsgCount() {
        return MsgCountStore.getCounts(10).followMsgCount;
    }

    private int getOtherMsgCount() {
        return MsgCountStore.getCounts(10).otherMsgCount;
    }

    public final int getNotificationMsgCount() {
        return MsgCountStore.getCounts(10).notificationMsgCount;
    }

    public final boolean isLoading() {
        return isLoading;
    }

    @NotNull
    public final HyLinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public final void setLayoutManager(@NotNull HyLinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public final int getNewMsgCount() {
        return newMsgCount;
    }

    public final void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public final void setTabType(@NotNull String tabType) {
        this.tabType = tabType;
    }

    /**
     * Main tab: adds the unread notification and errand counts and subtracts the fake-read counts
     * when unread is larger, then adds follows. Example: follow 4, notification 3, errand 2,
     * fake-read 1+1 gives 4 + 5 - 2 = 7. If unread is at most fake-read, the result is follows
     * only. The other tab uses otherMsgCount; any other tabType leaves newMsgCount unchanged.
     */
    public final void computeNewMsgCount() {
        if (TextUtils.equals(tabType, TYPE_MAIN)) {
            int fakeRead = getFakeReadHyNoticeNum() + getFakeReadErrandNum();
            int unread = getNotificationMsgCount() + getErrandMsgCount();
            if (unread > fakeRead) {
                newMsgCount = getFollowMsgCount() + unread - fakeRead;
                return;
            }
            newMsgCount = getFollowMsgCount();
            return;
        }
        if (TextUtils.equals(tabType, TYPE_OTHER)) {
            newMsgCount = getOtherMsgCount();
        }
    }

    /**
     * Maps msgType to the sourceClick value sent to the detail page; for example, 28 gives 69, and
     * unlisted types give 4.
     */
    public final int getSourceClickType(int msgType) {
        int sourceClick;
        switch (msgType) {
            case 1:
                sourceClick = 40;
                break;
            case 2:
                sourceClick = 38;
                break;
            case 3:
                sourceClick = 39;
                break;
            case 4:
            case 10:
                sourceClick = 37;
                break;
            case 27:
            case 28:
            case 29:
                sourceClick = 69;
                break;
            default:
                sourceClick = 4;
        }
        return sourceClick;
    }

    /**
     * Opens the feed detail with type 2 when the item has a commentId and -1 otherwise. feedIdList
     * holds only this feed, and sourcePage is 4.
     */
    public final void navigateToFeedDetail(MessageItem item, String feedId) {
        Intent intent = new Intent(activity, FeedDetailActivity.class);
        Bundle bundle = new Bundle();
        int type = TextUtils.isEmpty(item.commentId) ? -1 : 2;
        bundle.putString("feed_id", feedId);
        bundle.putInt("type", type);

        //从消息流跳转的
        bundle.putInt("sourcePage", 4);
        bundle.putInt("sourceClick", getSourceClickType(item.msgType));
        ArrayList<String> feedIdList = new ArrayList<>();
        feedIdList.add(feedId);
        bundle.putStringArrayList("feedIdList", feedIdList);
        bundle.putString("sourceFeedId", feedId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public final void openTeamUpDetailPage(String activityId, int currentTab) {
        new TeamUpDetailActivityLauncher.Builder().setActivity_id(activityId).setCurrent_tab(currentTab).lunch(activity);
    }

    /**
     * For each exposed item, every anchor index reports at most its first type 7 anchor, because
     * break only leaves the innermost loop; an item with two such indices reports twice.
     */
    public final void reportAnchorExposures(ArrayList<ExposureItem<MessageItem>> reportList) {
        for (ExposureItem<MessageItem> object : reportList) {
            for (AnchorIndex anchorIndex : object.getData().anchorIndices) {
                for (AnchorItem anchorItem : anchorIndex.getAnchors()) {
                    if (anchorItem.getType() == 7) {
                        reportAnchorExposure(anchorItem, object.getData().repostFeedId);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The target is the link name plus "_" plus the circleId parameter parsed from the link URL.
     */
    public final void reportAnchorExposure(AnchorItem linkAnchor, String repostFeedId) {
        StatEvent expStatEvent = new StatEvent();
        expStatEvent.setType(57);
        expStatEvent.setValue("1");
        expStatEvent.setTarget(linkAnchor.getLinkName() + "_" + LinkParser.getParam(linkAnchor.getLinkUrl(),"circleId"));
        ReportManager.getInstance().reportExposure(expStatEvent);
    }

    /**
     * True when any anchor of the item has type 7; a missing or empty anchor list gives false.
     */
    public final boolean hasLinkAnchor(ExposureItem<MessageItem> item) {
        if (item.getData() != null && item.getData().anchorIndices != null && item.getData().anchorIndices.size() > 0) {
            for (AnchorIndex anchorIndex : item.getData().anchorIndices) {
                for (AnchorItem anchorItem : anchorIndex.getAnchors()) {
                    if (anchorItem.getType() == 7) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Sends click event 276 with the msgType as its source and a label for the type's group; types
     * with no case are sent with no label.
     */
    public final void reportMessageClick(MessageItem item) {
        StatEvent statEvent = new StatEvent();
        statEvent.setEventId(276);
        statEvent.setSource(String.valueOf(item.msgType));
        int type = item.msgType;
        switch (type) {
            case 1:
                statEvent.setLabel("AT");
                break;
            case 2:
                statEvent.setLabel("转发");
                break;
            case 3:
                statEvent.setLabel("直接转发");
                break;
            case 4:
            case 5:
            case 10:
                statEvent.setLabel("评论");
                break;
            case 7:
                statEvent.setLabel("精选通知");
                break;

            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                statEvent.setLabel("组局相关");
                break;
            case 17:
                statEvent.setLabel("地图签到互动");
                break;

            case 18:
            case 21:
            case 22:
                statEvent.setLabel("点赞类");
                break;

            case 23:
                statEvent.setLabel("狐友通知");
                break;

            case 25:
                statEvent.setLabel("跑腿通知");
                break;

            default:
                break;

        }
        ReportManager statisticsManager = ReportManager.getInstance();
        if (statisticsManager != null) {
            statisticsManager.reportEvent(statEvent);
        }
    }

    /**
     * 加载数据结果类型处理
     */
    public static final int STATE_NONE = 0;
    /**
     * Used by loadState: STATE_NONE marks a pending load-more, STATE_FIRST_LOAD a pending reload,
     * and STATE_REFRESH idle.
     */
    public static final int STATE_FIRST_LOAD = 1;
    public static final int STATE_REFRESH = 3;
    @NotNull
    public static final Companion COMPANION = new Companion(null);

    /**
     * Static accessors that return the same constants; afterMsgListLoaded and initViews read the
     * states and tab types through it, and they match the direct constants.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker parameter is ignored; this constructor only delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getSTATE_NONE() {
            return MessageFragment.STATE_NONE;
        }

        public final int getSTATE_REFRESH() {
            return MessageFragment.STATE_REFRESH;
        }

        public final int getSTATE_FIRST_LOAD() {
            return MessageFragment.STATE_FIRST_LOAD;
        }

        @NotNull
        public final String getTYPE_MAIN() {
            return MessageFragment.TYPE_MAIN;
        }

        @NotNull
        public final String getTYPE_OTHER() {
            return MessageFragment.TYPE_OTHER;
        }
    }
}
