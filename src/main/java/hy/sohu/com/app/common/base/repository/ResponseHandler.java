/*
 * Turns network results into BaseResponse objects, decides whether each one succeeded, tells the
 * listener, callback and interceptor, and shows toasts, dialogs or blank-page states. Certain
 * global status codes are pushed into the shared responseSubject by dispatchStatusCode and by the
 * throwable and failure builders. The throttled subscription passes them to responseConsumer,
 * which opens the token page, the mutual-banned page or the login flow on the main thread. Failure
 * processing can call handleCommonError, which picks a generic toast, nothing, or the response's
 * own message. The blank-page helpers work apart from this and map ResponseThrowable error codes
 * to HyBlankPage images and status values.
 */
package hy.sohu.com.app.common.base.repository;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.app.login.view.LoginBaseActivity;
import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.login.view.TokenActivity;
import hy.sohu.com.comm_lib.utils.RomUtils;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import unnamed.ActivityStack;
import unnamed.AccountManager;
import unnamed.DialogHelper2;
import unnamed.ErrorHandler;
import unnamed.Logger2;
import unnamed.PermissionUtils;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ResultCallback;
import unnamed.RxBus;
import unnamed.StringUtil2;
import unnamed.ToastUtil;
import kotlin.jvm.functions.Function1;
import unnamed.UserManager2;

/**
 * Holds only static members, and being abstract it cannot be instantiated directly.
 */
public abstract class ResponseHandler {

    /**
     * Receives each response that passes the per-code throttle and acts on its status; statuses
     * not listed here are ignored. The subscription sets no scheduler, so this runs on whichever
     * thread called onNext, which is why the page launches are posted to the main-thread executor.
     */
    public static final Consumer<BaseResponse> responseConsumer = new Consumer<BaseResponse>() {

        @Override
        public void accept(BaseResponse response) {
            Logger2.debug("qp_", "accept errorCode = " + response.status);
            int errorCode = response.status;
            switch (errorCode) {

                // These are error codes that a ResponseThrowable can produce and that
                // throwableToResponse pushes into the subject; both show the same network-error
                // toast.
                case -4:
                case -2:
                    ToastUtil.showToastText(HyApp.getContext(), StringUtil2.getStringRes(R.string.tip_network_error));
                    break;


                case 40110:
                case 304023:
                case 304031:
                case 320001: {
                    // Posted to the main thread because starting an activity from the subject's
                    // calling thread is not assumed to be safe.
                    HyApp.getAppExecutors().mainThread().execute(() -> {
                        launchTokenPage(response);
                    });
                    break;
                }

                case 241118:
                case 241119:
                case 309005: {
                    Logger2.debug("qp_", "SERVER_MUTUAL_BANNED");
                    ResponseHandler.postIllegalityDialog(response.desc, response.status);
                    // The dialog text was already passed by value to postIllegalityDialog, so
                    // clearing desc afterwards does not blank the dialog. It only leaves later
                    // readers of this response, such as extractErrorMessage, without a desc.
                    response.desc = "";
                    break;
                }
                // Shows the same dialog as the group above but keeps desc on the response.
                case 309004: {
                    ResponseHandler.postIllegalityDialog(response.desc, response.status);
                    break;
                }
                case 320002: {
                    // Local account data is cleared only when a user is logged in, but app state
                    // is reset in every case.
                    if (UserManager2.getInstance().isLoggedIn()) {
                        AccountManager.getInstance().clearLocalData();
                    }
                    AccountManager.getInstance().resetAppState();

                    Context currentActivity = HyApp.getTopActivity();
                    // With no activity on top, the application context is used so the login page
                    // can still be started.
                    if (currentActivity == null) currentActivity = HyApp.getContext();

                    // The message is stored in a static field before the login page is started or
                    // notified, so it is already in place when either path runs.
                    LoginBaseActivity.pendingMessage = response.desc;

                    // If the user is already on the mobile login page, a second login page is not
                    // started; an AccountBannedEvent is posted on RxBus instead.
                    if (!(currentActivity instanceof LoginMobileActivity)) {
                        // Copied into a new local because a Java lambda can only capture
                        // effectively final variables, and currentActivity is reassigned above.
                        Context finalActivity = currentActivity;
                        HyApp.getAppExecutors().mainThread().execute(() -> {
                            AccountManager.startLoginActivity(finalActivity);
                        });
                    } else {
                        RxBus.getInstance().post(new LoginBaseActivity.AccountBannedEvent());
                    }
                    break;
                }
                case 320003: {
                    Logger2.debug("qp_", "SERVER_PHONE_NUMBER_BANNED");
                    // Same flow as 320002, except app state is reset before the logged-in check
                    // rather than after clearing local data.
                    AccountManager.getInstance().resetAppState();
                    if (UserManager2.getInstance().isLoggedIn()) {
                        AccountManager.getInstance().clearLocalData();
                    }
                    Context currentActivity = HyApp.getTopActivity();
                    if (currentActivity == null) currentActivity = HyApp.getContext();

                    LoginBaseActivity.pendingMessage = response.desc;

                    if (!(currentActivity instanceof LoginMobileActivity)) {
                        Context finalActivity = currentActivity;
                        HyApp.getAppExecutors().mainThread().execute(() -> {
                            AccountManager.startLoginActivity(finalActivity);
                        });
                    } else {
                        RxBus.getInstance().post(new LoginBaseActivity.AccountBannedEvent());
                    }
                    break;
                }

            }
        }
    };

