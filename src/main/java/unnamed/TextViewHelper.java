/*
 * Couples a TextView with an EmojiTextHelper. Input filters pass through the helper.
 * loadAttributes reads an enable flag from the view's styled attributes, defaulting to true, and
 * applies it.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewHelper {

  public final EmojiTextHelper helper;

  public final TextView view;

  public InputFilter[] filterInputs(InputFilter[] filters) {
    return this.helper.filter(filters);
  }

  public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
    TypedArray array = this.view.getContext().obtainStyledAttributes(attrs, ResourceIds5.TEXT_HELPER_ATTRS, defStyleAttr, 0);
    boolean enable = true;

    try {
      int index = ResourceIds5.TEXT_HELPER_ENABLED;
      // The hasValue check keeps true when the attribute is absent from the style.
      enable = array.hasValue(index) ? array.getBoolean(index, true) : true;
    } finally {
      // Recycling in finally releases the TypedArray even if reading it throws.
      array.recycle();
    }

    // The flag is applied through applyEnabled, a different helper call from the one setEnabled
    // makes.
    this.updateEnabled(enable);
  }

  public void setEnabled(boolean enable) {
    this.helper.setEnabled(enable);
  }

  public void updateEnabled(boolean enable) {
    this.helper.applyEnabled(enable);
  }

  public TextViewHelper(TextView view) {
    this.view = view;
    this.helper = new EmojiTextHelper(view, false);
  }
}
