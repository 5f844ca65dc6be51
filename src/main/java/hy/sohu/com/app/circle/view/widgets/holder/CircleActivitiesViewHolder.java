/*
 * Shows one circle activity card in a list with a title, an icon, margins that depend on where the
 * card sits, and an invitation red dot, then routes taps. openActivity chooses one of three paths:
 * a toast for mini-program links, a confirm dialog for member-only circles, or opening the
 * protocol URL through CircleRouter and reporting a stat event. The dialog's RemindDialogListener
 * calls back into reloadCircleData. That method takes the circle info held by the activity-scoped
 * CircleViewModel and passes it to handleJoinLimit.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import hy.sohu.com.app.circle.bean.CircleBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.bean.HyAppDataProtocol;
import unnamed.CircleRouter;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DialogUtils2;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.GsonUtils;
import unnamed.TextLinkUtil;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.comm_lib.utils.StringUtils2;
import unnamed.ToastUtil;
import unnamed.UrlUtils2;
import unnamed.StringUtil2;

public final class CircleActivitiesViewHolder extends AbsViewHolder<CircleBean.CircleActivities> {
    @NotNull
    public ImageView iconView;
    @NotNull
    public TextView titleView;
    @Nullable
    public LinearLayout rootLayout;
    @Nullable
    public RelativeLayout bgLayout;
    @NotNull
    public TextView redPointView;

    public CircleActivitiesViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_activities);

        View view = this.itemView.findViewById(R.id.iv_activities_icon);
        this.iconView = (ImageView) view;
        view = this.itemView.findViewById(R.id.tv_activities_title);
        this.titleView = (TextView) view;
        this.rootLayout = (LinearLayout) this.itemView.findViewById(R.id.root_layout);
        this.bgLayout = (RelativeLayout) this.itemView.findViewById(R.id.rl_bg);
        view = this.itemView.findViewById(R.id.tv_friend_circle_redpoint);
        this.redPointView = (TextView) view;
    }

    @Override
    public void bindData() {
        this.titleView.setText(((CircleBean.CircleActivities) this.data).getTitle());
        View root = (View) this.rootLayout;
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // The cast assumes the root layout's params were created by a RecyclerView, so rootLayout
        // must be the view attached to the list; any other parent type throws ClassCastException
        // here.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;

        // Outer edges get 18dp and inner sides 7dp, so neighbouring cards sit 14dp apart. With a
        // single item only the first branch runs, giving 18dp on the left and 7dp on the right.
        if (this.computePosition() == 0) {
            params.leftMargin = DensityUtils.dp2px(this.context, 18.0F);
            params.rightMargin = DensityUtils.dp2px(this.context, 7.0F);
        } else if (this.computePosition() == this.getAllCount() - 1) {
            params.leftMargin = DensityUtils.dp2px(this.context, 7.0F);
            params.rightMargin = DensityUtils.dp2px(this.context, 18.0F);
        } else {
            params.leftMargin = DensityUtils.dp2px(this.context, 7.0F);
            params.rightMargin = DensityUtils.dp2px(this.context, 7.0F);
        }

        GlideUtils.loadImage(this.iconView, ((CircleBean.CircleActivities) this.data).getNewIconUrl());
        TextView redPoint;
        // The red dot shows only for type 1 with a positive new invitation count; every other case
        // hides it, which also clears a dot left from an earlier bind.
        if (((CircleBean.CircleActivities) this.data).getType() == 1) {
            redPoint = this.redPointView;
            if (((CircleBean.CircleActivities) this.data).getNewInvitationCount() > 0) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        } else {
            redPoint = this.redPointView;
            redPoint.setVisibility(View.GONE);
        }

        // The lambda reads holder.data when the click happens, so it acts on the item bound most
        // recently.
        this.rootLayout.setOnClickListener(view -> openActivity(this, view));
    }

    public static void openActivity(CircleActivitiesViewHolder holder, View view) {
        // mini program pages cannot be opened from here
        if (StringUtils2.contains(holder.data.getProtocolUrl(), "/pages", false)) {
            ToastUtil.show(holder.context, StringUtil2.getString(R.string.circle_activities_mini_program));
        } else {
            // Member-only circles with bilateral state 3 or 5 get a confirm dialog instead of
            // navigation, and its RemindDialogListener keeps a reference to this holder. The cast
            // requires the holder's context to be a FragmentActivity.
            if (holder.data.getCircleMemberOnly() && (holder.data.getCircleBilateral() == 3 || holder.data.getCircleBilateral() == 5)) {
                Context context = holder.context;

                DialogUtils2.showConfirmDialog((FragmentActivity) context, StringUtil2.getString(R.string.circle_activities_tips), StringUtil2.getString(R.string.cancel),
                        StringUtil2.getString(R.string.circle_dialog_remind_right_tv), new RemindDialogListener(holder));
            } else {
                String url;
                // Type 1 links get sourcePage=32 added. The stat event records this url as it is
                // before the SC_CIRCLE_DISCOVERY_CARD parameter, carrying the JSON of circle id
                // and name, is appended.
                if (holder.data.getType() == 1) {
                    url = UrlUtils2.appendQueryParam(holder.data.getProtocolUrl(), "sourcePage", "32");
                } else {
                    url = holder.data.getProtocolUrl();
                }

                CircleRouter.open(holder.context, TextLinkUtil.appendUrlParams(url, "SC_CIRCLE_DISCOVERY_CARD", GsonUtils.getGson().toJson(new HyAppDataProtocol(holder.data.getCircleId(), holder.data.getCircleName()))), null);
                // Event 315 is reported after routing, with the content joined as name_id; a
                // circle named Run with id 12 gives Run_12.
                StatEvent event = new StatEvent();
                event.setEventCode(315);
                event.setContent(holder.data.getCircleName() + "_" + holder.data.getCircleId());
                event.setTitle(holder.data.getTitle());
                event.setUrl(url);
                ReportManager.getInstance().report(event);
            }
        }
    }

    /**
     * Needs a FragmentActivity context. ViewModelProvider returns the activity's shared
     * CircleViewModel, so the circle info read here is whatever that activity last stored. When
     * the LiveData holds no response or no data, nothing happens.
     */
    public final void reloadCircleData() {
        Context context = this.context;

        CircleViewModel viewModel =
                (CircleViewModel) (new ViewModelProvider((FragmentActivity) context)).get(CircleViewModel.class);
        CircleBean circleInfo = null;

        BaseResponse response = (BaseResponse) viewModel.getCircleInfo().getValue();
        if (response != null && response.data != null) {
            circleInfo = (CircleBean) response.data;
        }

        if (circleInfo != null) {
            viewModel.handleJoinLimit(this.context, circleInfo, 87);
        }
    }

}
