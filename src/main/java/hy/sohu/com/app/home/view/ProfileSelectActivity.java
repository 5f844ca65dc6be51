/*
 * Saves a single privacy option. reportStatus sets the shared request's type from featureId, and
 * for featureId 36 it sets id to targetId instead. persistStatus writes the chosen status into the
 * request as a string, attaches bumpUser, and submits it through the view model. Because both
 * methods write the same final request, persistStatus sends whatever type and id the last
 * reportStatus call left. Feature ids not listed leave type unchanged.
 */
package hy.sohu.com.app.home.view;

import hy.sohu.com.app.profilesettings.bean.ExPrvcSetRequest;

import unnamed.BasePrivacySelectActivity;

/**
 * 隐私设置选择页面
 */
public class ProfileSelectActivity extends BasePrivacySelectActivity {
    public final ExPrvcSetRequest request = new ExPrvcSetRequest();

    @Override
    public void persistStatus(int status) {
        request.value = "" + status;
        request.setBumpUserRequest(bumpUser);
        viewModel.submitPrivacyChange(featureId, status, request);
    }

    @Override
    public void reportStatus(int status) {
        // 根据设置项确定请求类型
        switch (featureId) {
            case 30:
                request.type = "11";
                break;
            case 31:
                request.type = "22";
                break;
            case 32:
                request.type = "33";
                break;
            case 33:
                request.type = "44";
                break;
            case 34:
            case 35:
            case 37:
                request.type = "111";
                break;
            case 36:
                request.id = targetId;
                request.type = "";
                break;
        }
    }
}