    /**
     * Every global status goes through this one subject. The two-second throttle applies to each
     * status code separately, so a response with one code does not suppress a response with another.
     */
    public static final PublishSubject<BaseResponse> responseSubject = PublishSubject.create();

    // For each status code, only the first response within each two-second window is handled.
    public static final Disposable subjectSubscription = responseSubject
            .groupBy(response -> response.status)
            .flatMap(group -> group.throttleFirst(2, TimeUnit.SECONDS))
            .subscribe(responseConsumer);

    /**
     * Same as the three-argument form with no custom handler, so only the built-in code mapping
     * applies.
     */
    public static final void applyErrorToPage(@NonNull ResponseThrowable throwable, @NonNull HyBlankPage blankPage) {
        applyErrorToPage(throwable, blankPage, null);
    }

    public static final void applyErrorToPage(
            @NonNull ResponseThrowable throwable,
            @NonNull HyBlankPage blankPage,
            @Nullable ErrorHandler handler
    ) {

        // The code and message are put on the page before the handler runs, so a custom handler
        // already sees them on the page.
        blankPage.setErrorInfo(throwable.getErrorCode(), throwable.getMessage());

        // A handler that returns true takes over completely and none of the default pages below
        // are shown.
        if (handler != null && handler.handleError(throwable, blankPage)) {
            return;
        }

        switch (throwable.getErrorCode()) {
            case -10:
                showNetworkErrorPage(blankPage);
                break;

            case -104:
                showLocationErrorPage(blankPage);
                break;

            // Code -3 is split by HTTP class: for example a 404 reaches the not-found page, and
            // any non-4xx status reaches the server-error page.
            case -3:
                boolean is4xx = throwable.isCode_4xx();
                if (is4xx) {
                    showNotFoundPage(blankPage);
                } else {
                    showServerErrorPage(blankPage);
                }
                break;

            // Code -2 and every unlisted code share the default page.
            case -2:
            default:
                showDefaultPage(blankPage);
                break;
        }
    }

    // Default-argument bridge: bit 4 of the mask replaces the handler with null.
    public static void applyErrorToPageDefault(
            ResponseThrowable throwable,
            HyBlankPage blankPage,
            ErrorHandler handler,
            int i,
            Object o
    ) {
        // For example, a mask of 5 gives 5 & 4 = 4, so the handler is dropped; a mask of 0 or 1
        // keeps it. The trailing Object is ignored.
        applyErrorToPage(throwable, blankPage, (i & 4) != 0 ? null : handler);
    }


    /**
     * Shares status -2 with the server-error and network pages; only the image and title differ.
     */
    public static final void showNotFoundPage(HyBlankPage blankPage) {
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setEmptyImage(R.drawable.img_wuyemian);
        blankPage.setEmptyTitleText(StringUtil2.getStringRes(R.string.http_404));
        blankPage.setStatus(-2);
    }

    public static final void showServerErrorPage(HyBlankPage blankPage) {
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setEmptyImage(R.drawable.img_fuwuqicuowu);
        blankPage.setEmptyTitleText(StringUtil2.getStringRes(R.string.http_500));
        blankPage.setStatus(-2);
    }

