package hy.sohu.com.ui_lib.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search bar: an input in a rounded box with a search icon and a clear button, optionally a scan
 * button, a choose label in front and a cancel text behind. In jump mode the input is not editable
 * and a tap on the bar goes to the bar click listener (usually to open a search page).
 */
public class HySearchBar extends LinearLayout {

    public enum Style {
        TYPE_1, TYPE_2, TYPE_3
    }

    /**
     * A search was started; isAction is true when it came from the keyboard's search key.
     */
    public interface OnSearchListener {
        void onSearch(View view, boolean isAction);
    }

    public interface OnSearchActionListener {
        void onSearchAction(View view, boolean fromKeyboard);
    }

    public interface OnSearchStateListener {
        void onSearchStateChanged(View view, boolean isOpen);
    }

    public interface OnSearchBarListener {
        void onTextChanged(String text);

        default void onIconClick(View view) {
        }
    }

    public final LinearLayout searchBarContainer;
    public final EditText inputView;
    public final ImageView searchIcon;
    public final ImageView clearView;
    public final ImageView scanView;
    public final TextView chooseView;
    public final TextView cancelView;
    private final float density;
    private boolean jumpMode;
    private boolean showCancel = true;
    private OnSearchListener searchListener;
    private OnSearchStateListener searchStateListener;
    private OnSearchBarListener searchBarListener;
    private OnClickListener barClickListener;

    public HySearchBar(Context context) {
        this(context, null);
    }

