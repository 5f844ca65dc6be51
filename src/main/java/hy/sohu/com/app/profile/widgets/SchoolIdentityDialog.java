/*
 * A bottom drag dialog, 400dp tall, that shows one of two school identity panels. For the viewer's
 * own profile it fills in the school name and shows the "my" panel. For anyone else it shows the
 * other panel and, only when idIdentity is false, a link that opens the identity entry screen.
 * bindViews must run right after inflation, because every branch reads the fields it sets, and
 * setContentView comes last.
 */
package hy.sohu.com.app.profile.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.generate.IdentifyEntryActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.widgets.BottomDragDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 在校身份弹窗
 */
public final class SchoolIdentityDialog extends BottomDragDialog {

    public LinearLayout othersIdentity;
    public LinearLayout myIdentity;
    public RelativeLayout bottomContent;
    public TextView tvSchoolName;
    public TextView tvGoIdentity;

    public SchoolIdentityDialog(@NotNull Context context, boolean isMine, boolean idIdentity, @Nullable String schoolName) {
        super(context);
        // The 400dp height is converted with the dialog's own context before any content is
        // attached.
        setDialogHeight(DensityUtils.dp2Px(getDialogContext(), 400f));
        View view = View.inflate(context, R.layout.dialog_school_identity, null);
        bindViews(view);
        // On the own-profile path tvGoIdentity keeps whatever visibility the layout gives it, and
        // no click listener is set.
        if (isMine) {
            tvSchoolName.setText(schoolName);
            othersIdentity.setVisibility(View.GONE);
            myIdentity.setVisibility(View.VISIBLE);
        } else {
            othersIdentity.setVisibility(View.VISIBLE);
            myIdentity.setVisibility(View.GONE);
            if (idIdentity) {
                tvGoIdentity.setVisibility(View.GONE);
            } else {
                tvGoIdentity.setVisibility(View.VISIBLE);
                // The click forwards the constructor's context to openIdentifyEntry, so the screen
                // starts from the dialog's creating context.
                tvGoIdentity.setOnClickListener(new ClickListenerWrapper(v -> openIdentifyEntry(context, v)));
            }
        }
        setContentView(view);
    }

    public static void openIdentifyEntry(Context context, View v) {
        // The launcher builder is used with no options set before it is asked to open the screen.
        new IdentifyEntryActivityLauncher.Builder().lunch(context);
    }

    /**
     * Each field holds whatever findViewById returns for the inflated layout. An id absent from
     * dialog_school_identity leaves that field null, and the constructor's later calls on it would
     * throw.
     */
    private void bindViews(View view) {
        othersIdentity = view.findViewById(R.id.others_identity);
        myIdentity = view.findViewById(R.id.my_identity);
        bottomContent = view.findViewById(R.id.bottom_content);
        tvSchoolName = view.findViewById(R.id.school_name);
        tvGoIdentity = view.findViewById(R.id.tv_go_identity);
    }
}
