/*
 * Full-screen dialog for typing a new text sticker or editing an existing TextDraw, with a color
 * palette. onCreateView binds the views, builds the palette and listeners, and preloads the text
 * and color of a given TextDraw. A text watcher enforces a budget of 2 × MAX_CHAR_UNITS (140)
 * units shared with the other text from TextLimitProvider, and truncates or reverts input that
 * goes over it. The panel slides in once a layout pass shows the keyboard has shrunk the window.
 * Finish, cancel and back slide it out, and the end of that animation calls dismiss, which reports
 * the result to OnTextConfirmListener.
 */
package hy.sohu.com.photoedit.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import hy.sohu.com.photoedit.R;
import hy.sohu.com.photoedit.draws.TextDraw;
import hy.sohu.com.photoedit.tools.ColorItem;
import hy.sohu.com.photoedit.tools.ColorPickerAdapter;
import hy.sohu.com.photoedit.tools.ColorPickerView;
import hy.sohu.com.photoedit.tools.HorizontalItemDecoration;
import hy.sohu.com.ui_lib.emojitextview.EmojiUtils;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import unnamed.ToastUtil;

/**
 * @description 文本输入窗口
 */

@SuppressLint("ValidFragment")
public class EditTextDialogFragment extends DialogFragment implements View.OnClickListener, ColorPickerView.OnColorChangeListener {

    private final String TAG = "EditTextDialogFragment";

    /**
     * The allowed total is twice this, 140 units; findTruncateIndex counts ASCII characters as 1
     * unit and all others as 2.
     */
    public static final Integer MAX_CHAR_UNITS = 70;
    private RelativeLayout rootView;
    private EditText editText;
    private RecyclerView colorList;
    private TextView cancelView;
    private TextView finishView;
    private ColorPickerAdapter colorAdapter;
    private int selectedColor;//选中颜色
    /**
     * Reported back instead of selectedColor when the edit is not confirmed.
     */
    private int initialColor;//初始颜色
    private List<ColorItem> colorItems;
    private OnTextConfirmListener listener;
    private Context context;
    private TextDraw textDraw = null;
    /**
     * Set to true by finish and to false by cancel, back and animateIn; finishEditing reads it to
     * choose between confirm and cancel.
     */
    private boolean confirmed = false;
    private Unregistrar keyboardListener;
    /**
     * Lets the keyboard-open event restore editText's alpha only once per view; onDestroyView
     * resets it.
     */
    private boolean canRestoreAlpha = true;
    private View leftShadow;
    private View rightShadow;
    /**
     * Supplies the length of all text already on the canvas, which counts toward the shared
     * budget.
     */
    private TextLimitProvider limitProvider;
    /**
     * Reported to the listener as inputLength; when positive it is also the width, in pixels, set
     * on both shadow views after the slide-in.
     */
    private int maxLength = 0;
    /**
     * A null textDraw means new text; a non-null one is edited in place and always reported back
     * on dismiss.
     */
    public EditTextDialogFragment(Context context, TextLimitProvider limitProvider,TextDraw textDraw) {
        this.context = context;
        this.limitProvider = limitProvider;
        this.textDraw = textDraw;
    }

