/*
 * Backs the tag filter screen: it loads the tag list for one screen position into
 * featureListLiveData, takes the user's chosen tag through selectedTagLiveData, and submits
 * checked tags to the match service, with the response landing in resultLiveData. Each repository
 * writes its response into the LiveData it is handed, and observers read results from there.
 */
package hy.sohu.com.app.cp.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.cp.view.cp_filter.CpFilterActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.FeatureListData;
import unnamed.FeatureRepository;
import unnamed.FeatureRequest;
import unnamed.FilterFeature;
import unnamed.MatchRepository;
import unnamed.MatchRequest;

public final class CpFilterViewModel extends BaseViewModel<Object, Object> {
    @NotNull
    public final FeatureRepository featureRepository = new FeatureRepository();

    @NotNull
    public MatchRepository matchRepository = new MatchRepository();

    /**
     * 标签列表返回数据
     */
    @NotNull
    public MutableLiveData<BaseResponse<FeatureListData>> featureListLiveData = new MutableLiveData<>();

    /**
     * 用户选择的标签
     */
    @NotNull
    public MutableLiveData<FilterFeature> selectedTagLiveData = new MutableLiveData<>();

    /**
     * 提交匹配标签后返回
     */
    @NotNull
    public MutableLiveData<BaseResponse<Object>> resultLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<FeatureListData>> getFeatureListLiveData() {
        return featureListLiveData;
    }

    @NotNull
    public final MutableLiveData<FilterFeature> getSelectedTagLiveData() {
        return selectedTagLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getResultLiveData() {
        return resultLiveData;
    }

    public final void setFeatureListLiveData(@NotNull MutableLiveData<BaseResponse<FeatureListData>> mutableLiveData) {
        featureListLiveData = mutableLiveData;
    }

    public final void setSelectedTagLiveData(@NotNull MutableLiveData<FilterFeature> mutableLiveData) {
        selectedTagLiveData = mutableLiveData;
    }

    public final void setResultLiveData(@NotNull MutableLiveData<BaseResponse<Object>> mutableLiveData) {
        resultLiveData = mutableLiveData;
    }


    /**
     * Maps 0 to "feature", 1 to "match" and 2 to "personality"; null or any other value leaves the
     * position unset, but the request is still sent.
     */
    public final void loadFeatures(@Nullable @CpFilterActivity.RequestType Integer type) {
        FeatureRequest featureRequest = new FeatureRequest();
        if (type != null) {
            if (type == 0) {
                featureRequest.setPosition("feature");
            } else if (type == 1) {
                featureRequest.setPosition("match");
            } else if (type == 2) {
                featureRequest.setPosition("personality");
            }
        }

        // The response lands in whichever LiveData the field holds now; a later
        // setFeatureListLiveData does not redirect an earlier request.
        featureRepository.requestData(featureRequest, featureListLiveData);
    }

    /**
     * Adds each tag's id in list order, without removing duplicates; an empty list sends an empty
     * selection.
     */
    public final void submitMatchTags(@NotNull ArrayList<FilterFeature> checkedTag, boolean isThirdSelection) {
        MatchRequest request = new MatchRequest();

        for (final FilterFeature tag : checkedTag) {
            request.getSelected_tag_list().add(tag.getTagId());

        }
        // isThirdSelection is sent as the bump-user flag of the match request.
        request.setBumpUserRequest(isThirdSelection);
        matchRepository.requestData(request, resultLiveData);
    }
}
