/*
 * Builds a CommonBaseDialog whose bottom and content areas are picked by integer codes read from
 * the arguments Bundle. setupTitleArea fills the bottom frame with one button (type 1) or a
 * left/right pair (type 2). Their click callbacks are ButtonClickListener objects stored in the
 * Bundle as binders. setupContentArea fills the content frame with a text block (type 2), a title,
 * text and check box (type 3), or a horizontal contact list (type 1). The check box state lives in
 * the checked field and is passed to the button callbacks at click time, so the two areas share
 * state only through that field.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners.ButtonClickListener;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FoxTitleBgDialog extends CommonBaseDialog {
    // state of the check box shown by content style 3
    public boolean checked;
    /**
     * Fraction of the screen width the dialog takes, used by getDialogWidth.
     */
    public final float widthRatio3;

    public FoxTitleBgDialog() {
        widthRatio3 = 0.824f;
    }

    /**
     * All three listeners are read first so that either button branch can use them. Bundle.getInt
     * returns 0 for a missing key, so btnType is null only when there are no arguments. Any code
     * other than 1 or 2 leaves the bottom frame empty.
     */
    @Override
    public void setupTitleArea(@Nullable Bundle arguments, @NotNull LayoutInflater inflater) {
        FrameLayout layoutBottom = (FrameLayout) rootView.findViewById(R.id.fl_bottom);
        Integer btnType;
        if (arguments != null) {
            btnType = arguments.getInt("KEY_BTN_TYPE");
        } else {
            btnType = null;
        }
        ButtonClickListener leftListener;
        // Listeners are held in Ref.ObjectRef boxes so the click lambdas below can capture a final
        // holder.
        final Ref.ObjectRef<ButtonClickListener> leftListenerRef = new Ref.ObjectRef<>();
        if (arguments != null && arguments.getBinder("KEY_LEFT_BTN_LISTENER") != null) {
            IBinder listenerLeft;
            if (arguments != null) {
                listenerLeft = arguments.getBinder("KEY_LEFT_BTN_LISTENER");
            } else {
                listenerLeft = null;
            }
            // The binder is cast straight to ButtonClickListener, so the stored object must
            // implement that interface or the cast throws ClassCastException; the same holds for
            // the other two keys.
            ButtonClickListener left = (ButtonClickListener) listenerLeft;
            leftListener = left;
        } else {
            leftListener = null;
        }
        leftListenerRef.element = leftListener;
        ButtonClickListener rightListener;
        final Ref.ObjectRef<ButtonClickListener> rightListenerRef = new Ref.ObjectRef<>();
        if (arguments != null && arguments.getBinder("KEY_RIGHT_BTN_LISTENER") != null) {
            IBinder listenerRight;
            if (arguments != null) {
                listenerRight = arguments.getBinder("KEY_RIGHT_BTN_LISTENER");
            } else {
                listenerRight = null;
            }
            ButtonClickListener right = (ButtonClickListener) listenerRight;
            rightListener = right;
        } else {
            rightListener = null;
        }
        rightListenerRef.element = rightListener;
        final Ref.ObjectRef<ButtonClickListener> listenerRef = new Ref.ObjectRef<>();
        if (arguments != null && arguments.getBinder("KEY_BTN_LISTENER") != null) {
            IBinder listenerSingle;
            if (arguments != null) {
                listenerSingle = arguments.getBinder("KEY_BTN_LISTENER");
            } else {
                listenerSingle = null;
            }
            ButtonClickListener single = (ButtonClickListener) listenerSingle;
            listenerRef.element = single;
        } else {
            listenerRef.element = null;
        }

        // Type 1: a single button from view_dialog_button_style2, using the KEY_BTN_TEXT text and
        // the KEY_BTN_LISTENER callback.
        if (btnType != null && btnType == 1) {
            inflater.inflate(R.layout.view_dialog_button_style2, layoutBottom);
            HyNormalButton tvConfirm = (HyNormalButton) rootView.findViewById(R.id.tv_leftBtn);
            String btnText;
            if (arguments != null) {
                btnText = arguments.getString("KEY_BTN_TEXT");
            } else {
                btnText = null;
            }
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText(btnText);
            // On click, both onBtnClick overloads of the single listener run, first without and
            // then with the check box state, and the dialog is dismissed whether or not a listener
            // was set.
            tvConfirm.setOnClickListener(v -> {
                if (listenerRef.element != null) {
                    listenerRef.element.onBtnClick(this);
                }
                ButtonClickListener btnListener = listenerRef.element;
                if (btnListener != null) {
                    btnListener.onBtnClick(this, checked);
                }
                this.dismissAllowingStateLoss();
            });
        } else if (btnType != null && btnType == 2) {
            // Type 2: a left/right pair. A missing right text becomes an empty string, while the
            // left text is set as it is, null included.
            inflater.inflate(R.layout.view_dialog_button_style1, layoutBottom);
            TextView leftBtn = (TextView) rootView.findViewById(R.id.tv_leftBtn);
            HyButtonWithLoading rightBtn = (HyButtonWithLoading) rootView.findViewById(R.id.tv_rightBtn);
            String btnText1;
            if (arguments != null) {
                btnText1 = arguments.getString("KEY_BTN_TEXT_LEFT");
            } else {
                btnText1 = null;
            }
            String btnText2;
            if (arguments != null) {
                btnText2 = arguments.getString("KEY_BTN_TEXT_RIGHT");
            } else {
                btnText2 = null;
            }

            if (btnText2 == null) {
                btnText2 = "";
            }
            leftBtn.setText(btnText1);
            rightBtn.setText(btnText2);

            Ref.ObjectRef<Boolean> autoDismiss = new Ref.ObjectRef<>();
            Boolean autoDismissValue;
            if (arguments != null) {
                // getBoolean defaults to false, so the right button keeps the dialog open unless
                // KEY_AUTO_DISMISS_ON_RIGHT_CLICK is true.
                autoDismissValue = arguments.getBoolean("KEY_AUTO_DISMISS_ON_RIGHT_CLICK");
            } else {
                autoDismissValue = null;
            }
            autoDismiss.element = autoDismissValue;
            rightBtn.setBtnStatus(HyNormalButton.Status.NORMAL);
            // The left button runs its callback, if any, and then always dismisses.
            leftBtn.setOnClickListener(v -> {
                if (leftListenerRef.element != null) {
                    leftListenerRef.element.onBtnClick(this);
                }
                this.dismissAllowingStateLoss();
            });
            // The right button calls the two-argument overload with checked before the
            // one-argument one. It then dismisses only when autoDismiss holds TRUE;
            // Intrinsics.areEqual also accepts a null value without throwing.
            rightBtn.setOnClickListener(v -> {
                if (rightListenerRef.element != null) {
                    rightListenerRef.element.onBtnClick(this, checked);
                }
                if (rightListenerRef.element != null) {
                    rightListenerRef.element.onBtnClick(this);
                }
                if (Intrinsics.areEqual(autoDismiss.element, Boolean.TRUE)) {
                    this.dismissAllowingStateLoss();
                }
            });
        }
    }

    /**
     * A missing KEY_CONTENT_TYPE gives 0, which matches no branch and leaves the content frame
     * empty.
     */
    @Override
    public void setupContentArea(@Nullable Bundle arguments, @NotNull LayoutInflater inflater) {
        Integer contentType;
        if (arguments != null) {
            contentType = arguments.getInt("KEY_CONTENT_TYPE");
        } else {
            contentType = null;
        }
        CharSequence contentText;
        if (arguments != null) {
            contentText = arguments.getCharSequence("KEY_CONTENT_TEXT");
        } else {
            contentText = null;
        }
        FrameLayout layoutContent = (FrameLayout) rootView.findViewById(R.id.fl_content);
        // This key holds a Gravity value: Gravity.LEFT is 3 and Gravity.CENTER is 17.
        Integer btnGravity;
        if (arguments != null) {
            btnGravity = arguments.getInt("KEY_CONTENT_TEXT_LEFT");
        } else {
            btnGravity = null;
        }

        // Type 2: the content text is shown in tv_content at 16dp.
        if (contentType != null && contentType == 2) {
            View inflatedView = inflater.inflate(R.layout.view_dialog_content_style1, layoutContent);
            View contentRootView = inflatedView;
            final Ref.ObjectRef<EmojiTextView> contentRef = new Ref.ObjectRef<>();
            contentRef.element = contentRootView.findViewById(R.id.tv_content);
            final Ref.ObjectRef<FrameLayout.LayoutParams> params = new Ref.ObjectRef<>();
            final ViewGroup.LayoutParams layoutParams = ((EmojiTextView) contentRef.element).getLayoutParams();
            // The cast requires tv_content to sit directly inside a FrameLayout in
            // view_dialog_content_style1.
            params.element = (FrameLayout.LayoutParams) layoutParams;
            // With 3, gravity starts as LEFT and GlobalLayoutGravityListener resets it after the
            // first layout: one line gives CENTER, more lines give LEFT. With 17 it is CENTER. Any
            // other value, including a missing key (0), gives LEFT.
            if (btnGravity != null && btnGravity == 3) {
                ((EmojiTextView) contentRef.element).getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutGravityListener(contentRef, params));
                params.element.gravity = Gravity.LEFT;
            } else if (btnGravity != null && btnGravity == 17) {
                params.element.gravity = Gravity.CENTER;
            } else {
                params.element.gravity = Gravity.LEFT;
            }

            ((EmojiTextView) contentRef.element).setText(contentText);
            ((EmojiTextView) contentRef.element).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        } else if (contentType != null && contentType == 3) {
            // Type 3: KEY_TITLE_TEXT goes in tv_content and the content text in tv_middle_text,
            // next to the check box.
            View inflatedView = inflater.inflate(R.layout.view_dialog_content_style3, layoutContent);
            View contentRootView = inflatedView;
            EmojiTextView tvContent = (EmojiTextView) contentRootView.findViewById(R.id.tv_content);
            final Ref.ObjectRef<CheckedTextView> ctvCheck = new Ref.ObjectRef<>();
            ctvCheck.element = contentRootView.findViewById(R.id.ctv_check);
            TextView tvMiddle = (TextView) contentRootView.findViewById(R.id.tv_middle_text);
            String titleText;
            if (arguments != null) {
                titleText = arguments.getString("KEY_TITLE_TEXT");
            } else {
                titleText = null;
            }

            ButtonClickListener rightListener;
            if (arguments != null && arguments.getBinder("KEY_RIGHT_BTN_LISTENER") != null) {
                IBinder listenerRight;
                if (arguments != null) {
                    listenerRight = arguments.getBinder("KEY_RIGHT_BTN_LISTENER");
                } else {
                    listenerRight = null;
                }
                ButtonClickListener right = (ButtonClickListener) listenerRight;
                rightListener = right;
            } else {
                rightListener = null;
            }
            tvContent.setText(titleText);
            tvMiddle.setText(contentText);
            // Each tap flips the check box and copies its new state into checked, which the bottom
            // buttons' handlers read when clicked.
            ctvCheck.element.setOnClickListener(v -> {
                ctvCheck.element.setChecked(!ctvCheck.element.isChecked());
                checked = ctvCheck.element.isChecked();
            });

        } else if (contentType != null && contentType == 1) {
            // Type 1: a title above a RecyclerView of contacts taken from KEY_USER_DATA_LIST.
            View inflatedView = inflater.inflate(R.layout.view_fox_bg_dialog_recycleview, layoutContent);
            View contentRootView = inflatedView;
            EmojiTextView tvContent = (EmojiTextView) contentRootView.findViewById(R.id.tv_contact_dialog_title);
            RecyclerView rvEventNeed = (RecyclerView) contentRootView.findViewById(R.id.rv_contact_dialog);
            String titleText;
            if (arguments != null) {
                titleText = arguments.getString("KEY_TITLE_TEXT");
            } else {
                titleText = null;
            }
            ArrayList contacts;
            if (arguments != null) {
                contacts = (ArrayList) arguments.getSerializable("KEY_USER_DATA_LIST");
            } else {
                contacts = null;
            }
            tvContent.setText(titleText);
            ContactDialogAdapter itemAdapter = new ContactDialogAdapter(getContext());
            // Orientation 0 is LinearLayoutManager.HORIZONTAL. The decoration gets 7dp converted
            // to pixels as its first argument.
            rvEventNeed.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
            rvEventNeed.addItemDecoration(new ContactItemDecoration(DensityUtils.dpToPx(getContext(), 7.0f), 0, false));
            rvEventNeed.setAdapter(itemAdapter);
            // The list is assigned after the adapter is attached and is null when there are no
            // arguments.
            itemAdapter.contacts = contacts;
        }
    }

    @Override
    public void onArgumentsReady(@NotNull Bundle bundle) {
        // The base setup runs first, then iv_title is hidden so this dialog shows no title image.
        super.onArgumentsReady(bundle);
        ((ImageView) rootView.findViewById(R.id.iv_title)).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Example: a 1080 px wide screen gives 1080 × 0.824 = 889.92, which the cast truncates to 889
     * px.
     */
    @Override
    public int getDialogWidth() {
        return (int) (DensityUtils.getScreenWidth(getContext()) * widthRatio3);
    }

    public static final class Builder extends CommonBaseDialog.Builder {
        @NotNull
        @Override
        public FoxTitleBgDialog build() {
            // Creates the dialog and copies the collected parameters into it with applyToFragment
            // before returning it.
            FoxTitleBgDialog foxTitleBgDialog = new FoxTitleBgDialog();
            getParams().applyToFragment(foxTitleBgDialog);
            return foxTitleBgDialog;
        }
    }
}
