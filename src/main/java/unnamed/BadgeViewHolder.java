/*
 * Binds one BadgeListShowBean to a badge list row whose views are looked up once in findViews and
 * then styled in updateUI. Two flags on the bean drive the row's look. Topic start shows the
 * background image, the title block and the topic name. Topic end sets a 10dp bottom margin on the
 * line container. Together the flags choose which corners of the white container background are
 * rounded. Each bind builds a fresh BadgeInfoAdapter from the bean's data list and sets it on the
 * badge layout.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.badge.bean.BadgeListShowBean;
import hy.sohu.com.app.badge.widget.BadgeListItemLine;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.Objects;

public final class BadgeViewHolder extends BaseRecycleViewHolder {
    /**
     * Log tag passed to Logger2 on each updateUI call.
     */
    public final String tag = "BadgeHolder——tester";
    public LinearLayout titleContainer;
    public BadgeListItemLine badgeLayout;
    public ImageView backgroundImage;
    public TextView topicName;
    public ConstraintLayout lineContainer;

    public BadgeViewHolder(@NonNull View itemView, @NonNull ViewGroup parent) {
        super(itemView, parent);
    }

    @Override
    public void findViews() {
        // The base lookup runs first, then the five views are resolved; an id missing from the
        // inflated layout leaves its field null, which is why updateUI checks fields before use.
        super.findViews();
        titleContainer = itemView.findViewById(R.id.ll_title_container);
        badgeLayout = itemView.findViewById(R.id.badge_layout);
        backgroundImage = itemView.findViewById(R.id.iv_yle_bg);
        topicName = itemView.findViewById(R.id.tv_topic_name);
        lineContainer = itemView.findViewById(R.id.line_container);
    }

    @Override
    public void updateUI() {
        // mData is cast to BadgeListShowBean on every read, so binding any other bean type throws
        // ClassCastException.
        boolean startLine = ((BadgeListShowBean) mData).isTopicStart();
        Logger2.log(tag,"updateUI: "+startLine);
        if (((BadgeListShowBean) mData).isTopicStart()){
            if (backgroundImage!=null){
                backgroundImage.setVisibility(View.VISIBLE);
            }
            if (titleContainer!=null){
                titleContainer.setVisibility(View.VISIBLE);
            }
            if (topicName!=null){
                topicName.setText(((BadgeListShowBean) mData).getTopicName());
            }
        }else {
            // Rows that do not start a topic hide the header views; the topic name text is not
            // reset here.
            if (backgroundImage!=null){
                backgroundImage.setVisibility(View.GONE);
            }
            if (titleContainer!=null){
                titleContainer.setVisibility(View.GONE);
            }
        }

        // The margin is written straight into the existing layout params, which are cast to
        // MarginLayoutParams; end rows get 10dp, all others 0.
        if (((BadgeListShowBean) mData).isTopicEnd()){
            ((ViewGroup.MarginLayoutParams) lineContainer.getLayoutParams()).bottomMargin = DensityUtils.dpToPx(itemView.getContext(), 10.0f);
        }else {
            ((ViewGroup.MarginLayoutParams) lineContainer.getLayoutParams()).bottomMargin = DensityUtils.dpToPx(itemView.getContext(), 0.0f);
        }
        // 12dp in pixels, from the application context; of the eight radii values the branches
        // round all, only the first four, only the last four, or none.
        float radius = DensityUtils.dpToPxFloat(HyApp.context, 12.0f);
        float[] radii;
        if (((BadgeListShowBean) mData).isTopicStart() && ((BadgeListShowBean) mData).isTopicEnd()) {
            // 两者都是 true，全圆角
            radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        } else if (((BadgeListShowBean) mData).isTopicStart()) {
            // start 是 true，上面圆角
            radii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        } else if (((BadgeListShowBean) mData).isTopicEnd()) {
            // end 是 true，下面圆角
            radii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        } else {
            // 两者都是 false，无圆角
            radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        }
        if (lineContainer != null) {
            lineContainer.setBackground(new DrawableBuilder()
                    .cornerRadii(radii)
                    .solidColor(itemView.getContext().getColor(com.sohu.scad.R.color.white))
                    .build());
        }
        // A new adapter is created on every bind; requireNonNull throws NullPointerException if
        // the item view has no context.
        BadgeInfoAdapter badgeInfoAdapter = new BadgeInfoAdapter(Objects.requireNonNull(itemView.getContext()), ((BadgeListShowBean) mData).getDataList());
        if (badgeLayout != null) {
            badgeLayout.setAdapter(badgeInfoAdapter);
        }

    }
}
