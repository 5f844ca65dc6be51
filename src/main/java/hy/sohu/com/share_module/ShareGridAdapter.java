/*
 * Binds the main share grid, where each ShareItemInfo becomes a cell with an icon and a label. A
 * tap on a cell passes the item's platform code to the OnShareIconEventListener. The constructor
 * works out the horizontal margins once from the screen width, so that five 65dp icons plus 16dp
 * outer margins fill one screen row. On each bind, the first and last cells take the outer margin
 * on their outer side, and every other side gets the shared item margin. addData appends to the
 * caller's list and redraws the whole grid.
 */
package hy.sohu.com.share_module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 主要分享功能弹窗的adapter
 */

public class ShareGridAdapter extends ShareAnimAdapter<ShareGridAdapter.ShareGridHolder> {
    private static final String TAG = "ShareGridAdapter";
    private Context mContext;
    private List<ShareItemInfo> mData;
    private int recycleViewMargin;  //recycleview 边距
    private int itemMargin;         //item 边距
    private OnShareIconEventListener mOnShareIconEventListener;

    public ShareGridAdapter(Context context, List<ShareItemInfo> data){
        this.mContext = context;
        this.mData = data;

        int iconWidth = DensityUtils.dip2px(mContext,65);
        recycleViewMargin = DensityUtils.dip2px(mContext,16);
        // Five icons leave four gaps, each made of two item margins, so the spare width is split
        // into eight shares. Example at density 3 on a 1080px screen: icons are 195px and the
        // outer margin is 48px, so (1080 - 975 - 96) / 8 = 1.125, which truncates to 1px.
        itemMargin = (int) ((DensityUtils.getScreenWidth(mContext) - iconWidth * 5 - recycleViewMargin * 2) / 8f);

    }

    /**
     * Appends to the same list passed to the constructor, then refreshes every row rather than
     * only the new one.
     */
    public void addData(ShareItemInfo item){
        this.mData.add(item);
        notifyDataSetChanged();
    }

    @Override
    public ShareGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_share_item, parent, false);
        ShareGridHolder holder = new ShareGridHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShareGridHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (position >= mData.size()) {
            return;
        }
        final ShareItemInfo info = mData.get(position);
        // Items whose resource ids are not positive are left unbound and keep whatever the holder
        // showed before.
        if (info == null || info.textRes <= 0 || info.iconRes <= 0) {
            return;
        }

        holder.icon.setImageResource(info.iconRes);
        holder.textView.setText(info.textRes);

        holder.itemView.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShareIconEventListener!=null){
                    mOnShareIconEventListener.onClick(info.platform);
                }
            }
        }));

        // Margins are set on every bind because holders are reused at other positions. A one-item
        // list takes the position-0 branch, so its right side gets the item margin, not the outer
        // margin.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            layoutParams.leftMargin = recycleViewMargin;
            layoutParams.rightMargin = itemMargin;
        }else if (position == mData.size() - 1) {
            layoutParams.rightMargin = recycleViewMargin;
            layoutParams.leftMargin = itemMargin;
        }else {
            layoutParams.rightMargin = itemMargin;
            layoutParams.leftMargin = itemMargin;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setmOnShareIconEventListener(OnShareIconEventListener mOnShareIconEventListener) {
        this.mOnShareIconEventListener = mOnShareIconEventListener;
    }

    public class ShareGridHolder extends ShareAnimAdapter.ViewHolder {

        public ImageView icon;
        public TextView textView;

        public ShareGridHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.view_icon);
            textView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public static class ShareItemInfo {
        public ShareItemInfo() {

        }

        public ShareItemInfo(int platform,Integer iconRes, Integer textRes) {
            this.platform = platform;
            this.iconRes = iconRes;
            this.textRes = textRes;
        }

        public int platform;
        public Integer iconRes;
        public Integer textRes;
    }

    /**
     * Receives the platform code of the tapped cell; it is set through
     * setmOnShareIconEventListener, and taps are dropped while it is null.
     */
    public interface OnShareIconEventListener{
        void onClick(int type);
    }
}
