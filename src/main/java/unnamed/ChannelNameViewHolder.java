/*
 * Row holder for a circle channel tab: updateUI marks the text view selected and bold when the
 * bound ChannelItem is selected, and normal otherwise, then sets its text.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelNameViewHolder extends BaseRecycleViewHolder {
    @Nullable
    public TextView channelName;

    @Override
    public void findViews() {
        // channelName stays null until findViews runs or if the layout lacks this id, which is why
        // updateUI checks it for null before every use.
        this.channelName = (TextView) (this.itemView).findViewById(R.id.tv_channel_name);
    }

    @Override
    public void updateUI() {
        TextView channelName = this.channelName;
        if (channelName != null) {
            channelName.setSelected(((CircleChannelData.ChannelItem) this.mData).isSelected());
        }

        if (((CircleChannelData.ChannelItem) this.mData).isSelected()) {
            channelName = this.channelName;
            if (channelName != null) {
                // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL.
                channelName.setTypeface(Typeface.defaultFromStyle(1));
            }
        } else {
            channelName = this.channelName;
            if (channelName != null) {
                channelName.setTypeface(Typeface.defaultFromStyle(0));
            }
        }

        channelName = this.channelName;
        if (channelName != null) {
            channelName.setText((CharSequence) ((CircleChannelData.ChannelItem) this.mData).getText());
        }

    }

    public ChannelNameViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_data_channel);
    }
}
