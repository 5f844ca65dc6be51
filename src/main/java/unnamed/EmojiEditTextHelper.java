/*
 * Attaches emoji handling to an EditText. The constructor always creates an EnabledHelper, which
 * installs a text watcher and an editable factory. The outer methods delegate to it to wrap the
 * field's key listener and input connection. setEnabled turns only the watcher on or off.
 */
package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class EmojiEditTextHelper {
  public final HelperInternal mHelper;
  public int mEmojiReplaceStrategy = 0;
  public int mMaxEmojiCount = Integer.MAX_VALUE;

  public EmojiEditTextHelper(@NonNull final EditText editText, boolean expectInitializedEmojiCompat) {
    // Rejects a null field before any listener is attached to it.
    Checks2.checkNotNull(editText, "editText cannot be null");
    mHelper = new EnabledHelper(editText, expectInitializedEmojiCompat);
  }

  public KeyListener wrapKeyListener(final KeyListener keyListener) {
    return mHelper.wrapKeyListener(keyListener);
  }

  public InputConnection wrapInputConnection(@Nullable InputConnection inputConnection,
      @NonNull EditorInfo outAttrs) {
    // A null connection is passed back unchanged, without reaching the helper.
    if (inputConnection == null) {
      return null;
    }
    return mHelper.wrapInputConnection(inputConnection, outAttrs);
  }

  public void setEnabled(boolean enabled) {
    mHelper.setEnabled(enabled);
  }

  public abstract static class HelperInternal {

    public abstract KeyListener wrapKeyListener(KeyListener keyListener);

    public abstract InputConnection wrapInputConnection(InputConnection inputConnection,
        EditorInfo outAttrs);

    public abstract void setEnabled(boolean enabled);

  }

  public static class EnabledHelper extends HelperInternal {

    public final EditText mEditText;
    public final EmojiTextWatcher mTextWatcher;

    public EnabledHelper(@NonNull EditText editText, boolean expectInitializedEmojiCompat) {
      mEditText = editText;
      mTextWatcher = new EmojiTextWatcher(mEditText, expectInitializedEmojiCompat);
      mEditText.addTextChangedListener(mTextWatcher);
      mEditText.setEditableFactory(DynamicLayoutEditableFactory.getInstance());
    }

    @Override
    public KeyListener wrapKeyListener(final KeyListener keyListener) {
      // Returning an already wrapped listener as is keeps repeated calls from wrapping it twice.
      if (keyListener instanceof EmojiKeyListener) {
        return keyListener;
      } else if (keyListener == null) {
        return null;
      } else if (keyListener instanceof NumberKeyListener) {
        return keyListener;
      } else {
        return new EmojiKeyListener(keyListener);
      }
    }

    @Override
    public InputConnection wrapInputConnection(@NonNull InputConnection inputConnection,
        @NonNull EditorInfo outAttrs) {
      // An existing emoji connection is returned as is, so wrapping twice is harmless.
      if (inputConnection instanceof EmojiInputConnection) {
        return inputConnection;
      }
      return new EmojiInputConnection(mEditText, inputConnection, outAttrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
      // Only the text watcher is toggled; key listeners and input connections wrapped earlier
      // remain wrapped.
      mTextWatcher.setEnabled(enabled);
    }

  }
}