    /**
     * Sets only visibility and status and sets no image or title of its own.
     */
    public static final void showNetworkErrorPage(HyBlankPage blankPage) {
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setStatus(-2);
    }

    /**
     * The only page here that installs a button listener; status -7 is set before the listener.
     */
    public static final void showLocationErrorPage(HyBlankPage blankPage) {
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setEmptyImage(R.drawable.img_dingweicuowu);
        blankPage.setStatus(-7);
        blankPage.setEmptyButtonClickListener(view -> onBlankPageButtonClick(blankPage, view));
    }

    /**
     * Status -1 with no image or title set here.
     */
    public static final void showDefaultPage(HyBlankPage blankPage) {
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setStatus(-1);
    }



    /**
     * Posts to the main thread; desc and status are captured at call time, so later changes to the
     * response do not reach the dialog.
     */
    public static final void postIllegalityDialog(String desc, int status) {
        HyApp.getAppExecutors().mainThread().execute(() -> {
            ResponseHandler.showIllegalityDialog(desc, status);
        });
    }

    /**
     * Opens the page from the top activity, or from the application context when there is none.
     */
    public static void showIllegalityDialog(String desc, int status) {
        Context context = HyApp.getTopActivity();
        if (context == null) {
            context = HyApp.getContext();
        }
        Logger2.debug("mora", "showIllegalityDialog topActvity = " + context);
        ActivityModel.toMutualBannedActivity(context, desc, status);
    }

    public static void onBlankPageButtonClick(HyBlankPage blankPage, View view) {
        // Only on EMUI with GPS off does the button go to location settings. Everywhere
        // else it opens the app's permission settings.
        if (RomUtils.isEmui()) {
            if (!PermissionUtils.isGpsEnabled(blankPage.getContext())) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                blankPage.getContext().startActivity(intent);
                return;
            }
        }

