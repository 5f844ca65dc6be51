/*
 * Shows a group's QR-code card: the title with the member count, up to five member avatars, the
 * group name, the QR image and its expiry text. Setup reads the conversation from the launching
 * intent and fills the header and avatars from cached user data, then calls checkGroup. A native
 * conversation is first created on the server, and its returned ids replace the local ones; only
 * then does getQRCodeImg request the code by group id. The response fills the card or shows a
 * status-specific toast or a masked placeholder. Between onStart and onStop the screen listens for
 * event 3004, which opens the login view, and event 8008, which opens a share page for an uploaded
 * image URL.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.groupqrcode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.interfaces.ProtocolExecutor;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.event.DownloadRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.core.ChatBaseActivity;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.ui.chatlogin.LoginView;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.avatar.AvatarCacheLayout;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.JumpFrom;

import java.net.URLEncoder;
import java.util.Date;

public class GroupShowQRCodeActivity extends ChatBaseActivity implements View.OnClickListener, EventListener {
    private AvatarCacheLayout groupAvatar;
    private TextView groupName;
    private ImageView QRCodeImg;
    private TextView validDate;
    private ImageView backIcon;
    private ImageView shareIcon;
    private TextView title;
    private LinearLayout card;
    private TextView noPermission;
    private View titleBar;
    /**
     * Stays null when the intent carries no bean, in which case initData fills nothing; checkGroup
     * later overwrites its groupId and cId with server values.
     */
    private ChatConversationBean mConversationBean;
    private ChatUserDataManager mUserDataManager;
    /**
     * The formatted member-count fragment that initData appends to the title text.
     */
    private String groupCount;
    protected ChatDataManager chatDataManager;
    private LoginView mLoginView;
    /**
     * Paints a mostly opaque color over the placeholder background (SRC_OVER puts the color on
     * top), so the no-permission image appears dimmed.
     */
    ColorFilter mMaskFilter;

    @Override
    protected int getContentLayoutResources() {
        return R.layout.group_show_qr_code_activity;
    }

    @Override
    protected void initUtils() {
        Intent intent = getIntent();
        if (intent != null) {
            // Only this key is read; any other or missing extra leaves mConversationBean null.
            mConversationBean = (ChatConversationBean) intent.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
        }
        mUserDataManager = ChatUserDataManager.getInstance(getApplicationContext());
        chatDataManager = ChatDataManager.getInstance(this);
        // Wraps the included login layout; onEvent shows it when event 3004 arrives while the
        // screen is showing.
        mLoginView = new LoginView(this, findViewById(R.id.newchat_include_login));
        mMaskFilter = new PorterDuffColorFilter(getResources().getColor(R.color.Blk_11_alpha_95), PorterDuff.Mode.SRC_OVER);
    }

    @Override
    protected void initViews() {
        titleBar = findSpecificViewById(R.id.base_header_bar);
        title = (TextView) titleBar.findViewById(R.id.tv_title);
        shareIcon = (ImageView) findSpecificViewById(R.id.iv_right);
        // The share icon stays hidden, although applyTheme still sets its light and night images.
        shareIcon.setVisibility(View.GONE);
        card = (LinearLayout) findSpecificViewById(R.id.ll_qr_code_card);
        groupAvatar = (AvatarCacheLayout) findSpecificViewById(R.id.newchat_roundedImageView_user_avatar);
        groupName = (TextView) findSpecificViewById(R.id.tv_group_name);
        noPermission = (TextView) findSpecificViewById(R.id.tv_permission_tips);
        QRCodeImg = (ImageView) findSpecificViewById(R.id.iv_qr_code);
        validDate = (TextView) findSpecificViewById(R.id.tv_validity_tip);
        backIcon = (ImageView) findSpecificViewById(R.id.goBack);
        applyTheme();
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (mConversationBean != null) {
            // The member count comes from groupUserIds, so a group with 8 ids formats the title
            // string with "8".
            groupCount = String.format(getString(R.string.QR_Code_title), String.valueOf(mConversationBean.groupUserIds.size()));
            title.setText("群二维码" + groupCount);
            // At most five avatar slots: 8 members gives 5 and 3 gives 3. With 0 members count is
            // 0, so setShowItem still gets 1 but the loop below fills no slot.
            int count = Math.min(mConversationBean.groupUserIds.size(), 5);
            groupAvatar.setShowItem(count >= 1 ? count : 1);
            ChatUserBean chatUserBean;
            for (int i = 0; i < count; i++) {
                // Reads only the user cache and starts no network fetch; a cache miss sets that
                // slot to the default avatar through setUserAvatar with null.
                chatUserBean = mUserDataManager.getUserDataFromCache(mConversationBean.groupUserIds.get(i));
                if (chatUserBean == null) {
                    ImageModel.setUserAvatar(groupAvatar.getItemImageView(i), null);
                } else {
                    // A slot is reloaded only if it has no Glide tag yet or its stored avatar URL
                    // differs from the cached user's, which avoids reloading an image that already
                    // matches.
                    if (groupAvatar.getItemImageView(i).getTag(GlideUtils.getImageViewTagId()) == null
                            || !chatUserBean.avatar.equals(groupAvatar.getItemImageView(i).getTag(R.id.newchat_tag_list_data))) {
                        // An empty avatar is passed as an empty string, and the default avatar is
                        // set as the error drawable for a failed load.
                        Glide.with(this).asBitmap().load(TextUtils.isEmpty(chatUserBean.avatar) ? "" : chatUserBean.avatar)
                                .error(DrawableModel.getDefaultAvatar(this))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .into(groupAvatar.getItemImageView(i));
                        // Stores the URL just requested so the check above can compare against it
                        // on a later pass.
                        groupAvatar.getItemImageView(i).setTag(R.id.newchat_tag_list_data,chatUserBean.avatar);
                    }
                }
            }

            groupName.setText(mConversationBean.getGroupName());
            // checkGroup reads mConversationBean without a null check, so it is called only inside
            // this guard.
            checkGroup();
        }
    }

    private void applyTheme() {
        ThemeUtility.setDrawableBackground(titleBar, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setImageViewSrc(shareIcon, R.drawable.newchat_share_point_light, R.drawable.newchat_share_point_night);
        ThemeUtility.setTextViewColor(title, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setDrawableBackground(card, R.drawable.newchat_erweima_bg_light, R.drawable.newchat_erweima_bg_night);
    }

    @Override
    protected void onStart() {
        // Paired with unRegister in onStop, so onEvent receives events 3004 and 8008 only while
        // the activity is started.
        EventHelper.getInstance().register(this, true, 3004, 8008);
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goBack:
                goBack();
                break;
        }
    }

    private String getSharedBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        canvas.drawColor(getResources().getColor(SnsUtil.isThemeDefault() ? R.color.Blk_9 : R.color.Blk_9_night));
        view.draw(canvas);
        String path = FileUtil.getImageQRCodeName(Global.getUserId());
        BitmapUtility.saveBitmapToSdcard(bitmap, 100, path);
        return path;
    }

    /**
     * Parses the server expiry in second precision and reformats it for the QR tip. A null or
     * unparsable value returns an empty string, which clears the tip text.
     */
    private String getValidDate(String expireDays) {
        String validate = "";
        if (expireDays != null) {
            try {
                Date date = DateUtil.parse(DateUtil.DATETIME_FORMAT_SECOND, expireDays);
                String dateStr = DateUtil.formatDate(date, DateUtil.DATETIME_FORMAT_QR_CODE);
                validate = String.format(getString(R.string.QR_Code_valid_data), dateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return validate;
    }

    public void checkGroup() {
        // A native conversation has no server group yet, so one is created before the QR code can
        // be requested; otherwise the existing groupId is used at once.
        if (mConversationBean.isNativeConversation()) {
            // Sized to the member count so toArray fills this array with the member ids in place.
            String[] userIds = new String[mConversationBean.groupUserIds.size()];
            ChatGroupMsgDataManager.getInstance(this).createNetConversationByGroup(Global.getUserId(),
                    mConversationBean.groupId, mConversationBean.groupName,
                    new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                        @Override
                        public void onResponse(ChatApiBeans.ChatGroupCreateResult response) {
                            // authLogin receives every response, before its status is checked.
                            ChatDataManager.getInstance(GroupShowQRCodeActivity.this).authLogin(response);
                            if(response.isOkForOtherTeamCode()){
                                // The server-assigned group and thread ids replace the local ones
                                // and the cache is cleared before the QR request, so getQRCodeImg
                                // uses the new group id.
                                mConversationBean.groupId = response.data.group_id;
                                mConversationBean.cId = response.data.thread_id;
                                mConversationBean.clearCache();
                                getQRCodeImg(mConversationBean.groupId);
                            } else {
                                ToastModel.showRed(GroupShowQRCodeActivity.this,response.msg);
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            // On failure only a toast is shown, and the QR image and expiry text
                            // stay empty.
                            ToastModel.showNetworkError(GroupShowQRCodeActivity.this);

                        }
                    }, 1, 0, mConversationBean.groupUserIds.toArray(userIds));
        } else {
            getQRCodeImg(mConversationBean.groupId);
        }
    }

    public void getQRCodeImg(String groupId) {
        ApiRequest.newChatGetGroupQRCode(new RequestCallBackListener<ChatApiBeans.ChatGroupQRCodeResult>() {
                                  @Override
                                  public void onResponse(ChatApiBeans.ChatGroupQRCodeResult response, String tag) {
                                      // The reply can arrive after the activity starts finishing,
                                      // so no view is touched in that case.
                                      if (!isFinishing()) {
                                          // A successful status with null data leaves the card
                                          // unchanged.
                                          if (response.isOkForOtherTeamCode()) {
                                              if (response.data != null) {
                                                  validDate.setText(getValidDate(response.data.expiry_time));
                                                  Glide.with(GroupShowQRCodeActivity.this)
                                                          .load(response.data.qrcode_url)
                                                          .fitCenter()
                                                          .into(QRCodeImg);
                                              }
                                          } else if (response.status == 403) {
                                              ToastModel.showRed(GroupShowQRCodeActivity.this, R.string.group_chat_inviter_quit_group);
                                          } else if (response.status == 404) {
                                              ToastModel.showRed(GroupShowQRCodeActivity.this, R.string.group_chat_invite_group_not_exist);
                                          } else if (response.status == 40301) {      //无权限
                                              // The placeholder is set as the background, not the
                                              // image source, so the mask filter below is applied
                                              // to the background drawable.
                                              QRCodeImg.setBackgroundResource(R.drawable.newchat_erweima_share);
                                              noPermission.setVisibility(View.VISIBLE);
                                              if(QRCodeImg.getBackground() != null)
                                                  QRCodeImg.getBackground().setColorFilter(mMaskFilter);
                                              // INVISIBLE keeps the tip's layout space, so the
                                              // card keeps its size.
                                              validDate.setVisibility(View.INVISIBLE);
                                          }
                                      }
                                  }

                                  @Override
                                  public void onErrorResponse(Exception error) {
                                      // Unlike onResponse, this toast is shown without checking
                                      // isFinishing.
                                      ToastModel.showError(GroupShowQRCodeActivity.this, "网络错误");
                                  }
                              },
                groupId,
                Global.getUserId());
    }

    @Override
    public void onStop() {
        // Unregisters before the superclass stop, so no event reaches a stopped screen.
        EventHelper.getInstance().unRegister(this);
        super.onStop();
    }

    private void checkPermission() {
        ApiRequest.newChatGetMemberPermission(new RequestCallBackListener<ChatApiBeans.GroupMemberPermission>() {
            @Override
            public void onResponse(ChatApiBeans.GroupMemberPermission response, String tag) {
                if (!isFinishing()) {
                    if (response.isOkForOtherTeamCode()) {
                        if (response.data != null) {
                            if (response.data.invite_permission == 0) {
                                updateImgAndShare();
                            } else {
                                if (response.data.invite_permission == 1 && (mConversationBean.isGroupManager() || mConversationBean.isGroupCreator())) {
                                    updateImgAndShare();
                                } else {
                                    ToastModel.showTextToast(mActivity, R.string.QR_Code_share_error);
                                }
                            }
                        }
                    } else {
                        ToastModel.showTextToast(mActivity, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(mActivity);
            }
        }, mConversationBean.groupId);
    }

    private void updateImgAndShare() {
        String path = getSharedBitmap(card);
        String md5 = FileUtil.getFileMD5(path);
        chatDataManager.uploadSharedQRCodeMd5(path, md5);
    }

    @Override
    public void onEvent(int event, Object object) {
        // A null payload is ignored for every event id, including 3004.
        if (object != null) {
            switch (event) {
                case 3004:
                    // The login view opens only while the screen is showing; otherwise the event
                    // is dropped.
                    if(isShowing){
                        mLoginView.show();
                    }
                    break;
                case 8008:
                    if (isFinishing()) {
                        return;
                    }
                    // Only a DownloadRefreshEvent with a non-empty URL leads to sharing; other
                    // payloads do nothing.
                    if (object instanceof DownloadRefreshEvent) {
                        String result = ((DownloadRefreshEvent) object).getUrl();
                        if (!TextUtils.isEmpty(result)) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("share://").append("description=")
                                    .append("shareDescription").append("&pics=").append(URLEncoder.encode(result))
                                    .append("&hideShareIcons=").append("copyLink")
                                    .append("&referId=").append("1520942287899")
                                    .append("&sourceType=").append("112");
                            ProtocolExecutor.goSnsWebView(this, URLEncoder.encode(builder.toString())
                                    , JumpFrom.this_sns, null);
                        }
                    }
                    break;
            }
        }
    }
}
