/*
 * Shows a group invite page for the code passed in the launching intent and lets the user accept
 * the invite or open the group chat. onCreate reads the code and sizes the views. It then fetches
 * the invite data, or shows the error view when offline. A successful fetch fills the page and
 * stores the group id, thread id and invite status. The button then either sends the accept
 * request (status 0) or opens the chat directly (status 1), and both paths look up the
 * conversation with the stored ids before opening the chat window.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.invitemembers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;

public class GroupInviteFissionActivity extends BaseActivity {

    /**
     * Intent extra key under which the invite code arrives; it is read once in initData.
     */
    public static final String EXTRA_KEY_ID = "code";

    private SohuhyTitleBar titleBar;

    private View mNetErrorView;
    private View mContentView;

    private ImageView mImageview;
    private TextView mTvContent;
    private ImageView mBottomBg;
    private NormalButton mBtn;

    /**
     * Invite code sent with both the fetch and the accept request; null if the intent lacks the
     * extra.
     */
    private String code;
    /**
     * Filled by the fetch response and overwritten by the accept response; used together with
     * mThreadid to look up the conversation.
     */
    private String mGroupId;
    private String mThreadid;
    /**
     * Stays 0 until a successful fetch sets it, so a tap before the data arrives takes the accept
     * path.
     */
    private int type;// 0/1 == 接受/加入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_fission);

        // initData must run first so code is set before requestData, and initView must run before
        // the network check because showError and the response handler use the views it finds.
        initData();
        initView();

        if (NetworkUtils.isConnect(this))
            requestData();
        else
            showError();
    }

    private void initData() {
        code = getIntent().getStringExtra(EXTRA_KEY_ID);
    }

    private void initView() {
        titleBar = (SohuhyTitleBar) findViewById(R.id.title_bar);
        titleBar.setDefaultGoBackClickListener(this);

        mNetErrorView = findViewById(R.id.network_error_layout);
        View mRefreshBtn = findViewById(R.id.layout_net_error_button);
        // The retry button shares the activity's onClick, which sends the fetch again.
        mRefreshBtn.setOnClickListener(this);

        mContentView = findViewById(R.id.content_layout);

        mImageview = (ImageView) findViewById(R.id.iv_image);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mBottomBg = (ImageView) findViewById(R.id.view_bottom_bg);
        mBtn = (NormalButton) findViewById(R.id.btn_add_group);
        mBtn.setOnClickListener(this);

        //ivsize
        int width = SnsUtil.getScreenWidth(this);
        // The cover keeps a fixed ratio to the screen width: a 1080 px wide screen gives
        // (int)(1080 * 1.267) = 1368 px.
        int height = (int) (width * 1.267);
        // The existing params are changed in place; this runs in onCreate before the first layout
        // pass, so the new sizes apply when the views are first measured.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mImageview.getLayoutParams();
        params1.width = width;
        params1.height = height;

        //bg_size
        int height2 = (int) (width * 0.3573);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mBottomBg.getLayoutParams();
        params2.width = width;
        params2.height = height2;
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; this switch reacts only to the retry and join
        // buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_net_error_button:
                requestData();
                break;
            case R.id.btn_add_group:
                // type is invite_status from the fetch, or 1 after an accept whose conversation
                // lookup failed.
                if (type == 0)
                    acceptInvite();
                else if (type == 1) {
                    // Already-joined path: the conversation for the current user is fetched with
                    // the stored thread and group ids, its chat window opens and this screen
                    // closes; a failed lookup leaves the screen unchanged.
                    ChatGroupMsgDataManager.getInstance(mContext).getChatConversationBeanByNet(Global.getUserId(),
                            new ChatBaseCallBackListener<ChatConversationBean>() {
                                @Override
                                public void onResponse(ChatConversationBean chatConversationBean) {
                                    ActivityModel.toNewChatWindowActivity(mContext, chatConversationBean, null);
                                    finish();
                                }
                                @Override
                                public void onErrorResponse(Exception exception) {

                                }
                            }, mThreadid, mGroupId, null);
                }
            default:
                break;
        }
    }

    private void requestData(){
        ApiRequest.getGroupFissionData(code, new RequestCallBackListener<ApiBeans.GroupFissionData>() {
            @Override
            public void onResponse(ApiBeans.GroupFissionData groupFissionData, String headerValueResponse) {
                // Only a response that passes isOkForOtherTeamCode fills the page; any other
                // response, like a request failure, shows the error view.
                if (groupFissionData.isOkForOtherTeamCode()){
                    mNetErrorView.setVisibility(View.GONE);
                    mContentView.setVisibility(View.VISIBLE);
                    mBottomBg.setVisibility(View.VISIBLE);
                    titleBar.setTitle(groupFissionData.data.title);
                    GlideUtils.setImageBmp(groupFissionData.data.img_url, mImageview);
                    mTvContent.setText(groupFissionData.data.ad);
                    mBtn.setText(groupFissionData.data.content);

                    mGroupId = groupFissionData.data.group_id;
                    mThreadid = groupFissionData.data.thread_id;
                    // Stored last, so the next button tap picks the accept or the open path from
                    // this response.
                    type = groupFissionData.data.invite_status;
                }else {
                    showError();
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                showError();
            }
        });
    }

    /**
     * Hides the content and the bottom background together, so only the error layout with its
     * retry button remains.
     */
    private void showError(){
        mNetErrorView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
        mBottomBg.setVisibility(View.GONE);
    }

    /**
     * On success, the ids from the accept response replace the fetched ones before the
     * conversation lookup.
     */
    private void acceptInvite() {
        ApiRequest.acceptGroupFissionData(code, new RequestCallBackListener<ApiBeans.AcceptGroupFissionData>() {
            @Override
            public void onResponse(ApiBeans.AcceptGroupFissionData acceptGroupFissionData, String headerValueResponse) {
                if (acceptGroupFissionData.isOkForOtherTeamCode()) {

                    mGroupId = acceptGroupFissionData.data.group_id;
                    mThreadid = acceptGroupFissionData.data.thread_id;

                    ChatGroupMsgDataManager.getInstance(mContext).getChatConversationBeanByNet(Global.getUserId(),
                            new ChatBaseCallBackListener<ChatConversationBean>() {
                                @Override
                                public void onResponse(ChatConversationBean chatConversationBean) {
                                    // Posts event 7001 with value 1 on the main thread, opens the
                                    // chat window and leaves through goBack.
                                    EventHelper mEventHelper = EventHelper.getInstance();
                                    mEventHelper.postEventMainThread(7001, 1);
                                    ActivityModel.toNewChatWindowActivity(mContext, chatConversationBean, null);
                                    goBack();
                                }
                                @Override
                                public void onErrorResponse(Exception exception) {
                                    // The invite is already accepted at this point, so type
                                    // becomes 1 and a later tap only retries the conversation
                                    // lookup instead of accepting again.
                                    type = 1;
                                    EventHelper.getInstance().postEventMainThread(7001, 1);
                                    ToastModel.showNetworkError(mContext);
                                }
                            }, mThreadid, mGroupId,null);

                } else {
                    // A rejected accept shows the server's msg as a toast; a transport failure
                    // shows the generic network error toast.
                    ToastModel.showTextToast(mContext, acceptGroupFissionData.msg);
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                ToastModel.showNetworkError(mContext);
            }
        });
    }
}