    /**
     * 输入超出长度限制时提示并截断
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // Snapshot taken before each change, restored when no usable truncation point is found.
        String previousText;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s!=null){
                previousText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger2.log(TAG,"afterTextChanged s: "+ s);
            int length = measureLength(s.toString());
            // When editing existing text, finish stays enabled even if the field is cleared; new
            // text needs at least one character as counted by EmojiUtils.
            if (!hasInitialText) {
                if(EmojiUtils.getTextLength(s.toString())>0) {
                    finishView.setEnabled(true);
                }else{
                    finishView.setEnabled(false);
                }
            } else{
                finishView.setEnabled(true);
            }
            if (!isWithinLimit(length)) {
                ToastUtil.show(context, R.string.total_text_length_invalidate);
                // The watcher is detached so the setText below does not re-enter this method; it
                // is re-attached after the cursor moves.
                editText.removeTextChangedListener(textWatcher);
                int subLengthIndex = findTruncateIndex(s.toString());
                Logger2.log(TAG,"sub length: "+ subLengthIndex);
                // An index of 0 means the loop never reached the limit, so the text reverts to the
                // pre-edit snapshot.
                if (subLengthIndex <= 0 || subLengthIndex > s.length()) {
                    editText.setText(previousText);//回到之前的位置
                } else {
                    editText.setText(s.subSequence(0, subLengthIndex));
                }
                int borderLength = editText.getText().length();
                if (borderLength < 0) {
                    return;
                }
                // Places the cursor at the end of the shortened text.
                editText.setSelection(borderLength);
                editText.addTextChangedListener(textWatcher);
            }
        }
    };
    /**
     * Starts from the budget already used with this field empty, adds 1 or 2 per character, and
     * returns the length that reaches 140. Example: a start of 130 and ASCII input gives 10 after
     * ten characters.
     */
    private int findTruncateIndex(String s) {
        int count = measureLength("");
        int length = s.length();
        for (int i = 0; i < length; i++) {
            count += s.charAt(i) < 128 ? 1 : 2;
            if (count >= 2 * MAX_CHAR_UNITS ) {
                return i + 1;
            }
        }
        return 0;
    }

    private boolean hasInitialText = false;


    /**
     * Returns the provider total plus this text's length minus the original TextDraw's length, so
     * the draw being edited is not counted twice. Example: a total of 100 that includes an
     * original of 20, edited to 30, gives 100 + 10 = 110.
     */
    private int measureLength(String s) {
        int emojiCount = EmojiUtils.getTextLength(s);
        int textCount;
        if (textDraw != null){
            int originCount = EmojiUtils.getTextLength(textDraw.getText());
            textCount = emojiCount - originCount;
        } else {
            textCount = emojiCount;
        }
        return limitProvider.getTotalTextLength() + textCount;
    }

    private boolean isWithinLimit(int length) {
        // Inclusive check: exactly 140 is allowed.
        return length <= 2 * MAX_CHAR_UNITS;
    }

    /**
     * 是否输入合法：
     * 空格也是文本
     */
    private boolean isTextValid(String content) {
        if (content == null)
            return false;
        return isWithinLimit(measureLength(content));
    }

    public void setMaxLength(int length){
        maxLength=length;
    }
    public void setOnTextConfirmListener(OnTextConfirmListener l) {
        this.listener = l;
    }

    /**
     * Setter target for the "rootBackgroundColor" property animated in animateIn, so its name and
     * public visibility must stay as they are.
     */
    public void setRootBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    @Override
    public void onPickerClosed() {

    }

    @Override
    public void onColorSelected(int position, ColorItem data) {
        // A null palette item leaves the current color unchanged.
        if (data != null) {
            selectedColor = context.getResources().getColor(data.getColorRes());
            editText.setTextColor(selectedColor);          //设置文本颜色
        }
    }

    public interface OnTextConfirmListener {
        /**
         * originText is the TextDraw's text before editing (or the new text); textResult is the
         * text to apply; color is the chosen color, and initColor is the starting one.
         */
        void onTextConfirmed(String originText, String textResult, TextDraw textDraw, int color,int initColor, int inputLength);

        void onTextCancelled();
    }

