/*
 * Opens the statement chooser for the inner share activity after hiding the keyboard. The chooser
 * is seeded with the current statement code, or 0 when none is set, and its result goes to
 * StatementResultListener under request code 102.
 */
package hy.sohu.com.app.ugc.share.view;

import android.view.View;

import com.sohu.generate.StatementChooseActivityLauncher;

import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;

public class StatementClickListener implements View.OnClickListener {
    public final InnerShareFeedActivity activity;
    public StatementClickListener(InnerShareFeedActivity innerShareFeedActivity) {
        this.activity = innerShareFeedActivity;
    }

    @Override
    public void onClick(View v) {
        SoftInputUtils.hideSoftInputForActivity(activity,null);
        new StatementChooseActivityLauncher.Builder()
                .setStatmentCode(activity.statementBean == null ? 0 : activity.statementBean.getStatementCode())
                .lunch(activity, 102, new StatementResultListener(this));

    }
}
