/*
 * Serializable pair of a callback name and a sender id, used to address a reply back to the
 * caller.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.base;

import java.io.Serializable;

public class CallbackContext implements Serializable {
    private static final long serialVersionUID = 5468335797443850679L;

    public String callback;
    public String sender_id;
}
