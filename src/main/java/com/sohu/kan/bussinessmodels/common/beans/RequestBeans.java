/*
 * Groups plain holders of request parameters as nested static classes.
 */
package com.sohu.kan.bussinessmodels.common.beans;

/**
 * 请求的BEAN，防止某字段混淆
 */
public class RequestBeans {

    public static class ApiUserShow {

        public String user_id;// 被查看用户的id

        public String profile_user_id;// 查看者的id

        public String apiversion;
        public String pid;
        public String sid;
        public String column_id;
        public String subid;
        public String p1;
        public String passport;


        /**
         * Fixed at 1 for every instance; because it is final it cannot change after construction.
         */
        public final String u = "1";
    }


    public static class RepostAt {

        public String userId;
        public String u;
        public String i;
    }
}
