/*
 * Holds the live data that a circle board management screen observes, and starts the network calls
 * that fill it. Each action builds a request bean from its arguments. It then either hands the
 * bean to a repository (list, rename, sort) or runs it through a LiveDataRequest chain that calls
 * the circle API, optionally rewrites the response, and delivers it into one MutableLiveData. Some
 * results are patched in locally after the call: the followed board id, the required flag and the
 * saved board fields. The QR code path is the longest: API response, then share content, then an
 * asynchronous share URL, then qrCodeLiveData.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.app.circle.bean.BoardCreateRequest;

import hy.sohu.com.app.circle.bean.BoardNameModifyRequest;

import hy.sohu.com.app.circle.bean.BoardMustChooseRequest;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.feeddetail.view.comment.share.CommentShareResult;

import io.reactivex.Observable;

import java.util.Collection;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BoardDetail;
import unnamed.BoardList;
import hy.sohu.com.app.circle.bean.BoardListRequest;
import unnamed.BoardOperationRepository;
import unnamed.BoardRepository;
import hy.sohu.com.app.circle.bean.BoardSortRequest;
import unnamed.CircleShareInfo;
import unnamed.FollowRequest;
import unnamed.GsonUtils;
import unnamed.LiveDataRequest;
import unnamed.QrCodeData;
import unnamed.QrCodeRequest;
import unnamed.QrCodeResponse;
import unnamed.QrCodeResult;
import unnamed.QrCodeTypes;
import unnamed.ShareQrCodeUtils;
import unnamed.SortRepository;
import kotlin.Unit;
/**
 * Circle board manage view model
 *
 */
public final class BoardManagerViewModel extends BaseViewModel<String,String> {

    /**
     * Filled by loadBoardList through boardRepository.
     */
    @NotNull
    public MutableLiveData<BaseResponse<BoardList>> boardListLiveData =
            new MutableLiveData< BaseResponse<BoardList> >();

    @NotNull
    public BoardRepository boardRepository = new BoardRepository();


    /**
     * Receives the saveBoardConfig response, after applyBoardParams has written the submitted
     * values into it.
     */
    @NotNull
    public MutableLiveData<BaseResponse<BoardDetail>> boardDetailLiveData =
            new MutableLiveData< BaseResponse<BoardDetail> >();

    /**
     * Receives board rename results from updateBoard through boardOperationRepository.
     */
    @NotNull
    public MutableLiveData<BaseResponse<Object>> operationLiveData =
            new MutableLiveData< BaseResponse<Object> >();

    @NotNull
    public BoardOperationRepository boardOperationRepository = new BoardOperationRepository();

    /**
     * Receives sortBoards results through sortRepository.
     */
    @NotNull
    public MutableLiveData<BaseResponse<Object>> sortLiveData =
            new MutableLiveData< BaseResponse<Object> >();

    @NotNull
    public SortRepository sortRepository = new SortRepository();

    /**
     * Receives followBoard responses, whose data has been replaced with the board id that was
     * followed.
     */
    @NotNull
    public MutableLiveData<BaseResponse<Object>> followLiveData =
            new MutableLiveData< BaseResponse<Object> >();

    /**
     * Receives updateRequired responses, whose data has been replaced with the boolean that was
     * sent.
     */
    @NotNull
    public MutableLiveData<BaseResponse<Object>> requiredLiveData =
            new MutableLiveData< BaseResponse<Object> >();

    /**
     * Final target of requestQrCode. It holds either a success response carrying the generated
     * share URL or a failure response built from the share callback's code and message.
     */
    @NotNull
    public MutableLiveData<BaseResponse<QrCodeResult>> qrCodeLiveData =
            new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<QrCodeResult>> getQrCodeLiveData() {
        return qrCodeLiveData;
    }

