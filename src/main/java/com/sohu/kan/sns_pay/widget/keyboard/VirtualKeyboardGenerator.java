/*
 * Static helpers that connect the virtual keyboard to a target input. formatEditText keeps the
 * system soft keyboard from opening when a field gains focus, using a different method for each
 * API range. The three getDefaultKeyboardClickListener overloads return listeners that turn a
 * key's grid position into an edit on the captured target. In each of them position 11 deletes,
 * and positions below 11 add text. How position 9, the extra key, is handled differs between them.
 * The listeners share no state; each holds only its own target.
 */
package com.sohu.kan.sns_pay.widget.keyboard;

import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.sohu.kan.sns_pay.widget.number_separate_view.NumberSeparateEditText;
import com.sohu.kan.sns_pay.widget.password.PasswordView;

import java.lang.reflect.Method;

public class VirtualKeyboardGenerator {

    public static void formatEditText(final EditText textInput) {

        // On API 10 and below, clearing the input type keeps the system keyboard from opening for
        // the field.
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            textInput.setInputType(InputType.TYPE_NULL);
        } else if (android.os.Build.VERSION.SDK_INT >= 11 && android.os.Build.VERSION.SDK_INT < 21) {

            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    Class<EditText> cls = EditText.class;
                    // On API 11 to 20 the method is looked up by reflection, since it only became
                    // public in API 21. Any failure is printed and leaves the field's focus
                    // behaviour unchanged.
                    Method methodSetSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    methodSetSoftInputShownOnFocus.setAccessible(true);
                    methodSetSoftInputShownOnFocus.invoke(textInput, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up the public method is called directly.
            textInput.setShowSoftInputOnFocus(false);
        }
    }

    /**
     * Digits are always added at the end of the text, not at the cursor, and the cursor is then
     * moved to the end. Delete removes the character just before the cursor.
     */
    public static OnKeyboardClickListener getDefaultKeyboardClickListener(final EditText textInput) {
        return new OnKeyboardClickListener() {
            @Override
            public void onKeyClick(AdapterView<?> adapterView, View v, final int position, long id,
                                   String key_value) {

                // positions 0-8 and 10 are digits, 9 is the extra key, 11 is delete
                if (position < 11 && position != 9) {

                    // The text is trimmed before the key is appended, so surrounding spaces are
                    // dropped on each press.
                    StringBuilder builder = new StringBuilder(textInput.getText().toString().trim());
                    builder.append(key_value);
                    textInput.setText(builder.toString());
                    textInput.setSelection(builder.length());
                } else {

                    if (position == 9) {

                        StringBuilder builder = new StringBuilder(textInput.getText().toString().trim());
                        // Allows at most one dot. For example, "12" plus "." gives "12.", while
                        // "3.5" plus "." stays "3.5". The check looks for "." whatever value the
                        // extra key carries.
                        if (!builder.toString().contains(".")) {
                            builder.append(key_value);
                            textInput.setText(builder.toString());
                            textInput.setSelection(builder.length());
                        }
                    }
                    if (position == 11) {
                        Editable editable = textInput.getText();
                        int start = textInput.getSelectionStart();
                        // Nothing is deleted when the cursor is at the start. getSelectionStart
                        // returns -1 when there is no selection, and that case is skipped too.
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        }
                    }
                }
            }
        };
    }

    /**
     * Digit keys go to passwordView.append and position 11 calls remove. The extra key at position
     * 9 is ignored.
     */
    public static OnKeyboardClickListener getDefaultKeyboardClickListener(final PasswordView passwordView) {
        return new OnKeyboardClickListener() {
            @Override
            public void onKeyClick(AdapterView<?> adapterView, View v, final int position, long id,
                                   String key_value) {

                if (position < 11 && position != 9) {
                    passwordView.append(key_value);
                } else if (position == 11) {
                    passwordView.remove();
                }
            }
        };
    }

    /**
     * Unlike the EditText version, this one inserts at the cursor rather than appending. Position
     * 9 also falls under position < 11, so the extra key's value is inserted like a digit.
     */
    public static OnKeyboardClickListener getDefaultKeyboardClickListener(final NumberSeparateEditText textInput) {
        return new OnKeyboardClickListener() {
            @Override
            public void onKeyClick(AdapterView<?> adapterView, View v, final int position, long id,
                                   String key_value) {

                if (position < 11) {
                    Editable editable = textInput.getText();
                    int start = textInput.getSelectionStart();
                    editable.insert(start, key_value);
                } else if (position == 11) {
                    Editable editable = textInput.getText();
                    int start = textInput.getSelectionStart();
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            }
        };
    }
}
