/*
 * Chains a list of EditText boxes so input flows across them like one field. Each box is capped at
 * its own max length, and filling a box moves focus to the next. Emptying a box, or pressing
 * delete at its start, moves focus back to the previous box with the cursor at its end. Wiring
 * happens in the constructor only for a non-null, non-empty list, and getText and getTextCount
 * read the boxes in list order.
 */
package officialaccounts.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import officialaccounts.bean.EditTextGroup;

/**
 * 监听 点击删除/到哪行 切换焦点
 */

public class EditTextGroupController {
    private boolean mDeleted;
    private List<EditTextGroup> editTextGroupList;

    public EditTextGroupController(List<EditTextGroup> data) {
        this.editTextGroupList = data;
        if(data != null && data.size() > 0) {
            initController();
        }
    }

    /**
     * Each pass sets up box i and, unless i is the last, links it with box i+1, so the last box
     * only gets its filter and centering; calling this again adds a second set of listeners.
     */
    public void initController() {
        for(int i=0; i<editTextGroupList.size();i++) {
            final EditText firstEditText = editTextGroupList.get(i).editText;
            final int firstLength = editTextGroupList.get(i).maxLength;
            InputFilter[] filters = {new InputFilter.LengthFilter(firstLength)};
            firstEditText.setFilters(filters);
            firstEditText.setGravity(Gravity.CENTER);
            if(i == editTextGroupList.size() -1){
                break;
            }
            final EditText secondEditText = editTextGroupList.get(i+1).editText;
            firstEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The length filter keeps the text from going past firstLength, so equality
                    // means the box is full.
                    if (s.length() == firstLength) {
                        secondEditText.requestFocus();
                        firstEditText.clearFocus();
                    }
                }

            });

            secondEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This fires only after a change, so deleting the last character of the next
                    // box sends focus back.
                    if (s.length() == 0) {
                        firstEditText.requestFocus();
                        firstEditText.setSelection(firstEditText.getText().length());
                        secondEditText.clearFocus();
                    }
                }

            });


            secondEditText.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        // mDeleted is shared by the whole group. A delete at position 0 jumps back
                        // only if the previous delete key event seen by any box did not jump, and
                        // any other delete resets the flag.
                        if (secondEditText.getSelectionStart() == 0 && mDeleted != true) {
                            mDeleted = true;
                            firstEditText.requestFocus();
                            firstEditText.setSelection(firstEditText.getText().length());
                            secondEditText.clearFocus();
                            // Returning true consumes the key event so this EditText does not also
                            // handle it.
                            return true;
                        } else {
                            mDeleted = false;
                        }
                    }

                    return false;
                }
            });
        }
    }


    public int getTextCount () {
        int textCount = 0;
        if(editTextGroupList != null && editTextGroupList.size() > 0) {
            for(int i=0; i<editTextGroupList.size();i++) {
                // For example, boxes holding "12" and "34" give 4 here and "1234" from getText; a
                // null or empty list gives 0 here and an empty result from getText.
                textCount += editTextGroupList.get(i).editText.getText().toString().length();
            }
        } else {
            return 0;
        }

        return textCount;
    }

    public String getText () {
        StringBuilder builder = new StringBuilder();
        if(editTextGroupList != null && editTextGroupList.size() > 0) {
            for(int i=0; i<editTextGroupList.size();i++) {
                builder.append(editTextGroupList.get(i).editText.getText().toString());
            }
        }
        return builder.toString();
    }
}
