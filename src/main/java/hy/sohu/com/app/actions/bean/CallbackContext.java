/*
 * Serializable pair of a sender id and a callback name carried with an action.
 */
package hy.sohu.com.app.actions.bean;

import java.io.Serializable;

public class CallbackContext implements Serializable {

    private static final long serialVersionUID = 5468335797443850679L;

    public String sender_id;
    public String callback;

}
