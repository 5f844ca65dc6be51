/*
 * Holds a passport string, a URL and three other string values as public fields, with no
 * behaviour.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle.user;

import java.io.Serializable;

public class ManageMedia implements Serializable {
    private static final long serialVersionUID = 5468335797443850679L;
    public String passport;
    public String mUrl;
    public String ppinf;
    public String pprdig;
    public String ppsmu;
}
