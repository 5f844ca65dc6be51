/*
 * Backs a banner pager of hot activities that loops endlessly when there is more than one item.
 * getCount reports Integer.MAX_VALUE for two or more items, and instantiateItem folds each pager
 * position back onto the list with a modulo, inflating a fresh page each time. Each page shows a
 * cover loaded through Glide, the name, the introduction and a date range, and tapping it opens
 * the activity's H5 page. The page view itself serves as the pager key, which isViewFromObject and
 * destroyItem rely on.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.invitemembers;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.interfaces.ProtocolExecutor;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.GifEmojiTextView;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.sohu.snsbridge.JumpFrom;

import java.util.ArrayList;

/**
 * @desc 热门活动 banner
 */

public class HotActivityAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Held by reference, so pages index straight into the caller's list.
     */
    private ArrayList<ChatApiBeans.ChatGroupInviteCardResult.ChatGroupInviteCardData.ActivityInfo> mDatalist;

    public HotActivityAdapter(Context context,
                              ArrayList<ChatApiBeans.ChatGroupInviteCardResult.ChatGroupInviteCardData.ActivityInfo> datalist){
        this.mContext = context;
        this.mDatalist = datalist;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Maps the large pager position onto the list: with 3 activities, position 7 shows item 7
        // % 3 = 1. An empty list is never indexed here, because getCount is then 0.
        int actualPosition = position % mDatalist.size();

        final ChatApiBeans.ChatGroupInviteCardResult.ChatGroupInviteCardData.ActivityInfo data =
                mDatalist.get(actualPosition);

        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_group_activity, container, false);

        final ImageView cover = (ImageView) convertView.findViewById(R.id.iv_cover);
        TextView activeName = (TextView) convertView.findViewById(R.id.tv_activity_name);
        GifEmojiTextView activeDetail = (GifEmojiTextView) convertView.findViewById(R.id.tv_activity_detail);
        TextView activeDate = (TextView) convertView.findViewById(R.id.tv_date);

        // Glide delivers the bitmap asynchronously to this target; cover is final so the callback
        // can set it once the image is ready.
        Glide.with(mContext)
                .asBitmap().load(data.cover_url)
                .centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition glideAnimation) {
                RoundedBitmapDrawable rImage = RoundedBitmapDrawableFactory.create(mContext.getResources(),
                        resource);
                rImage.setCornerRadius(ScreenUtils.dp2Px(mContext, 4.0F));

                // The bitmap actually shown is the rounded copy from BitmapUtility with a 3 dp
                // radius.
                Bitmap coverBitmap = BitmapUtility.toRoundCorner(resource, ScreenUtils.dp2Px(mContext, 3.0F), 3);
                cover.setImageBitmap(coverBitmap);
            }
        });
        activeName.setText(data.name);
        activeDetail.setText(data.introduction);
        activeDate.setText(TimeFormatUtil.formatTimeToLocal(data.start_time) + " ~ " +
                TimeFormatUtil.formatTimeToLocal(data.end_time));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens activity_h5_url in the in-app web view.
                ProtocolExecutor.goSnsWebView(mContext, data.activity_h5_url, JumpFrom.this_sns, null);

            }
        });

        // The page is added to the container and returned as its own key object.
        container.addView(convertView);
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return mDatalist.indexOf(object);
    }

    @Override
    public int getCount() {
        // One item or none gives the real size, so a single banner does not loop.
        return mDatalist.size() > 1 ? Integer.MAX_VALUE : mDatalist.size();
    }
}
