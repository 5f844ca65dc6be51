package com.sohu.kan.bussinessmodels.secondgenerationprotocol.dispatcher;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;

/**
 * Opens the URI only for a logged-in SNS user. Otherwise it sends the user to login and passes the
 * URI on.
 */
public class LoginDispatcher extends Dispatcher {

    @Override
    protected void dispatch() {
        if (Global.isLoginSns()) {
            super.dispatch();
        } else {
            ActivityModel.toLoginActivity(mContext, mUri);
        }
    }
}
