/*
 * Pairs an EditText with a maximum input length; the constructor only stores both values without
 * checking them.
 */
package officialaccounts.bean;

import android.widget.EditText;

/**
 * 类描述：每个EditText以及它的最长输入
 */

public class EditTextGroup {

    public EditText editText;
    public int maxLength;

    public EditTextGroup(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }
}
