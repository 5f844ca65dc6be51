/*
 * Lets the user rename a chat group and reports the outcome to the screen that opened it. onCreate
 * reads a ChatConversationBean from the launching intent and fills an input capped at 15
 * characters. On each edit, changeTextAndColor updates a remaining-count label and enables Save
 * only for a new, non-blank name. On save, submit checks the name against a regex and then either
 * writes it locally for native conversations or sends it through ChatGroupMsgDataManager, calling
 * setResult before goBack. Event tag 3004 also closes the screen; it is registered in onCreate and
 * dropped in onDestroy.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.grouprename;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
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
 * Implements EventListener so EventHelper can deliver tag 3004 to onEvent.
 */
public class GroupRenameActivity extends BaseActivity implements EventListener {
  private static final String TAG = GroupRenameActivity.class.getSimpleName();
  
  // 全宽标题栏
  private FullWidthBar fullWidthBar;
  
  // 输入框外添加一个容器，使点击输入框上下边框也能弹出输入法
  private RelativeLayout rlContainer;
  
  // 回退 确定
  private ImageView ivBack;
  private TextView tvSave;
  /**
   * Conversation passed in by the caller; its groupName and groupId drive the prefill, the Save
   * check and the update request.
   */
  private ChatConversationBean mChatConversationBean;
  
  // 群名输入框
  private EditText etGroupName;
  
  // 剩余字数
  private TextView tvCountDown;
  
  private Context mContext;

  private String preUserName;

