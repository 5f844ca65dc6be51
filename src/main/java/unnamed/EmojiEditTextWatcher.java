/*
 * Runs EmojiCompat over text typed into an EditText. When EmojiCompat is loaded, onTextChanged
 * processes only the newly inserted range. While loading is pending or not started, it passes a
 * lazily created callback whose onInitialized reprocesses the whole text, keeping the selection.
 * setEnabled passes that callback to EmojiCompat on every state change and reprocesses immediately
 * when processing is turned back on.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 为{@link android.widget.EditText}处理emoji的TextWatcher.
 */
public final class EmojiEditTextWatcher implements TextWatcher {

    public final boolean bypassEmojiCheck;
    public final EditText editText;
    public boolean enabled;
    /**
     * Passed to process on every change. MAX_VALUE places no practical limit on the emoji count.
     */
    public int maxEmojiCount = Integer.MAX_VALUE;
    /**
     * Passed through unchanged to process.
     */
    public int emojiFlags = 0;
    public EmojiCompat.InitCallback initCallback;

    /**
     * 创造一个{@link EmojiEditTextWatcher}.
     *
     * @param bypassEmojiCheck 为{@code true}时不检查EmojiCompat是否已配置.
     */
    public EmojiEditTextWatcher(final EditText editText, final boolean bypassEmojiCheck) {
        this.editText = editText;
        this.bypassEmojiCheck = bypassEmojiCheck;
        // Processing starts enabled.
        this.enabled = true;
    }

    /**
     * 重新处理已加载的{@link EmojiCompat}编辑文本.
     */
    @SuppressWarnings("WeakerAccess")
    public static void reprocessEditText(final EditText editText, final int loadState) {
        // 1: 加载成功
        if (loadState == 1 && editText != null
                && editText.isAttachedToWindow()) {
            // The selection is saved before the whole text is processed and restored afterwards.
            final Editable editable = editText.getEditableText();
            final int selectionStart = Selection.getSelectionStart(editable);
            final int selectionEnd = Selection.getSelectionEnd(editable);
            EmojiCompat.get().o(editable);
            EmojiSelectionUtil.setSelectionSafely(editable, selectionStart, selectionEnd);
        }
    }

    @NonNull
    public final EmojiCompat.InitCallback getInitCallback() {
        // Created once and reused, so every later call passes the same instance.
        if (initCallback == null) {
            initCallback = new EditTextReprocessCallback(editText);
        }
        return initCallback;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Skips the layout editor, the disabled or unconfigured state, edits that shortened the
        // text (before greater than count) and non-spannable text.
        if (!editText.isInEditMode()
                && !shouldSkipEmoji()
                && before <= count
                && charSequence instanceof Spannable) {
            final int loadState = EmojiCompat.get().getLoadState();
            // 1: 加载成功; 0: 加载中; 3: 尚未开始加载
            if (loadState == 1) {
                final Spannable spannable = (Spannable) charSequence;
                // Processes only the inserted range. For example, typing 2 characters at offset 5
                // processes 5 to 7.
                EmojiCompat.get().process(spannable, start, start + count, maxEmojiCount,
                        emojiFlags);
            } else if (loadState == 0
                    || loadState == 3) {
                // add listener
                EmojiCompat.get().s(getInitCallback());
            }
        }
    }

    /**
     * 设置更新{@link EditText}是否启用. 启用时（默认情况下），
     * {@link EditText} emoji进程，在禁用时，则不进行处理.
     *
     * @param enabled {@code true}启用.
     */
    public void setEnabled(boolean enabled) {
        // Does nothing when the state is unchanged.
        if (this.enabled != enabled) {
            if (initCallback != null) {
                EmojiCompat.get().t(initCallback);
            }
            this.enabled = enabled;
            if (enabled) {
                // Re-enabling reprocesses the whole text, but only if EmojiCompat has already
                // loaded, because reprocessEditText requires state 1.
                reprocessEditText(editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    /**
     * 禁用时，或EmojiCompat未配置且不跳过该检查时，不处理emoji
     */
    public final boolean shouldSkipEmoji() {
        // For example, when enabled, with bypass false and EmojiCompat not configured, this
        // returns true.
        return !enabled || (!bypassEmojiCheck && !EmojiCompat.isConfigured());
    }

    public static class EditTextReprocessCallback extends EmojiCompat.InitCallback {

        public final Reference editTextRef;

        public EditTextReprocessCallback(final EditText editText) {
            // Holds the view weakly. The reference may be null by onInitialized, and
            // reprocessEditText then does nothing.
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            // Passes 1 because initialization has just finished.
            reprocessEditText((EditText) editTextRef.get(), 1);
        }
    }

    /**
     * 对于控件被编辑不需要做操作
     */
    @Override
    public void afterTextChanged(final Editable s) {
    }

    /**
     * 对于控件被编辑不需要做操作
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }
}