    /**
     * Requests a mini-program QR code, turns it into share content, then into a share URL, and
     * delivers the result through qrCodeLiveData. For circleId "abc" the scene is
     * "?circleId=abc&sectionType=6&sourcePlatform=HUYOU_APP". The page path and check_path are
     * fixed here, not taken from the arguments.
     */
    public final void requestQrCode(@NotNull String circleId,@NotNull String circleName,@NotNull String circleLogo,@NotNull String pageName) {
        QrCodeRequest.Param param = new QrCodeRequest.Param();
        QrCodeRequest.Container container = new QrCodeRequest.Container();
        // The request always asks for the default QR code type, whatever the arguments are.
        param.qrcode_type = QrCodeTypes.Default.getValue();
        QrCodeRequest qrCodeRequest = new QrCodeRequest();
        String scene = "?circleId=" + circleId;
        String page = "pages/errand/apply-rider";
        container.check_path = false;
        container.page = page;
        scene += "&sectionType=" + 6;
        scene += "&sourcePlatform=" + "HUYOU_APP";
        container.scene = scene;

        param.container_mini = container;
        // The single param is added to the request's list before makeParams is called for the API
        // call. In the chain below, mapResult turns the raw response into share content with
        // toShareContent. flatMapResult then replaces it with the observable from toObservable,
        // and whatever that emits lands in qrCodeLiveData.
        qrCodeRequest.requestParams.add(param);
        ((LiveDataRequest) new LiveDataRequest<>()
                .withObservable(ApiServiceLocator.getCircleApi()
                            .getQrCode(ApiConfig.Companion.getBaseHeaders(),qrCodeRequest.makeParams())))
                .mapResult((Function1<BaseResponse, BaseResponse>) given -> toShareContent(circleLogo,circleName,pageName,given))
                .flatMapResult(BoardManagerViewModel::toObservable)
                .intoLiveData(qrCodeLiveData);
    }

    /**
     * Builds a new response that copies only the status. When the status is ok, the circle logo,
     * the circle name and the first QR code URL go into a CircleShareInfo, which is stored as JSON
     * in a ShareData tagged with pageName. When the status is not ok, data stays null, which makes
     * toObservable return an error.
     */
    private static BaseResponse toShareContent(String circleLogo, String circleName, String pageName,  BaseResponse given) {
        BaseResponse out = new BaseResponse<>();
        out.status = given.status;
        if (given.isStatusOk()) {
            CircleShareInfo shareInfo = new CircleShareInfo();
            shareInfo.setCircleLogo(circleLogo);
            shareInfo.setCircleName(circleName);
            if (given.data != null) {
                Collection<?> qrCodeUrlList = ((QrCodeResponse) given.data).getQrCodeUrlList();
                // Only the first entry of the URL list is used. A missing or empty list leaves the
                // QR code URL unset, but the share content is still built.
                if (qrCodeUrlList != null && !qrCodeUrlList.isEmpty()) {
                    shareInfo.setQrCodeUrl(((QrCodeResponse) given.data).getQrCodeUrlList().get(0).getQrCodeUrl());
                }
            }
            ShareData content = new ShareData();
            content.setPage_name(pageName);
            String str = GsonUtils.toJson(shareInfo);
            content.setContent(str);
            out.data = content;
        }
        return out;
    }

    /**
     * Writes the anonymous flag, board name, circle id and feature that saveBoardConfig was called
     * with onto the returned BoardDetail. anonymousType and sectionType are not copied. When data
     * is null, the response passes through unchanged.
     */
    private static BaseResponse applyBoardParams(int anonymous, String boardName, String circleId, int feature,  BaseResponse given) {
        if (given.data != null) {
            ((BoardDetail) given.data).setAnonymous(anonymous);
            ((BoardDetail) given.data).setBoard_name(boardName);
            ((BoardDetail) given.data).setCircle_id(circleId);
            ((BoardDetail) given.data).setFeature(feature);
        }
        return given;
    }

    /**
     * An ok response with share data becomes an observable that starts share URL generation and
     * emits exactly one response before completing. Success emits a response built here that
     * carries the URL. Failure emits a response with the CommentShareResult code and message and
     * isSuccessful set to false. Any other input becomes an error observable.
     */
    private static Observable toObservable(BaseResponse rsp) {
        Observable observable;
        if (rsp.isStatusOk()
                && rsp.data != null) {
            observable = Observable.create(emitter ->
                    ShareQrCodeUtils.generateShareUrl((ShareData) rsp.data, url -> {
                        BaseResponse<QrCodeResult> response = new BaseResponse<>();
                        // The success response is built locally rather than taken from the server,
                        // so its status and its result status of 1 are fixed values set here.
                        response.status = 100000;
                        QrCodeResult result = new QrCodeResult();
                        result.setStatus(1);
                        QrCodeData data = new QrCodeData();
                        data.setData_url(url);
                        result.setResultData(data);
                        response.data = result;
                        emitter.onNext(response);
                        emitter.onComplete();
                        return Unit.INSTANCE;
                    }, given -> {
                        BaseResponse response = new BaseResponse<>();
                        response.status = ((CommentShareResult) given).getCode();
                        String message = ((CommentShareResult) given).getMessage();
                        // A null message is replaced with an empty string, so the failure response
                        // never carries a null message.
                        if (message == null) message = "";
                        response.message = message;
                        response.isSuccessful = false;
                        emitter.onNext(response);
                        emitter.onComplete();
                        return Unit.INSTANCE;
                    }));
        } else {
            // Reached when the status is not ok or toShareContent left data null. The error
            // carries an empty message.
            observable = Observable.error(new Exception(""));
        }

        return observable;
    }


