/*
 * Removes one user from the black list through the user-relation API and publishes the outcome as
 * an integer code on resultLiveData. A successful removal also posts a BlackListChangedEvent of
 * type REMOVE for that user on LiveDataBus. A non-OK status, a null response and a stream error
 * all map to RESULT_FAILED.
 */
package hy.sohu.com.app.feedoperation.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.functions.Consumer;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.user.BlackListChangedEvent;
import hy.sohu.com.app.user.bean.OperateUserBlackListRequest;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import unnamed.LiveDataRequest;
import unnamed.Logger2;

public class RemoveBlackListViewModel extends BaseViewModel {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_UNKNOWN = 2;
    /**
     * Holds RESULT_SUCCESS or RESULT_FAILED after a call; nothing is set until the response or the
     * error arrives.
     */
    public MutableLiveData<Integer> resultLiveData = new MutableLiveData<>();

    public void removeFromBlackList(String userId) {
        OperateUserBlackListRequest request = new OperateUserBlackListRequest();
        request.setOperateType(OperateUserBlackListRequest.OperateType.RemoveFromBlackList);
        // The single user id goes into b_list, together with the remove operation type.
        request.setB_list(userId);
        ((LiveDataRequest) new LiveDataRequest<>()
                .request(ApiServiceLocator.getUserRelationApi().operateBlackList(ApiConfig.holder.getCommonParams(), ApiConfig.holder.toBody(request))))
                .subscribeNext((Consumer<BaseResponse>) response -> {
                            try {
                                // A null response counts as a failure.
                                if (response == null) {
                                    resultLiveData.setValue(RESULT_FAILED);
                                    return;
                                }
                                if (response.isStatusOk()) {
                                    // The LiveData value is set before the event is posted; the
                                    // event carries the removed user id.
                                    resultLiveData.setValue(RESULT_SUCCESS);
                                    LiveDataBus.INSTANCE.post(new BlackListChangedEvent(0, userId, BlackListChangedEvent.OperateType.REMOVE, ""));
                                } else {
                                    resultLiveData.setValue(RESULT_FAILED);
                                }
                            } catch (Exception e) {
                                // Exceptions thrown in this handler are caught and logged under
                                // tag qt, so they do not reach the error consumer.
                                Logger2.e("qt", e.getMessage());
                            }
                        }, (Consumer<Throwable>) throwable -> {
                            try {
                                // Network or stream errors also report RESULT_FAILED.
                                resultLiveData.setValue(RESULT_FAILED);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
    }


}
