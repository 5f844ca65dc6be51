/*
 * Response bean whose BaseResponse type argument is this same class and whose payload is
 * industryInfoList. Each IndustryInfo is a PickerDialog item keyed by industryId and shown by
 * industryName.
 */
package hy.sohu.com.app.profilesettings.bean;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;

import java.io.Serializable;
import java.util.List;

public class IndustryInfoListBean extends BaseResponse<IndustryInfoListBean> {
    private static final long serialVersionUID = 5468335797443850679L;

    /**
     * IndustryInfo declares no serialVersionUID, so Java derives one from the class's shape.
     */
    public static class IndustryInfo implements PickerDialog.PickerItem,Serializable {
        public String industryId;
        public String industryName;

        @Override
        public String getKey() {
            return industryId;
        }

        @Override
        public String getValue() {
            return industryName;
        }
    }

    public List<IndustryInfo> industryInfoList;
}
