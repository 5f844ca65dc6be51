/*
 * Builds the two selectable feed ordering choices for a circle section and sends the chosen one to
 * the circle API. buildSortWays returns a send item and a reply item, titled from the
 * dynamic_sort_send and dynamic_sort_reply strings. Each item carries a server sort value and a
 * feature id, and one is marked selected from an initial value. updateSortWay posts a section
 * setting edit, and on success rewrites the response data to the caller's feature id before it
 * reaches sortResult. Observers then learn which choice was applied without keeping their own
 * state.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.circle.bean.DynamicSortWayRequest;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiServiceLocator;
import unnamed.ApiConfig;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.bean.DynamicSortBean;
import unnamed.LiveDataRequest;
import unnamed.StringUtil2;
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;

public final class DynamicSortWayViewModel extends BaseViewModel<String,String> {
    @NotNull
    public MutableLiveData<BaseResponse<Object>> sortResult;
    @NotNull
    public static final DynamicSortWayViewModel.Companion Companion = new DynamicSortWayViewModel.Companion((DefaultConstructorMarker)null);
    /**
     * Feature ids tag each sort item and are separate from the sort values "2" and "4" that
     * buildSortWays attaches.
     */
    public static final int FEATURE_SEND = 10;
    public static final int FEATURE_REPLY = 20;


    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getSortResult() {
        return this.sortResult;
    }


    public final void setSortResult(@NotNull MutableLiveData<BaseResponse<Object>> sortResult) {
        this.sortResult = sortResult;
    }


    @NotNull
    public final List<DynamicSortBean> buildSortWays(int initFeature) {
        List<DynamicSortBean> sortWays = new ArrayList<>();
        String reply;
        BaseSettingItemBean sendBase = (new BaseSettingItemBean()).arrow(false);
        reply = StringUtil2.getString(R.string.dynamic_sort_send);
        BaseSettingItemBean sendSetting = sendBase.title(reply).showDivider(true);
        sortWays.add((new DynamicSortBean(sendSetting)).sortValue("2").featureId(FEATURE_SEND));
        sendSetting = (new BaseSettingItemBean()).arrow(false);
        reply = StringUtil2.getString(R.string.dynamic_sort_reply);
        sendSetting = sendSetting.title(reply);
        sortWays.add((new DynamicSortBean(sendSetting)).sortValue("4").featureId(FEATURE_REPLY));
        // initFeature is compared as text with the sort values, not with the feature ids. So 2
        // selects index 0, 4 selects index 1, and any other number, such as 10, leaves both
        // unselected.
        String sortValue = String.valueOf(initFeature);

        BaseSettingItemBean setting;
        if (Intrinsics.areEqual(sortValue, "2")) {
            setting = sortWays.get(0).getSetting();
            if (setting != null) {
                setting.setSelected(true);
            }
        } else if (Intrinsics.areEqual(sortValue, "4")) {
            setting = sortWays.get(1).getSetting();
            if (setting != null) {
                setting.setSelected(true);
            }
        }

        return sortWays;
    }


    /**
     * sectionType goes into the request as given, the setting type is fixed at 1, and the sort
     * choice travels as value. feature is never sent; it is only written into the mapped response.
     * The request is tagged with circleId.
     */
    public final void updateSortWay(@NotNull String circleId, int sectionType, int type, final int feature) {
        DynamicSortWayRequest request = new DynamicSortWayRequest();
        request.setCircle_id(circleId);
        request.setSection_type(sectionType);
        request.setType(1);
        request.setValue(type);
        ((LiveDataRequest)((LiveDataRequest)((LiveDataRequest)(new LiveDataRequest()).bindObservable(ApiServiceLocator.getCircleApi().editSectionSetting(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.getRequestBody(request)))).mapResult((Function1)(new Function1<BaseResponse, BaseResponse>() {
            @NotNull
            public BaseResponse invoke(@NotNull BaseResponse response) {
                // on success the result carries the selected feature id
                if (response.isStatusOk()) {
                    // This replaces whatever data the server returned. Failed responses keep their
                    // original data, so observers must check the status before reading the feature
                    // id.
                    response.data = feature;
                }

                return response;
            }
        }))).withTag(circleId)).postTo(this.sortResult);
    }

    public DynamicSortWayViewModel() {
        this.sortResult = new MutableLiveData<>();
    }

    /**
     * These static accessors return the same constants, and the Companion's getters forward to
     * them.
     */
    public static final int getFeatureSend() {
        return FEATURE_SEND;
    }

    public static final int getFeatureReply() {
        return FEATURE_REPLY;
    }

    public static final class Companion {
        public final int getSendFeature() {
            return DynamicSortWayViewModel.getFeatureSend();
        }

        public final int getReplyFeature() {
            return DynamicSortWayViewModel.getFeatureReply();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
