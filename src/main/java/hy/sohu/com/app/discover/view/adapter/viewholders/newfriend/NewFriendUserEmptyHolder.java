/*
 * Empty-state holder whose only action is an invitation button; each bindData gives the button a
 * fresh InviteClickListener, which opens the invite-share route. mode starts at 0 and is only
 * stored and returned here.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;

public final class NewFriendUserEmptyHolder extends NewFriendHolder {
    @NotNull
    public Button inviteButton;
    public int mode;

    public NewFriendUserEmptyHolder(@NotNull Context context, @NotNull View convertView, @NotNull ViewGroup parent) {
        super(convertView, parent);

        View view = this.itemView.findViewById(R.id.error_invitation_button);
        this.inviteButton = (Button) view;
        this.context = context;
        this.mode = 0;
    }

    @Override
    public void bindData() {
        inviteButton.setOnClickListener(new InviteClickListener());
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }
}
