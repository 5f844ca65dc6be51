/*
 * Shows a guide card whose colours, picture and texts are chosen by its type (2 to 5), and passes
 * a tap on the card to the holder's ItemActionListener together with type, data and position.
 * While the card is visible its action button shakes: onVisible posts a message to a
 * RotateHandler, which plays the shake and, through RotateAnimatorListener, posts a new message
 * each time the animation ends, until onInvisible empties the handler's queue. The four-argument
 * constructor sets type and context; the two-argument one assigns neither.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.discover.view.adapter.NewFriendListAdapter;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;

import org.jetbrains.annotations.NotNull;

import unnamed.CircleInfo;

public final class NewFriendGuideHolder extends NewFriendHolder {

    @NotNull
    public ViewGroup rootLayout;
    @NotNull
    public ImageView backgroundView;
    @NotNull
    public TextView titleView;
    @NotNull
    public TextView descView;
    @NotNull
    public TextView actionView;
    @NotNull
    public HyRoundConorLayout actionLayout;

    /**
     * Built on the main looper, so the shake messages and animations run on the UI thread.
     */
    @NotNull
    public final Handler handler;

    /**
     * Values 2 to 5 select a style in bindData; any other value leaves every view as it was.
     */
    public int type;

    public NewFriendGuideHolder(@NotNull Context context,
                                @NotNull View convertView,
                                int type,
                                @NotNull ViewGroup parent) {
        super(convertView, parent);
        View view = this.itemView.findViewById(R.id.new_friend_root_layout);
        this.rootLayout = (ViewGroup) view;
        view = this.itemView.findViewById(R.id.bkgImg);
        this.backgroundView = (ImageView) view;
        view = this.itemView.findViewById(R.id.titleTv);
        this.titleView = (TextView) view;
        view = this.itemView.findViewById(R.id.descTv);
        this.descView = (TextView) view;
        view = this.itemView.findViewById(R.id.btnTv);
        this.actionView = (TextView) view;
        view = this.itemView.findViewById(R.id.btnLayout);
        this.actionLayout = (HyRoundConorLayout) view;

        handler = new RotateHandler(Looper.getMainLooper());
        this.context = context;
        this.type = type;
    }

    public NewFriendGuideHolder(@NotNull View convertView, @NotNull ViewGroup parent) {
        super(convertView, parent);
        View view = this.itemView.findViewById(R.id.new_friend_root_layout);
        this.rootLayout = (ViewGroup) view;
        view = this.itemView.findViewById(R.id.bkgImg);
        this.backgroundView = (ImageView) view;
        view = this.itemView.findViewById(R.id.titleTv);
        this.titleView = (TextView) view;
        view = this.itemView.findViewById(R.id.descTv);
        this.descView = (TextView) view;
        view = this.itemView.findViewById(R.id.btnTv);
        this.actionView = (TextView) view;
        view = this.itemView.findViewById(R.id.btnLayout);
        this.actionLayout = (HyRoundConorLayout) view;

        handler = new RotateHandler(Looper.getMainLooper());
    }

    @Override
    public void bindData() {
        // Set again on each bind; the lambda reads the holder's type and data when the tap
        // happens, not when it is bound.
        rootLayout.setOnClickListener((view) -> {
            onActionClick(this, view);
        });

        // Each case sets the same group of views, so a recycled holder shows nothing left over
        // from its previous type.
        switch (type) {
            case 2 : {
                descView.setTextColor(Color.parseColor("#FF6434"));
                titleView.setTextColor(Color.parseColor("#FF6434"));
                actionLayout.setBackgroundColor(Color.parseColor("#FF6434"));
                backgroundView.setImageResource(R.drawable.ic_zhaotongxue_normal);
                titleView.setText(context.getString(R.string.find_student));
                descView.setText(context.getString(R.string.find_student_desc));
                actionView.setText(context.getString(R.string.goto_add));
                break;
            }
            case 3 : {
                descView.setTextColor(Color.parseColor("#3B67F9"));
                titleView.setTextColor(Color.parseColor("#3B67F9"));
                actionLayout.setBackgroundColor(Color.parseColor("#3B67F9"));
                backgroundView.setImageResource(R.drawable.ic_yutonghang_normal);
                titleView.setText(context.getString(R.string.find_career));
                descView.setText(context.getString(R.string.find_career_desc));
                actionView.setText(context.getString(R.string.goto_add));
                break;
            }
            case 4 : {
                descView.setTextColor(Color.parseColor("#119AFF"));
                titleView.setTextColor(Color.parseColor("#119AFF"));
                actionLayout.setBackgroundColor(Color.parseColor("#119AFF"));
                backgroundView.setImageResource(R.drawable.ic_jiantongxiang_normal);
                titleView.setText(context.getString(R.string.find_home));
                descView.setText(context.getString(R.string.find_home_desc));
                actionView.setText(context.getString(R.string.goto_add));
                break;
            }
            case 5 : {
                descView.setTextColor(Color.parseColor("#FF8500"));
                titleView.setTextColor(Color.parseColor("#FF8500"));
                actionLayout.setBackgroundColor(Color.parseColor("#FF8500"));
                backgroundView.setImageResource(R.drawable.ic_tongxunlu_normal);
                titleView.setText(context.getString(R.string.open_contact));
                descView.setText(context.getString(R.string.open_contact_desc));
                // Only the contact card uses the "open" label; the other three use the "add"
                // label.
                actionView.setText(context.getString(R.string.goto_open));
                break;
            }
            default :
                break;
        }

    }

    @Override
    public void onVisible() {
        super.onVisible();

        // Start the shake animation of the action button after a delay
        Message message = new Message();
        // Code 1 is the only message code that RotateHandler acts on.
        message.what = 1;
        message.obj = actionLayout;
        // The first shake comes 2000 ms after the card becomes visible; each onVisible call queues
        // its own message.
        handler.sendMessageDelayed(message, 2000);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();

        // A null token removes every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @NotNull
    public final Handler getHandler() {
        return handler;
    }

    /**
     * Static helper called by the card's click lambda; nothing happens when no listener is set.
     */
    public static void onActionClick(NewFriendGuideHolder holder, View view) {
        NewFriendListAdapter.ItemActionListener listener = holder.getListener();
        if (listener != null) {
            int type = holder.type;
            CircleInfo data = holder.data;

            // Throws NullPointerException when data is null, so the listener is never given null
            // data.
            data.getClass();
            listener.onItemAction(type, data, holder.computePosition());
        }
    }


}