        PermissionUtils.openPermissionSettings(blankPage.getContext());
    }




    /**
     * Always launches from the application context, with the text from the response's
     * getShowMessage.
     */
    private static void launchTokenPage(BaseResponse response) {
        TokenActivity.launch(HyApp.getContext(), response.getShowMessage());
    }





    /**
     * Builds the same failed response as throwableToResponse but does not push it into
     * responseSubject, so no global handling follows. The status comes from the error code that
     * ResponseThrowable derives from the throwable.
     */
    public static final BaseResponse errorToFailedResponse(@NonNull Throwable e) {
        BaseResponse baseResponse = new BaseResponse<>();
        ResponseThrowable responseThrowable = new ResponseThrowable(e);

        baseResponse.isSuccessful = false;
        baseResponse.setResponseThrowable(responseThrowable);
        baseResponse.setMessage(e.getMessage());
        baseResponse.setStatus(responseThrowable.getErrorCode());

        return baseResponse;
    }
    /**
     * Status 100000 is one of the two codes that processResponse treats as success, and the code
     * that every processExpectedResponse call in this class expects.
     */
    public static final <T> BaseResponse baseResponseSuccess(@Nullable T data) {
        BaseResponse<T> baseResponse = new BaseResponse<>();
        baseResponse.data = data;
        baseResponse.isSuccessful = true;
        baseResponse.status = 100000;


        return baseResponse;
    }

    /**
     * True only for the two listed codes; every other value, zero and negatives included, gives
     * false.
     */
    public static final boolean isSpecialErrorCode(int errorCode) {
        return errorCode == 243006 ||
                errorCode == 241002;
    }

    /**
     * Logs the URL and status, then returns whether dispatchStatusCode treated the status as
     * globally handled.
     */
    public static final boolean handleResponseForUrl(@NonNull HttpUrl url, @NonNull BaseResponse response) {
        int code = response.status;
        Logger2.info("qp_", "url = " + url + ", status = " + code);


        return dispatchStatusCode(url, response, response.status);
    }

    /**
     * Returns true for the token group, 320002 and 320003, which are all pushed into the subject.
     * The banned-dialog codes are also pushed but return false, and any other code returns false
     * with no push. For example, 309004 still gets its dialog while the method returns false.
     */
    public static final boolean dispatchStatusCode(@NonNull HttpUrl url, @NonNull BaseResponse response, int code) {
        switch (code) {

            case 40110:
            case 304023:
            case 304031:
            case 320001: {
                // An extra report of which stored and in-memory credentials are blank is sent only
                // when the stored token or passport id is blank.
                if (StringUtil2.isBlankText(UserManager2.getInstance().getLocalToken())
                        || StringUtil2.isBlankText(UserManager2.getInstance().getLocalPassportId())) {

                    // The mask 2016 leaves the trailing optional arguments at their defaults.
                    ReportManager reportManager = ReportManager.getInstance();
                    (reportManager).reportExposure(23, null, null, null, "local token blank:" + StringUtil2.isBlankText(UserManager2.getInstance().getLocalToken())
                                    + "|||local passportId blank:" + StringUtil2.isBlankText(UserManager2.getInstance().getLocalPassportId()) +
                                    "|||memory token blank：" + StringUtil2.isBlankText(UserManager2.getInstance().getPassportUserInfo().token) +
                                    "|||memory passportId blank：" + StringUtil2.isBlankText(UserManager2.getInstance().getPassportUserInfo().user_id), 0, null, 0, null, 0, null);
                }

                // This report of URL and code is sent for every code in the token group, whether
                // or not the blank-credential report above was sent.
                ReportManager reportManager = ReportManager.getInstance();
                (reportManager).reportExposure(23, null, null, null, url + "|||" + code, 0, null, 0, null, 0, null);
                // The consumer later opens the token page, but at most once per code in each
                // two-second window.
                responseSubject.onNext(response);
                return true;
            }

            case 241118:
            case 241119:
            case 309005: {
                // Pushed into the subject even though the method reports the code as not handled.
                PublishSubject<BaseResponse> subject = responseSubject;
                Logger2.debug("qp_", "subject = " + subject);
                subject.onNext(response);
                return false;
            }

            case 309004: {
                PublishSubject<BaseResponse> subject = responseSubject;
                Logger2.debug("qp_", "subject = " + subject);
                subject.onNext(response);
                return false;
            }

            // Both account codes are pushed into the subject and reported as handled.
            case 320002:
                responseSubject.onNext(response);
                return true;

            case 320003:
                responseSubject.onNext(response);
                return true;

            default:
                return false;
        }
    }

    /**
     * Seven codes share one generic toast. The four dialog codes show nothing here, because
     * dispatchStatusCode already sends them to the dialog. Any other code shows the response's own
     * message.
     */
    public static final void handleCommonError(@NonNull BaseResponse response) {

        int code = response.status;
        switch (code) {
            case 200001:
            case 200002:
            case 200003:
            case 200005:
            case 200006:
            case 300009:
            case 400001:
                ToastUtil.showToastText(HyApp.getContext(), StringUtil2.getStringRes(R.string.server_common_toast_desc));
                break;
            case 241118:
            case 241119:
            case 309004:
            case 309005:
                break;
            default:
                // The message is extracted now, on the calling thread; the response itself is
                // still passed so showErrorMessage can read descType.
                String message = extractErrorMessage(response);
                HyApp.getAppExecutors().mainThread().execute(() -> {
                    showErrorMessage(message, response);
                });
                break;
        }
    }

    /**
     * Returns the first non-empty of desc, msg and message, else an empty string. For example, an
     * empty desc and a msg of "x" give "x"; a null response also gives an empty string.
     */
    public static final String extractErrorMessage(@Nullable BaseResponse response) {
        if (response == null) {
            return "";
        }
        String desc = response.desc;
        if (!TextUtils.isEmpty(desc)) {
            return desc;
        }

        String msg = response.msg;
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }

        String message = response.message;
        if (!TextUtils.isEmpty(message)) {
            return message;
        }

        return "";
    }

    /**
     * An empty message shows nothing. descType 2 with a current activity shows an OK dialog,
     * otherwise a toast. The current activity is cast to FragmentActivity, so the dialog path
     * needs it to be one.
     */
    public static void showErrorMessage(String message, BaseResponse baseResponse) {
        if (!TextUtils.isEmpty(message)) {
            if (baseResponse.descType == 2 && ActivityStack.getInstance().getCurrentActivity() != null) {
                DialogHelper2.showOkDialog(
                        (FragmentActivity) ActivityStack.getInstance().getCurrentActivity(),
                        message,
                        StringUtil2.getStringRes(R.string.iknow),
                        null,
                        null
                );
            } else {
                ToastUtil.showToastText(HyApp.getContext(), message);
            }
        }
    }









    /**
     * The callback's onError runs with the raw throwable before the status is set. The response is
     * then pushed into the subject, so error codes such as -4 or -2 raise the network toast.
     */
    public static final BaseResponse throwableToResponseWithCallback(@NonNull Throwable e, @Nullable ResultCallback callback) {
        BaseResponse baseResponse = new BaseResponse<>();
        ResponseThrowable responseThrowable = new ResponseThrowable(e);

        baseResponse.isSuccessful = false;
        baseResponse.setResponseThrowable(responseThrowable);
        baseResponse.setMessage(e.getMessage());
        if (callback != null) callback.onError(e);
        baseResponse.setStatus(responseThrowable.getErrorCode());

        responseSubject.onNext(baseResponse);
        return baseResponse;

    }

    /**
     * Same steps as the callback form, but with a RepoCallback listener.
     */
    public static final BaseResponse throwableToResponseWithListener(@NonNull Throwable e, @Nullable BaseRepository.RepoCallback requestListener) {
        BaseResponse baseResponse = new BaseResponse<>();
        ResponseThrowable responseThrowable = new ResponseThrowable(e);

        baseResponse.isSuccessful = false;
        baseResponse.setResponseThrowable(responseThrowable);
        baseResponse.setMessage(e.getMessage());
        if (requestListener != null) requestListener.onError(e);
        baseResponse.setStatus(responseThrowable.getErrorCode());

        responseSubject.onNext(baseResponse);

        return baseResponse;
    }

    /**
     * Same as the two forms above, with no one to notify directly.
     */
    public static final BaseResponse throwableToResponse(@NonNull Throwable e) {
        BaseResponse baseResponse = new BaseResponse<>();
        ResponseThrowable responseThrowable = new ResponseThrowable(e);

        baseResponse.isSuccessful = false;
        baseResponse.setResponseThrowable(responseThrowable);
        baseResponse.setMessage(e.getMessage());
        baseResponse.setStatus(responseThrowable.getErrorCode());

        responseSubject.onNext(baseResponse);

        return baseResponse;
    }


    /**
     * Unlike the throwable builders, no message is set through setMessage; the code and text go
     * only into the ResponseThrowable, and the status is read back from it before the push.
     */
    public static final BaseResponse failureResponse(
            int errorCode,
            @NonNull String message
    ) {
        BaseResponse response = new BaseResponse<>();
        ResponseThrowable apiException = new ResponseThrowable(errorCode, message);
        response.isSuccessful = false;
        response.setResponseThrowable(apiException);
        response.setStatus(apiException.getErrorCode());
        responseSubject.onNext(response);
        return response;
    }

    /**
     * Expects exactly 100000 and has no listener, so only the callback and interceptor are
     * involved.
     */
    public static final < T> BaseResponse processResponseWithCallback(
            @NonNull BaseResponse baseResponse,
            @Nullable ResultCallback callback,
            @Nullable ResponseInterceptor responseInterceptor
    ) {
        return processExpectedResponse(
                100000,
                baseResponse,
                null,
                callback,
                responseInterceptor
        );
    }

    /**
     * A null response becomes a new response failed with -10, which the listener and callback are
     * told about. A success status combined with a non-null errorResult is turned into a failure
     * with errorResult's code and message, and handleCommonError is not called on that path. A
     * non-success status is failed with its own status and extracted message, and the common error
     * is shown only when showCommonError is set. For example, status 200 with no errorResult marks
     * the response successful and calls onSuccess on both receivers.
     */
    public static final BaseResponse processResponse(
            int expectedSuccessCode,
            @Nullable BaseResponse baseResponse,
            @Nullable BaseRepository.RepoCallback requestListener,
            @Nullable ResultCallback callback,
            @Nullable DataResult errorResult,
            boolean showCommonError
    ) {
        if (baseResponse == null) {
            BaseResponse errorResponse = new BaseResponse<>();
            errorResponse.setFailure(-10, "baseResponse is null");

            notifyFailure(errorResponse, requestListener, callback, -10, "baseResponse is null");
            return errorResponse;
        }

        // Success is decided by the fixed codes 100000 and 200, not by expectedSuccessCode.
        if ((baseResponse.status == 100000)
                || (baseResponse.status == 200)
        ) {
            if (errorResult != null) {
                notifyFailure(
                        baseResponse,
                        requestListener,
                        callback,
                        errorResult.getCode(),
                        errorResult.getMessage()
                );
            } else {
                baseResponse.isSuccessful = true;
                if (requestListener != null) {
                    requestListener.onSuccess(baseResponse);
                }
                if (callback != null) {
                    callback.onSuccess(baseResponse);
                }
            }
        } else {
            String errMsg = extractErrorMessage(baseResponse);

            notifyFailure(
                    baseResponse,
                    requestListener,
                    callback,
                    baseResponse.status,
                    errMsg
            );

            if (showCommonError) {
                handleCommonError(baseResponse);
            }

        }

        return baseResponse;
    }


    /**
     * Success here means an exact match with expectedSuccessCode, so a status of 200 fails when
     * 100000 is expected, unlike in processResponse. On success, an interceptor that returns true
     * suppresses isSuccessful and every notification, but the response is still returned. On
     * failure the receivers are always notified first, and the interceptor only decides whether
     * handleCommonError runs.
     */
    public static final BaseResponse processExpectedResponse(
            int expectedSuccessCode,
            @Nullable BaseResponse baseResponse,
            @Nullable BaseRepository.RepoCallback requestListener,
            @Nullable ResultCallback callback,
            @Nullable ResponseInterceptor requestInterceptor
    ) {
        if (baseResponse == null) {
            BaseResponse error = new BaseResponse<>();
            error.setFailure(-10, "baseResponse is null");
            if (requestListener != null) {
                requestListener.onSuccess(error);
            }
            if (callback != null) {
                callback.onSuccess(error);
            }
            return error;
        }

        boolean requestSuccess = (baseResponse.status == expectedSuccessCode);

        if (requestSuccess) {
            boolean isIntercepted = requestInterceptor != null && requestInterceptor.shouldInterceptSuccess(baseResponse, requestListener);

            if (!isIntercepted) {
                baseResponse.isSuccessful = true;
                if (requestListener != null) {
                    requestListener.onSuccess(baseResponse);
                }
                if (callback != null) {
                    callback.onSuccess(baseResponse);
                }
            }
            return baseResponse;

        } else {

            String errMsg = extractErrorMessage(baseResponse);
            setFailureAndNotify(baseResponse, requestListener, callback, baseResponse.status, errMsg);

            boolean isIntercepted = requestInterceptor != null && requestInterceptor.shouldInterceptFailure(baseResponse, requestListener);

            if (!isIntercepted) {
                handleCommonError(baseResponse);
            }

            return baseResponse;
        }
    }





    /**
     * The failure is written to the response only when it is non-null. The callback is told
     * through onStatus with the status and message passed in, which may differ from the response's
     * original status.
     */
    public static final void notifyFailure(
            @Nullable BaseResponse baseResponse,
            @Nullable BaseRepository.RepoCallback requestListener,
            @Nullable ResultCallback callback,
            int status,
            @NonNull String errMsg
    ) {
        if (baseResponse != null) {
            baseResponse.setFailure(status, errMsg);
        }
        if (requestListener != null) {
            requestListener.onSuccess(baseResponse);
        }
        if (callback != null) {
            callback.onStatus(status, errMsg);
        }
    }

    /**
     * Unlike notifyFailure, the response must be non-null, and the callback receives the whole
     * response through onSuccess instead of onStatus.
     */
    public static final void setFailureAndNotify(
            @NonNull BaseResponse baseResponse,
            @Nullable BaseRepository.RepoCallback requestListener,
            @Nullable ResultCallback callback,
            int status,
            @NonNull String errMsg
    ) {
        baseResponse.setFailure(status, errMsg);
        if (requestListener != null) {
            requestListener.onSuccess(baseResponse);
        }
        if (callback != null) {
            callback.onSuccess(baseResponse);
        }
    }








    /**
     * No listener, callback or errorResult, so the only effects are the response's own fields and
     * an optional common error.
     */
    public static final <T> BaseResponse processResponseFlagOnly(
            @NonNull BaseResponse baseResponse,
            boolean showCommonError
    ) {
        return processResponse(
                100000,
                baseResponse,
                null,
                null,
                null,
                showCommonError
        );
    }

    /** As below, showing the common error toast. */
    public static final BaseResponse processResponseWithListener(
            @NonNull BaseResponse baseResponse,
            @Nullable BaseRepository.RepoCallback requestListener,
            @Nullable Function1<BaseResponse, DataResult> errorResultFactory
    ) {
        return processResponseWithListener(baseResponse, requestListener, errorResultFactory, true);
    }

    /**
     * The factory is called once, before processing, even if the response turns out to succeed. A
     * non-null result turns a success status into a failure.
     */
    public static final <T> BaseResponse processResponseWithListener(
            @NonNull BaseResponse baseResponse,

            @Nullable BaseRepository.RepoCallback requestListener,

            @Nullable Function1<BaseResponse, DataResult> errorResultFactory,

            boolean showCommonError
    ) {

        DataResult errorResult = null;
        if (errorResultFactory != null) {
            errorResult = errorResultFactory.invoke(baseResponse);
        }

        return processResponse(
                100000,
                baseResponse,
                requestListener,
                null,
                errorResult,
                showCommonError
        );
    }

    /**
     * The four branches amount to calling each factory that is present. A missing error factory
     * gives no errorResult, and a missing showCommonError factory defaults to true. Each factory
     * is called at most once and before processResponse's null check, so it receives the response
     * as passed, null included.
     */
    public static final <T> BaseResponse processResponseLazy(
            BaseResponse baseResponse,
            Function1<BaseResponse, DataResult> errorResultFactory,
            Function1<BaseResponse, Boolean> showCommonErrorFactory
    ) {
        BaseResponse nonNullResponse = baseResponse;

        if (errorResultFactory == null) {
            if (showCommonErrorFactory == null) {
                return processResponse(
                        100000,
                        nonNullResponse,
                        null,
                        null,
                        null,
                        true
                );
            } else {
                return processResponse(
                        100000,
                        nonNullResponse,
                        null,
                        null,
                        null,
                        showCommonErrorFactory.invoke(nonNullResponse)
                );
            }
        } else {
            if (showCommonErrorFactory == null) {
                return processResponse(
                        100000,
                        nonNullResponse,
                        null,
                        null,
                        errorResultFactory.invoke(nonNullResponse),
                        true
                );
            } else {
                return processResponse(
                        100000,
                        nonNullResponse,
                        null,
                        null,
                        errorResultFactory.invoke(nonNullResponse),
                        showCommonErrorFactory.invoke(nonNullResponse)
                );
            }
        }
    }
    /**
     * Exact match with 100000, with the listener notified and the interceptor consulted.
     */
    public static final <T> BaseResponse processResponseWithListenerAndInterceptor(
            BaseResponse baseResponse,
            BaseRepository.RepoCallback requestListener,
            ResponseInterceptor responseInterceptor
    ) {
        return processExpectedResponse(
                100000,
                baseResponse,
                requestListener,
                null,
                responseInterceptor
        );
    }

    /**
     * Neither a callback nor an errorResult, so success follows the status alone.
     */
    public static final <T> BaseResponse processResponseWithFlag(
            BaseResponse baseResponse,
            BaseRepository.RepoCallback requestListener,
            boolean showCommonError
    ) {
        return processResponse(100000, baseResponse, requestListener, null, null, showCommonError);
    }

    /**
     * Neither a listener nor a callback, so on success only the interceptor sees the response. On
     * failure it also decides whether the common error is shown.
     */
    public static final <T> BaseResponse processResponseWithInterceptor(
            @NonNull BaseResponse baseResponse,
            @Nullable ResponseInterceptor responseInterceptor
    ) {
        return processExpectedResponse(
                100000,
                baseResponse,
                null,
                null,
                responseInterceptor
        );
    }


    // Default-argument bridge: mask bits 2, 4 and 8 select the defaults of the optional parameters.
    public static BaseResponse processResponseWithListenerDefault(
            BaseResponse baseResponse,
            @Nullable BaseRepository.RepoCallback requestListener,
            @Nullable Function1<BaseResponse, DataResult> errorResultFactory,
            boolean showCommonError,
            int i,
            Object o
    ) {
        // For example, a mask of 6 drops both the listener and the factory but keeps the given
        // showCommonError, while a mask of 8 forces showCommonError to true.
        if (((i & 2) != 0)) {
            requestListener = null;
        }
        if (((i & 4) != 0)) {
            errorResultFactory = null;
        }
        if (((i & 8) != 0)) {
            showCommonError = true;
        }
        return processResponseWithListener(baseResponse, requestListener, errorResultFactory, showCommonError);
    }




}