    /**
     * Sends the circle id and the must-choose flag. The response data is then overwritten with the
     * requested boolean, so observers learn which value the call was for, whatever the server
     * returned in data.
     */
    public final void updateRequired(@NotNull String circleId,boolean required){
        BoardMustChooseRequest request = new BoardMustChooseRequest();
        request.setCircle_id(circleId);
        request.setRequired(required);
        ((LiveDataRequest) new LiveDataRequest<>()
                .withObservable(ApiServiceLocator.getCircleApi().setBoardRequired(ApiConfig.Companion.getBaseHeaders(),ApiConfig.Companion.toRequestBody(request))))
                .mapResult((Function1<BaseResponse, BaseResponse>) given1 -> {
                    given1.data = required;
                    return given1;
                }).intoLiveData(requiredLiveData);
    }

    /**
     * Setters swap the live data instance. A request already started has been given the old
     * instance and still delivers there, so observers must attach to the instance returned by the
     * getter after any swap.
     */
    public final void setQrCodeLiveData(@NotNull MutableLiveData<BaseResponse<QrCodeResult>> qrCodeLiveData) {
        this.qrCodeLiveData = qrCodeLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getRequiredLiveData() {
        return requiredLiveData;
    }

    public final void setRequiredLiveData(@NotNull MutableLiveData<BaseResponse<Object>> requiredLiveData) {
        this.requiredLiveData = requiredLiveData;
    }

    /**
     * Follow circle board
     */
    public final void followBoard(@NotNull String circleId, @NotNull String boardId,int operation,int sectionType) {
        // The operation and sectionType values are sent as given, without any checks here.
        FollowRequest request = new FollowRequest();
        request.setBoard_id(boardId);
        request.setCircle_id(circleId);
        request.setOperation(operation);
        request.setSection_type(sectionType);
        // The request is tagged with circleId. acceptAll is passed as the filter, so every follow
        // response reaches followLiveData.
        LiveDataRequest.intoLiveDataFiltered(
                ((LiveDataRequest) new LiveDataRequest<>()
                        .withObservable(ApiServiceLocator.getCircleApi()
                                    .followBoard(ApiConfig.Companion.getBaseHeaders(),
                                            ApiConfig.Companion.toRequestBody(request))))
                        .mapResult((Function1<BaseResponse, BaseResponse>) given -> {
                            //设置返回的BoardId
                            given.data = boardId;
                            return given;
                        })
                        .withTag(circleId),
                followLiveData, null,
                (Function1<BaseResponse, Boolean>) BoardManagerViewModel::acceptAll, null, 8, null);
    }

    /**
     * Always returns true, so the filter in followBoard never drops a response.
     */
    private static boolean acceptAll(BaseResponse given) {
        return true;
    }

    public final void setFollowLiveData(@NotNull MutableLiveData<BaseResponse<Object>> followLiveData) {
        this.followLiveData = followLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getFollowLiveData() {
        return followLiveData;
    }

    public final void setSortRepository(@NotNull SortRepository sortRepository) {
        this.sortRepository = sortRepository;
    }

    @NotNull
    public final SortRepository getSortRepository() {
        return sortRepository;
    }

    /**
     * boadIds is sent unchanged as a single string in board_ids, so the caller decides its format.
     * sortRepository delivers the result into sortLiveData.
     */
    public final void sortBoards(@NotNull String boadIds, @NotNull String circleId,int sectionType) {
        BoardSortRequest request = new BoardSortRequest();
        request.setBoard_ids(boadIds);
        request.setCircle_id(circleId);
        request.setSection_type(sectionType);
        sortRepository.sortBoards(request, sortLiveData);
    }

    public final void setSortLiveData(@NotNull MutableLiveData<BaseResponse<Object>> sortLiveData) {
        this.sortLiveData = sortLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getSortLiveData() {
        return sortLiveData;
    }




    /**
     * Renames a board. The repository delivers the result into operationLiveData.
     */
    public final void updateBoard(
            @NotNull String circleId,
            @NotNull String boardId,
            @NotNull String boardName,
            int sectionType
    ) {
        BoardNameModifyRequest request = new BoardNameModifyRequest();
        request.setBoard_id(boardId);
        request.setCircle_id(circleId);
        request.setBoard_name(boardName);
        request.setSection_type(sectionType);
        boardOperationRepository.updateBoard(request, operationLiveData);
    }




    public final void setOperationLiveData(@NotNull MutableLiveData<BaseResponse<Object>> operationLiveData) {
        this.operationLiveData = operationLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getOperationLiveData() {
        return operationLiveData;
    }



    public final void setBoardOperationRepository(@NotNull BoardOperationRepository boardOperationRepository) {
        this.boardOperationRepository = boardOperationRepository;
    }

    @NotNull
    public final BoardOperationRepository getBoardOperationRepository() {
        return boardOperationRepository;
    }

    public final void saveBoardConfig(
            @NotNull String circleId,int anonymous,@NotNull String boardName,
            int feature,int anonymousType,int sectionType) {

        BoardCreateRequest request = new BoardCreateRequest();
        // Section type 1 sends every field, including anonymous, feature and anonymousType. Types
        // 2, 3, 5 and 6 send only the name, circle id and section type. Any other value leaves the
        // request with no fields set, but it is still sent. For example, with sectionType 2 and
        // anonymous 1, anonymous is not sent, yet applyBoardParams still writes anonymous 1 into
        // the returned detail.
        switch (sectionType){
            case 1:{
                request.setAnonymous(anonymous);
                request.setBoard_name(boardName);
                request.setCircle_id(circleId);
                request.setFeature(feature);
                request.setSection_type(sectionType);
                request.setAnonymous_type(anonymousType);
                break;
            }
            case 2:{
                request.setBoard_name(boardName);
                request.setCircle_id(circleId);
                request.setSection_type(sectionType);
                break;
            }
            case 3:{
                request.setBoard_name(boardName);
                request.setCircle_id(circleId);
                request.setSection_type(sectionType);
                break;
            }
            case 5:
            case 6: {
                request.setBoard_name(boardName);
                request.setCircle_id(circleId);
                request.setSection_type(sectionType);
                break;
            }
        }

        ((LiveDataRequest) new LiveDataRequest<>()
                .withObservable(ApiServiceLocator.getCircleApi()
                        .saveBoard(ApiConfig.Companion.getBaseHeaders(),
                                ApiConfig.Companion.toRequestBody(request))))
                .mapResult((Function1<BaseResponse, BaseResponse>) given -> applyBoardParams(anonymous,boardName,circleId,feature, given))
                .intoLiveData(boardDetailLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<BoardDetail>> getBoardDetailLiveData() {
        return boardDetailLiveData;
    }

    public final void setBoardDetailLiveData(@NotNull MutableLiveData<BaseResponse<BoardDetail>> boardDetailLiveData) {
        this.boardDetailLiveData = boardDetailLiveData;
    }

    public final void setBoardRepository(@NotNull BoardRepository boardRepository) {
        this.boardRepository = boardRepository;
    }

    @NotNull
    public final BoardRepository getBoardRepository() {
        return boardRepository;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<BoardList>> getBoardListLiveData() {
        return boardListLiveData;
    }

    public final void setBoardListLiveData(@NotNull MutableLiveData<BaseResponse<BoardList>> boardListLiveData) {
        this.boardListLiveData = boardListLiveData;
    }

    /**
     * Loads the boards of one circle and section type. boardRepository delivers the result into
     * boardListLiveData.
     */
    public final void loadBoardList(@NotNull String circleId,int sectionType) {
        BoardListRequest request = new BoardListRequest();
        request.setCircle_id(circleId);
        request.setSection_type(sectionType);
        boardRepository.loadBoards(request,boardListLiveData);
    }
}
