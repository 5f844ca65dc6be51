/*
 * A bottom drag dialog with a team-up tip. The constructor inflates its layout, binds its views,
 * and takes the CircleMapViewModel shared through the context's view-model owner. onCreate wires
 * the create button, whose click dismisses the dialog and posts a SignFromBuildingEvent on
 * LiveDataBus tagged with the host activity's hash code and the TEAM_UP_FROM_FUNTION_ENTRY source.
 */
package hy.sohu.com.app.circle.map.view.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import unnamed.BitmapUtil;
import unnamed.SignFromBuildingEvent;

/**
 * Description: 一起行动 底部弹窗
 */
public final class TeamUpTipsDialog extends BottomDragDialog {
    public TextView tvDes;
    public TextView tvTitle;
    public ImageView ivCreate;
    public ImageView ivClose;
    public View viewTitleBg;
    public View viewBackground;

    /**
     * Set in the constructor from the context's view-model owner, so it is the instance other
     * views under that owner get; the setter can replace it.
     */
    @Nullable
    public CircleMapViewModel circleMapViewModel;

    @Nullable
    public final CircleMapViewModel getCircleMapViewModel() {
        return this.circleMapViewModel;
    }

    public final void setCircleMapViewModel(@Nullable CircleMapViewModel viewModel) {
        this.circleMapViewModel = viewModel;
    }

    public TeamUpTipsDialog(@NotNull Context context) {
        super(context);
        // With a null parent, the root's layout parameters from the XML are not applied.
        View view = View.inflate(getContext(), R.layout.view_map_teamup_tips, null);
        // Views must be bound here, in the constructor, because onCreate sets a listener on
        // ivCreate and would fail on a null field.
        bindViews(view);
        setContentView(view);
        // requireNonNull throws when the dialog's context has no view-model owner.
        CircleMapViewModel viewModel = new ViewModelProvider(Objects.requireNonNull(ActivityUtils.getViewModelOwner(getContext()))).get(CircleMapViewModel.class);
        this.circleMapViewModel = viewModel;
    }


    private final void bindViews(View view) {
        View findViewById = view.findViewById(R.id.view_title_bg);
        this.viewTitleBg = findViewById;
        View findViewById1 = view.findViewById(R.id.view_background);
        this.viewBackground = findViewById1;
        View findViewById2 = view.findViewById(R.id.tv_title);
        this.tvTitle = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.iv_close);
        this.ivClose = (ImageView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tv_des);
        this.tvDes = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.iv_create);
        this.ivCreate = (ImageView) findViewById5;
        // The close icon is drawn into a bitmap from a string resource by BitmapUtil rather than
        // taken from the layout.
        Bitmap bitmap = BitmapUtil.getBitmap(R.string.ic_close_1, 15, 0, 4, null);
        this.ivClose.setImageBitmap(bitmap);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivCreate.setOnClickListener(view -> onCreateClick(this, view));
    }


    /**
     * The dialog is dismissed before the event is posted. If the host context is not a
     * FragmentActivity, the plain activity is used, so the host context must resolve to some
     * activity or hashCode throws.
     */
    public static void onCreateClick(TeamUpTipsDialog teamUpTipsDialog, View view) {
        teamUpTipsDialog.dismiss();
        FragmentActivity activity = ActivityUtils.getFragmentActivity(teamUpTipsDialog.getHostContext());
        LiveDataBus.INSTANCE.post(
                new SignFromBuildingEvent(
                        activity != null ?
                                activity.hashCode() :
                                ActivityUtils.getActivity(teamUpTipsDialog.getHostContext()).hashCode(),
                        SignFromBuildingEvent.SignFromSource.TEAM_UP_FROM_FUNTION_ENTRY)
        );
    }
}
