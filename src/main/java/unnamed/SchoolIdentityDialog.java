/*
 * Shows a bottom sheet, peeking at 400 dp, holding one of two identity panels from the
 * dialog_school_identity layout. The constructor inflates the layout, binds its views into fields,
 * picks the panel and the action button state from the two flags, and only then sets the inflated
 * view as content.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.generate.IdentifyEntryActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class SchoolIdentityDialog extends BottomSheetPopup {
    public LinearLayout othersIdentityView;
    public LinearLayout myIdentityView;
    public RelativeLayout bottomContentView;
    public TextView schoolNameView;
    public TextView goIdentityView;

    public SchoolIdentityDialog(Context context, boolean isFromSchool, boolean practical, String schoolName) {
        super(context);
        setPeekHeight(DensityUtils.dpToPx(getContext2(), 400.0F));
        View view = View.inflate(context, R.layout.dialog_school_identity, null);
        // Must run before the branches below, which read the bound view fields.
        this.bindViews(view);
        
        // From a school: show the school name and the own-identity panel; schoolName is read only
        // in this branch.
        if (isFromSchool) {
            schoolNameView.setText(schoolName);
            othersIdentityView.setVisibility(View.GONE);
            myIdentityView.setVisibility(View.VISIBLE);
        } else {
            othersIdentityView.setVisibility(View.VISIBLE);
            myIdentityView.setVisibility(View.GONE);
            // Otherwise the others panel shows, and the go-identity button appears with a click
            // handler only when practical is false.
            if (practical) {
                goIdentityView.setVisibility(View.GONE);
            } else {
                goIdentityView.setVisibility(View.VISIBLE);
                // The handler passes the constructor's context, so launchIdentifyEntry starts the
                // identify entry screen through its generated launcher builder.
                goIdentityView.setOnClickListener(new ClickListenerWrapper((view2) -> 
                    launchIdentifyEntry(context, view2)
                ));
            }
        }
        
        setContentView(view);
    }

    public static void launchIdentifyEntry(Context context, View view) {
        IdentifyEntryActivityLauncher.Builder builder = new IdentifyEntryActivityLauncher.Builder();
        builder.lunch(context);
    }

    private void bindViews(View view) {
        othersIdentityView = view.findViewById(R.id.others_identity);
        myIdentityView = view.findViewById(R.id.my_identity);
        bottomContentView = view.findViewById(R.id.bottom_content);
        schoolNameView = view.findViewById(R.id.school_name);
        goIdentityView = view.findViewById(R.id.tv_go_identity);
    }
}
