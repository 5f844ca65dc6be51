/*
 * Sends friend-circle operations between two circles to the circle API and broadcasts each
 * outcome. operateFriendCircle fills the request's from and to circle ids in an order that depends
 * on the operation code. It then registers one callback for success and one for failure. Both
 * callbacks post a CircleOperateEvent on the default RxBus and post the response to operateResult,
 * but only the success callback can show a toast.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.circle.bean.OperateFriendCircleRequest;

import unnamed.RxBus;

import kotlin.Unit;

import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.viewmodel.CustomViewModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.VHLiveData;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiServiceLocator;
import unnamed.ApiConfig;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.bean.OperateFriendCircleResponse;
import unnamed.LiveDataRequest;
import unnamed.CircleOperateEvent;
import unnamed.ToastUtil;

/**
 * Des: 圈子操作
 *
 */
public final class FriendCircleOperateViewModel extends CustomViewModel {
    @NotNull
    public final VHLiveData<BaseResponse<OperateFriendCircleResponse>> operateResult;

    @NotNull
    public final VHLiveData<BaseResponse<OperateFriendCircleResponse>> getOperateResult() {
        return this.operateResult;
    }

    /**
     * For codes 3 and 4 the ids are swapped. With fromCircleId A and toCircleId B, operate 4 sends
     * from B to A, while operate 1 sends from A to B.
     */
    public final void operateFriendCircle(@NotNull String fromCircleId, @NotNull String toCircleId, final int operate) {
        final OperateFriendCircleRequest request = new OperateFriendCircleRequest();
        request.operate = operate;
        // ignore and accept are sent from the other circle's side
        if (operate == 3 || operate == 4) {
            request.from_circle_id = toCircleId;
            request.to_circle_id = fromCircleId;
        } else {
            request.from_circle_id = fromCircleId;
            request.to_circle_id = toCircleId;
        }
        ((LiveDataRequest) ((LiveDataRequest) (new LiveDataRequest()).bindObservable(ApiServiceLocator.getCircleApi().operateFriendCircle(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.getRequestBody(request))))).subscribe((Function1) (new Function1<BaseResponse, Unit>() {
            @NotNull
            public Unit invoke(@NotNull BaseResponse it) {
                RxBus.getDefault().post(new CircleOperateEvent(it));
                // postValue hands the response to observers on the main thread, so this callback
                // need not run there itself.
                operateResult.postValue(it);
                // Toasts follow isSuccessful, so a response delivered here that is not successful
                // updates both listeners silently. Codes 1, 3 and 4 use string resources, 2 and 5
                // share a fixed cancel text, and any other code shows nothing.
                if (it.isSuccessful) {
                    Integer operateNum = operate;
                    if (operateNum == 1) {
                        ToastUtil.show(HyApp.getContext(), HyApp.getContext().getResources().getString(R.string.friend_send));
                    } else if (operateNum == 4) {
                        ToastUtil.show(HyApp.getContext(), HyApp.getContext().getResources().getString(R.string.friend_accept));
                    } else if (operateNum == 3) {
                        ToastUtil.show(HyApp.getContext(), HyApp.getContext().getResources().getString(R.string.friend_ignore));
                    } else if (operateNum == 2) {
                        ToastUtil.show(HyApp.getContext(), "取消成功");
                    } else if (operateNum == 5) {
                        ToastUtil.show(HyApp.getContext(), "取消成功");
                    }
                }

                return Unit.INSTANCE;
            }
        }), (Function1) (new Function1<BaseResponse, Unit>() {
            @NotNull
            public Unit invoke(@NotNull BaseResponse it) {
                // The failure path notifies the same two listeners as the success path, so
                // observers must inspect the response itself to tell the cases apart.
                RxBus.getDefault().post(new CircleOperateEvent(it));
                operateResult.postValue(it);
                return Unit.INSTANCE;
            }
        }));
    }

    public FriendCircleOperateViewModel(@NotNull LifecycleOwner owner) {
        super(owner);
        this.operateResult = new VHLiveData<>();
    }

    /**
     * This is the callback shape for code that starts an operation on a circle toward a target;
     * this class never calls it.
     */
    public interface OperateListener {
        public void onOperate(@NotNull String circleId, int operate, @NotNull String targetId);
    }
}
