/*
 * Serializable pair of feed id and activity id passed along with a protocol jump.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.base;

import java.io.Serializable;

public class Extra implements Serializable {
    private static final long serialVersionUID = 5468335797443850679L;

    public String feed_id;
    public String activity_id;
}
