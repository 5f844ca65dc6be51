/*
 * Lets the current user edit their nickname within one group chat and returns the updated
 * conversation to the calling screen. onCreate reads the conversation from the intent, seeds the
 * field with the existing group nickname or the account name, and wires the input, the
 * remaining-character counter and the save button. submit validates the text, then either writes
 * it locally for a native conversation or sends it to the server and waits for the callback. Each
 * outcome finishes the activity through goBack with a result code and extras the caller can check.
 * The screen is registered for event 3004 from onCreate until onDestroy.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.groupsetnickname;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.text.TextWatcherEx;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.FullWidthBar;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.snsbridge.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements EventListener so that event 3004, registered in registerEvent, can close the screen
 * from elsewhere.
 */
public class GroupSetMyNicknameActivity extends BaseActivity implements EventListener {
    private static final String TAG = GroupSetMyNicknameActivity.class.getSimpleName();

    private View mControlBar;
    private View mHeaderBar;
    private FullWidthBar fullWidthBar;
    private ImageView ivBack;
    private TextView  mTvBack;
    private TextView  mTvHeadMid;
    private EditText  etNickName;
    private TextView  tvCountDown;
    private NormalButton tvSave;
    private Context mContext;
    /**
     * 群聊信息表已经群成员昵称表
     */
    private ChatGroupMsgDataManager mChatGroupMsgDataManager;
    /**
     * 群聊会话
     */
    private ChatConversationBean mChatConversationBean;
    /**
     * 群聊成员昵称
     */
    private String name;
    private RelativeLayout rlContainer;

