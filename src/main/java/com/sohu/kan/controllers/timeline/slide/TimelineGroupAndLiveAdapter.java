/*
 * Adapter for a horizontal list of room entries, each shown as an avatar and a name. Tapping the
 * avatar, the name or the card area opens the live room for that entry. bindHolder stores the
 * entry's position as a tag on each clickable view, keyed by that view's own id, and the shared
 * onClick reads it back to find the bean. The list reference comes from the caller, and setData
 * only swaps it, so a refresh must be triggered separately.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.utils.DoubleOnClickListener;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;

import java.util.ArrayList;

public class TimelineGroupAndLiveAdapter extends BasicRecyclerAdapter<TimelineGroupAndLiveView.Bean> implements View.OnClickListener {
    public TimelineGroupAndLiveAdapter(ArrayList<TimelineGroupAndLiveView.Bean> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.content_layout:
            case R.id.tv_desc:
                // 每个view的位置以自身id为key存放
                Integer pos = (Integer) v.getTag(v.getId());
                if (pos != null)
                    ActivityModel.toQfLiveActivity(mContext, mList.get(pos).roomId, mList.get(pos).userName);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    BasicHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_and_live
                , parent, false);
        return new MyHolder(view);
    }

    @Override
    void bindHolder(BasicHolder holder, int position) {

        TimelineGroupAndLiveView.Bean bean = mList.get(position);
        MyHolder myHolder = (MyHolder) holder;
        // The avatar URL is loaded with the default avatar drawable passed alongside it, and the
        // bean's name is shown in tv_desc.
        GlideUtils.setImageBmpSimple(bean.avatar,
                DrawableModel.getDefaultAvatar(mContext),
                myHolder.iv_avatar);
        ((MyHolder) holder).tv_desc.setText(bean.userName);
        initListeners(myHolder, position);
        applyTheme(myHolder);
    }

    /**
     * Replaces the list reference without notifying; callers must refresh the adapter afterwards.
     */
    public void setData(ArrayList<TimelineGroupAndLiveView.Bean> list) {
        mList = list;
    }

    /**
     * Tags are rewritten on every bind, so a recycled holder points at its new position. Each
     * click goes through DoubleOnClickListener and then into the adapter's onClick.
     */
    private void initListeners(MyHolder mHolder, int position) {
        mHolder.iv_avatar.setTag(R.id.iv_avatar, position);
        mHolder.iv_avatar.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineGroupAndLiveAdapter.this.onClick(v);
            }
        }));
        mHolder.tv_desc.setTag(R.id.tv_desc, position);
        mHolder.tv_desc.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineGroupAndLiveAdapter.this.onClick(v);
            }
        }));
        mHolder.content_layout.setTag(R.id.content_layout, position);
        mHolder.content_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineGroupAndLiveAdapter.this.onClick(v);
            }
        }));
    }

    private void applyTheme(MyHolder mHolder) {
        ColorModel.setGrayText2(mHolder.tv_desc);
    }

    private class MyHolder extends BasicHolder {

        public RoundedImageView iv_avatar;
        public EmojiTextView tv_desc;
        public RelativeLayout content_layout;

        public MyHolder(View itemView) {
            super(itemView);
            iv_avatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tv_desc = (EmojiTextView) itemView.findViewById(R.id.tv_desc);
            // The content area must be a RelativeLayout in the item layout, or this cast fails.
            content_layout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
        }
    }
}
