/*
 * View model for loading and saving a user's industry and career choice. Each of the three
 * operations builds a request and passes it to its own repository together with its own LiveData,
 * which receives the response. Observers get each LiveData through the matching getter.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.discover.bean.SetFriendRequest;
import hy.sohu.com.app.profile.bean.UpdateUsersRequest;

public final class FriendSettingViewModel extends BaseViewModel<String, String> {
    public MutableLiveData industryLiveData = new MutableLiveData<>();
    public MutableLiveData updateLiveData = new MutableLiveData<>();
    public MutableLiveData setFriendLiveData = new MutableLiveData<>();
    public final NetDataRepository2 userRepository = new NetDataRepository2();
    public UpdateUsersRepository updateRepository = new UpdateUsersRepository();
    public final NetDataRepository setFriendRepository = new NetDataRepository();

    public final MutableLiveData getIndustryLiveData() {
        return this.industryLiveData;
    }

    /**
     * Sends a freshly built DeviceRequestParams and routes the response into industryLiveData, the
     * same object getIndustryLiveData returns.
     */
    public final void loadUserInfo() {
        DeviceRequestParams deviceRequestParams = new DeviceRequestParams();
        this.userRepository.processDataForResponse(deviceRequestParams, this.industryLiveData);
    }

    public final MutableLiveData getSetFriendLiveData() {
        return this.setFriendLiveData;
    }

    /**
     * Both IDs go out unchecked in a SetFriendRequest through setFriendRepository, and the result
     * lands in setFriendLiveData.
     */
    public final void setIndustryAndCareer(String industry_id, String career_id) {
        SetFriendRequest setFriendRequest = new SetFriendRequest();
        setFriendRequest.setIndustry_id(industry_id);
        setFriendRequest.setCareer_id(career_id);
        this.setFriendRepository.processDataForResponse(setFriendRequest, this.setFriendLiveData);
    }

    public final MutableLiveData getUpdateLiveData() {
        return this.updateLiveData;
    }

    /**
     * Sends the same two IDs, but in an UpdateUsersRequest through updateRepository.
     * bumpUserRequest is copied onto the request, and results arrive in updateLiveData.
     */
    public final void updateIndustryAndCareer(String industry_id, String career_id, boolean bumpUserRequest) {
        UpdateUsersRequest updateUsersRequest = new UpdateUsersRequest();
        updateUsersRequest.setBumpUserRequest(bumpUserRequest);
        updateUsersRequest.industry_id = industry_id;
        updateUsersRequest.career_id = career_id;
        this.updateRepository.processDataForResponse(updateUsersRequest, this.updateLiveData);
    }
}
