/*
 * A screen where a user fills in or edits a group activity (cover image, name, address, start and
 * end time, description) and submits it to the server. Text fields are edited in a separate screen
 * and come back through onActivityResult, times come from an in-page picker dialog, and the cover
 * goes through photo selection, cropping and an upload whose result arrives as event 8008. After
 * each change checkPageState redraws the field tips and the send button look. On send, fields are
 * validated and confirmed, a local-only conversation is first turned into a server group if
 * needed, and realRequest then creates or updates the activity depending on whether activityId is
 * set.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.active;

import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.AvatarManager;
import com.sohu.kan.bussinessmodels.models.BgSelectHandlerModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.GifEmojiTextView;
import com.sohu.kan.common.view.popdialog.PopPickerDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.event.DownloadRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registered with EventHelper for events 8008 (cover upload result) and 3004 (closes the screen)
 * from onCreate until onDestroy. An empty activityId means create mode; a non-empty one, taken
 * from the Config extra, means edit mode.
 */
public class EditGroupActiveActivity extends BaseActivity implements View.OnClickListener, EventListener {
    /**
     * Intent extra key for a serialized Config; when present the page opens in edit mode with its
     * values prefilled.
     */
    public static final String EXTRA_KEY_CONFIG = "config";
    /**
     * Intent extra key for the ChatConversationBean whose group the activity belongs to;
     * createGroupActive reads its group id and users.
     */
    public static final String EXTRA_KEY_BEAN = "bean";
    private SohuhyTitleBar mHeaderBar;
    private TextView mTvSelectCover;
    private ImageView mIvCover;
    private RelativeLayout mCovreLayout;
    private NormalButton mTvSend;
    private View mUploadIcon;
    private ProgressBar mUploadProgress;
    private String mCoverPath;//本地选中图片路径
    private String uploadUrl;//后台返回的图片地址
    private String groupId;
    private String activityId;
    private View mActiveName;
    private View mActiveAddr;
    private View mActiveStart;
    private View mActiveEnd;
    private View mActiveDescription;
    private String name = "";
    private String address = "";
    /**
     * Start time as "yyyy-MM-dd HH:mm" local text, built by the picker or copied from Config;
     * converted to UTC only in realRequest.
     */
    private String start;
    private String end;
    private String description = "";
    /**
     * Request codes for the edit-text and photo-wall screens; onActivityResult switches on them,
     * plus the crop request code 6709.
     */
    private final static int REQUEST_CODE_NAME = 1;
    private final static int REQUEST_CODE_ADDR = 2;
    private final static int REQUEST_CODE_DESCRIPTION = 3;
    private final static int REQUEST_CODE_COVER = 4;
    /**
     * Values held in mDateSelectType so the shared picker dialog knows whether the picked time is
     * a start or an end.
     */
    private final static int DATE_SELECT_START = 10;
    private final static int DATE_SELECT_END = 11;
    private TextView nameTip;
    private TextView addrTip;
    private TextView startTip;
    private TextView endTip;
    private GifEmojiTextView desTip;
    /**
     * Original values in edit mode; checkPageState compares the current fields against them to
     * decide whether anything changed.
     */
    private Config mConfig;
    /**
     * Copied from Config; value 2 blocks changing the start time in onClick and makes realRequest
     * send an empty start on update.
     */
    private int activityStatus;
    private ChatConversationBean mConversationBean;
    private int mDateSelectType;

