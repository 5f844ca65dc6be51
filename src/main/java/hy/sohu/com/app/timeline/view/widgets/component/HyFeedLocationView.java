/*
 * Shows a feed's place as one line of text, with city and caption joined by
 * FeedBeanUtils.joinWithDot, plus an optional pin icon, and hides itself when there is nothing to
 * show. Whether the icon shows comes from a layout attribute read once in initView. bindLocation
 * sets the visibility, the text and hasLocation for each feed. Tapping opens the location screen
 * for the bound feed.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import unnamed.ClickListenerWrapper;
import unnamed.IconBitmapFactory;
import unnamed.FeedBeanUtils;
/**
 * 位置信息控件
 */

public class HyFeedLocationView extends FrameLayout {
    public TextView locationText;
    public ImageView locationIcon;
    /**
     * Read from the first attribute of the HyFeedLocationView styleable; true when the attribute
     * is absent.
     */
    public boolean showIcon = true;
    /**
     * 是否有地址
     */
    public boolean hasLocation;

    public HyFeedLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 是否显示地址
     */
    public boolean isLocationShown() {
        return hasLocation;
    }

    public final void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HyFeedLocationView);
            showIcon = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.layout_feed_location, this);
        locationText = findViewById(R.id.tv_location);

        locationIcon = findViewById(R.id.icon_location);
        locationIcon.setImageBitmap(IconBitmapFactory.createIcon(
                R.string.ic_weizhi_1, 15, R.color.Blk_4));
    }

    public void bindLocation(NewFeedBean feedBean) {
        // Reset first so a reused view never reports a location from an earlier feed; it becomes
        // true only when text is shown.
        hasLocation = false;
        MapDataBean poiInffo = FeedBeanUtils.getPoiInfo(feedBean);
        if (poiInffo == null) {
            setVisibility(GONE);
        } else if (feedBean.inWhichPage == 328) {
            setVisibility(GONE);
        } else {
            locationIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
            String loaction =
                    FeedBeanUtils.joinWithDot(poiInffo.city, poiInffo.caption);
            if (!TextUtils.isEmpty(loaction)) {
                setVisibility(VISIBLE);
                locationText.setText(loaction);
                hasLocation = true;
            } else {
                setVisibility(GONE);
                // Cleared so old text does not stay behind while the view is hidden.
                locationText.setText("");
            }
        }
        // The listener is set in every branch, but a GONE view receives no taps.
        setOnClickListener(new ClickListenerWrapper(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityModel.toLocationTogetActivity(getContext(), feedBean);
                    }
                })
        );
    }

    public void setMaxEms(int maxems) {
        locationText.setMaxEms(maxems);
    }
}
