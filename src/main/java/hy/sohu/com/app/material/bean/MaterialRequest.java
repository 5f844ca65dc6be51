/*
 * Material request body whose user id, version and os are preset when constructed; callers set
 * containerId.
 */
package hy.sohu.com.app.material.bean;

import hy.sohu.com.app.common.net.BaseRequest;
import unnamed.UserManager2;

/**
 * 描述：素材
 */
public class MaterialRequest extends BaseRequest {
    public String userId = UserManager2.getInstance().getUserIdOrAlternative();
    public String version = "6.24.1";
    public int os = 1;
    public int containerId;

}
