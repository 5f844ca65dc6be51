/*
 * Shows a captcha image and collects the code the user types. setupContentArea inflates the image,
 * input, refresh and close views and requests the first image through refreshCaptcha.
 * setupTitleArea inflates a confirm button into the bottom container. The button starts disabled,
 * and a text watcher enables it once the input is non-empty. A click hands the dialog to the
 * listener from the args bundle, which can read getInputCode and getCToken. cToken changes only
 * when an image request succeeds, so it stays paired with the image on screen.
 */
package hy.sohu.com.app.login.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.GetImageVCodeData;
import com.sohu.passport.sdk.PassportSDKUtil;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;
import hy.sohu.com.ui_lib.dialog.commondialog.CommonBaseDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import unnamed.ClickListenerWrapper;
import unnamed.Logger2;
import unnamed.TimeUtils;
import unnamed.ToastUtil;

public final class LoginVerifyCodeDialog extends CommonBaseDialog {
  /**
   * Assigned in setupTitleArea and null before that, which is why the text watcher and every other
   * use check it first.
   */
  @Nullable
  public HyNormalButton confirmButton;
  // Token the current captcha image was requested with
  @Nullable
  public String cToken = "";
  /**
   * Assigned in setupContentArea before refreshCaptcha runs, so the first refresh has an input to
   * clear.
   */
  @Nullable
  public EditText codeInput;
  @Nullable
  public HyRoundedImageView captchaImage;

