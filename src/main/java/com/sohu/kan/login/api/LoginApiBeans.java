/*
 * Holds the response of the login-failure question query: a status plus a list of entries, each
 * with an id and content.
 */
package com.sohu.kan.login.api;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;

import java.io.Serializable;
import java.util.List;

public class LoginApiBeans {

    public static class ContentData extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 0L;
        public List<Data> data;

        public static class Data {
            public String id;
            public String content;
            /**
             * Client-side selection state, marked transient so it is not serialized.
             */
            public transient boolean local_selected = false;
        }
    }

}