    public HySearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        chooseView = new TextView(context);
        chooseView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chooseView.setPadding(dp(12), 0, dp(4), 0);
        chooseView.setVisibility(GONE);
        addView(chooseView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        searchBarContainer = new LinearLayout(context);
        searchBarContainer.setOrientation(HORIZONTAL);
        searchBarContainer.setGravity(Gravity.CENTER_VERTICAL);
        searchBarContainer.setPadding(dp(10), 0, dp(8), 0);
        LayoutParams containerParams = new LayoutParams(0, dp(34), 1f);
        containerParams.setMargins(dp(12), dp(5), dp(12), dp(5));
        addView(searchBarContainer, containerParams);

        searchIcon = new ImageView(context);
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        searchIcon.setOnClickListener(v -> {
            if (searchBarListener != null) {
                searchBarListener.onIconClick(v);
            }
        });
        searchBarContainer.addView(searchIcon, new LayoutParams(dp(18), dp(18)));

        inputView = new EditText(context);
        inputView.setBackground(null);
        inputView.setSingleLine(true);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputView.setPadding(dp(6), 0, dp(6), 0);
        inputView.setGravity(Gravity.CENTER_VERTICAL);
        searchBarContainer.addView(inputView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        clearView = new ImageView(context);
        clearView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(v -> inputView.setText(""));
        searchBarContainer.addView(clearView, new LayoutParams(dp(18), dp(18)));

        scanView = new ImageView(context);
        scanView.setImageResource(android.R.drawable.ic_menu_camera);
        scanView.setVisibility(GONE);
        searchBarContainer.addView(scanView, new LayoutParams(dp(20), dp(20)));

        cancelView = new TextView(context);
        cancelView.setText(android.R.string.cancel);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancelView.setPadding(0, 0, dp(12), 0);
        cancelView.setGravity(Gravity.CENTER_VERTICAL);
        cancelView.setVisibility(GONE);
        cancelView.setOnClickListener(v -> {
            inputView.setText("");
            hideSoftInput();
            if (searchStateListener != null) {
                searchStateListener.onSearchStateChanged(this, false);
            }
        });
        addView(cancelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        setStyle(Style.TYPE_1);

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(TextUtils.isEmpty(s) || jumpMode ? GONE : VISIBLE);
                if (searchBarListener != null) {
                    searchBarListener.onTextChanged(s.toString());
                }
            }
        });
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            boolean searchKey = actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
            if (searchKey) {
                hideSoftInput();
                if (searchListener != null) {
                    searchListener.onSearch(this, true);
                }
            }
            return searchKey;
        });
        inputView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && searchStateListener != null) {
                searchStateListener.onSearchStateChanged(this, true);
            }
        });
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    /**
     * TYPE_1 is a light gray box, TYPE_2 a white box, TYPE_3 a white box with a gray outline.
     */
    public void setStyle(Style style) {
        GradientDrawable box = new GradientDrawable();
        box.setCornerRadius(dp(17));
        box.setColor(style == Style.TYPE_1 ? Color.parseColor("#F2F2F2") : Color.WHITE);
        if (style == Style.TYPE_3) {
            box.setStroke(dp(1), Color.parseColor("#E5E5E5"));
        }
        searchBarContainer.setBackground(box);
    }

    /**
     * In jump mode the input only reacts to taps, which go to the bar click listener.
     */
    public HySearchBar setJumpMode(boolean jumpMode) {
        this.jumpMode = jumpMode;
        return setInputTapOnly(jumpMode, v -> performBarClick());
    }

    /**
     * With clicks enabled the input takes no focus and a tap on it reports the search as opened to the
     * OnSearchStateListener; the bar's own click listener (setOnClickListener) stays apart.
     */
    public HySearchBar setClickEnabled(boolean clickEnabled) {
        return setInputTapOnly(clickEnabled, v -> {
            if (searchStateListener != null) {
                searchStateListener.onSearchStateChanged(this, true);
            }
        });
    }

    /** A tap-only input takes no focus and hands each tap to the given listener; otherwise it is a plain input. */
    private HySearchBar setInputTapOnly(boolean tapOnly, OnClickListener tap) {
        inputView.setFocusable(!tapOnly);
        inputView.setFocusableInTouchMode(!tapOnly);
        inputView.setCursorVisible(!tapOnly);
        inputView.setOnClickListener(tapOnly ? tap : null);
        return this;
    }

    private void performBarClick() {
        if (barClickListener != null) {
            barClickListener.onClick(this);
        }
    }

    public void setOnSearchBarClickListener(OnClickListener listener) {
        barClickListener = listener;
        setOnClickListener(v -> performBarClick());
        searchBarContainer.setOnClickListener(v -> performBarClick());
        if (jumpMode) {
            inputView.setOnClickListener(v -> performBarClick());
        }
    }

    public void setSearchBarClickListener(OnClickListener listener) {
        setOnSearchBarClickListener(listener);
    }

    public void setOnSearchClickListener(OnClickListener listener) {
        setOnSearchBarClickListener(listener);
    }

    /**
     * Taps on the input field itself.
     */
    public void setOnInputClickListener(OnClickListener listener) {
        inputView.setOnClickListener(listener);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        searchListener = listener;
    }

    /** Taps on the clear button: the input is emptied first, then the listener runs. */
    public void setOnClearListener(OnClickListener listener) {
        clearView.setOnClickListener(v -> {
            inputView.setText("");
            listener.onClick(v);
        });
    }

    public void setOnSearchClickListener(OnSearchListener listener) {
        setOnSearchListener(listener);
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        searchListener = listener == null ? null : listener::onSearchAction;
    }

    public void setOnSearchStateListener(OnSearchStateListener listener) {
        searchStateListener = listener;
    }

    public void setSearchBarListener(OnSearchBarListener listener) {
        searchBarListener = listener;
    }

    public void setOnSearchFocusChangeListener(OnFocusChangeListener listener) {
        inputView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && searchStateListener != null) {
                searchStateListener.onSearchStateChanged(this, true);
            }
            if (listener != null) {
                listener.onFocusChange(v, hasFocus);
            }
        });
    }

    public void setOnSearchFocusListener(OnFocusChangeListener listener) {
        setOnSearchFocusChangeListener(listener);
    }

    public void setOnInputFocusChangeListener(OnFocusChangeListener listener) {
        setOnSearchFocusChangeListener(listener);
    }

    public void setOnScanClickListener(OnClickListener listener) {
        scanView.setVisibility(listener == null ? GONE : VISIBLE);
        scanView.setOnClickListener(listener);
    }

    public void setScanClickListener(OnClickListener listener) {
        setOnScanClickListener(listener);
    }

    public void setChooseText(String text) {
        chooseView.setText(text);
        chooseView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setOnChooseClickListener(OnClickListener listener) {
        chooseView.setOnClickListener(listener);
    }

    public void hideClearIcon() {
        clearView.setVisibility(GONE);
    }

    /**
     * Replaces what the cancel text does when tapped (by default: clear, hide the keyboard, report closed); the
     * cancel text shows from then on, unless the page turned it off with setShowCancel(false).
     */
    public void setOnCancelClickListener(OnClickListener listener) {
        cancelView.setOnClickListener(listener);
        cancelView.setVisibility(showCancel ? VISIBLE : GONE);
    }

    /** At most maxLength characters can be typed. */
    public void setInputLimit(int maxLength) {
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** At most maxLength characters, and only text wholly matching the regex, can be typed. */
    public void setInputLimit(int maxLength, String regex) {
        InputFilter allowed = (source, start, end, dest, dstart, dend) ->
                source.subSequence(start, end).toString().matches("(" + regex + ")?") ? null : "";
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), allowed});
    }

    public void setShowCancel(boolean show) {
        showCancel = show;
        cancelView.setVisibility(show ? VISIBLE : GONE);
    }

    public String getText() {
        return inputView.getText().toString();
    }

    public void setText(String text) {
        inputView.setText(text);
    }

    public void setSearchText(String text) {
        setText(text);
        moveCursorToEnd();
    }

    public void setHint(String hint) {
        inputView.setHint(hint);
    }

    public void setHintText(String hint) {
        setHint(hint);
    }

    public void setHintRes(int resId) {
        inputView.setHint(resId);
    }

    public void addTextWatcher(TextWatcher watcher) {
        inputView.addTextChangedListener(watcher);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        addTextWatcher(watcher);
    }

    public void moveCursorToEnd() {
        inputView.setSelection(inputView.getText().length());
    }

    /**
     * Ends the editing after a search or on leaving: the input loses focus and the keyboard, and
     * keeps its text (the search page clears its results when the text is emptied).
     */
    public void reset() {
        inputView.clearFocus();
        hideSoftInput();
    }

    /**
     * Reports a search as if the search key had been pressed.
     */
    public void performSearch() {
        hideSoftInput();
        if (searchListener != null) {
            searchListener.onSearch(this, true);
        }
    }

    /**
     * Reports a search that did not come from the keyboard.
     */
    public void performSearchQuietly() {
        if (searchListener != null) {
            searchListener.onSearch(this, false);
        }
    }

    public void requestInputFocus() {
        inputView.requestFocus();
    }

    public void requestSearchFocus() {
        requestInputFocus();
    }

    public void clearInputFocus() {
        inputView.clearFocus();
    }

    public void showSoftInput() {
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showKeyboard() {
        showSoftInput();
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    public void hideKeyboard() {
        hideSoftInput();
    }
}