  @Override
  public void setupTitleArea(@Nullable Bundle args, @NotNull LayoutInflater inflater) {
    inflater.getClass();
    String buttonText;
    // Resolves to the listener stored under the binder key, or null when args is null or the key
    // is absent. A null listener makes confirm clicks do nothing.
    ButtonListeners.ButtonClickListener listener = (args == null ? null : (ButtonListeners.ButtonClickListener) args.getBinder("KEY_BOTTOM_BTN_LISTENER")) == null ? null : args == null ? null : (ButtonListeners.ButtonClickListener) args.getBinder("KEY_BOTTOM_BTN_LISTENER");
    // Null when there are no args, and "" when the bundle lacks the key.
    buttonText = args == null ? null : args.getString("KEY_BTN_TEXT_BOTTOM", "");
    // With a non-null root, inflate attaches the layout to fl_bottom and returns that container,
    // so btn_verify is looked up inside it.
    View inflatedView = inflater.inflate(R.layout.dialog_bottom_one_btn, (FrameLayout) this.rootView.findViewById(R.id.fl_bottom));
    View verifyButton = inflatedView.findViewById(R.id.btn_verify);
    confirmButton = (HyNormalButton) verifyButton;
    if (confirmButton != null) {
      confirmButton.setText(buttonText);
    }
    if (confirmButton != null) {
      // Starts disabled because the input is empty at this point. The watcher in setupContentArea
      // flips it later.
      confirmButton.setStatus(HyNormalButton.Status.SUCCESS_DISABLE);
    }
    if (confirmButton != null) {
      // The listener captured here is fixed for the dialog's life. The dialog is not dismissed on
      // confirm, so closing it is left to the listener.
      confirmButton.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
        public final void onClick(View v) {
          LoginVerifyCodeDialog.onBottomButtonClick(listener, LoginVerifyCodeDialog.this, v);
        }
      }));
    }

  }


  /**
   * Each build creates a fresh dialog and applies the params collected by the builder to it.
   */
  public static final class DialogBuilder extends CommonBaseDialog.Builder {

    @Override
    @NotNull
    public LoginVerifyCodeDialog build() {
      LoginVerifyCodeDialog dialog = new LoginVerifyCodeDialog();
      getParams().applyToFragment(dialog);
      return dialog;
    }
  }

  @Override
  public void setupContentArea(@Nullable final Bundle args, @NotNull LayoutInflater inflater) {
    inflater.getClass();
    // A missing title yields null, which TextView shows as empty text.
    CharSequence titleText = args == null ? null : args.getCharSequence("KEY_TITLE_TEXT");
    View contentView = inflater.inflate(R.layout.dialog_login_verifycode, (FrameLayout) this.rootView.findViewById(R.id.fl_content));
    TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
    TextView refreshView = (TextView) contentView.findViewById(R.id.tv_refresh);
    captchaImage = (HyRoundedImageView) contentView.findViewById(R.id.img_verify_code);
    codeInput = (EditText) contentView.findViewById(R.id.et_verify_code);
    ImageView closeButton = (ImageView) contentView.findViewById(R.id.close);
    closeButton.setImageBitmap(BitmapUtil.createIconBitmap(R.string.ic_close_1, 20, R.color.Blk_5));
    titleView.setText(titleText);
    // Runs before the watcher is added below, so clearing the input here does not touch the button
    // status.
    refreshCaptcha();
    if (refreshView != null) {
      refreshView.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
        public final void onClick(View v) {
          LoginVerifyCodeDialog.onRefreshClick(LoginVerifyCodeDialog.this, v);
        }
      }));
    }

    if (codeInput != null) {
      EditText input = codeInput;
      // The confirm button is only enabled while a code has been entered
      input.addTextChangedListener((TextWatcher) (new TextWatcher() {
        public void afterTextChanged(@Nullable Editable s) {
          // Typing "7" gives length 1 and sets NORMAL. Deleting back to "" gives length 0 and sets
          // SUCCESS_DISABLE. The refresh that clears the input also lands here and disables the
          // button.
          if (s != null && s.length() != 0) {
            HyNormalButton button = LoginVerifyCodeDialog.this.getConfirmButton();
            if (button != null) {
              button.setStatus(HyNormalButton.Status.NORMAL);
            }
          } else {
            HyNormalButton button = LoginVerifyCodeDialog.this.getConfirmButton();
            if (button != null) {
              button.setStatus(HyNormalButton.Status.SUCCESS_DISABLE);
            }
          }
        }

        public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
        }
      }));
    }

    // Close only dismisses; the confirm listener is not told.
    closeButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        LoginVerifyCodeDialog.onCloseClick(LoginVerifyCodeDialog.this, it);
      }
    });

  }

  @Nullable
  public final HyNormalButton getConfirmButton() {
    return this.confirmButton;
  }

  @Nullable
  public final String getCToken() {
    return this.cToken;
  }

  @Nullable
  public final EditText getCodeInput() {
    return this.codeInput;
  }

  @Nullable
  public final HyRoundedImageView getCaptchaImage() {
    return this.captchaImage;
  }

  @NotNull
  public final String getInputCode() {
    // Stays null when the input view is missing, and the fallback below turns that into "".
    String code = null;
    if (this.codeInput != null) {
      EditText input = this.codeInput;
      Editable text = input == null ? null : input.getText();
      code = text == null ? null : text.toString();
    }

    String result;
    if (code == null) {
      result = "";
    } else {
      result = code;
    }

    // Never null, and returned untrimmed, so " ab " comes back with its spaces.
    return result;
  }

  // Clears the input and requests a new captcha image, keyed by the current time
  public final void refreshCaptcha() {
    EditText input = this.codeInput;
    if (input != null) {
      input.setText("");
    }

    // Final so the success callback stores the token this exact request used. The input is already
    // cleared at this point, even if the request later fails.
    final String token = String.valueOf(TimeUtils.getServerTimeMillis());
    PassportSDKUtil.getInstance().getImageVCode(this.getContext(), token, new HttpCallBack<GetImageVCodeData>() {

      @Override
      public void onSuccess(@Nullable final GetImageVCodeData data) {
        // Stored before the image is posted, so getCToken already matches the request whose bitmap
        // is about to show.
        LoginVerifyCodeDialog.this.setCToken(token);
        View captchaView = LoginVerifyCodeDialog.this.getCaptchaImage();
        if (captchaView != null) {
          Runnable showImage = new Runnable() {

            public final void run() {
              Logger2.debug("zf", "imageVcode success ctoken = " + LoginVerifyCodeDialog.this.getCToken());
              AppCompatImageView imageView = LoginVerifyCodeDialog.this.getCaptchaImage();
              if (imageView != null) {
                GetImageVCodeData imageData = data;
                // Null data gives a null bitmap, which clears the image view.
                Bitmap bitmap = imageData == null ? null : imageData.getImageData();
                imageView.setImageBitmap(bitmap);
              }

            }
          };
          // post queues the bitmap update on the view's UI thread, whatever thread the callback
          // arrives on.
          captchaView.post(showImage);
        }

      }

      @Override
      public void onFailure(@Nullable Exception e) {
        Logger2.error("zf", "e = " + e);
        // On failure the old image and old cToken stay in place, but the input has already been
        // emptied.
        ToastUtil.show(LoginVerifyCodeDialog.this.getContext(), "获取图形验证码失败");
      }
    });
  }

  public static void onBottomButtonClick(ButtonListeners.ButtonClickListener listener, LoginVerifyCodeDialog dialog, View it) {
    if (listener != null) {
      listener.onBtnClick(dialog);
    }

  }

  /**
   * Same path as the initial load: clear the input, then request a new image with a new token.
   */
  public static void onRefreshClick(LoginVerifyCodeDialog dialog, View it) {
    dialog.refreshCaptcha();
  }

  public static void onCloseClick(LoginVerifyCodeDialog dialog, View it) {
    dialog.dismiss();
  }

  public final void setConfirmButton(@Nullable HyNormalButton button) {
    this.confirmButton = button;
  }

  public final void setCToken(@Nullable String token) {
    this.cToken = token;
  }

  public final void setCodeInput(@Nullable EditText input) {
    this.codeInput = input;
  }

  public final void setCaptchaImage(@Nullable HyRoundedImageView image) {
    this.captchaImage = image;
  }
}
