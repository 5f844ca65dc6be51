/*
 * Screen model for friend suggestion lists. Each request method builds a request from a score and
 * a list of already shown user ids. It passes the request to one repository together with one
 * LiveData, and the result is published to that LiveData for observers. The field names do not
 * match the repository types: newFriendRepository holds an IndustryUserRepository and
 * friendRepository a HometownUserRepository. requestClassmates also adds the last known location,
 * encrypted, and the refresh flag.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.FriendData;

import hy.sohu.com.app.discover.bean.NewFriendClassmateRequest;
import hy.sohu.com.app.discover.bean.NewFriendRequest;
import hy.sohu.com.app.discover.bean.NewFriendUnlikeRequest;

public final class NewFriendViewModel extends BaseViewModel {
    public final RecommendRepository recommendRepository = new RecommendRepository();
    public final FriendRepository extraRepository = new FriendRepository();
    public final UnlikeRepository unlikeRepository = new UnlikeRepository();
    public final HometownUserRepository friendRepository = new HometownUserRepository();
    public final IndustryUserRepository newFriendRepository = new IndustryUserRepository();
    public final ClassmateRepository classmateRepository = new ClassmateRepository();
    public MutableLiveData<BaseResponse<FriendData>> recommendLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<FriendData>> friendLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<FriendData>> classmateLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<FriendData>> newFriendLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<FriendData>> extraLiveData = new MutableLiveData<>();
    /**
     * Raw type; it receives whatever the unlike repository publishes.
     */
    public MutableLiveData unlikeLiveData = new MutableLiveData();
    public final MutableLiveData<BaseResponse<FriendData>> getExtraLiveData() {
        return this.extraLiveData;
    }

    public final MutableLiveData<BaseResponse<FriendData>> getNewFriendLiveData() {
        return this.newFriendLiveData;
    }

    public final MutableLiveData<BaseResponse<FriendData>> getFriendLiveData() {
        return this.friendLiveData;
    }

    public final MutableLiveData<BaseResponse<FriendData>> getRecommendLiveData() {
        return this.recommendLiveData;
    }

    public final MutableLiveData<BaseResponse<FriendData>> getClassmateLiveData() {
        return this.classmateLiveData;
    }

    public final void requestNewFriend(String socre, String exposed_user_ids) {
        NewFriendRequest request = new NewFriendRequest();
        request.score = socre;
        request.exposed_user_ids = exposed_user_ids;
        // Results for this call land in newFriendLiveData, fed by the IndustryUserRepository.
        this.newFriendRepository.processDataForResponse(request, this.newFriendLiveData);
    }
    public final void requestFriend(String socre, String exposed_user_ids) {
        NewFriendRequest request = new NewFriendRequest();
        request.score = socre;
        request.exposed_user_ids = exposed_user_ids;
        // Results land in friendLiveData, fed by the HometownUserRepository.
        this.friendRepository.processDataForResponse(request, this.friendLiveData);
    }

    public final void requestRecommend(String score, String exposed_user_ids) {
        NewFriendRequest request = new NewFriendRequest();
        request.score = score;
        request.exposed_user_ids = exposed_user_ids;
        this.recommendRepository.processDataForResponse(request, this.recommendLiveData);
    }

    public final void requestClassmates(String socre, String exposed_user_ids, boolean isRefresh) {
        NewFriendClassmateRequest request = new NewFriendClassmateRequest();
        request.score = socre;
        request.exposed_user_ids = exposed_user_ids;
        // When no location is known, both coordinate fields stay unset and the request goes out
        // without them.
        LocationInfo location = LocationSearchHelper.INSTANCE.getLastLocation();
        if (location != null) {
            // Each coordinate becomes text through String.valueOf, for example 39.9 becomes
            // "39.9", and is then AES-encrypted with the key from CryptoUtils.getAesKey before it
            // is stored on the request.
            String encryptByte = CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(location.getLatitude()));
            request.key_mpohjuvef = encryptByte;
            String encryptByte1 = CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(location.getLongitude()));
            request.key_mbujuvef = encryptByte1;
        }
        // The refresh flag is set before processDataForResponse, so this request already sees the
        // new value.
        this.classmateRepository.setRefresh(isRefresh);
        this.classmateRepository.processDataForResponse(request, this.classmateLiveData);
    }

    public final void requestUnlike(String sunlike_user_ids) {
        NewFriendUnlikeRequest request = new NewFriendUnlikeRequest();
        // The ids are passed through unchanged, in whatever format the caller built.
        request.unlike_user_ids = sunlike_user_ids;

        this.unlikeRepository.processDataForResponse(request, this.unlikeLiveData);
    }

}
