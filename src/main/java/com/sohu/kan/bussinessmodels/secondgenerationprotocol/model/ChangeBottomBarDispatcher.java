/*
 * Holds bottom bar switch fields filled from a link's JSON data. There is no execute override, so
 * running it does only what the base dispatcher does.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.Extra;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;

/**
 * 切换两个底bar
 */
@Deprecated
public class ChangeBottomBarDispatcher extends ProtocolBaseDispatcher {

    public String url;
    public String type;
    public int mode;
    public int showKeyboard;
    public String id;
    public Extra extra;
    public CallbackContext CallbackContext;

}
