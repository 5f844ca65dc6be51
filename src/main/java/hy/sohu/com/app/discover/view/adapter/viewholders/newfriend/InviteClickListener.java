/*
 * Click handler that opens the invite-share route through CircleRouter, using the context held by
 * NetworkUtil rather than the clicked view's context.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.newfriend;

import android.view.View;

import com.valsaro.player.util.NetworkUtil;

import unnamed.CircleRouter;

public final class InviteClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        CircleRouter.open(NetworkUtil.context, "sohuhy://inviteShare/", null);
    }

}
