/*
 * Serializable carrier of a feed id and an activity id for an action.
 */
package hy.sohu.com.app.actions.bean;

import java.io.Serializable;

public class Extra implements Serializable {

    private static final long serialVersionUID = 5468335797443850679L;
    public String feed_id;
    public String activity_id;

}
