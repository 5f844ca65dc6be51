/*
 * Binds one circle tile in a horizontal header row, either for the circle square (headerType 1) or
 * for my circles (headerType 2). bindData sets the tile's margin from its position, then the name,
 * a rounded logo with a thin border, and, for type 1, an unread count badge; type 2 hides the
 * badge entirely. Tapping the tile clears the count on the bean and reports a statistics event
 * whose page depends on headerType. It then opens either the square's jump URL or the circle
 * screen. Because both the badge and the click read headerType, setHeaderType must be called
 * before bindData.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import hy.sohu.com.app.circle.bean.CircleBean;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DrawableBuilder;
import unnamed.StatEvent;
import unnamed.ClickGuard;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.UrlUtils2;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.CircleRouter;
import hy.sohu.com.report_module.ReportManager;

public final class CircleSquareHeaderHolder extends AbsViewHolder<CircleBean> {
    @NotNull
    public final String TAG = "CircleSquareHeaderHolde";
    @NotNull
    public TextView nameView;
    @NotNull
    public ImageView avatarView;
    @NotNull
    public RelativeLayout headerLayout;
    @NotNull
    public TextView countView;
    @NotNull
    public ImageView countBg;
    public RelativeLayout countContainer;

    public CircleSquareHeaderHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup container) {
        super(inflater, container, R.layout.item_circle_square_header);

        View findViewById = itemView.findViewById(R.id.tv_circle_square_header_name);
        findViewById.getClass();
        this.nameView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.iv_circle_square_header_avatar);
        findViewById2.getClass();
        this.avatarView = (ImageView) findViewById2;
        View findViewById3 = this.itemView.findViewById(R.id.ll_circle_square_header);
        findViewById3.getClass();
        headerLayout = (RelativeLayout) findViewById3;
        View findViewById4 = this.itemView.findViewById(R.id.tv_circle_square_header_count);
        findViewById4.getClass();
        countView = (TextView) findViewById4;
        View findViewById5 = this.itemView.findViewById(R.id.iv_count_bg);
        findViewById5.getClass();
        countBg = (ImageView) findViewById5;

        countContainer = (RelativeLayout) itemView.findViewById(R.id.rl_count_container);
    }

    // 1: circle square header, 2: my circle header
    public int headerType = 1;

    /**
     * Values other than 1 and 2 leave the badge visibility as the previous bind left it, and set
     * no source page on the click event.
     */
    public final void setHeaderType(int headerType) {
        this.headerType = headerType;
    }

    @Override
    public void bindData() {
        // Only the tile at position 0 gets a 14dp left margin, so the row starts indented; the
        // others get 0, which resets a margin a recycled holder may carry. The cast needs the item
        // to sit in a RecyclerView.
        int index = this.computePosition();
        ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
        if (index == 0) {
            layoutParams.getClass();
            ((RecyclerView.LayoutParams) layoutParams).leftMargin = (int) DensityUtils.dp2px(context, 14.0F);
        } else {
            layoutParams.getClass();
            ((RecyclerView.LayoutParams) layoutParams).leftMargin = (int) DensityUtils.dp2px(context, 0.0F);
        }
        nameView.setText(data.getCircleName());
        if (headerType == 1) {
            // Counts of 100 or more show 99+ on the wider badge background, 1 to 99 show the
            // number on the normal one, and 0 or less hides the badge but keeps its space.
            if (data.getIncrFeedCount() > 0) {
                countContainer.setVisibility(View.VISIBLE);
                countView.setText(formatCount(data.getIncrFeedCount()));
                if (data.getIncrFeedCount() >= 100) {
                    countBg.setImageResource(R.drawable.bg_updatenumber_99);
                } else {
                    countBg.setImageResource(R.drawable.bg_updatenumber_normal);
                }
            } else {
                countContainer.setVisibility(View.INVISIBLE);
            }
        } else if (headerType == 2) {
            countContainer.setVisibility(View.GONE);
        }
        // A bean with no logo passes a null URL to the loader.
        String url = data.getCircleLogo() != null ? data.getCircleLogo().url : null;
        GlideUtils.loadRoundedImage(avatarView, url, 10);
        // The border drawable uses the same corner radius of 10 as the rounded image.
        Drawable drawable = new DrawableBuilder().cornerRadius(10.0F).strokeColor(ContextCompat.getColor(HyApp.getContext(), R.color.Blk_10)).strokeWidth(1.0F).build();
        avatarView.setBackground(drawable);
        Logger2.d("xm---", String.valueOf(headerType));
        headerLayout.setOnClickListener(v -> {
            if (ClickGuard.isFastClick())
                return;
            // Zeroing the bean's count keeps the badge hidden if this item is bound again.
            data.setIncrFeedCount(0);
            countContainer.setVisibility(View.INVISIBLE);
            StatEvent statEvent = new StatEvent();
            if (headerType == 1) {
                statEvent.setSourcePage(21);
            } else if (headerType == 2) {
                statEvent.setSourcePage(46);
            }
            statEvent.setSourceClick(1);
            // Square tiles report event 298 and follow their jump URL; ordinary circles report 296
            // with their circle id and open the circle screen.
            if (data.isCircleSquare()) {
                statEvent.setEventId(298);
                ReportManager stat = ReportManager.getInstance();
                if (stat != null) {
                    stat.reportEvent(statEvent);
                }
                // The URL with sourcePage added is kept in a local variable and used only for
                // navigation; the item keeps its own URL.
                String jumpUrl = UrlUtils2.appendQueryParam(data.getSquaresJumpUrl(),
                        "sourcePage", "1");
                CircleRouter.openUrl(context, jumpUrl, null);
            } else {
                statEvent.setEventId(296);
                statEvent.setCircleId(data.getCircleId());
                ReportManager stat = ReportManager.getInstance();
                if (stat != null) {
                    stat.reportEvent(statEvent);
                }
                ActivityModel.toCircleTogetherActivity(context, data, 1, 21, "");
            }
        });
        // The badge is positioned after layout because avatarView.getLeft() is only known then.
        // The listener removes itself on its first call, so each bind aligns the badge once. The
        // cast needs countContainer's parent to be a RelativeLayout.
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = countContainer.getLayoutParams();
                layoutParams.getClass();
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = avatarView.getLeft();
            }
        });
    }

    /**
     * 99 gives 99, while 100 or 150 give 99+; values below 100, including 0 and negatives, are
     * printed as they are.
     */
    @Nullable
    public final String formatCount(int data) {
        if (data >= 100) {
            return "99+";
        } else {
            return String.valueOf(data);
        }
    }
}