    /**
     * initView must run before initData, because initData hides the select-cover text and loads
     * into the cover view; checkPageState then fills the tips and styles the send button from the
     * loaded values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_active);
        initView();
        initData();
        checkPageState();
        EventHelper.getInstance().register(this, true, 8008, 3004);
    }

    private void initView() {
        mHeaderBar = findViewById(R.id.base_header);
        mHeaderBar.setGoBackClickListener(this);
        mHeaderBar.setTitle(getString(R.string.group_active_editpage_title));
        mCovreLayout = findViewById(R.id.rl_cover_layout);

        ViewGroup.LayoutParams layoutParams = mCovreLayout.getLayoutParams();
        int width = SnsUtil.getScreenWidth(this);
        // Keeps the cover area at a 16:9 ratio: the shift by 4 divides by 16, so a 1080 px wide
        // screen gives 9720 >> 4 = 607 px high.
        int height = (width * 9) >> 4;
        layoutParams.width = width;
        layoutParams.height = height;
        mCovreLayout.setLayoutParams(layoutParams);

        mCovreLayout.setOnClickListener(this);
        // The title bar's right button acts as the send button; its click arrives in onClick under
        // the id nbRight.
        mTvSend = mHeaderBar.getRightNormalButton();
        mTvSend.setVisibility(View.VISIBLE);
        mTvSend.setText(R.string.group_active_send);
        mTvSend.setOnClickListener(this);

        mUploadIcon = findViewById(R.id.iv_upload_icon);
        mUploadProgress = findViewById(R.id.upload_progress);
        mTvSelectCover = findViewById(R.id.tv_select_cover);
        mIvCover = findViewById(R.id.iv_cover);

        mActiveName = findViewById(R.id.rl_active_name);
        mActiveAddr = findViewById(R.id.rl_active_address);

        mActiveStart = findViewById(R.id.rl_active_start);
        mActiveEnd = findViewById(R.id.rl_active_end);
        mActiveDescription = findViewById(R.id.rl_active_description);

        mActiveName.setOnClickListener(this);
        mActiveAddr.setOnClickListener(this);
        mActiveStart.setOnClickListener(this);
        mActiveEnd.setOnClickListener(this);
        mActiveDescription.setOnClickListener(this);

        nameTip = findViewById(R.id.tv_active_name_tip);
        addrTip = findViewById(R.id.tv_active_address_tip);
        startTip = findViewById(R.id.tv_active_start_tip);
        endTip = findViewById(R.id.tv_active_end_tip);
        desTip = findViewById(R.id.tv_active_description_tip);
    }

    /**
     * With no Config extra, all fields keep their initial values (name, address and description
     * empty; start, end and uploadUrl null), activityId stays null and the page is in create mode.
     */
    private void initData() {
        mConfig = (Config) getIntent().getSerializableExtra(EXTRA_KEY_CONFIG);
        if (mConfig != null) {
            uploadUrl = mConfig.cover_img;
            groupId = mConfig.groupId;
            activityId = mConfig.activityId;
            name = mConfig.name;
            address = mConfig.location;
            start = mConfig.start_time;
            end = mConfig.end_time;
            description = mConfig.introduction;
            activityStatus = mConfig.activityStatus;
            mTvSelectCover.setVisibility(View.GONE);
            // In edit mode the server cover URL is loaded straight away; uploadUrl already holds
            // it, so send is possible without picking a new cover.
            loadImage(uploadUrl);
        }

        mConversationBean = (ChatConversationBean) getIntent().getSerializableExtra(EXTRA_KEY_BEAN);
    }