    @Override
    public void dismiss() {
        // Reports before super.dismiss, while editText still holds the typed text that
        // finishEditing then clears.
        finishEditing();
        super.dismiss();
    }
    private void finishEditing(){
        // Nothing is reported or cleared when the context is not an Activity or is finishing.
        if (context==null || !(context instanceof Activity) || ((Activity)context).isFinishing()){
            return;
        }
        if (listener != null) {
            String text = editText.getText().toString();
            // An existing draw is always reported as confirmed: with the typed text and selected
            // color if confirmed, otherwise with its original text and initial color. New text is
            // reported as confirmed only on finish, and as cancelled otherwise.
            if (textDraw != null) {
                String oText = textDraw.getText();
                listener.onTextConfirmed(oText, confirmed ? text : oText, textDraw, confirmed ? selectedColor : initialColor, initialColor, maxLength);
            } else if (confirmed) {
                listener.onTextConfirmed(text, text, null, selectedColor, initialColor, maxLength);
            } else {
                listener.onTextCancelled();
            }
        }
        // The watcher is removed first so clearing the field triggers no limit or button logic;
        // TYPE_NULL then stops keyboard input.
        editText.removeTextChangedListener(textWatcher);
        editText.setText("");
        editText.setInputType(InputType.TYPE_NULL);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.root_view) {
            // Tapping the root restores multi-line text input and asks the keyboard to show.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_cancel) {
            confirmed = false;
            dismissWithAnimation();
        } else if (id == R.id.tv_finish) {
            confirmed = true;
            dismissWithAnimation();
        }
    }

    /**
     * Hides the text and shadows at once while the panel slides out; the slide-out's end calls
     * dismiss.
     */
    private void dismissWithAnimation() {
        animateOut();//背景渐变

        if (editText.getAlpha() > 0) {
            editText.setAlpha(0);
        }
        leftShadow.setVisibility(View.GONE);
        rightShadow.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog_full_screen_loading);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        View v = inflater.inflate(R.layout.layout_edit_text_window, container, false);

        bindViews(v);
        initColors();
        bindListeners();

        // Preloads the text being edited and puts the cursor at its end; hasInitialText is set
        // only if that text is non-empty.
        if (textDraw != null) {
            editText.setText(textDraw.getText());
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                editText.setSelection(editText.getText().toString().length());
                hasInitialText = true;
            }
            initialColor = textDraw.getColor();
            selectedColor = initialColor;
            colorAdapter.setSelectedColor(selectedColor);
            editText.setTextColor(selectedColor);
        } else {
            editText.setText("");
            // New text keeps the white set by initColors.
            colorAdapter.setSelectedColor(selectedColor);
            hasInitialText = false;
        }

        addKeyboardLayoutListener();

        return v;
    }

    private void addKeyboardLayoutListener() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = rootView.getHeight();
                // True once the root has been laid out and is shorter than the screen by more than
                // 15% of the display height, which the keyboard causes under ADJUST_RESIZE.
                // Example: a screen height of 2000, a display height of 1900 and a root height of
                // 1200 give 800 > 285.
                boolean shouldAnimIn = heightDiff > 0 && DensityUtils.getScreenHeight(HyApp.context) - rootView.getHeight() > DensityUtils.getDisplayHeight(HyApp.context) * 0.15;
                if (shouldAnimIn) {
                    animateIn();
                    // Removing the listener makes the slide-in run only once per view.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (editText != null)
            editText.removeTextChangedListener(textWatcher);
        if (keyboardListener != null)
            keyboardListener.unregister();
        // Resets the flag so the next created view can restore alpha again.
        canRestoreAlpha = true;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // -1 is MATCH_PARENT for both width and height.
                window.setLayout(-1, -1);
                window.setBackgroundDrawable(HyApp.context.getResources().getDrawable(R.drawable.transparent));
                // ADJUST_RESIZE shrinks the root when the keyboard opens, which the layout
                // listener relies on; ALWAYS_VISIBLE opens the keyboard with the dialog.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is consumed on both key down and key up, but cancels only on up, so the
                    // dismiss runs once.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            confirmed = false;
                            dismissWithAnimation();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void bindViews(View v) {
        rootView = v.findViewById(R.id.root_view);
        editText = v.findViewById(R.id.edit_text);
        editText.setHorizontallyScrolling(false);
        // No line limit, so long text wraps instead of scrolling horizontally.
        editText.setMaxLines(Integer.MAX_VALUE);
        colorList = v.findViewById(R.id.rv_colors);
        cancelView = v.findViewById(R.id.tv_cancel);
        finishView = v.findViewById(R.id.tv_finish);
        leftShadow = v.findViewById(R.id.view_left_shadow);
        rightShadow = v.findViewById(R.id.view_right_shadow);
        ColorStateList colorStateList = ResponseHelper.getColorStateList(context, "Ylw_2", true);
        finishView.setTextColor(colorStateList);
        // Finish starts disabled until the text watcher enables it.
        finishView.setEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);
        colorList.setItemAnimator(null);
        colorList.addItemDecoration(new HorizontalItemDecoration(DensityUtils.dp2px(HyApp.context, 10), DensityUtils.dp2px(HyApp.context,11), true));
    }

    private void initColors() {
        // Eight palette entries; entry 0, white, is marked selected, which matches the 0xFFFFFFFF
        // set below.
        int[] colors = new int[]{R.color.white, R.color.Blk_1, R.color.color_picker_red, R.color.color_picker_orange,
                R.color.color_picker_yellow, R.color.color_picker_green, R.color.color_picker_blue, R.color.color_picker_violet};
        colorItems = new ArrayList<>();
        for (int color : colors) {
            colorItems.add(new ColorItem(4, false, color));
        }
        colorItems.get(0).setSelected(true);
        colorAdapter = new ColorPickerAdapter(context, colorItems);
        colorList.setAdapter(colorAdapter);
        // selectedColor and initialColor hold resolved ARGB values, not resource ids.
        selectedColor = 0xFFFFFFFF;
        initialColor = 0xFFFFFFFF;
        editText.setTextColor(selectedColor);
    }

    private void bindListeners() {
        colorAdapter.setOnColorChangeListener(this);
        rootView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);

         // Registered against the host activity; the returned handle is unregistered in
         // onDestroyView.
         keyboardListener = KeyboardVisibilityEvent.INSTANCE.registerEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen && canRestoreAlpha) {//软键盘弹起后获焦弹起菜单才能恢复透明度为1
                    if (editText.getAlpha() < 1) {
                        editText.setAlpha(1);
                        canRestoreAlpha = false;
                    }
                }
            }
        });
    }

    private void animateIn() {
        // Cleared so that only a later finish click confirms.
        confirmed = false;
        // Slides the panel up from its own height to 0 over 200 ms. The background then fades from
        // transparent to translucent black over 100 ms, since the two animations play one after
        // the other.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(rootView, "translationY", rootView.getHeight(), 0);
        translationAnimator.setDuration(200);
        ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofInt(this, "rootBackgroundColor", 0x00000000,
                0x4D000000);
        backgroundColorAnimator.setEvaluator(evaluator.ColorEvaluators.getInstance());
        backgroundColorAnimator.setDuration(100);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (editText.getAlpha() < 1) {
                    editText.setAlpha(1);
                }

                // The shadow widths are applied only after the slide-in, when the views have
                // layout params from a completed layout.
                if (maxLength > 0) {
                    leftShadow.getLayoutParams().width = maxLength;
                    leftShadow.requestLayout();
                    rightShadow.getLayoutParams().width = maxLength;
                    rightShadow.requestLayout();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.playSequentially(translationAnimator, backgroundColorAnimator);
        set.start();
    }

    private void animateOut() {
        hideKeyboard();
        // The dimmed background is cleared at once rather than faded.
        rootView.setBackgroundColor(0x00000000);
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(rootView, "translationY", 0, rootView.getHeight());
        translationAnimator.setDuration(200);
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismissing here runs finishEditing, so the result is reported only after the
                // slide-out ends.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationAnimator.start();
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0, null);
        } catch (Exception e){
            // If hiding the keyboard fails, TYPE_NULL still stops further input.
            if (editText != null){
                editText.setInputType(InputType.TYPE_NULL);
            }
            e.printStackTrace();
        }
    }
}