    /**
     * Also the length of the single InputFilter installed by setMax, so typing is capped at 15
     * characters before any trimming.
     */
    private final int maxCount      = 15; // 单次字符最大数量
    /**
     * Threshold for the counter colour: more than 10 characters left shows gray, 10 or fewer shows
     * red.
     */
    private final int LengthForAlert = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_set_my_nickname_activity);
        if(getIntent()!=null){
            // The conversation is required: the nickname lookup below and every save path read it.
            mChatConversationBean = (ChatConversationBean) getIntent().getExtras().get("NEW_CHAT_INTENT_KEY_BEAN");
        }

        mContext =  this;
        mChatGroupMsgDataManager = ChatGroupMsgDataManager.getInstance(mContext);
        registerEvent();

        setFullWidthBarView(R.id.base_footer_bar,R.layout.base_header_bar_left_image_go_back, null,R.layout.base_header_bar_right_text);
        fullWidthBar = getFullWidthBar();
        fullWidthBar.setOnClickListener(this);

        rlContainer = (RelativeLayout) findViewById(R.id.rl_input_container);
        ivBack = (ImageView) fullWidthBar.Left.view;
        mControlBar = findViewById(R.id.ll_control);
        mHeaderBar = findViewById(R.id.base_header_bar);
        etNickName = (EditText) findViewById(R.id.et_signature);
        tvCountDown = (TextView) findViewById(R.id.base_header_bar_right_text);
        mTvBack = (TextView) ViewUtils.findView(this, R.id.tv_title);
        mTvBack.setText(R.string.cancel_sns);
        mTvHeadMid = (TextView) ViewUtils.findView(this,R.id.base_header_center_tittle);
        mTvHeadMid.setText(R.string.group_detail_info_my_nickname);
        tvSave = (NormalButton) ViewUtils.findView(this, R.id.tv_commit_bottom);
        tvSave.setText("保存");

        // A missing or empty entry for the current user in the group's nickname map falls back to
        // the account's userName.
        if(TextUtils.isEmpty(mChatConversationBean.groupUserNicknames.get(Global.getUserId())) ){
            name = Global.getUserDetail().userName;
        }else {
            name = mChatConversationBean.groupUserNicknames.get(Global.getUserId());
        }
        etNickName.setText(name);
        // Runs once by hand because the text watcher is added later and does not see this initial
        // setText.
        changeTextAndColor(name);
        setMax();
        Spannable spanText = etNickName.getText();
        // Moves the cursor to the end, then selects everything, so the first keystroke replaces
        // the whole prefilled nickname.
        Selection.setSelection(spanText, etNickName.length());
        Selection.selectAll(spanText);
        etNickName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                // Returns true for both the down and the up event of Enter, consuming them so the
                // field never gets a line break.
                return ((arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER));
            }
        });

        etNickName.addTextChangedListener(new TextWatcherEx(null, new TextWatcherEx.OnChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();

                // Empty text shows the hint; the call after this block then recomputes the counter
                // from the same empty text.
                if(TextUtils.isEmpty(text)){
                    etNickName.setHint("请输入本群昵称");
                    changeTextAndColor("");
                }

                // Reached only when the input is at the 15-character cap set by setMax, so the
                // warning appears as the limit is hit.
                if (text.length() >= 15) {
                    ToastModel.showRed(mContext, getString(R.string.group_rename_max_15));
                }
                changeTextAndColor(text);
            }
        }, null));

        rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InputMethodManager inputManager = (InputMethodManager) etNickName.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etNickName, 0);
            }
        });

        rlContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clears the select-all state from onCreate and puts the cursor at the end;
                // returning false lets the click listener below still open the keyboard.
                Spannable spanText = etNickName.getText();
                Selection.removeSelection(spanText);
                Selection.setSelection(spanText, etNickName.length());
                return false;
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Disabled before submit; each branch of submit, including both network callbacks,
                // turns it back on.
                setButtonEnabled(false);
                submit();

            }
        });

        ClickUtils.setAll(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves with RESULT_CANCELED and no extras, unlike the failure paths in
                // submit, which add GROUP_NICKNAME_RESULT.
                setResult(RESULT_CANCELED);
                goBack();
            }
        }, fullWidthBar.Left.layout,fullWidthBar.Left.view,mTvBack);

        // Shows the keyboard 300 ms after creation, on the UI thread.
        etNickName.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etNickName.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etNickName, 0);
            }

        }, 300);
        applyTheme();

        if (!NetworkUtils.isConnect(mContext)) {
            ToastModel.showRed(mContext, mContext.getResources().getString(R.string.tip_network_error));
        }
        // Hides the left image and its layout of the header bar, which leaves mTvBack as the
        // visible cancel control.
        dismissGoback();
    }

    private void dismissGoback() {
            ViewUtils.dismiss(fullWidthBar.Left.view);
            ViewUtils.dismiss(fullWidthBar.Left.layout);
    }

    /**
     * Counts trimmed characters. For "Tom" the counter shows 12 in gray; for "Jonathan" it shows 7
     * in red. Save is enabled only when the field's trimmed text differs from name.
     */
    private void changeTextAndColor(String username) {
        int temp = maxCount;
        if (StringUtils.isNotEmpty(username)) {
            temp = maxCount - username.trim().length();
        }
        // Clamps at zero so the counter never shows a negative number.
        tvCountDown.setText(temp > 0 ? temp + "" : "0");
        if (temp > LengthForAlert) {
            tvCountDown.setTextColor(ThemeUtility.getColor(tvCountDown.getContext(), R.attr.gray_3_double));
        } else {
            tvCountDown.setTextColor(ThemeUtility.getColor(tvCountDown.getContext(), R.attr.red_1_double));
        }
        if (temp > maxCount || etNickName.getText().toString().trim().equals(name)) {
            tvSave.setEnabled(false);
        } else {
            tvSave.setEnabled(true);
        }
    }

    private void setButtonEnabled(boolean enableState) {

        tvSave.setEnabled(enableState);
    }
    /**
     * Unchanged text only re-enables the button. An empty field saves the account name instead.
     * Anything that does not match the pattern shows a toast and stops.
     */
    private void submit(){

        String  nickName = etNickName.getText().toString().trim();
        if(nickName.equals(name)){
            setButtonEnabled(true);
        }else {
            if (TextUtils.isEmpty(nickName)) {
                nickName = Global.getUserDetail().userName;
            }
            // An effectively final copy is needed so the anonymous callback below can use the
            // name.
            final String nickname = nickName;
            // Allows 1 to 15 characters, each an ASCII letter, digit, underscore, hyphen or CJK
            // ideograph in U+4E00–U+9FA5. "Tom_Lee" passes, while "Tom Lee" fails because of its
            // space.
            Pattern    pattern   = Pattern.compile("^[A-Za-z0-9_\\-\\u4e00-\\u9fa5]{1,15}$");
            Matcher    matcher   = pattern.matcher(nickName);
            if (!matcher.matches()) {
                ToastModel.showRed(mContext, R.string.group_rename_not_valid);
                setButtonEnabled(true);
                return;
            }else {
                if (!NetworkUtils.isConnect(mContext)) {
                    ToastModel.showRed(mContext, mContext.getResources().getString(R.string.tip_network_error));
                    setButtonEnabled(true);
                } else if(mChatConversationBean.isNativeConversation()){
                    mChatGroupMsgDataManager.updategroupNicknameNative(Global.getUserId(), mChatConversationBean.groupId, nickName);
                    mChatConversationBean.groupUserNicknames.put(Global.getUserId(), nickName);
                    mChatConversationBean.groupNickname = nickName;
                    ToastModel.showRed(mContext, R.string.group_rename_update_success);
                    setButtonEnabled(true);
                    Intent intent = new Intent();
                    // The caller receives the modified bean under "ChatConversationBean" so it can
                    // refresh without reloading.
                    intent.putExtra("ChatConversationBean", mChatConversationBean);
                    setResult(RESULT_OK, intent);
                    goBack();
                }else {
                    mChatGroupMsgDataManager.changeGroupNickname(Global.getUserId(), mChatConversationBean.groupId, nickName,
                            new ChatBaseCallBackListener<ChatBaseData>() {

                                @Override
                                public void onResponse(ChatBaseData response) {
                                    Intent intent = new Intent();
                                    // The bean is changed only after the server accepts the
                                    // request, so a rejected name leaves the caller's copy as it
                                    // was.
                                    if (response.isOkForOtherTeamCode()) {
                                        mChatConversationBean.groupUserNicknames.put(Global.getUserId(), nickname);
                                        mChatConversationBean.groupNickname = nickname;
                                        ToastModel.showRed(mContext, R.string.group_rename_update_success);
                                        closeInputView();
                                        intent.putExtra("ChatConversationBean", mChatConversationBean);
                                        setResult(RESULT_OK, intent);
                                    }else{
                                        // Status 410 tells the caller "GROUP_DISMISS"; every other
                                        // rejection tells it "SET_NICKNAME_ERROR", and both return
                                        // RESULT_CANCELED.
                                        if (response.status == 410) {
                                            closeInputView();
                                            intent.putExtra("GROUP_NICKNAME_RESULT", "GROUP_DISMISS");
                                            setResult(RESULT_CANCELED, intent);
                                        }else {
                                            closeInputView();
                                            intent.putExtra("GROUP_NICKNAME_RESULT", "SET_NICKNAME_ERROR");
                                            setResult(RESULT_CANCELED, intent);
                                        }
                                    }
                                    setButtonEnabled(true);
                                    // Each server response, whether accepted or not, ends the
                                    // screen.
                                    goBack();
                                }

                                @Override
                                public void onErrorResponse(Exception error) {
                                    // A transport error is reported as SET_NICKNAME_ERROR.
                                    Intent intent = new Intent();
                                    intent.putExtra("GROUP_NICKNAME_RESULT", "SET_NICKNAME_ERROR");
                                    setResult(RESULT_CANCELED, intent);
                                    setButtonEnabled(true);
                                    goBack();
                                }
                            });
                }
            }
        }
    }

    public void setMax() {
        // Replaces any filters set in the layout with this one length filter.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxCount);
        etNickName.setFilters(fArray);
    }

    private void applyTheme() {
        ThemeUtility.setEditTextHighlightColor(etNickName, R.color.Blu_1_alpha_30, R.color.Blu_1_night_alpha_30);
    }

    protected void closeInputView() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard through the window token of the focused view; any exception
            // thrown here is printed and ignored, so closing the screen goes on.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerEvent() {
        // Subscribes to event tag 3004; onDestroy removes this registration.
        EventHelper.getInstance().register(this, true, 3004);
    }

    @Override
    public void onEvent(int tag, Object data) {
        switch (tag) {
            case 3004:
                goBack();
                break;

            default:
                break;
        }
    }

    @Override
    public void goBack() {
        super.goBack();
        // Swaps the default exit transition for a slide-down animation; every path that closes
        // this screen goes through here.
        overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event 3004 reaches an activity that is being
        // destroyed.
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
    }



}
