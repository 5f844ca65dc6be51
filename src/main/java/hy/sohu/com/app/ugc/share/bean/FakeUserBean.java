/*
 * One mentioned entry with id, type code, name, award flag, and a username marked @GsonTransient.
 */
package hy.sohu.com.app.ugc.share.bean;

import hy.sohu.com.comm_lib.utils.gson.GsonTransient;

import java.io.Serializable;

public class FakeUserBean implements Serializable {

    public String id;
    public int type;
    public String name;
    public boolean withAward;
    @GsonTransient
    public String username;
}
