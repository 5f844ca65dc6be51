/*
 * Shows one circle card: name, logo, a fixed background, notice, feed and member counts, and a
 * join button whose label and enabled state follow the circle's bilateral code. Tapping the card
 * opens the circle's together screen. Tapping the button, behind a fast-click guard, either runs
 * the CircleViewModel join-limit flow for codes 3 and 5 or reports a stat event and opens the
 * circle by id. bindPayloads lets the adapter refresh only the button by sending payload -1. The
 * constructor casts its context to ViewModelStoreOwner, so it must be given an owner such as an
 * activity.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sohu.uploadsdk.commontool.StringUtils;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CircleBean;
import unnamed.CircleInfo;
import unnamed.CircleInfoMapper;
import unnamed.CircleLogo;
import unnamed.ClickGuard;
import unnamed.EqualityUtils;
import unnamed.ImageLoader;
import unnamed.Logger2;
import unnamed.NumberFormats;
import unnamed.RouterUtils;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

public final class NewFriendUserCircleHolder extends NewFriendHolder {

    @NotNull
    public HyNormalButton joinButton;
    @NotNull
    public ViewGroup rootLayout;
    @NotNull
    public TextView nameView;
    @NotNull
    public TextView feedCountView;
    @NotNull
    public TextView memberCountView;
    @NotNull
    public TextView noticeView;
    @NotNull
    public HyRoundedImageView avatarView;
    @NotNull
    public HyRoundedImageView backgroundImage;
    /**
     * Taken from the context's ViewModelProvider, so holders created with the same owner share one
     * instance.
     */
    @NotNull
    public CircleViewModel circleViewModel;



    public NewFriendUserCircleHolder(
            @NotNull Context context,
            @NotNull View convertView,
            @NotNull ViewGroup parent
    ) {
        super(convertView, parent);

        View view = this.itemView.findViewById(R.id.rootLayout);
        this.rootLayout = (ViewGroup) view;

        view = this.itemView.findViewById(R.id.circleNameTv);
        this.nameView = (TextView) view;

        view = this.itemView.findViewById(R.id.newfriend_dynamic_tv);
        this.feedCountView = (TextView) view;

        view = this.itemView.findViewById(R.id.newfriend_member_tv);
        this.memberCountView = (TextView) view;

        view = this.itemView.findViewById(R.id.descTitle);
        this.noticeView = (TextView) view;

        view = this.itemView.findViewById(R.id.newfriend_join_btn);
        this.joinButton = (HyNormalButton) view;

        view = this.itemView.findViewById(R.id.newfriend_avatarView_iv);
        this.avatarView = (HyRoundedImageView) view;

        view = this.itemView.findViewById(R.id.newfriend_bg);
        this.backgroundImage = (HyRoundedImageView) view;

        this.context = context;
        // Throws ClassCastException if the context is not a ViewModelStoreOwner.
        ViewModelProvider viewModelProvider = new ViewModelProvider((ViewModelStoreOwner) context);
        circleViewModel = viewModelProvider.get(CircleViewModel.class);
    }

    @Override
    public void bindData() {
        nameView.setText(data == null ? null : data.getCircleName());
        HyRoundedImageView avatar = this.avatarView;
        CircleInfo circle = this.data;
        CircleLogo circleLogo;
        String url;
        // The URL is null when either the circle or its logo is missing, and it is still passed to
        // ImageLoader.
        if (circle != null && (circleLogo = circle.getCircleLogo()) != null) {
            url = circleLogo.url;
        } else {
            url = null;
        }
        ImageLoader.loadImage(avatar, url);

        ImageLoader.loadRes(backgroundImage,
            R.drawable.bg_schoolmatecircle_normal);

        // The notice is shown only when it has text; otherwise it is hidden, so a recycled holder
        // drops an earlier notice.
        boolean noticeEmpty = TextUtils.isEmpty(this.data == null ? null : this.data.getNotice());
        View noticeLayout = this.noticeView;
        if (!noticeEmpty) {
            noticeLayout.setVisibility(View.VISIBLE);

            TextView noticeText = this.noticeView;
            CircleInfo noticeCircle = this.data;
            noticeText.setText(StringUtils.replaceBlank(noticeCircle == null ? null : noticeCircle.getNotice()));
        } else {
            noticeLayout.setVisibility(View.GONE);
        }

        // NumberFormats receives null when data is null. The suffix text is fixed.
        this.feedCountView.setText(NumberFormats.formatCount(this.data == null ? null : this.data.getFeedCount()) + "条动态");
        this.memberCountView.setText(
                NumberFormats.formatCount(this.data == null ? null : this.data.getUserCount()) + "位" + (this.data == null ? null : this.data.getUserEpithet()));
        // Unlike the lines above, this reads data directly, so bindData requires non-null data.
        this.updateJoinButton(this.data.getCircleBilateral());
        this.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickGuard.isFastClick drops taps that come in quick succession.
                if (!ClickGuard.isFastClick()) {
                    if (data != null) {
                        // data is read when the tap happens, so the tap uses whatever circle is
                        // bound at that moment.
                        onJoinClick(NewFriendUserCircleHolder.this, data);
                    }
                }

            }
        });

        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    // The circle is converted to a CircleBean, the type this screen takes.
                    ActivityModel.toCircleTogetherActivity(
                            context,
                            CircleInfoMapper.toCircleBean(data),
                            40,
                            0,
                            ""
                    );
                }

            }
        });
    }

    public static final void onJoinClick(NewFriendUserCircleHolder holder, CircleInfo data) {
        holder.joinCircle(data);
    }

    public final void joinCircle(CircleInfo circle) {
        // Codes 3 and 5 go to the join-limit flow. Because updateJoinButton disables the button
        // for 5, a tap can only bring code 3 here.
        boolean needsJoin = circle.getCircleBilateral() == 3 || circle.getCircleBilateral() == 5;
        if (needsJoin) {
            CircleBean circleBean = CircleInfoMapper.toCircleBean(circle);
            CircleViewModel viewModel = circleViewModel;
            Context currentContext = context;

            viewModel.handleJoinLimit(currentContext, circleBean, 57);
        } else {
            StatEvent stat = new StatEvent();
            stat.setEventCode(296);
            // This branch reads the data field rather than the parameter; when called from
            // onJoinClick they are the same object.
            stat.setCircleId(data.getCircleId());
            stat.setSourcePage(57);
            ReportManager manager = ReportManager.getInstance();
            // The stat event is skipped when getInstance returns null, but the circle still opens.
            if (manager != null) {
                manager.report(stat);
            }

            RouterUtils.openCircleById(
                    context,
                    data.getCircleId(),
                    1, "",
                    0
            );
        }
    }

    public final void updateJoinButton(int bilateral) {
        // 3 gives an enabled join label, 5 a disabled pending label, and every other code an
        // enabled enter label.
        switch (bilateral) {
            case 3 : {
                joinButton.setText("加入圈子");
                joinButton.setEnabled(true);
                break;
            }
            case 5 : {
                joinButton.setText("审核中");
                joinButton.setEnabled(false);
                break;
            }
            default :
                joinButton.setText("进入圈子");
                joinButton.setEnabled(true);
        }

    }

    @Override
    public void bindPayloads(@Nullable List<Object> payloads) {
        // A null list does nothing. Each payload equal to -1 re-reads the bound circle's current
        // code and refreshes the button; other payloads are only logged.
        if (payloads != null) {
            for (Object payload : payloads) {
                Logger2.e("zf", "updatePartUI  : " + payload);
                if (EqualityUtils.areEqual(payload, -1)) {
                    updateJoinButton(data.getCircleBilateral());
                }
            }
        }
    }
}
