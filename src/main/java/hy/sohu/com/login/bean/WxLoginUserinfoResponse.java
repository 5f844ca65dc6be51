package hy.sohu.com.login.bean;

import java.io.Serializable;
import java.util.List;

public class WxLoginUserinfoResponse implements Serializable {

    /**
     * openid : OPENID_PLACEHOLDER
     * nickname : NICKNAME_PLACEHOLDER
     * sex : 1
     * province : 武汉
     * city : 武汉
     * country : 中国
     * headimgurl : https://img.example/avatar
     * privilege : null
     * unionid :
     * openkey : OPENKEY_PLACEHOLDER
     */

    public String openid;
    public String nickname;
    /**
     * Arrives as an int code, 1 in the sample. A field missing from the response stays 0.
     */
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;
    public String openkey;
    public String token;
    public List<Privileges> privilege;

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * response.
     */
    public class Privileges {


        /**
         * privileges : null
         */

        public String privileges;
    }
}
