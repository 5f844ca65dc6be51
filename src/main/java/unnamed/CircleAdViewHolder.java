/*
 * Shows one circle ad in a list. findViews looks up the row's views once, and updateUI refills
 * them from mData on every bind. Position, status and creation time are each rendered as a
 * two-color "label + value" line through buildLabel, and a blank title is hidden.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleAdBean;
import hy.sohu.com.app.timeline.view.widgets.expandlayout.HyExpandLayout;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

public class CircleAdViewHolder extends BaseRecycleViewHolder<CircleAdBean.CircleAdData> {

    public TextView titleText;
    public ImageView statusIcon;
    public HyExpandLayout expandLayout;
    public HyUIRoundImageView picImage;
    public TextView positionText;
    public TextView statusText;
    public TextView timeText;

    public CircleAdViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_ad_list);
    }

    @Override
    public void findViews() {
        super.findViews();
        // The title, position and time ids come from com.sohu.scad.R, while the other ids come
        // from the app's R, so item_circle_ad_list must contain both sets.
        titleText = itemView.findViewById(com.sohu.scad.R.id.title);
        statusIcon = itemView.findViewById(R.id.img_status);
        expandLayout = itemView.findViewById(R.id.expand_content);
        picImage = itemView.findViewById(R.id.image);
        positionText = itemView.findViewById(com.sohu.scad.R.id.position);
        statusText = itemView.findViewById(R.id.status);
        timeText = itemView.findViewById(com.sohu.scad.R.id.time);
    }

    /**
     * The label is colored Blk_3 and the value Blk_2. With an 8-character label and a 4-character
     * value, the spans cover 0 to 8 and 8 to 12. A null value is shown as the text null, through
     * string concatenation.
     */
    public final SpannableStringBuilder buildLabel(String label, String value) {
        String text = label + value;
        SpannableStringBuilder builder = new SpannableStringBuilder(label + value);
        builder.setSpan(new ForegroundColorSpan(mCxt.getResources().getColor(R.color.Blk_3)), 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(mCxt.getResources().getColor(R.color.Blk_2)), label.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void updateUI() {
        titleText.setText(mData.title);
        expandLayout.setText(mData.content);
        // The 12dp size is applied to the inner text view on every bind, after setText.
        expandLayout.getShowTextview().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The Bg_1 color stands in while the picture loads.
        ImageLoadUtils.loadImageWithPlaceholder(picImage, mData.picUrl, R.color.Bg_1);
        positionText.setText(buildLabel(mCxt.getString(R.string.circle_ad_position), mData.getAdPositionTxt()));
        statusText.setText(buildLabel(mCxt.getString(R.string.circle_ad_status), mData.getAdStatusTxt()));
        timeText.setText(buildLabel(mCxt.getString(R.string.circle_ad_create_time), mData.formatCreateTime()));
        statusIcon.setImageResource(mData.getStatusResId());
        // Both branches set visibility, so a recycled holder never keeps the previous row's state.
        // INVISIBLE keeps the title's space, so the rest of the row does not shift up when a title
        // is blank.
        boolean isTextNull = StringUtil2.isBlankText(mData.title);
        if (isTextNull) {
            titleText.setVisibility(View.INVISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
        }
    }
}
