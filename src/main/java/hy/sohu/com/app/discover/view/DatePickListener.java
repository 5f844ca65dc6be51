/*
 * Handles a year and month chosen in a picker dialog for a NewFriendFragment. It writes the date
 * into the fragment's second input view in the Blk_2 color and stores a separate entry-time string
 * on the fragment. It then enables or disables the submit button depending on whether the school
 * info check passes.
 */
package hy.sohu.com.app.discover.view;

import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.pickerview.HyDateUtilV2;

import hy.sohu.com.ui_lib.pickerview.PickerDialog;

public final class DatePickListener implements PickerDialog.OnDateSetListener {
    public final NewFriendFragment fragment;

    public DatePickListener(NewFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(int year, int month) {
        StringBuilder builder = new StringBuilder();
        // For year 2019 and month 9 this gives "2019年9月"; the month is appended as given, with no
        // zero padding.
        builder.append(year).append("年").append(month).append("月");
        // The view is fetched and null-checked separately for the text and the color, so a missing
        // view only skips that step.
        TextView inputContent2View = NewFriendFragment.getInputContent2View(fragment);
        if (inputContent2View != null) {
            inputContent2View.setText(builder.toString());
        }
        TextView inputContent2View2 = NewFriendFragment.getInputContent2View(fragment);
        if (inputContent2View2 != null) {
            inputContent2View2.setTextColor(fragment.getResources().getColor(R.color.Blk_2));
        }
        String entryTime = HyDateUtilV2.getString(year, month);
        NewFriendFragment.setEntryTime(fragment, entryTime);

        // The check runs after setEntryTime, so anything it reads from the entry time already
        // holds the new value.
        boolean complete = NewFriendFragment.isSchoolInfoComplete(fragment);
        if (!complete) {
            HyNormalButton submitButton2 = NewFriendFragment.getSubmitButton(fragment);
            if (submitButton2 != null) {
                submitButton2.setStatus(HyNormalButton.Status.SUCCESS_DISABLE);
            }

        } else {
            HyNormalButton submitButton3 = NewFriendFragment.getSubmitButton(fragment);
            if (submitButton3 != null) {
                submitButton3.setStatus(HyNormalButton.Status.NORMAL);
            }

        }
    }
}