    /**
     * Each row opens its own editor; the numeric arguments to goToEditActivity are the maximum
     * character counts (20 for name, 15 for address, 500 for description).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgGoBack:
                goBack();
                SnsBiGroupAgent.group_active_cancel_click(Global.getPid());
                break;
            case R.id.rl_cover_layout:
                toSelectCover();
                SnsBiGroupAgent.group_active_upload_cover_click(Global.getPid());
                break;
            case R.id.rl_active_name:
                String nTiele = getString(R.string.group_active_name);
                String nHint = getString(R.string.group_active_name_hint);
                goToEditActivity(nTiele, name, nHint, 20, false, false, REQUEST_CODE_NAME);
                break;
            case R.id.rl_active_address:
                String aTiele = getString(R.string.group_active_address);
                String aHint = getString(R.string.group_active_address_hint);
                // Address is the only editor opened with contentNullable true, matching the fact
                // that address is never required to send.
                goToEditActivity(aTiele, address, aHint, 15, false, true, REQUEST_CODE_ADDR);
                break;
            case R.id.rl_active_start:
                // An activity whose status is 2 cannot have its start time changed, so only a
                // toast is shown and the picker is not opened.
                if (activityStatus == 2) {
                    ToastModel.showTextToast(mContext, getString(R.string.group_active_start_err));
                } else {
                    mDateSelectType = DATE_SELECT_START;
                    showDateDialog();
                }
                break;
            case R.id.rl_active_end:
                mDateSelectType = DATE_SELECT_END;
                showDateDialog();
                break;
            case R.id.rl_active_description:
                String dTiele = getString(R.string.group_active_description);
                String dHint = getString(R.string.group_active_description_hint);
                // Description is the only editor opened with emoji input enabled, and its tip view
                // is a GifEmojiTextView so emoji can be rendered.
                goToEditActivity(dTiele, description, dHint, 500, true, false, REQUEST_CODE_DESCRIPTION);
                break;
            case R.id.nbRight:
                pressSend();
                SnsBiGroupAgent.group_active_send_click(Global.getPid());
                break;
            default:
                break;
        }
    }

    /**
     * Runs for events 8008 and 3004 registered in onCreate; any other id falls through the switch
     * and does nothing.
     */
    @Override
    public void onEvent(int eventId, Object param) {
        switch (eventId) {
            case 8008:
                // A non-empty URL in the event means the upload finished; the cropped local file
                // is shown and the server URL becomes the cover sent with the activity.
                DownloadRefreshEvent event = (DownloadRefreshEvent) param;
                String url = event.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (!TextUtils.isEmpty(mCoverPath)) {
                        loadImage(mCoverPath);
                    }
                    uploadUrl = url;
                    // Re-evaluated because a cover URL is required in create mode and counts as a
                    // change in edit mode.
                    checkPageState();
                    mTvSelectCover.setVisibility(View.GONE);
                    mUploadIcon.setVisibility(View.GONE);
                    mUploadProgress.setVisibility(View.GONE);
                    ToastModel.showTextToast(mContext, getString(R.string.group_active_cover_upload_success));
                } else {
                    // If a cover is already in place, either uploaded earlier or from the config,
                    // its UI is kept and only the spinner is hidden. The full progress state is
                    // reset only when there is no cover at all.
                    if (TextUtils.isEmpty(uploadUrl)) {
                        hideUploadProgress();
                    } else {
                        mUploadProgress.setVisibility(View.GONE);
                    }
                    ToastModel.showTextToast(mContext, getString(R.string.group_active_cover_upload_err));
                }
                break;
            case 3004:
                finish();
                break;
        }
    }

    /**
     * Opens the photo wall for a single still image (no video, no GIF, no recording); the pick
     * comes back under REQUEST_CODE_COVER and leads to cropping.
     */
    private void toSelectCover() {
        PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.ProfileArticle, null);
        config.showMediaIcon = false;
        config.mPageTo = null;
        config.maxSelectPhoto = 1;
        config.showVideoFiles = false;
        config.needRecord = false;
        config.showGif = false;
        ActivityModel.toPhotoWallActivityForResult(EditGroupActiveActivity.this, new ArrayList<MediaFileBean>(),
                REQUEST_CODE_COVER, null, config);
    }

    /**
     * Leaves at once only when every field is empty; otherwise asks for confirmation. In edit mode
     * the prefilled values count as filled, so the dialog always appears.
     */
    @Override
    public void goBack() {
        if (TextUtils.isEmpty(uploadUrl)
                && TextUtils.isEmpty(name) && TextUtils.isEmpty(address)
                && TextUtils.isEmpty(start) && TextUtils.isEmpty(end)
                && TextUtils.isEmpty(description)) { //无任何填写
            finish();
        } else { //有填写，弹窗询问
            ChatPopSelectDialog.newInstance(EditGroupActiveActivity.this)
                    .setContentText(R.string.group_active_send_cancel)
                    .setLeftBtnText(R.string.group_edit_notice_cancel)
                    .setRightBtnText(R.string.sure)
                    .setListener(new ChatPopSelectDialog.OnPopSelectDialogBtnClickListener() {
                        @Override
                        public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object object) {
                            SnsBiGroupAgent.group_active_cancelwindow_cancel_click(Global.getPid());
                        }

                        @Override
                        public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object object) {
                            finish();
                            SnsBiGroupAgent.group_active_cancelwindow_exit_click(Global.getPid());
                        }
                    }).show(null);
        }
    }

    /**
     * checkPageState runs after every result, including cancelled ones, so tips and the send
     * button always reflect the current fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_NAME:
                if (resultCode == RESULT_OK && data != null) {
                    // An empty returned string is stored as is; in create mode checkPageState then
                    // shows the placeholder tip and pressSend reports the field as missing.
                    name = data.getStringExtra("result");
                }
                break;
            case REQUEST_CODE_ADDR:
                if (resultCode == RESULT_OK && data != null) {
                    address = data.getStringExtra("result");
                }
                break;
            case REQUEST_CODE_DESCRIPTION:
                if (resultCode == RESULT_OK && data != null) {
                    description = data.getStringExtra("result");
                }
                break;
            case REQUEST_CODE_COVER:
                if (resultCode == RESULT_OK && data != null) {
                    // The selection is read only when the list extra is present; only the first
                    // picked file is cropped, and the crop result returns with request code 6709.
                    if (data.getStringArrayListExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST) != null) {
                        ArrayList<MediaFileBean> beans = (ArrayList<MediaFileBean>)
                                data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
                        if (beans != null && beans.size() > 0) {
                            AvatarManager manager = new AvatarManager();
                            Uri source = Uri.fromFile(new File(beans.get(0).getUri()));
                            manager.beginCropBg(EditGroupActiveActivity.this, source);
                        }
                    }
                }
                break;
            case 6709: // crop result
                if (resultCode == RESULT_OK) {
                    // The spinner is shown before the crop is handled; the failure branch hides it
                    // again, while on success it stays until event 8008 reports the upload result.
                    showUploadProgress();
                    AvatarManager avatarManager = new AvatarManager();
                    BgSelectHandlerModel mCropModel = avatarManager.handleCrop(EditGroupActiveActivity.this,
                            resultCode, data);
                    if (mCropModel != null && mCropModel.mBitmap != null && !TextUtils.isEmpty(mCropModel.mPath)) {
                        // The local path is kept so onEvent can show this image once the upload
                        // succeeds; uploadUrl is not touched until then.
                        mCoverPath = mCropModel.mPath;
                        uploadCoverImage(mCropModel.mPath);
                    } else {
                        ToastModel.showTextToast(mContext, getString(R.string.group_active_cover_upload_err));
                        hideUploadProgress();
                    }
                }
                break;
        }
        checkPageState();
    }

    /**
     * The upload starts here without waiting; its result is delivered later as event 8008 carrying
     * a DownloadRefreshEvent.
     */
    private void uploadCoverImage(String path) {
        String md5 = FileUtil.getFileMD5(path);
        // 开始上传图片
        ChatDataManager.getInstance(EditGroupActiveActivity.this).uploadSharedQRCodeMd5(path, md5);
    }

    /**
     * The upload icon and the spinner are swapped, so only one of them is visible while an upload
     * runs.
     */
    private void showUploadProgress() {
        mTvSelectCover.setText(R.string.upload_cover);
        mUploadProgress.setVisibility(View.VISIBLE);
        mUploadIcon.setVisibility(View.GONE);
    }

    private void hideUploadProgress() {
        mTvSelectCover.setText(R.string.group_active_change_cover);
        mUploadProgress.setVisibility(View.GONE);
        mUploadIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Runs whatever look the send button has; fields are checked in the order cover, name, start,
     * end, description, and only the first missing one is reported. Address is not checked.
     */
    private void pressSend() {
        if (TextUtils.isEmpty(uploadUrl)) {
            ToastModel.showTextToast(this, getString(R.string.group_active_cover_empty_err));
        } else if (TextUtils.isEmpty(name)) {
            ToastModel.showTextToast(this, String.format(getString(R.string.group_active_empty_toast),
                    getString(R.string.group_active_name)));
        } else if (TextUtils.isEmpty(start)) {
            ToastModel.showTextToast(this, String.format(getString(R.string.group_active_empty_toast),
                    getString(R.string.group_active_start_time)));
        } else if (TextUtils.isEmpty(end)) {
            ToastModel.showTextToast(this, String.format(getString(R.string.group_active_empty_toast),
                    getString(R.string.group_active_end_time)));
        } else if (TextUtils.isEmpty(description)) {
            ToastModel.showTextToast(this, String.format(getString(R.string.group_active_empty_toast),
                    getString(R.string.group_active_description)));
        } else {
            ChatPopSelectDialog.newInstance(EditGroupActiveActivity.this)
                    .setContentText(R.string.group_active_send_sure)
                    .setLeftBtnText(R.string.cancel)
                    .setRightBtnText(R.string.sure)
                    .setListener(new ChatPopSelectDialog.OnPopSelectDialogBtnClickListener() {
                        @Override
                        public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object object) {
                            SnsBiGroupAgent.group_active_sendwindow_cancel_click(Global.getPid());
                        }

                        @Override
                        public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object object) {
                            createGroupActive();
                            SnsBiGroupAgent.group_active_sendlwindow_send_click(Global.getPid());
                        }
                    }).show(null);
        }
    }

    /**
     * A native conversation exists only locally, so a server group is created first from its
     * users; the new group and thread ids are written back into the bean before the activity
     * request uses them.
     */
    private void createGroupActive() {
        if (mConversationBean != null && mConversationBean.isNativeConversation()) {
            // Sized to the user list so toArray fills this array rather than allocating a new one;
            // it is passed as the last argument.
            String[] userIds = new String[mConversationBean.groupUserIds.size()];
            ChatGroupMsgDataManager.getInstance(mContext).createNetConversationByGroup(
                    Global.getUserId(),
                    mConversationBean.groupId,
                    mConversationBean.groupName,
                    new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                        @Override
                        public void onResponse(ChatApiBeans.ChatGroupCreateResult response) {
                            ChatDataManager.getInstance(mContext).authLogin(response);
                            // On failure the server message is shown and no activity request is
                            // made.
                            if (response.isOkForOtherTeamCode()) {
                                mConversationBean.groupId = response.data.group_id;
                                mConversationBean.cId = response.data.thread_id;
                                mConversationBean.clearCache();
                                realRequest();
                            } else {
                                ToastModel.showRed(mContext, response.msg);
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            ToastModel.showNetworkError(mContext);
                        }
                    },
                    1,
                    0,
                    mConversationBean.groupUserIds.toArray(userIds)
            );
        } else {
            realRequest();
        }
    }

    /**
     * Times are converted from the picker's local text to UTC strings just before sending; the
     * stored start and end values stay in local text.
     */
    private void realRequest() {
        String utcStart = TimeFormatUtil.formatTimeToUTC(start);
        String utcEnd = TimeFormatUtil.formatTimeToUTC(end);
        // Create mode sends the group id from the conversation bean; update mode sends only the
        // activity id.
        if (TextUtils.isEmpty(activityId)) {//创建
            ApiRequest.createGroupActive(mConversationBean.groupId, name, uploadUrl, description,
                    address, utcStart, utcEnd,
                    new RequestCallBackListener<ChatBaseData>() {
                        @Override
                        public void onResponse(ChatBaseData response, String traceId) {
                            if (response.isOkForOtherTeamCode()) {
                                ToastModel.showTextToast(mContext, R.string.create_active_success);
                                // RESULT_OK tells the caller that the activity list changed; the
                                // screen then closes.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastModel.showTextToast(mContext, response.msg);
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            ToastModel.showNetworkError(mContext);
                        }
                    });
        } else { //更新信息
            if (activityStatus == 2) { //已经开始的不需要修改该值
                utcStart = "";
            }
            ApiRequest.updateGroupActive(activityId, name, uploadUrl, description, address, utcStart,
                    utcEnd, new RequestCallBackListener<ChatBaseData>() {
                        @Override
                        public void onResponse(ChatBaseData response, String traceId) {
                            if (response.isOkForOtherTeamCode()) {
                                ToastModel.showTextToast(mContext, R.string.update_active_success);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastModel.showTextToast(mContext, response.msg);
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            ToastModel.showNetworkError(mContext);
                        }
                    });
        }
    }

    /**
     * Besides enabling the send button, this writes the current values into the tip views, so it
     * must run after any change to name, address, start, end, description or uploadUrl.
     */
    private void checkPageState() {
        boolean hasCb = !TextUtils.isEmpty(activityId);
        if (hasCb) {
            // Edit mode only. mConfig is always set when activityId is non-empty, but cover_img,
            // name, start_time, end_time and introduction must all be non-null or equals throws.
            // Address may be null, so it is compared with TextUtils.equals.
            boolean url_flag = !mConfig.cover_img.equals(uploadUrl);
            boolean name_flag = !mConfig.name.equals(name);
            nameTip.setText(name);

            boolean addr_flag = !TextUtils.equals(mConfig.location, address);
            addrTip.setText(address);

            boolean start_flag = !mConfig.start_time.equals(start);
            startTip.setText(start);

            boolean end_flag = !mConfig.end_time.equals(end);
            endTip.setText(end);

            boolean des_flag = !mConfig.introduction.equals(description);
            desTip.setText(description);

            // Send is enabled in edit mode when at least one field differs from the original
            // Config; a field restored to its original value counts as unchanged again.
            boolean send = url_flag || name_flag || addr_flag || start_flag || end_flag || des_flag;
            setSendBtnEnable(send);
        } else {
            // Create mode enables send only when cover, name, start, end and description are all
            // non-empty; address changes only its tip text, since p3 is true either way.
            boolean p1 = !TextUtils.isEmpty(uploadUrl);
            boolean p2, p3, p4, p5, p6;
            if (TextUtils.isEmpty(name)) {
                p2 = false;
                nameTip.setText(R.string.group_active_name_tip);
            } else {
                p2 = true;
                nameTip.setText(name);
            }
            if (TextUtils.isEmpty(address)) {
                p3 = true;//无需判断
                addrTip.setText(R.string.group_active_address_tip);
            } else {
                p3 = true;
                addrTip.setText(address);
            }
            if (TextUtils.isEmpty(start)) {
                p4 = false;
                startTip.setText(R.string.group_active_time_empty_tip);
            } else {
                p4 = true;
                startTip.setText(start);
            }
            if (TextUtils.isEmpty(end)) {
                p5 = false;
                endTip.setText(R.string.group_active_time_empty_tip);
            } else {
                p5 = true;
                endTip.setText(end);
            }
            if (TextUtils.isEmpty(description)) {
                p6 = false;
                desTip.setText(R.string.group_active_description_add);
            } else {
                p6 = true;
                desTip.setText(description);
            }
            setSendBtnEnable(p1 && p2 && p3 && p4 && p5 && p6);
        }
    }

    /**
     * Only the background and text colour change; the click listener stays attached, so pressSend
     * repeats the field checks on its own.
     */
    private void setSendBtnEnable(boolean enable) {
        if (enable) {
            mTvSend.setBackgroundResource(R.drawable.selector_normal_btn_light);
            mTvSend.setTextColor(getResources().getColor(R.color.Blk_1));
        } else {
            mTvSend.setTextColor(getResources().getColor(R.color.Blk_1_alpha_30));
            mTvSend.setBackgroundResource(R.drawable.selector_normal_btn_disabled);
        }
    }

    /**
     * The edited text comes back in the "result" extra of the returned intent and is read in
     * onActivityResult under the given request code.
     */
    private void goToEditActivity(String title, String content, String hint, int max, boolean needEmoji,
                                  boolean contentNullable, int requestCode) {
        EditContentPublicActivity.EditConfig config = new EditContentPublicActivity.EditConfig();
        config.needEmoji = needEmoji;
        config.content = content;
        config.edittextHint = hint;
        config.sendBtnText = getString(R.string.edit_content_page_send_text);
        config.maxCount = max;
        config.title = title;
        config.contentNullable = contentNullable;
        ActivityModel.toPublicEditContentActivity(this, config, requestCode);
    }

    /**
     * Builds a three-column picker (day, hour, minute) whose selected keys join into "yyyy-MM-dd
     * HH:mm", the same pattern isDateBeforeNow and isDateBefore parse.
     */
    private void showDateDialog() {
        PopPickerDialog dialog = new PopPickerDialog(this);

        List<PopPickerDialog.PopPickerModel> pickerModelList = new ArrayList<>();

        PopPickerDialog.PopPickerModel yearModel = new PopPickerDialog.PopPickerModel<DateBean>();
        ArrayList<DateBean> yearList = getYearsList();
        yearModel.setDatas(yearList);

        PopPickerDialog.PopPickerModel hourModel = new PopPickerDialog.PopPickerModel<DateBean>();
        ArrayList<DateBean> hourList = getHourList();
        hourModel.setDatas(hourList);

        PopPickerDialog.PopPickerModel minuteModel = new PopPickerDialog.PopPickerModel<DateBean>();
        ArrayList<DateBean> minuteList = getMinList();
        minuteModel.setDatas(minuteList);

        pickerModelList.add(yearModel);
        pickerModelList.add(hourModel);
        pickerModelList.add(minuteModel);
        dialog.build(pickerModelList, new PopPickerDialog.OnPopSelectDialogClick() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                dialog.dismiss();
                String year = (String) ((PopPickerDialog.NPVData) yearModel.getCurPickedData()).getKey();
                String hour = (String) ((PopPickerDialog.NPVData) hourModel.getCurPickedData()).getKey();
                String minute = (String) ((PopPickerDialog.NPVData) minuteModel.getCurPickedData()).getKey();
                String date = year + " " + hour + ":" + minute;
                if (mDateSelectType == DATE_SELECT_START) {
                    // A start in the past is rejected, and so is a start later than an existing
                    // end; a start equal to the end is accepted.
                    if (isDateBeforeNow(date)) {
                        ToastModel.showTextToast(mContext, getString(R.string.active_start_before_curr_err));
                    } else {
                        if (!TextUtils.isEmpty(end) && (isDateBefore(end, date))) {
                            ToastModel.showTextToast(mContext, getString(R.string.active_start_after_end_err));
                        } else {
                            start = date;
                            checkPageState();
                        }
                    }
                } else if (mDateSelectType == DATE_SELECT_END) {
                    if (isDateBeforeNow(date)) {
                        ToastModel.showTextToast(mContext, getString(R.string.active_end_before_curr_err));
                    } else {
                        // The end must be strictly after the start, so an end equal to the start
                        // is rejected; for example start 10:00 and end 10:00 on the same day gives
                        // isDateBefore false and shows the error.
                        if (!TextUtils.isEmpty(start) && !isDateBefore(start, date)) {
                            ToastModel.showTextToast(mContext, getString(R.string.active_end_before_start_err));
                        } else {
                            end = date;
                            checkPageState();
                        }
                    }
                }
            }
        });

        // default selection: two hours from now
        int hour = getIntHour() + 2;
        int minute = getIntMinute();

        // When two hours from now passes midnight the hour wraps and the next day is preselected;
        // at 23:15 the hour becomes 25, then 1, with day index 1 and minute 15.
        if (hour < 24) {
            yearModel.setDefaultPos(yearList.get(0).getKey());
        } else {
            hour = hour - 24;
            yearModel.setDefaultPos(yearList.get(1).getKey());
        }
        hourModel.setDefaultPos(hourList.get(hour).getKey());
        minuteModel.setDefaultPos(minuteList.get(minute).getKey());
        dialog.show();
    }

    /**
     * The key is the text used to build the date string and to set default positions; the value is
     * the label shown in the picker.
     */
    private static class DateBean implements PopPickerDialog.NPVData<String> {
        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getKey() {
            return key;
        }

        private String key;
        private String value;
    }

    /**
     * Lists 180 consecutive days starting today, so times can be picked up to 179 days ahead; the
     * key carries the year while the label shows only month and day.
     */
    private ArrayList<DateBean> getYearsList() {
        ArrayList<DateBean> list = new ArrayList<>();
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        for (int i = 0; i < 180; i++) {
            DateBean bean = new DateBean();
            bean.key = formatKeyDate(c.getTime());
            bean.value = formatValueDate(c.getTime());
            list.add(bean);
            c.add(Calendar.DATE, 1);
        }
        return list;
    }

    private String formatKeyDate(Date date) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        return s.format(date);
    }

    private String formatValueDate(Date date) {
        SimpleDateFormat s = new SimpleDateFormat("MM-dd");
        return s.format(date);
    }

    /**
     * Uses the 24-hour "HH" pattern, so the result is 0 to 23 and indexes straight into the 24
     * entries of getHourList.
     */
    private int getIntHour() {
        SimpleDateFormat s = new SimpleDateFormat("HH");
        return Integer.parseInt(s.format(new Date()));
    }

    private int getIntMinute() {
        SimpleDateFormat s = new SimpleDateFormat("mm");
        return Integer.parseInt(s.format(new Date()));
    }

    /**
     * Keys are zero-padded to two digits so the joined date string matches "HH:mm"; for example 7
     * gives the key "07".
     */
    private ArrayList<DateBean> getHourList() {
        ArrayList<DateBean> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            DateBean bean = new DateBean();
            if (i < 10) {
                bean.key = "0" + i;
            } else {
                bean.key = "" + i;
            }
            bean.value = i + "时";
            list.add(bean);
        }
        return list;
    }

    private ArrayList<DateBean> getMinList() {
        ArrayList<DateBean> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            DateBean bean = new DateBean();
            if (i < 10) {
                bean.key = "0" + i;
            } else {
                bean.key = "" + i;
            }
            bean.value = i + "分";
            list.add(bean);
        }
        return list;
    }

    /**
     * An unparseable string is treated as not in the past, so it passes this check.
     */
    private boolean isDateBeforeNow(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        boolean res;
        try {
            Date date = sdf.parse(dateStr);
            res = date.before(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    /**
     * Returns true only when bDate is strictly earlier than aDate; equal times or a parse failure
     * give false.
     */
    private boolean isDateBefore(String bDate, String aDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        boolean res;
        try {
            Date date1 = sdf.parse(bDate);
            Date date2 = sdf.parse(aDate);
            res = date1.before(date2);
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    /**
     * Multiply filter applied to the cover when the app is not using its default theme, so the
     * image is muted in that theme.
     */
    ColorFilter mMaskNightFilter = new PorterDuffColorFilter(0x80FFFFFF, PorterDuff.Mode.MULTIPLY);

    /**
     * The filter is set on the view's current drawable before Glide loads the new image; imgUrl
     * can be a server URL or the local cropped path.
     */
    private void loadImage(String imgUrl) {
        if (!SnsUtil.isThemeDefaultSimple()) {
            mIvCover.getDrawable().setColorFilter(mMaskNightFilter);
        } else {
            mIvCover.getDrawable().setColorFilter(null);
        }

        GlideUtils.setImageBmp(imgUrl, mIvCover);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHelper.getInstance().unRegister(this);
    }

    /**
     * Serializable so it can travel as the EXTRA_KEY_CONFIG intent extra; its time strings use the
     * same "yyyy-MM-dd HH:mm" text that the picker produces and that checkPageState compares.
     */
    public static class Config implements Serializable {
        public String cover_img;
        public String groupId;
        public String activityId;
        public String name;
        public String location;
        public String start_time;
        public String end_time;
        public String introduction;
        public int activityStatus;
    }
}
