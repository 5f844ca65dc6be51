/*
 * Callback for an area load that receives either the ParentArea-keyed map in LinkedHashMap order
 * or the Exception that ended it.
 */
package hy.sohu.com.app.profilesettings.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public interface IGetProvincesCallback {
    void onSuccess(LinkedHashMap<ParentArea, ArrayList<AreaInfoListBean.AreaInfo>> areaMap);
    void onFailure(Exception e);
}
