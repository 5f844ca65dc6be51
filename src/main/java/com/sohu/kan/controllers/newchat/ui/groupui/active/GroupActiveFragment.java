/*
 * Shows a paged list of group activities in one of three views: all of a group's activities, those
 * the user joined, or those the user published. The view is fixed by the type passed to
 * newInstance. onCreate reads the arguments, initViews builds the list and adapter, initListeners
 * wires item clicks, pull-down and scrolling, and initData attaches the adapter and starts the
 * first load. Pages are fetched with limit and offset; scrolling to the last item asks for the
 * next page, and pulling down resets to the first page. Every request captures requestSerial so
 * that replies from before a refresh are ignored.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.active;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.interfaces.ProtocolExecutor;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshRecycleView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.core.ChatBaseFragment;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ContactItemDecoration;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.JumpFrom;

//群活动页面
public class GroupActiveFragment extends ChatBaseFragment implements GroupActiveAdapter.OnActiveItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private View mEmptyView;
    private TextView mEmptyViewText;
    PullToRefreshRecycleView mSohuRecycleView;
    private RecyclerView mRecycleView;
    private GroupActiveAdapter groupActiveAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Type 1 is all activities, 2 is joined and 3 is published; it picks the loader in
     * loadDataDependOnTab and is also passed to the adapter.
     */
    private int type;
    private ChatConversationBean mConversationBean;
    /**
     * Page size, sent with every request and compared with the reply size to decide whether more
     * pages exist.
     */
    private int limit = 10;
    /**
     * Start index of the next page; it is advanced by limit only after a full page arrives and is
     * reset to 0 by refreshData.
     */
    private int offset = 0;
    /**
     * Generation counter bumped by each refresh; callbacks whose captured value differs from it do
     * nothing.
     */
    private int requestSerial = 0;


    /**
     * Any type other than 1, 2 or 3 throws a RuntimeException. The values go into the arguments
     * Bundle so that onCreate can read them back.
     */
    public static GroupActiveFragment newInstance(int type, ChatConversationBean bean) {
        if (type != 1 && type != 2 && type != 3) {
            throw new RuntimeException("会话显示类型错误 type=" + type);
        }
        GroupActiveFragment groupActiveFragment = new GroupActiveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        bundle.putSerializable("chatConversationBean", bean);
        groupActiveFragment.setArguments(bundle);
        return groupActiveFragment;
    }

    @Override
    protected int getContentLayoutResources() {
        return R.layout.newchat_fragment_active;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // Without arguments, type stays 0, which matches no case in loadDataDependOnTab, so no
        // request is sent.
        if (null != args) {
            type = args.getInt("type");
            mConversationBean = (ChatConversationBean) args.getSerializable("chatConversationBean");
        }

    }

    /**
     * Replaces the conversation used by later loads only; it does not start a reload.
     */
    public void setmConversationBean(ChatConversationBean mConversationBean) {
        this.mConversationBean = mConversationBean;
    }

    @Override
    protected void initUtils() {
    }

    //每个活动的点击
    @Override
    public void onActiveItemClicked(String url) {
        // Opens the tapped activity's URL in the in-app web view.
        ProtocolExecutor.goSnsWebView(getActivity(), url, JumpFrom.this_sns, null);
    }

    @Override
    protected void initViews(View baseView) {
        mSohuRecycleView = (PullToRefreshRecycleView) findSpecificViewById(R.id.newchat_pullToRefresh_list);
        mSohuRecycleView.setFooterViewBackGround(R.drawable.bg_3_light /* resIdOfDaytime */, R.drawable.bg_3_night /* resIdOfNight */);
        mRecycleView = mSohuRecycleView.getRefreshableView();
        // Item spacing of 7 dp, converted to pixels for the current screen.
        ContactItemDecoration mItemDecoration = new ContactItemDecoration(ScreenUtils.dp2Px(getActivity(), 7.0F), 1, true);
        mRecycleView.addItemDecoration(mItemDecoration);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mEmptyView = (View) findSpecificViewById(R.id.newchat_include_empty);
        mEmptyViewText = (TextView) findSpecificViewById(R.id.newchat_txtView_empty_info);
        mEmptyViewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // The adapter is created here because initListeners registers the click listener on it and
        // initData attaches it, so this method must run first.
        groupActiveAdapter = new GroupActiveAdapter(getActivity(), type);
    }

    @Override
    protected void initListeners() {
        //给每个活动项添加监听
        groupActiveAdapter.setOnActiveItemClick(this);
        //添加下拉刷新监听
        mSohuRecycleView.setOnRefreshListener(this);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见的Item的position
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // The isLoadingData check stops a second request while the footer is already
                // loading, since onScrolled fires many times per gesture.
                if (lastVisibleItem == groupActiveAdapter.getItemCount() - 1 && !mSohuRecycleView.isLoadingData()) {
                    // This becomes false after an empty or short page, which ends further paging.
                    if (mSohuRecycleView.getIfHasMore()) {
                        //上拉加载
                        mSohuRecycleView.onFooterLoadStart();
                        // Uses the current offset, which the previous full-page reply already
                        // advanced.
                        loadDataDependOnTab(type);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        mRecycleView.setAdapter(groupActiveAdapter);
        mSohuRecycleView.setPullToRefreshEnabled(true);
        mSohuRecycleView.addHeaderlayout(getActivity());
        // The first load runs with offset 0 and requestSerial 0.
        loadDataDependOnTab(type);
    }


    public void loadDataDependOnTab(int type) {
        // Every load first hides the empty view and shows the list, so an earlier empty state is
        // cleared before the new result arrives.
        mEmptyView.setVisibility(View.GONE);
        mSohuRecycleView.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                //所有活动
                mEmptyViewText.setText(R.string.empty_group_active_all);
                // A native conversation never sends a request; it goes straight to the empty view
                // with the text set just above.
                if (mConversationBean.isNativeConversation()) {
                    showEmptyView();
                } else {
                    // Only this view passes the group id; the joined and published requests take
                    // just limit and offset.
                    getAllActive(mConversationBean.groupId, limit);
                }
                break;
            case 2:
                //参与的活动
                mEmptyViewText.setText(R.string.empty_group_active_joined);
                if (mConversationBean.isNativeConversation()) {
                    showEmptyView();
                } else {
                    getActiveJoined(limit);
                }
                break;
            case 3:
                //发起的活动
                mEmptyViewText.setText(R.string.empty_group_active_published);
                if (mConversationBean.isNativeConversation()) {
                    showEmptyView();
                } else {
                    getActivePublished(limit);
                }
                break;

        }
    }


    @Override
    public void onPullDownToRefresh() {
        refreshData();
    }

    /**
     * offset is reset and requestSerial bumped before the adapter is cleared and the load
     * restarts. A pending reply from the old generation is then dropped, so it cannot add items or
     * move offset.
     */
    public void refreshData() {
        mSohuRecycleView.setRefreshing();
        offset = 0;
        requestSerial++;
        groupActiveAdapter.clearAll();
        loadDataDependOnTab(type);
    }

    @Override
    public void onPullUpToRefresh() {

    }


    /**
     * Handles one page of the group's activities, sorting the reply into empty, short, full or
     * failed.
     */
    public void getAllActive(String groupId, final int limit) {
        // Captured when the request is sent, then compared in both callbacks.
        final int serial = requestSerial;
        RequestCallBackListener<ChatApiBeans.ChatGroupAllActive> listener = new RequestCallBackListener<ChatApiBeans.ChatGroupAllActive>() {
            @Override
            public void onResponse(ChatApiBeans.ChatGroupAllActive response, String originalResult) {
                if (serial != requestSerial) return;
                // A reply the server marks as not OK shows its msg as an error toast, and the list
                // is left unchanged.
                if (response.isOkForOtherTeamCode()) {
                    if (response.data == null || response.data.size() == 0) {
                        // offset is read when the reply arrives; replies to requests sent before a
                        // refresh are dropped above.
                        if (offset == 0) {
                            //无数据显示占位界面
                            showEmptyView();
                        } else {
                            //加载更多完毕
                            mSohuRecycleView.onFooterLoadComplete();
                            mSohuRecycleView.setIfHasMore(false);
                        }
                    } else {
                        mSohuRecycleView.onFooterLoadComplete();
                        groupActiveAdapter.addAll(response.data);
                        //判断是否有更多数据
                        if (response.data.size() < limit) {
                            //表明已经加载完毕
                            if (response.data.size() > 1) {
                                mSohuRecycleView.setIfHasMore(false, 2);
                            } else {
                                mSohuRecycleView.setIfHasMore(false, 0);
                            }
                        } else {
                            //表明有更多数据
                            mSohuRecycleView.setIfHasMore(true);
                            // Only a full page moves offset forward, so the next scroll asks for
                            // the following slice.
                            offset = offset + limit;
                        }
                    }
                } else {
                    // On a failed request the footer is closed and offset is kept, so a later
                    // attempt asks for the same page again.
                    mSohuRecycleView.onFooterLoadComplete();
                    ToastModel.showError(getActivity(), response.msg);
                }

            }

            @Override
            public void onErrorResponse(Exception exception) {
                if (serial != requestSerial) return;
                mSohuRecycleView.onFooterLoadComplete();
                ToastModel.showError(getActivity(), "网络错误");
            }
        };
        // limit and offset are sent as decimal strings.
        ApiRequest.newChatGetGroupActiveAll(listener, groupId, limit + "", offset + "");
    }

    /**
     * Same reply handling as getAllActive, for the activities the user joined.
     */
    public void getActiveJoined(final int limit) {
        final int serial = requestSerial;
        RequestCallBackListener<ChatApiBeans.ChatGroupAllActive> listener = new RequestCallBackListener<ChatApiBeans.ChatGroupAllActive>() {
            @Override
            public void onResponse(ChatApiBeans.ChatGroupAllActive response, String originalResult) {
                if (serial != requestSerial) return;
                if (response.isOkForOtherTeamCode()) {
                    if (response.data == null || response.data.size() == 0) {
                        if (offset == 0) {
                            //无数据显示占位界面
                            showEmptyView();
                        } else {
                            //加载更多完毕
                            mSohuRecycleView.onFooterLoadComplete();
                            mSohuRecycleView.setIfHasMore(false);
                        }
                    } else {
                        mSohuRecycleView.onFooterLoadComplete();
                        groupActiveAdapter.addAll(response.data);
                        //判断是否有更多数据
                        if (response.data.size() < limit) {
                            //表明已经加载完毕
                            if (response.data.size() > 1) {
                                mSohuRecycleView.setIfHasMore(false, 2);
                            } else {
                                mSohuRecycleView.setIfHasMore(false, 0);
                            }
                        } else {
                            //表明有更多数据
                            mSohuRecycleView.setIfHasMore(true);
                            offset = offset + limit;
                        }
                    }
                } else {
                    mSohuRecycleView.onFooterLoadComplete();
                    ToastModel.showError(getActivity(), response.msg);
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                if (serial != requestSerial) return;
                mSohuRecycleView.onFooterLoadComplete();
                ToastModel.showError(getActivity(), "网络错误");
            }
        };
        ApiRequest.newChatGetGroupActiveJoined(listener, limit + "", offset + "");
    }

    /**
     * Same reply handling as getAllActive, for the activities the user published.
     */
    public void getActivePublished(final int limit) {
        final int serial = requestSerial;
        RequestCallBackListener<ChatApiBeans.ChatGroupAllActive> listener = new RequestCallBackListener<ChatApiBeans.ChatGroupAllActive>() {
            @Override
            public void onResponse(ChatApiBeans.ChatGroupAllActive response, String originalResult) {
                if (serial != requestSerial) return;
                if (response.isOkForOtherTeamCode()) {
                    if (response.data == null || response.data.size() == 0) {
                        if (offset == 0) {
                            //无数据显示占位界面
                            showEmptyView();
                        } else {
                            //加载更多完毕
                            mSohuRecycleView.onFooterLoadComplete();
                            mSohuRecycleView.setIfHasMore(false);
                        }
                    } else {
                        mSohuRecycleView.onFooterLoadComplete();
                        groupActiveAdapter.addAll(response.data);
                        //判断是否有更多数据
                        if (response.data.size() < limit) {
                            //表明已经加载完毕
                            if (response.data.size() > 1) {
                                mSohuRecycleView.setIfHasMore(false, 2);
                            } else {
                                mSohuRecycleView.setIfHasMore(false, 0);
                            }
                        } else {
                            //表明有更多数据
                            mSohuRecycleView.setIfHasMore(true);
                            offset = offset + limit;
                        }
                    }
                } else {
                    mSohuRecycleView.onFooterLoadComplete();
                    ToastModel.showError(getActivity(), response.msg);
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                if (serial != requestSerial) return;
                mSohuRecycleView.onFooterLoadComplete();
                ToastModel.showError(getActivity(), "网络错误");
            }
        };
        ApiRequest.newChatGetGroupActivePublished(listener, limit + "", offset + "");
    }

    /**
     * Hides the list and turns pull-to-refresh off; loadDataDependOnTab makes the list visible
     * again at its start.
     */
    private void showEmptyView() {
        mSohuRecycleView.setPullToRefreshEnabled(false);
        mEmptyView.setVisibility(View.VISIBLE);
        mSohuRecycleView.setVisibility(View.GONE);
    }

}
