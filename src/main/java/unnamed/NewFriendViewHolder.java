/*
 * Binds one card of the recently added friends list, whose look depends on a type code given at
 * construction. The constructor looks up the card's views once and creates a handler on the main
 * looper, so its delayed messages are handled on the UI thread. updateUI picks colors, image and
 * strings for types 2 to 5 and wires the card click, which hands the type, the bound FriendUser
 * and the position to the adapter's action listener. Window attach and detach schedule and clear a
 * delayed ShakeHandler message that carries the action button.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.discover.bean.FriendUser;
import hy.sohu.com.app.discover.view.adapter.NewFriendListAdapter;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;

/**
 * "最近添加的好友"列表的covericon样式holder.
 */
public final class NewFriendViewHolder extends BaseFriendViewHolder {
    /**
     * One handler per holder, so clearing it on detach only drops this card's pending messages.
     */
    public final Handler handler;
    public TextView titleText;
    public TextView descText;
    public TextView actionText;
    public HyRoundConorLayout actionLayout;
    public ImageView bkgImage;
    public ViewGroup root;

    /**
     * Fixed per holder: set only in the constructor and read by updateUI and onItemClicked.
     */
    public int type = 0;

    /**
     * 构造.
     */
    public NewFriendViewHolder(Context context, View itemView, int type, ViewGroup parent) {
        super(itemView, parent);
        View v = itemView.findViewById(R.id.new_friend_root_layout);
        root = (ViewGroup) v;
        View v1 = itemView.findViewById(R.id.bkgImg);
        bkgImage = (ImageView) v1;
        View v2 = itemView.findViewById(R.id.titleTv);
        titleText = (TextView) v2;
        View v3 = itemView.findViewById(R.id.descTv);
        descText = (TextView) v3;
        View v4 = itemView.findViewById(R.id.btnTv);
        actionText = (TextView) v4;
        View v5 = itemView.findViewById(R.id.btnLayout);
        actionLayout = (HyRoundConorLayout) v5;
        Looper mainLooper = Looper.getMainLooper();
        handler = new ShakeHandler(mainLooper);
        // Assigns the context inherited from the base holder; updateUI needs it to load strings.
        this.context = context;
        this.type = type;
    }

    /**
     * Each attach posts a message with what = 1 carrying actionLayout. ShakeHandler handles it
     * 2000 ms later unless a detach clears it first.
     */
    @Override
    public void onAttachFromWindow() {
        super.onAttachFromWindow();
        Message msg = new Message();
        msg.what = 1;
        msg.obj = actionLayout;
        handler.sendMessageDelayed(msg, 2000);
    }

    @Override
    public void onDetachFromWindow() {
        super.onDetachFromWindow();
        // A null token clears every pending message and callback, so a card detached within 2000
        // ms of attaching never reaches ShakeHandler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void updateUI() {
        // Setting the listener on each bind replaces the previous one instead of stacking click
        // handlers.
        root.setOnClickListener(view -> onItemClicked(this, view));
        // Any type outside 2 to 5 changes nothing, leaving the texts, colors and image from the
        // layout or from earlier calls.
        switch (type) {
            // Each case tints title, description and button background with one color and sets the
            // image and all three texts; only case 5 uses goto_open for the button.
            case 3:
                descText.setTextColor(Color.parseColor("#3B67F9"));
                titleText.setTextColor(Color.parseColor("#3B67F9"));
                actionLayout.setBackgroundColor(Color.parseColor("#3B67F9"));
                bkgImage.setImageResource(R.drawable.ic_yutonghang_normal);
                titleText.setText(context.getString(R.string.find_career));
                descText.setText(context.getString(R.string.find_career_desc));
                actionText.setText(context.getString(R.string.goto_add));
                break;
            case 2:
                descText.setTextColor(Color.parseColor("#FF6434"));
                titleText.setTextColor(Color.parseColor("#FF6434"));
                actionLayout.setBackgroundColor(Color.parseColor("#FF6434"));
                bkgImage.setImageResource(R.drawable.ic_zhaotongxue_normal);
                titleText.setText(context.getString(R.string.find_student));
                descText.setText(context.getString(R.string.find_student_desc));
                actionText.setText(context.getString(R.string.goto_add));
                break;
            case 4:
                descText.setTextColor(Color.parseColor("#119AFF"));
                titleText.setTextColor(Color.parseColor("#119AFF"));
                actionLayout.setBackgroundColor(Color.parseColor("#119AFF"));
                bkgImage.setImageResource(R.drawable.ic_jiantongxiang_normal);
                titleText.setText(context.getString(R.string.find_home));
                descText.setText(context.getString(R.string.find_home_desc));
                actionText.setText(context.getString(R.string.goto_add));
                break;
            case 5:
                descText.setTextColor(Color.parseColor("#FF8500"));
                titleText.setTextColor(Color.parseColor("#FF8500"));
                actionLayout.setBackgroundColor(Color.parseColor("#FF8500"));
                bkgImage.setImageResource(R.drawable.ic_tongxunlu_normal);
                titleText.setText(context.getString(R.string.open_contact));
                descText.setText(context.getString(R.string.open_contact_desc));
                actionText.setText(context.getString(R.string.goto_open));
                break;
            default:
                break;
        }
    }

    /**
     * Static so the click lambda passes the holder explicitly; with no listener the click is
     * ignored. A non-null mData that is not a FriendUser throws ClassCastException on the cast.
     */
    public static void onItemClicked(NewFriendViewHolder inst, View view) {
        NewFriendListAdapter.ActionListener listener = inst.getUserActionListener();
        if (listener != null) {
            listener.onCardAction(inst.type, (FriendUser) inst.mData, inst.getRealPosition());
        }
    }
}
