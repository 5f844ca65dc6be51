/*
 * Applies the statement chooser's result to the inner share activity: it stores the chosen
 * StatementBean and updates the advanced label text to match.
 */
package hy.sohu.com.app.ugc.share.view;

import android.content.Intent;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.ugc.share.bean.StatementBean;

import unnamed.LaunchCallback;

public class StatementResultListener implements LaunchCallback {
    private final StatementClickListener clickListener;

    public StatementResultListener(StatementClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // A null Intent leaves both the stored statement and the label untouched.
        if (data == null) {
            return;
        }
        // A delivered result replaces the stored statement; a missing "statmentCode" extra clears
        // it to null.
        clickListener.activity.statementBean = ((StatementBean) data.getSerializableExtra("statmentCode"));
        if (clickListener.activity.statementBean != null) {
            // The label shows the statement text followed by the ic_gengduo_1 string resource;
            // with no statement it falls back to the default advanced text.
            String desc = clickListener.activity.statementBean.getText()+ clickListener.activity.getResources().getString(R.string.ic_gengduo_1);
            clickListener.activity.tvAdvanced.setText(desc);
        } else {
            clickListener.activity.tvAdvanced.setText(clickListener.activity.getResources().getString(R.string.ugc_gaoji_text));
        }
    }
}
