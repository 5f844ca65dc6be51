/*
 * Binds the extra option rows of the share dialog from a list of ShareExtraItemInfo; each row
 * shows its text and either a right arrow or a toggle switch, chosen by extraType. Arrow rows
 * report a tap on the whole row. Toggle rows first write the new state into the item's check
 * field, then report the change. Both routes call the one listener set through
 * setOnDialogExtraItemClickListener, passing the item's platform and the item itself. With no
 * listener set, toggles still update the view and data but nothing is reported.
 */
package hy.sohu.com.share_module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringDef;

import hy.sohu.com.ui_lib.widgets.SwitchButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import unnamed.IconBitmapFactory;

/**
 *分享功能弹窗中附加项的adapter
 */

public class ShareExtraAdapter extends ShareAnimAdapter<ShareExtraAdapter.ShareExtraItemHolder> {

    private Context mContext;
    /**
     * Kept as the caller's list; getItemCount reads its current size on every call.
     */
    private List<ShareExtraItemInfo> mData;
    private OnDialogExtraItemClickListener listener;

    public ShareExtraAdapter(Context context,List<ShareExtraItemInfo> data){
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ShareExtraItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_share_extra_item, parent, false);
        ShareExtraItemHolder holder = new ShareExtraItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShareExtraItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Guards positions past the list end; such a holder keeps only what the base binding set.
        if (position >= mData.size()) {
            return;
        }

        final ShareExtraItemInfo info = mData.get(position);
        holder.tvContent.setText(info.leftContent);
        // Any extraType other than TYPE_RIGHT_ARROW, including TYPE_RIGHT_BTN or null, falls
        // through to the switch branch.
        if (ExtraTypeDef.TYPE_RIGHT_ARROW.equals(info.extraType)) {
            holder.switchButton.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(info.platform,info);
                }
            });
        } else {
            holder.switchButton.setVisibility(View.VISIBLE);
            holder.ivArrow.setVisibility(View.GONE);
            // The switch is set from check on every bind because holders are reused across rows
            // and may still show another item's state.
            if (info.check) {
                holder.switchButton.setIsToggleOn(true);
            } else {
                holder.switchButton.setIsToggleOn(false);
            }

            // Set anew on each bind so the callback captures the item now bound to this holder.
            holder.switchButton.setOnToggleChangeListener(new SwitchButton.OnToggleChangeListener() {
                @Override
                public void onToggle(boolean checked) {
                    // Writes the toggle back into the item so a later rebind of this row shows the
                    // same state.
                    info.check = checked;
                    holder.switchButton.setIsToggleOn(checked);
                    if (listener != null)
                        listener.onClick(info.platform,info);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnDialogExtraItemClickListener(OnDialogExtraItemClickListener listener) {
        this.listener = listener;
    }

    public class ShareExtraItemHolder extends ShareAnimAdapter.ViewHolder {

        public ImageView ivArrow;
        public SwitchButton switchButton;
        public TextView tvContent;

        public ShareExtraItemHolder(View itemView) {
            super(itemView);
            ivArrow = (ImageView) itemView.findViewById(R.id.ivArrow);
            // The arrow bitmap is built once per holder, with the value 20 and colour Blk_4, and
            // is kept across rebinds.
            ivArrow.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_gengduo_1, 20, R.color.Blk_4));
            switchButton = (SwitchButton) itemView.findViewById(R.id.switchBtn);

            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }

    public static class ShareExtraItemInfo {

        public ShareExtraItemInfo(int platform,String leftContent, String extraType) {
            this.platform = platform;
            this.leftContent = leftContent;
            this.extraType = extraType;
        }

        public int platform;
        public String leftContent;
        /**
         * Toggle state for switch rows; it starts false because the constructor leaves it unset.
         */
        public boolean check;
        public String extraType;
    }

    /**
     * Source-only string constants that limit extraType to the two row kinds for lint checks; they
     * leave nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {ExtraTypeDef.TYPE_RIGHT_ARROW, ExtraTypeDef.TYPE_RIGHT_BTN})
    public @interface ExtraTypeDef {
        String TYPE_RIGHT_ARROW = "right_arrow";
        String TYPE_RIGHT_BTN = "right_button";
    }

}
