/*
 * Bottom-sheet popup that shows the team-up tips layout. When the create icon is tapped, it
 * dismisses itself and posts a MapFunctionEvent on LiveDataBus. The constructor inflates the view,
 * binds the fields in bindViews, sets the content view, then fetches the MapViewModel from the
 * hosting component activity's ViewModelProvider. onCreate later reads ivCreate to attach the
 * click handler, so bindViews must have run by then.
 */
package unnamed;

import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.map.event.MapFunctionEvent;

import java.util.Objects;

public final class TeamUpTipsDialog extends BottomSheetPopup {

    public TextView tvTitle;
    public TextView tvDes;
    public ImageView ivClose;
    public ImageView ivCreate;

    public View viewTitleBg;
    public View viewBg;

    public MapViewModel viewModel;

    /**
     * Objects.requireNonNull throws if getComponentActivity returns null, so the popup cannot be
     * built without that owner.
     */
    public TeamUpTipsDialog(Context context) {
        super(context);
        View view = View.inflate(this.getContext(), R.layout.view_map_teamup_tips, null);
        this.bindViews(view);
        this.setContentView(view);
        ViewModelStoreOwner owner = ActivityUtils.getComponentActivity(this.getContext());
        this.viewModel = (MapViewModel) (new ViewModelProvider(Objects.requireNonNull(owner))).get(MapViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView createView = this.ivCreate;
        // Kotlin's Intrinsics call always throws UninitializedPropertyAccessException naming the
        // field, so the null assignment after it is never reached.
        if (createView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivCreate");
            createView = null;
        }

        createView.setOnClickListener(it -> onCreateClick(this, it));
    }

    /**
     * Dismisses first, then posts. If neither a fragment activity nor an activity is found,
     * calling hashCode on the null result throws NullPointerException.
     */
    public static void onCreateClick(TeamUpTipsDialog dialog, View it) {
        dialog.dismiss();
        // The event is keyed by the hash of the hosting activity
        androidx.fragment.app.FragmentActivity fragmentActivity = ActivityUtils.getFragmentActivity(dialog.getContext2());
        LiveDataBus.post(
                new MapFunctionEvent(
                        fragmentActivity != null ?
                                fragmentActivity.hashCode()
                                : ActivityUtils.getActivity(dialog.getContext2()).hashCode(),
                        MapFunctionEvent.FunctionType.TEAM_UP_FROM_FUNTION_ENTRY));
    }

    /**
     * The casts require the layout ids to be a TextView or ImageView as shown, or a
     * ClassCastException is thrown here. The close icon then gets a bitmap built from the
     * ic_close_1 string resource, with the same uninitialized-field guard as in onCreate.
     */
    private void bindViews(View view) {
        View view_title_bg = view.findViewById(R.id.view_title_bg);
        this.viewTitleBg = view_title_bg;
        View view_background = view.findViewById(R.id.view_background);
        this.viewBg = view_background;
        View tv_title = view.findViewById(R.id.tv_title);
        this.tvTitle = (TextView) tv_title;
        View iv_close = view.findViewById(R.id.iv_close);
        this.ivClose = (ImageView) iv_close;
        View tv_des = view.findViewById(R.id.tv_des);
        this.tvDes = (TextView) tv_des;
        View iv_create = view.findViewById(R.id.iv_create);
        this.ivCreate = (ImageView) iv_create;
        ImageView closeView = this.ivClose;
        if (closeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
            closeView = null;
        }

        closeView.setImageBitmap(IconBitmapFactory.create(R.string.ic_close_1, 15, 0, 4, (Object)null));
    }
}