  /**
   * maxCount caps the input through setMax and is the counter's starting value. LengthForAlert is
   * the remaining count at or below which the counter turns red.
   */
  private final int maxCount = 15;
  private final int LengthForAlert = 10;
  private ChatGroupMsgDataManager mChatGroupMsgDataManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.group_rename_activity);
    if (getIntent() != null) {
      // The launching intent must carry extras with this key, because getExtras() is read directly
      // and mChatConversationBean is dereferenced unconditionally below.
      mChatConversationBean = (ChatConversationBean) getIntent().getExtras().get("NEW_CHAT_INTENT_KEY_BEAN");
    }
    mContext = this;
    mChatGroupMsgDataManager = ChatGroupMsgDataManager.getInstance(mContext);
    registerEvent();
    setFullWidthBarView(R.id.base_footer_bar, R.layout.base_header_bar_left_image_go_back, null,
        R.layout.base_header_bar_right_text);
    fullWidthBar = getFullWidthBar();
    fullWidthBar.setOnClickListener(this);
    rlContainer = (RelativeLayout) findViewById(R.id.rl_input_container);
    ivBack = (ImageView) fullWidthBar.Left.view;
    
    mControlBar = findViewById(R.id.ll_control);
    mHeaderBar = findViewById(R.id.base_header_bar);
    
    mTvBack = ViewUtils.findView(this, R.id.tv_title);
    mTvBack.setText(R.string.cancel_sns);
    
    mTvHeadMid = ViewUtils.findView(this, R.id.base_header_center_tittle);
    mTvHeadMid.setText(R.string.group_rename_title);
    
    
    tvSave = ViewUtils.findView(this, R.id.tv_commit_bottom);
    // Save starts disabled, and the changeTextAndColor call just below re-evaluates it from the
    // prefilled text.
    tvSave.setEnabled(false);
    tvSave.setText("保存");

    etGroupName = (EditText) findViewById(R.id.et_signature);
    tvCountDown = (TextView) findViewById(R.id.base_header_bar_right_text);
    
    // With an existing name, the field is prefilled and the counter is computed from it. Otherwise
    // the hint is shown and the counter starts at the full 15.
    if (mChatConversationBean.groupName != null && !TextUtils.isEmpty(mChatConversationBean.groupName)) {
      etGroupName.setText(mChatConversationBean.groupName);
      changeTextAndColor(mChatConversationBean.groupName);
  } else {
      etGroupName.setHint(R.string.group_rename_hint);
      changeTextAndColor("");
  }
    
    setMax();
    
    // Puts the cursor at the end, then selects the whole prefilled name, so the first keystroke
    // replaces it.
    Spannable spanText = (Spannable) etGroupName.getText();
    Selection.setSelection(spanText, etGroupName.length());
    Selection.selectAll(spanText);
    // 监听回车事件，
    etGroupName.setOnKeyListener(new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Returning true for any Enter key event consumes it, which keeps Enter away from the
            // field's default handling, so no line break is inserted.
            return (event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        }
    });

    // 设置输入过程的监听
    etGroupName.addTextChangedListener(new TextWatcherEx(null, new TextWatcherEx.OnChangeListener() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            // The LengthFilter from setMax stops input at 15 characters, so this test can only be
            // true at exactly 15. The warning fires on any change that leaves the text at the cap.
            if (text.length() >= maxCount) {
                ToastModel.showRed(mContext,getString(R.string.group_rename_max_15));
            }
            changeTextAndColor(text);
        }
    }, null));
    
    rlContainer.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Clicking the padded container around the field opens the keyboard for the field.
            final InputMethodManager inputManager = (InputMethodManager) etGroupName.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etGroupName, 0);
        }
    });
    
    rlContainer.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Clears the select-all set in onCreate and moves the cursor to the end on any touch
            // in the container. Returning false lets the click listener above still run.
            Spannable spanText = (Spannable) etGroupName.getText();
            Selection.removeSelection(spanText);
            Selection.setSelection(spanText, etGroupName.length());
            return false;
        }
    });

    tvSave.setOnClickListener(new View.OnClickListener() {
  
      @Override
      public void onClick(View v) {
          // Disabled before submit so repeated taps cannot start a second request. Every return
          // path in submit and in its callbacks re-enables it.
          setButtonEnabled(false);
          submit();
      
    }
  });

      // One cancel listener serves the left bar layout, its icon and the cancel text. It finishes
      // with RESULT_CANCELED and no result data.
      ClickUtils.setAll(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setResult(RESULT_CANCELED);
            goBack();
        }
    }, fullWidthBar.Left.layout, fullWidthBar.Left.view,mTvBack);
      
      
      
  
      // Shows the keyboard 300 ms after creation, on the UI thread.
      etGroupName.postDelayed(new Runnable() { 
          public void run() 
          { 
              final InputMethodManager inputManager = (InputMethodManager) etGroupName.getContext().getSystemService(
                      Context.INPUT_METHOD_SERVICE);
              inputManager.showSoftInput(etGroupName, 0);
          } 
      }, 300);

    applyTheme();
      
      // This is only a warning: the screen stays usable and submit still attempts the request.
      if(!NetworkUtils.isConnect(mContext)){
          ToastModel.showRed(mContext, mContext.getResources().getString(R.string.tip_network_error));
      }
      // Hides the left bar icon and layout, leaving the cancel text as the visible way back.
      dismissGoback();
  }
    private void dismissGoback(){
        ViewUtils.dismiss(fullWidthBar.Left.view);
        ViewUtils.dismiss(fullWidthBar.Left.layout);
    }
    
    /**
     * The remaining count is 15 minus the trimmed length of the argument, shown clamped at 0. For
     * example, "  abc " gives 15 - 3 = 12 in gray, while a 10-character name gives 5 in red. Save
     * is enabled only when the field's trimmed text is non-empty and differs from both preUserName
     * and the bean's group name.
     */
    private void changeTextAndColor(String username) {
        int temp;
        if (StringUtils.isNotEmpty(username)) {
            temp = (maxCount - username.trim().length());
        } else {
            temp = maxCount;
        }
        tvCountDown.setText(temp > 0 ? temp + "" : 0 + "");
        if (temp > LengthForAlert) {
            tvCountDown.setTextColor(ThemeUtility.getColor(tvCountDown.getContext(), R.attr.gray_3_double));
        } else {
            tvCountDown.setTextColor(ThemeUtility.getColor(tvCountDown.getContext(), R.attr.red_1_double));
        }
        if (!TextUtils.isEmpty(etGroupName.getText().toString().trim()) && !etGroupName.getText().toString().trim().equals(preUserName)
                && temp <= maxCount   && !etGroupName.getText().toString().trim().equals(mChatConversationBean.getGroupName())) {
            tvSave.setEnabled(true);
        } else {
            tvSave.setEnabled(false);
        }
    }

  private void setButtonEnabled(boolean enableState) {
      tvSave.setEnabled(enableState);
  }

  private View mHeaderBar;
  private View mControlBar;
  private TextView mTvBack;
  private TextView mTvHeadMid;

  private void submit() {
      
      
      System.currentTimeMillis();
      // A blank or unchanged trimmed name re-enables Save and does nothing else.
      final String groupName = etGroupName.getText().toString().trim();
      if (TextUtils.isEmpty(groupName) || groupName.equals(mChatConversationBean.groupName)) {
          setButtonEnabled(true);
          return;
      }
      
      // Accepts 1 to 15 characters drawn from ASCII letters, digits, underscore, hyphen and CJK
      // ideographs U+4E00 to U+9FA5. Inner spaces and other punctuation fail the match, so "my
      // group" is rejected while "my_group" passes.
      Pattern p = Pattern.compile("^[A-Za-z0-9_\\-\\u4e00-\\u9fa5]{1,15}$"); 
      Matcher m = p.matcher(groupName); 
      if(!m.matches()){
          ToastModel.showRed(mContext, R.string.group_rename_not_valid);
          setButtonEnabled(true);
          return;
      }
      // A native conversation is renamed only in local storage. The screen then closes without
      // calling setResult, so the caller sees the default RESULT_CANCELED.
      if (mChatConversationBean.isNativeConversation()) {
          mChatGroupMsgDataManager.updateGroupNameNative(Global.getUserId(), mChatConversationBean.groupId, groupName);
          ToastModel.showRed(mContext, R.string.group_rename_update_success);
          setButtonEnabled(true);
          goBack();
          return;
      }
      // Result mapping: success gives RESULT_OK with the new name. Status 410 gives
      // "GROUP_DISMISS". Any other status gives "RENAME_ERROR". A request exception also reports
      // "RENAME_ERROR", and it leaves the keyboard open.
      mChatGroupMsgDataManager.updateGroupName(Global.getUserId(), mChatConversationBean.groupId, new ChatBaseCallBackListener<ChatBaseData>() {

        @Override
        public void onResponse(ChatBaseData response) {
            Intent resultintent=new Intent();
            if (response.isOkForOtherTeamCode()) {
                ToastModel.showRed(mContext, R.string.group_rename_update_success);
                closeInputView();
                resultintent.putExtra("GROUP_NAME_RESULT", groupName);
                setResult(RESULT_OK, resultintent);
            } else {
              if (response.status == 410) {
                  // 群已解散
                  closeInputView();
                  resultintent.putExtra("GROUP_NAME_RESULT", "GROUP_DISMISS");
                  setResult(RESULT_CANCELED,resultintent);
              } else {
                  closeInputView();
                  resultintent.putExtra("GROUP_NAME_RESULT", "RENAME_ERROR");
                  setResult(RESULT_CANCELED,resultintent);
              }
            }
            setButtonEnabled(true);
            goBack();
        }

        @Override
        public void onErrorResponse(Exception exception) {
            Intent resultintent=new Intent();
            resultintent.putExtra("GROUP_NAME_RESULT", "RENAME_ERROR");
            setResult(RESULT_CANCELED,resultintent);
            setButtonEnabled(true);
            goBack();
        }
    }, groupName);
  }
  

  

  /**
   * Replaces any filters set in the layout with a single LengthFilter of 15. Typed or pasted text
   * beyond 15 characters is cut off, which is why onTextChanged tests with >= rather than >.
   */
  public void setMax() {
      InputFilter[] fArray = new InputFilter[1];
      fArray[0] = new InputFilter.LengthFilter(maxCount);
      etGroupName.setFilters(fArray);
  }


  /**
   * getCurrentFocus() can return null when no view has focus. The resulting exception, like any
   * other thrown here, is caught and printed, so the caller goes on to close the screen.
   */
  protected void closeInputView() {
      try {
          InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      } catch (Exception e) {
          e.printStackTrace();
      }
  }


  /**
   * 应用皮肤
   * 
   */
  private void applyTheme() {
      ThemeUtility.setEditTextHighlightColor(etGroupName, R.color.Blu_1_alpha_30, R.color.Blu_1_night_alpha_30);
  }

  /**
   * Watches layout changes on root_view and treats a visible frame more than a third shorter than
   * the root view as the keyboard being shown. In that case the control bar gets bottom padding
   * equal to the gap minus mStatusBarHeight. For example, with a 1920 root, a 1000-high visible
   * frame and a 72 status bar, the gap is 920 > 640, so the padding is 848. Otherwise the padding
   * goes back to 0. mStatusBarHeight is 0 until onWindowFocusChanged has run.
   */
  private void setEditTextListener() {
      final RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root_view);
      rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
              Rect r = new Rect();
              rootView.getWindowVisibleDisplayFrame(r);
              int screenHeight = rootView.getRootView().getHeight();
              final int heightDifference = screenHeight - (r.bottom - r.top);
              if (heightDifference > screenHeight / 3) {
                  // 软键盘显示
                  runOnUiThread(new Runnable() {
                      public void run() {
                          mControlBar.setPadding(0, 0, 0, heightDifference - mStatusBarHeight);
                      }
                  });
              } else {
                  // 软键盘隐藏
                  runOnUiThread(new Runnable() {
                      public void run() {
                          mControlBar.setPadding(0, 0, 0, 0);
                      }
                  });
              }
          }
      });
  }

  int mStatusBarHeight;// 系统状态栏高度
  int mScreenPhysicHeightPixels;
  int mScreenHeightForApp;
  int mControlBarHeight;
  int mHeaderHeight;
  int mEditTextHeight;

  /**
   * Measures only once the window has focus, when the views have their laid-out sizes. The visible
   * frame's top gives the status bar height, and the app height is the display height minus it.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus) {// Activity获取到焦点，才开始计算
          DisplayMetrics metric = new DisplayMetrics();
          getWindowManager().getDefaultDisplay().getMetrics(metric);
          Rect frame = new Rect();
          this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
          mStatusBarHeight = frame.top;
          mScreenPhysicHeightPixels = metric.heightPixels;
          mScreenHeightForApp = mScreenPhysicHeightPixels - mStatusBarHeight;
          mControlBarHeight = mControlBar.getHeight();
          mHeaderHeight = mHeaderBar.getHeight();
          mEditTextHeight = etGroupName.getHeight();
      }
  }

  private void registerEvent() {
      // onDestroy undoes this registration for tag 3004.
      EventHelper.getInstance().register(this, true, 3004);
  }

  @Override
  public void onEvent(int tag, Object data) {
      switch (tag) {
          // Tag 3004 closes the screen without setting a result.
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
      overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
  }

  @Override
  protected void onDestroy() {
      // Unregistered before super.onDestroy so no event reaches the activity while it is being
      // torn down.
      EventHelper.getInstance().unRegister(this);
      super.onDestroy();
  }
}
