/*
 * Shows a full-screen dialog for typing a new text item or editing an existing TextDrawable, with
 * a palette for the text colour. onCreateView binds the views, builds the palette, attaches
 * listeners and fills the field, then observeLayout waits until the window has been resized for
 * the keyboard before sliding the panel in. The text watcher keeps the width of this text plus the
 * other texts, taken from the DrawManager, within 140 units by truncating or reverting input.
 * Cancel, confirm and the back key all slide the panel out; dismiss then runs commitEdit, which
 * reports to Callback2 and clears the field.
 */
package unnamed;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ResultReceiver;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.photoedit.tools.ColorItemAdapter;
import hy.sohu.com.photoedit.tools.ColorPickerView;
import hy.sohu.com.photoedit.utils.StateListModel;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class EditTextDialogFragment extends DialogFragment implements View.OnClickListener, ColorPickerView.OnColorPickListener {
    public final String tag = "EditTextDialogFragment";
    public Context context;
    public RecyclerView colorList;
    public ColorItemAdapter colorAdapter;
    /**
     * Holds ColorItem entries; setupColors fills it with eight palette colours.
     */
    public List colorItems;
    /**
     * The colour applied to the text, as a resolved colour value rather than a resource id; it is
     * sent to the callback on commit.
     */
    public int selectedColor;
    /**
     * The colour the text had when the dialog opened: white for new text, the item's own colour
     * when editing.
     */
    public int initialColor;
    public static final Integer DEFAULT_MAX_LENGTH = 70;
    public TextView cancelView;
    public TextView confirmView;
    public EditText editText;
    public RelativeLayout inputContainer;
    /**
     * Only the confirm button sets this true, and animateIn resets it; it decides whether new text
     * is reported as confirmed or cancelled.
     */
    public boolean confirmed = false;
    /**
     * True until the keyboard is first seen while the field is faded; onDestroyView sets it back.
     */
    public boolean keyboardHidden = true;
    public Unregistrar keyboardListener;
    public Callback2 callback;
    public DrawManager limitProvider;
    public TextDrawable editInfo;
    public View leftPanel;
    public View rightPanel;
    /**
     * Width in pixels for both side panels; 0 leaves their layout width untouched.
     */
    public int panelWidth = 0;
    /**
     * True when editing an item whose text was non-empty; confirm then stays enabled even if the
     * field is cleared.
     */
    public boolean hasInitialText = false;

    /**
     * info is the item being edited, or null for new text; limitProvider supplies the total width
     * counted against the limit.
     */
    public EditTextDialogFragment(Context context, DrawManager edJumpList, TextDrawable info) {
        this.context = context;
        this.limitProvider = edJumpList;
        this.editInfo = info;
    }

    /**
     * If asking the input method manager throws, the field's input type is set to TYPE_NULL
     * instead, so it stops accepting typed input.
     */
    public final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0, (ResultReceiver) null);
        } catch (Exception ex) {
            if (editText != null) {
                editText.setInputType(InputType.TYPE_NULL);
            }
            ex.printStackTrace();
        }
    }

    /**
     * Needs bindViews first, since it sets the adapter on colorList and the colour on editText.
     */
    public final void setupColors() {
        final int[] colors = {
                R.color.palette_color_1, R.color.palette_color_2, R.color.palette_color_3, R.color.palette_color_4,
                R.color.palette_color_5, R.color.palette_color_6, R.color.palette_color_7, R.color.palette_color_8
        };
        colorItems = new ArrayList();
        for (int c : colors) {
            colorItems.add(new ColorItem(4, false, c));
        }
        ((ColorItem) colorItems.get(0)).setSelected(true);
        colorAdapter = new ColorItemAdapter(context, (List<ColorItem>) colorItems);
        colorList.setAdapter(colorAdapter);
        // Both colours start as white, while the palette's first entry is the one marked selected;
        // onCreateView then calls selectColor with the starting colour.
        selectedColor = Color.WHITE;
        initialColor = Color.WHITE;
        editText.setTextColor(Color.WHITE);
    }

    /**
     * Needs bindViews and setupColors first, because colorAdapter and the views must already
     * exist. The Unregistrar is kept so that onDestroyView can remove the keyboard listener.
     */
    public final void bindListeners() {
        colorAdapter.setItemSelectedListener(this);
        inputContainer.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
        KeyboardVisibilityEventListener listener = new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean b) {
                // Restores the field's opacity when the keyboard appears while the field is faded;
                // this happens once per view, because keyboardHidden is reset only in
                // onDestroyView.
                if (b && keyboardHidden && editText.getAlpha() < 1f) {
                    editText.setAlpha(1f);
                    keyboardHidden = false;
                }
            }
        };
        keyboardListener = KeyboardVisibilityEvent.INSTANCE.registerEventListener(getActivity(), listener);
    }

    /**
     * The limit is 2 * 70 = 140 units and is inclusive: 140 passes, 141 fails.
     */
    public final boolean isWithinLimit(int length) {
        return length <= 2 * DEFAULT_MAX_LENGTH;
    }

    /**
     * When editing, the old text's width is taken off the total before the new width is added.
     * Example: total 100, old text 20 and new text 30 give 100 + 30 - 20 = 110.
     */
    public final int computeTextLength(String s) {
        int newLen = TagTextUtil.getWidthIgnoringTags(s);
        return limitProvider.getTotalWidth() + ((editInfo != null)
                ? newLen - TagTextUtil.getWidthIgnoringTags(editInfo.getText())
                : newLen);
    }

    /**
     * Returns how many chars it takes for the other texts' width plus this text to reach 140
     * units, or 0 if it never reaches it. For example, with no other text, 139 ASCII chars
     * followed by one non-ASCII char reach 141 at char 140, so it returns 140.
     */
    public final int findTruncateIndex(String text) {
        int totalChars = 0;
        // Starts from the width of the other texts only, by measuring an empty string in place of
        // this one.
        int currentWidth = computeTextLength("");
        for (int i = 0; i < text.length(); i++) {
            char singleChar = text.charAt(i);
            totalChars++;
            // non-ASCII characters count double
            if (singleChar < 128) {
                currentWidth += 1;
            } else {
                currentWidth += 2;
            }
            if (currentWidth >= 2 * DEFAULT_MAX_LENGTH) {
                return totalChars;
            }
        }
        // A result of 0 makes the text watcher restore the text from before the edit instead of
        // truncating.
        return 0;
    }

    public final void commitEdit() {
        // When the context is not an Activity or is finishing, nothing is reported and the field
        // is left as it is.
        if (this.context == null || !(this.context instanceof Activity) || ((Activity) this.context).isFinishing()) {
            return;
        }
        if (this.callback != null) {
            String newText = editText.getText().toString();
            // An existing item is always reported through onConfirm with its old and new text,
            // whichever way the dialog closed. The confirmed flag only decides the outcome for new
            // text, which passes the same string as old and new.
            if (this.editInfo != null) {
                String oldText = this.editInfo.getText();
                this.callback.onConfirm(oldText, newText, this.editInfo, this.selectedColor, this.initialColor, this.panelWidth);
            } else if (this.confirmed) {
                this.callback.onConfirm(newText, newText, null, this.selectedColor, this.initialColor, this.panelWidth);
            } else {
                this.callback.onCancel();
            }
        }
        // The watcher is detached first, so clearing the field does not run the limit check or
        // change the confirm button's state.
        this.editText.removeTextChangedListener(textWatcher);
        this.editText.setText("");
        // TYPE_NULL stops keyboard input until a tap on the root view restores a text input type
        // in onClick.
        this.editText.setInputType(InputType.TYPE_NULL);
    }

    /**
     * The width is applied to both side panels when the enter animation ends, but only if it is
     * greater than 0; it is also passed on to the callback.
     */
    public void setPanelWidth(int widthPixel) {
        this.panelWidth = widthPixel;
    }

    public void setCallback(Callback2 cb) {
        this.callback = cb;
    }

    public final void observeLayout() {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Treats the keyboard as shown once the resized container leaves more than 15% of
                // the screen width uncovered. Example: on a screen 2000 high and 1000 wide with a
                // container 1700 high, 2000 - 1700 = 300, which is above 150. The panel then
                // slides in, and the listener removes itself so this runs once.
                if (inputContainer.getHeight() > 0) {
                    int keyboardHeight = DensityUtils.getScreenHeight(HyApp.context) - inputContainer.getHeight();
                    if (keyboardHeight > DensityUtils.getScreenWidth(HyApp.context) * 0.15) {
                        animateIn();
                        inputContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        };
        inputContainer.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public final void animateOut() {
        // Dismissal waits for the 200 ms slide down by the container's own height. dismiss then
        // runs commitEdit, so the callback fires only after the animation.
        hideKeyboard();
        inputContainer.setBackgroundColor(Color.TRANSPARENT);
        ObjectAnimator panelAnim = ObjectAnimator.ofFloat(inputContainer, "translationY", new float[]{0f, (float) inputContainer.getHeight()});
        panelAnim.setDuration(200L);
        panelAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                EditTextDialogFragment.this.dismiss();
            }
        });
        panelAnim.start();
    }

    public final void animateIn() {
        // Reset here so that each opening starts out as not confirmed.
        confirmed = false;
        ObjectAnimator panelAnim = ObjectAnimator.ofFloat(inputContainer, "translationY", new float[]{inputContainer.getHeight(), 0f});
        panelAnim.setDuration(200L);
        // ObjectAnimator finds the container's setBackgroundColor(int) setter by this name, so
        // renaming the property stops the fade. 0x4D is about 30% black.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(inputContainer, "backgroundColor", new int[]{Color.TRANSPARENT, 0x4D000000});
        bgAnim.setEvaluator(new ArgbEvaluator());
        bgAnim.setDuration(100L);
        // The 200 ms slide up plays first, then the 100 ms fade-in of the dim background, in
        // sequence.
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Makes sure the field is visible once the panel is in place, whether or not the
                // keyboard listener already did so.
                if (editText.getAlpha() < 1f) {
                    editText.setAlpha(1f);
                }
                // Side panel widths are only overridden when setPanelWidth gave a positive value.
                if (panelWidth > 0) {
                    leftPanel.getLayoutParams().width = panelWidth;
                    leftPanel.requestLayout();
                    rightPanel.getLayoutParams().width = panelWidth;
                    rightPanel.requestLayout();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animSet.playSequentially(new Animator[]{panelAnim, bgAnim});
        animSet.start();
    }

    @Override
    public void dismiss() {
        // commitEdit runs before the base dismissal, so the report to the callback and the
        // clearing of the field happen before the fragment is removed.
        commitEdit();
        super.dismiss();
    }

    @Override
    public void onColorPicked(int i, ColorItem brush) {
        if (brush != null) {
            // The palette item holds a colour resource id, which is resolved to a colour value
            // before use; a null item is ignored.
            this.selectedColor = context.getResources().getColor(brush.getResId());
            editText.setTextColor(selectedColor);
        }
    }

    @Override
    public void onPaletteCleared() {
    }

    @Override
    public void onClick(View v) {
        // A tap on the root view restores multi-line text input, undoing any TYPE_NULL set
        // earlier, and asks for the keyboard. The return keeps the tap from reaching the button
        // checks.
        if (v.getId() == R.id.rl_root) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }

        if (v.getId() == R.id.tv_cancel) {
            confirmed = false;
            hideEditor();
        } else if (v.getId() == R.id.tv_confirm) {
            confirmed = true;
            hideEditor();
        }
    }

    public final void hideEditor() {
        // The slide out starts first. While it runs, the field is hidden at once through alpha 0
        // and the side panels are removed from the layout.
        animateOut();
        if (editText.getAlpha() > 0) {
            editText.setAlpha(0f);
        }
        leftPanel.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);
    }

    public final void bindViews(View view) {
        inputContainer = (RelativeLayout) view.findViewById(R.id.rl_root);
        editText = (EditText) view.findViewById(R.id.et_input);
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(Integer.MAX_VALUE);
        colorList = (RecyclerView) view.findViewById(R.id.rv_colors);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        leftPanel = view.findViewById(R.id.left_panel);
        rightPanel = view.findViewById(R.id.right_panel);

        ColorStateList tint = StateListModel.buildColorStateList(context, "Ylw_2", true);
        confirmView.setTextColor(tint);
        // Confirm starts disabled; the text watcher enables it once there is text, or when the
        // edited item had text.
        confirmView.setEnabled(false);

        LinearLayoutManager colorListManager = new LinearLayoutManager(context);
        colorListManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(colorListManager);
        colorList.setItemAnimator(null);
        int horizontalSpacing = DensityUtils.dpToPx(HyApp.context, 10f);
        int verticalSpacing = DensityUtils.dpToPx(HyApp.context, 11f);
        boolean includeEdge = true;
        colorList.addItemDecoration(new SpacingItemDecoration(horizontalSpacing, verticalSpacing, includeEdge));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.edit_text_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        View view = inflater.inflate(R.layout.dialog_edit_text, container, false);
        bindViews(view);
        setupColors();
        bindListeners();
        if (editInfo == null) {
            editText.setText("");
            colorAdapter.selectColor(selectedColor);
            hasInitialText = false;
        } else {
            // This setText runs the text watcher attached in bindListeners while hasInitialText is
            // still false. Confirm is therefore enabled here only if the text has a width above 0,
            // and the limit check also applies to the starting text.
            editText.setText(editInfo.getText());
            // Only non-empty text puts the cursor at its end and keeps confirm enabled during
            // later edits.
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                editText.setSelection(editText.getText().toString().length());
                hasInitialText = true;
            }
            // Editing restores the item's colour as both the starting colour and the current
            // colour.
            initialColor = editInfo.getTextColor();
            selectedColor = initialColor;
            colorAdapter.selectColor(selectedColor);
            editText.setTextColor(selectedColor);
        }
        // Registered last, after the views are filled, so the slide in follows the first layout
        // with the keyboard up.
        observeLayout();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the watcher and the keyboard listener and resets keyboardHidden, so a recreated
        // view starts with the same state as the first.
        if (editText != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
        keyboardHidden = true;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Makes the window full screen, forces the keyboard visible and resizes the layout
                // for it; observeLayout relies on that resize to detect the keyboard.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(HyApp.context.getResources().getDrawable(R.drawable.dialog_background));
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key is consumed on both down and up, so the dialog does not close
                    // by itself. Only the up event hides the editor, once per press, and it counts
                    // as cancel.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            confirmed = false;
                            hideEditor();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * onCancel is called only for new text that was not confirmed; every other close goes through
     * onConfirm.
     */
    public interface Callback2 {
        void onCancel();

        void onConfirm(String oldText, String newText, TextDrawable info, int selectedColor, int initialColor, int panelWidth);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        // Snapshot of the text before each change, used to undo an edit that cannot be truncated.
        private String previousText;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s != null) {
                previousText = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger2.debug(tag, "afterTextChanged s: " + s);
            int textLength = computeTextLength(s.toString());
            // New text enables confirm only when its width, ignoring tags, is above 0; an edited
            // item that had text keeps confirm enabled.
            if (!hasInitialText) {
                if (TagTextUtil.getWidthIgnoringTags(s.toString()) > 0) {
                    confirmView.setEnabled(true);
                } else {
                    confirmView.setEnabled(false);
                }
            } else {
                confirmView.setEnabled(true);
            }
            // Over the limit, the watcher is detached so the setText calls below do not run it
            // again. The text is then cut at findTruncateIndex or, when that gives 0, put back to
            // previousText. Example: with the other texts at 100 and an edit that makes 141, the
            // text is cut at the character where the running width first reaches 140.
            if (!isWithinLimit(textLength)) {
                ToastUtil.showToastByResId(context, R.string.text_limit_exceeded);
                editText.removeTextChangedListener(textWatcher);
                int truncateIndex = findTruncateIndex(s.toString());
                Logger2.debug(tag, "sub length: " + truncateIndex);
                if (truncateIndex > 0 && truncateIndex <= s.length()) {
                    editText.setText(s.subSequence(0, truncateIndex));
                } else {
                    editText.setText(previousText);
                }
                int newLen = editText.getText().length();
                if (newLen >= 0) {
                    // The cursor is moved to the end of the shortened text before the watcher is
                    // attached again.
                    editText.setSelection(newLen);
                    editText.addTextChangedListener(textWatcher);
                }
            }
        }
    };

}
