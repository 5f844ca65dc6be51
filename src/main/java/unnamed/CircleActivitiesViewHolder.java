/*
 * Binds one circle activity card in a RecyclerView list and handles taps on it. updateUI fills the
 * title, icon and invitation red dot, sets margins by position and installs the click handler. On
 * a tap, onItemClick shows a toast for mini-program links, shows a confirm dialog to restricted
 * users of member-only activities that leads to refreshCircleData, or else opens the activity page
 * and reports a statistics event. mData is cast to CircleBean.CircleActivities throughout, so the
 * holder must only be bound to such items.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.common.bean.HyAppDataProtocol;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class CircleActivitiesViewHolder extends BaseRecycleViewHolder {

    public CircleActivitiesViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_activities);
    }

    /**
     * Field initializers run after the super constructor, so itemView is already inflated from
     * item_circle_activities when these lookups execute.
     */
    public ImageView iconView = this.itemView.findViewById(R.id.iv_activities_icon);

    public TextView titleView = this.itemView.findViewById(R.id.tv_activities_title);

    public LinearLayout rootLayout = this.itemView.findViewById(R.id.root_layout);

    public RelativeLayout backgroundLayout = this.itemView.findViewById(R.id.rl_bg);

    public TextView redPointView = this.itemView.findViewById(R.id.tv_friend_circle_redpoint);

    /**
     * Static form of the click handler that takes the holder explicitly. The checks are ordered:
     * mini-program links stop first, then the membership restriction, and only otherwise does the
     * page open.
     */
    public static void onItemClick(CircleActivitiesViewHolder this$0, View view) {
        // URLs containing "/pages" only produce a toast and open nothing.
        if (((CircleBean.CircleActivities) this$0.mData).getProtocolUrl().contains("/pages")) {
            ToastUtil.showToastText(this$0.mContext, StringUtil2.getStringRes(R.string.circle_activities_mini_program));
            return;
        }
        // Member-only activities whose bilateral value is 3 or 5 get a confirm dialog, and
        // confirming runs refreshCircleData through CircleActivitiesDialogListener.
        if (((CircleBean.CircleActivities) this$0.mData).getCircleMemberOnly() && (((CircleBean.CircleActivities) this$0.mData).getCircleBilateral() == 3 || ((CircleBean.CircleActivities) this$0.mData).getCircleBilateral() == 5)) {
            Context context = this$0.mContext;
            DialogHelper2.showConfirmDialog((FragmentActivity) context, StringUtil2.getStringRes(R.string.circle_activities_tips), StringUtil2.getStringRes(R.string.cancel), StringUtil2.getStringRes(R.string.circle_dialog_remind_right_tv), new CircleActivitiesDialogListener(this$0));
            return;
        }
        // Type 1 activities get sourcePage=32 appended, and other types use the protocol URL as it
        // is. The same s is reported as the stat event URL below.
        String s = ((CircleBean.CircleActivities) this$0.mData).getType() == 1 ? UrlUtils2.appendQueryParam(((CircleBean.CircleActivities) this$0.mData).getProtocolUrl(), "sourcePage", "32") : ((CircleBean.CircleActivities) this$0.mData).getProtocolUrl();
        Context context2 = this$0.mContext;
        // The circle ID and name are serialized to JSON and passed into the protocol URL with the
        // SC_CIRCLE_DISCOVERY_CARD source.
        String json = GsonUtils.getGson().toJson(new HyAppDataProtocol(((CircleBean.CircleActivities) this$0.mData).getCircleId(), ((CircleBean.CircleActivities) this$0.mData).getCircleName()));
        WebPageLauncher.launch(context2, TextLinkUtil.buildProtocolUrl(s, "SC_CIRCLE_DISCOVERY_CARD", json), null);
        // Event code 315 records the circle name and ID joined by an underscore, for example
        // "name_id", together with the title and the final URL.
        StatEvent statEvent = new StatEvent();
        statEvent.setEventCode(315);
        statEvent.setContent(((CircleBean.CircleActivities) this$0.mData).getCircleName() + "_" + ((CircleBean.CircleActivities) this$0.mData).getCircleId());
        statEvent.setTitle(((CircleBean.CircleActivities) this$0.mData).getTitle());
        statEvent.setUrl(s);
        ReportManager.getInstance().report(statEvent);
    }

    /**
     * Takes the circle detail from the activity-scoped CircleViewModel and passes it to
     * onJoinLimitClick with the argument 87. It returns silently when no detail response or no
     * data is loaded yet. mContext must be a FragmentActivity for the cast and for
     * ViewModelProvider.
     */
    public final void refreshCircleData() {
        Context context = this.mContext;
        CircleViewModel viewModel = (CircleViewModel) new ViewModelProvider((FragmentActivity) context).get(CircleViewModel.class);

        BaseResponse detailBean =(BaseResponse) viewModel.getDetailResult().getValue();
        if(detailBean == null){
            return;
        }

        CircleBean circleDetailBean = (CircleBean ) detailBean.data;
        if(circleDetailBean != null){
            Context context1 = this.mContext;
            viewModel.onJoinLimitClick(context1, circleDetailBean, 87);
        }
    }



    @Override
    public void updateUI() {
        this.titleView.setText(((CircleBean.CircleActivities) this.mData).getTitle());

        LinearLayout linearLayout = this.rootLayout;
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) layoutParams;
        // The first item gets an 18dp left and 7dp right margin, the last item the mirror of that,
        // and middle items 7dp on both sides. Adjacent cards are therefore 14dp apart with 18dp at
        // the outer edges. A single item takes the first branch.
        if (getRealPosition() == 0) {
            layoutParams2.leftMargin = DensityUtils.dpToPx(this.mContext, 18.0f);
            layoutParams2.rightMargin = DensityUtils.dpToPx(this.mContext, 7.0f);
        } else if (getRealPosition() == getAllCount() - 1) {
            layoutParams2.leftMargin = DensityUtils.dpToPx(this.mContext, 7.0f);
            layoutParams2.rightMargin = DensityUtils.dpToPx(this.mContext, 18.0f);
        } else {
            layoutParams2.leftMargin = DensityUtils.dpToPx(this.mContext, 7.0f);
            layoutParams2.rightMargin = DensityUtils.dpToPx(this.mContext, 7.0f);
        }
        ImageLoadUtils.loadImageLogError(this.iconView, ((CircleBean.CircleActivities) this.mData).getNewIconUrl());

        // The red dot applies only to type 1 and shows when the new invitation count is positive;
        // it is hidden for any other type.
        if (((CircleBean.CircleActivities) this.mData).getType() == 1) {
            TextView textView = this.redPointView;
            textView.setVisibility(((CircleBean.CircleActivities) this.mData).getNewInvitationCount() > 0 ? View.VISIBLE : View.GONE);
        } else {
            TextView textView2 = this.redPointView;
            textView2.setVisibility(View.GONE);
        }
        LinearLayout linearLayout2 = this.rootLayout;
        // The click goes through onItemClick, which reads mData when the click happens, not when
        // the item is bound.
        linearLayout2.setOnClickListener(v -> {
            onItemClick(this, v);
        });
    }
}
