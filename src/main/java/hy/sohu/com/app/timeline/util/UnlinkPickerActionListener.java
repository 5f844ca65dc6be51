/*
 * Acts on the confirm and cancel buttons of a picker of unlink reasons for a circle feed, and both
 * buttons dismiss the picker first. On confirm, the picked item's key decides the path. True opens
 * a text input capped at 50 characters and sends the removal along with the typed text. False
 * sends the removal at once without text. Both paths report event 239 with the circle key in the
 * form name_id and go through the shared circle view model.
 */
package hy.sohu.com.app.timeline.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel;
import hy.sohu.com.ui_lib.pickerview.HyPickerView;

import kotlin.jvm.functions.Function1;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CallbackResult;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.FeedBeanUtils;
import unnamed.Logger2;
import unnamed.ReasonInputCallback;
import unnamed.StringUtil2;
import unnamed.RouterUtils;
import hy.sohu.com.report_module.ReportManager;

public final class UnlinkPickerActionListener implements HyPickerView.PickerActionListener {
    private final HyPickerView pickerView;
    private final HyPickerView.PickerColumn<Boolean> column;
    private final Context context;
    private final NewFeedBean feed;

    public UnlinkPickerActionListener(HyPickerView pickerView, HyPickerView.PickerColumn<Boolean> column, Context context, NewFeedBean feed) {
        this.pickerView = pickerView;
        this.column = column;
        this.context = context;
        this.feed = feed;
    }

    @Override
    public void onConfirm() {
        pickerView.dismiss();
        HyPickerView.PickerItem<Boolean> item = column.getCurrentItem();
        // The key comes from the reason's note flag, as exposed by UnlinkReasonItem.
        if (item.getKey()) {
            // 有签，弹出输入框
            RouterUtils.showInputDialog((FragmentActivity) context, StringUtil2.getString(R.string.ok), item.getValue(), 50,
                    StringUtil2.getString(R.string.feed_unlink_reason_hint), new ReasonInputCallback() {
                        @Override
                        public boolean isValid(String input, int maxLen) {
                            // Accepts any text as long as the length cap is not negative, so the
                            // content itself is not checked here.
                            return maxLen >= 0;
                        }

                        @Override
                        public void onSubmit(String text, Function1<? super Boolean, CallbackResult> callback) {
                            // The feed id keys a shared set of submissions that are still waiting
                            // for a response. A second submit for the same feed during that time
                            // is logged and dropped without calling back.
                            final String reasonKey = FeedBeanUtils.resolveFeedId(feed);
                            if (FeedShareDialogUtil.getUnlinkReasonSet().contains(reasonKey)) {
                                Logger2.logError("FeedShareDialogUtil", "createAndShowPicker OnRightClicked unlinkingIds:" + FeedShareDialogUtil.getUnlinkReasonSet());
                                return;
                            }
                            (ReportManager.getInstance()).reportEvent(239, 0, null, null, null, null, false, null, null, 0, 0, 0, 0, 0, null, 0, feed.getCircleName() + "_" + feed.getCircleId(), 0, null, 0, 0, null);
                            // The id is added before the request is sent and removed only when a
                            // response arrives, so repeats are blocked for that whole span.
                            FeedShareDialogUtil.getUnlinkReasonSet().add(reasonKey);
                            String reason = item.getValue();
                            FeedShareDialogUtil.getCircleTogetherViewModel().removeEssence(feed, reason, text);
                            // The observer is bound to the activity's lifecycle and removes itself
                            // after its first change, so later operations on the shared result do
                            // not reach this callback.
                            FeedShareDialogUtil.getCircleTogetherViewModel().getOperationLiveData().observe((FragmentActivity) context, new Observer<BaseResponse<Object>>() {
                                @Override
                                public void onChanged(BaseResponse<Object> baseResponse) {
                                    if (baseResponse.isSuccessful) {
                                        // Any response not marked successful passes false to the
                                        // callback.
                                        callback.invoke(true);
                                    } else {
                                        callback.invoke(false);
                                    }
                                    Logger2.logError("FeedShareDialogUtil", "feedCircleUnlinkReasonResp:" + baseResponse);
                                    FeedShareDialogUtil.getCircleTogetherViewModel().getOperationLiveData().removeObserver(this);
                                    FeedShareDialogUtil.getUnlinkReasonSet().remove(reasonKey);
                                }
                            });
                        }
                    });
        } else {
            (ReportManager.getInstance()).reportEvent(239, 0, null, null, null, null, false, null, null, 0, 0, 0, 0, 0, null, 0, feed.getCircleName() + "_" + feed.getCircleId(), 0, null, 0, 0, null);
            // 没签， 直接解绑
            CircleTogetherViewModel viewModel = FeedShareDialogUtil.getCircleTogetherViewModel();
            NewFeedBean feedItem = feed;
            String reason = item.getValue();
            // The text argument is left at its default here, because no input dialog was shown.
            CircleTogetherViewModel.removeEssence$default(viewModel, feedItem, reason, null, 4, null);

        }
    }

    @Override
    public void onCancel() {
        pickerView.dismiss();
    }
}
