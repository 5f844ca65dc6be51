/*
 * Builds a red-packet screen entirely in code from the Intent's message. It shows the sender's
 * cached name and avatar, a greeting or status text, an open button while the packet can be
 * claimed, and a link to the details. Claiming posts a receive request. On success, and whenever
 * the details link is tapped, toDetail marks the packet message read, opens the detail screen and
 * closes this one. mOpening stops a second receive request from being sent while one is pending.
 */
package com.sohu.kan.controllers.newchat.ui.redpacket;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.HashMap;

/**
 * 拆红包：显示发红包的人和祝福语。type 1可以拆，拆到后打开红包详情；2已过期、3已领完，只能查看详情。
 * Intent：msg_bean为红包消息，type为上面的状态，groupId为群红包所在的群（单聊为空）。
 */
public class OpenRedpacketActivity extends BaseActivity {

    public static final int TYPE_CAN_OPEN = 1;
    public static final int TYPE_EXPIRED = 2;
    public static final int TYPE_EMPTY = 3;

    private ChatMessageBean mMessage;
    private String mGroupId;
    private boolean mOpening;

    /**
     * Converts dp to whole pixels by truncating; at a density of 2.75, dp(30) is 82.5, which
     * becomes 82.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMessage = (ChatMessageBean) getIntent().getSerializableExtra("msg_bean");
        mGroupId = getIntent().getStringExtra("groupId");
        // A missing type extra is treated as claimable.
        int type = getIntent().getIntExtra("type", TYPE_CAN_OPEN);
        // Without the message or its media there is no packet id to use, so the screen closes
        // before any view is built.
        if (mMessage == null || mMessage.mediaBean == null) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(30), dp(60), dp(30), dp(30));
        root.setBackgroundColor(0xFFD84E43);

        // The sender is looked up only in the user cache. If it is absent, the avatar gets an
        // empty URL and the name falls back to the default user-name string.
        ChatUserBean sender = ChatUserDataManager.getInstance(this).getUserDataFromCache(mMessage.fromId);
        ImageView avatar = new ImageView(this);
        ImageModel.setChatMsgUserAvatar(avatar, sender == null ? "" : sender.avatar);
        root.addView(avatar, new LinearLayout.LayoutParams(dp(60), dp(60)));

        TextView name = text((sender == null ? getString(R.string.newchat_default_username) : sender.userName)
                + getString(R.string.redpacket_detail_from), 16);
        root.addView(name);

        // Expired and emptied packets replace the greeting with a status string; any other type
        // shows the sender's greeting text.
        TextView greeting = text(type == TYPE_EXPIRED ? getString(R.string.newchat_rp_expired)
                : type == TYPE_EMPTY ? getString(R.string.newchat_rp_empty) : mMessage.mediaBean.redPktContent, 20);
        greeting.setPadding(0, dp(20), 0, dp(40));
        root.addView(greeting);

        if (type == TYPE_CAN_OPEN) {
            TextView open = text(getString(R.string.newchat_rp_open), 32);
            open.setBackgroundColor(0xFFEBCD9A);
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRedPacket();
                }
            });
            // These 90dp square params replace the wrap-content params that text() set.
            root.addView(open, new LinearLayout.LayoutParams(dp(90), dp(90)));
        }

        // The details link is added for every type, so an expired or emptied packet can still be
        // viewed.
        TextView detail = text(getString(R.string.sns_wallet_trans_redpacket_look), 14);
        detail.setPadding(0, dp(40), 0, 0);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDetail();
            }
        });
        root.addView(detail);
        setContentView(root);
    }

    private TextView text(String content, int sp) {
        TextView view = new TextView(this);
        view.setText(content);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(0xFFFFE2B1);
        view.setGravity(Gravity.CENTER);
        // addView(view) uses these params for the name, greeting and details views, which are
        // added without params of their own.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * 领取红包；成功后标记已读并打开详情
     */
    private void openRedPacket() {
        // Repeated taps while the request is pending return here. Both callbacks clear the flag,
        // so a failed claim can be tried again.
        if (mOpening) {
            return;
        }
        mOpening = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rpid", mMessage.mediaBean.redPktId);
        // group_id is sent only for group packets; an empty or null groupId leaves it out.
        if (!TextUtils.isEmpty(mGroupId)) {
            params.put("group_id", mGroupId);
        }
        RequestAgent.post(ApiAddress.REDPACKET_RECEIVE, null, params, ApiStatus.class, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String raw) {
                mOpening = false;
                // Once the activity is finishing, the response is dropped without a toast or
                // navigation.
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.isOkForOtherTeamCode()) {
                    toDetail();
                } else {
                    // A null response still shows the error toast, with a null message.
                    ToastModel.showError(OpenRedpacketActivity.this, response == null ? null : response.msg);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                mOpening = false;
                ToastModel.showNetworkError(OpenRedpacketActivity.this);
            }
        });
    }

    private void toDetail() {
        // finish() after starting the detail screen takes this screen off the back stack, so going
        // back from the details skips it.
        ChatDataManager.getInstance(this).updateRedPacketReadState(mMessage.mediaBean.mId, mMessage.id);
        ActivityModel.toRedpacketDetailActivity(this, mMessage.mediaBean.redPktId);
        finish();
    }
}
