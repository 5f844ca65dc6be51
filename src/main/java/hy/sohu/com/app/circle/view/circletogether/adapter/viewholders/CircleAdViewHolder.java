/*
 * Shows one circle ad entry, filling a title, expandable body text, a picture, a status image and
 * three label-and-value lines from a CircleAdBean.CircleAdData. init() looks up the row's views,
 * and bindData() then writes the current item into them. Each label line goes through
 * buildStyledText, so the label and the value are drawn in two different colors.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter.viewholders;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.app.timeline.view.widgets.expandlayout.HyExpandLayout;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import hy.sohu.com.app.circle.bean.CircleAdBean;
import unnamed.ImageLoadUtils;
import unnamed.StringUtil2;

public class CircleAdViewHolder extends AbsViewHolder<CircleAdBean.CircleAdData> {

    public TextView titleView;
    public HyExpandLayout contentLayout;
    public HyUIRoundImageView picImage;
    public TextView positionView;
    public TextView statusView;
    public TextView timeView;
    public ImageView statusImage;

    public CircleAdViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_ad_list);
    }

    @Override
    public void bindData() {
        titleView.setText(data.title);
        contentLayout.setText(data.content);
        // The body text size is set to 12dp on every bind, whatever size the expand layout's inner
        // TextView had before.
        contentLayout.getShowTextview().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        ImageLoadUtils.loadImageWithPlaceholder(picImage,data.picUrl,R.color.Bg_1);
        // Each line is built from a string-resource prefix followed by the value the bean derives,
        // so the prefix keeps its own color.
        positionView.setText(buildStyledText(context.getString(R.string.circle_ad_position),data.getAdPositionTxt()));
        statusView.setText(buildStyledText(context.getString(R.string.circle_ad_status),data.getAdStatusTxt()));
        timeView.setText(buildStyledText(context.getString(R.string.circle_ad_create_time),data.formatCreateTime()));
        statusImage.setImageResource(data.getStatusResId());
        // A blank title uses INVISIBLE rather than GONE, so the title still takes up its space in
        // the row. Both branches set visibility because a reused holder may still carry the state
        // from its last item.
        if (StringUtil2.isBlank(data.title)){
            titleView.setVisibility(View.INVISIBLE);
        }else {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins tips and txt, then colors [0, tips.length()) with Blk_3 and [tips.length(),
     * total.length()) with Blk_2. For example, tips of length 5 and txt of length 3 give spans 0–5
     * and 5–8. Text inserted at a span's start takes that span's color.
     */
    public final SpannableStringBuilder buildStyledText(String tips, String txt){
        String total=tips+txt;
        SpannableStringBuilder builder= new SpannableStringBuilder(total);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Blk_3)),0,tips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Blk_2)),tips.length(),total.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void init() {
        super.init();
        // bindData dereferences every field assigned here, so this lookup must run first.
        titleView = itemView.findViewById(R.id.title);
        statusImage = itemView.findViewById(R.id.img_status);
        contentLayout = itemView.findViewById(R.id.expand_content);
        picImage = itemView.findViewById(R.id.image);
        positionView = itemView.findViewById(R.id.position);
        statusView = itemView.findViewById(R.id.status);
        timeView = itemView.findViewById(R.id.time);
    }
}
