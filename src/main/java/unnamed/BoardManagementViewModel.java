/*
 * Builds signed requests for circle board management and publishes each result into its own
 * MutableLiveData for observers. The operations are listing, creating, renaming, sorting, changing
 * status, marking a choice as required, and the share QR image. Most calls go through
 * LiveDataRequest with a mapResponse step that writes request inputs onto the response, so
 * observers can tell which board or value an answer concerns. Sorting is handed to
 * BoardSortRepository instead. The QR flow is a chain: fetch QR code URLs, turn the first one into
 * a ScreenShotRequest, then run a screenshot Observable whose single item becomes qrCodeData.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.Unit;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.BoardCreateRequest;
import hy.sohu.com.app.circle.bean.BoardCreateResp;
import hy.sohu.com.app.circle.bean.BoardListRequest;
import hy.sohu.com.app.circle.bean.BoardMustChooseRequest;
import hy.sohu.com.app.circle.bean.BoardNameModifyRequest;
import hy.sohu.com.app.circle.bean.BoardSortRequest;
import hy.sohu.com.app.circle.bean.BoardStatusRequest;
import hy.sohu.com.app.circle.bean.QrCodeUrlListResp;
import hy.sohu.com.app.circle.bean.RiderPicInfo;
import hy.sohu.com.app.circle.bean.ScreenShotRoundResp;
import hy.sohu.com.app.circle.bean.ScreenShotRoundResultBean;
import hy.sohu.com.app.circle.teamup.bean.ScreenShotRequest;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.qrcode.bean.CodeType;
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest;
import hy.sohu.com.app.feeddetail.view.comment.share.ShareResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Collection;
import java.util.Map;

import kotlin.Pair;

public final class BoardManagementViewModel extends BaseViewModel {
    /**
     * Within this class each of these LiveData fields is written by one method below; the getters
     * return the same instances.
     */
    public MutableLiveData boardListData = new MutableLiveData<>();
    public MutableLiveData createBoardData = new MutableLiveData<>();
    public MutableLiveData renameBoardData = new MutableLiveData<>();
    public MutableLiveData sortBoardsData = new MutableLiveData<>();
    /**
     * Used only by sortBoards, which passes it both the request and sortBoardsData to post into.
     */
    public BoardSortRepository boardSortRepository = new BoardSortRepository();
    public MutableLiveData boardStatusData = new MutableLiveData<>();
    public MutableLiveData mustChooseData = new MutableLiveData<>();
    public MutableLiveData qrCodeData = new MutableLiveData<>();

    /**
     * Emits one synthetic response and then completes, so the chain downstream of the screenshot
     * step sees exactly one item. The response has status 100000 and an inner ScreenShotRoundResp
     * with status 1 whose result data holds the image URL. It returns Unit.INSTANCE so it can
     * serve as the body of a Kotlin-style callback.
     */
    public static final Unit emitScreenShotSuccess(ObservableEmitter emitter, String dataUrl) {
        BaseResponse response = new BaseResponse<>();
        response.status = 100000;
        ScreenShotRoundResp screenShotRoundResp = new ScreenShotRoundResp();
        screenShotRoundResp.setStatus(1);
        ScreenShotRoundResultBean screenShotRoundResultBean = new ScreenShotRoundResultBean();
        screenShotRoundResultBean.setData_url(dataUrl);
        screenShotRoundResp.setResultData(screenShotRoundResultBean);
        response.data = screenShotRoundResp;
        emitter.onNext(response);
        emitter.onComplete();
        return Unit.INSTANCE;
    }

    /**
     * Failures are delivered through onNext rather than onError, so the stream completes normally.
     * The response carries the result's code as its status, a message that is never null (a null
     * message becomes ""), and isSuccessful set to false.
     */
    public static final Unit emitScreenShotFailure(ObservableEmitter emitter, ShareResult result) {
        BaseResponse response = new BaseResponse<>();
        response.status = result.getCode();
        String msg = result.getMessage();
        response.message = msg == null ? "" : msg;
        response.isSuccessful = false;
        emitter.onNext(response);
        emitter.onComplete();
        return Unit.INSTANCE;
    }

    /**
     * The server payload in data is replaced by the board id. The same response object is changed
     * and returned.
     */
    public static BaseResponse attachBoardId(String boardId, BaseResponse response) {
        response.data = boardId;
        return response;
    }

    /**
     * Always true, so the filtered binding in updateBoardStatus passes every response on,
     * including failed ones.
     */
    public static boolean acceptAnyResponse(BaseResponse response) {
        return true;
    }

    public static Unit onScreenShotFailed(ObservableEmitter emitter, ShareResult result) {
        return emitScreenShotFailure(emitter, result);
    }

    /**
     * Produces a fresh response that copies only the status. When the status is OK, data becomes a
     * ScreenShotRequest whose content is RiderPicInfo as JSON, holding the logo, the name and, if
     * the URL list is non-empty, the first QR URL. For example, a list [a, b] gives a's URL. When
     * the status is not OK, data stays null, which toScreenShotObservable turns into an error.
     */
    public static BaseResponse toScreenShotRequest(String circleLogo, String circleName, String pageName, BaseResponse response) {
        BaseResponse result = new BaseResponse<>();
        result.status = response.status;
        if (response.isStatusOk()) {
            RiderPicInfo riderPicInfo = new RiderPicInfo();
            riderPicInfo.setCircleLogo(circleLogo);
            riderPicInfo.setCircleName(circleName);
            Object data = response.data;
            if (data != null) {
                // The raw Collection cast is used only for the empty check; the URL itself is then
                // read again through response.data.
                Collection<QrCodeUrlListResp.QrCodeUrl> qrCodeUrlList = (Collection) ((QrCodeUrlListResp) data)
                        .getQrCodeUrlList();
                if (qrCodeUrlList != null && !qrCodeUrlList.isEmpty()) {
                    riderPicInfo.setQrCodeUrl(((QrCodeUrlListResp.QrCodeUrl) ((QrCodeUrlListResp) response.data)
                            .getQrCodeUrlList().get(0)).getQrCodeUrl());
                }
            }
            ScreenShotRequest screenShotRequest = new ScreenShotRequest();
            screenShotRequest.setPage_name(pageName);
            screenShotRequest.setContent(GsonUtils.toJson(riderPicInfo));
            result.data = screenShotRequest;
        }
        return result;
    }

    /**
     * Success callback target for subscribeScreenShot; it receives the image URL string.
     */
    public static Unit onScreenShotDone(ObservableEmitter emitter, String dataUrl) {
        return emitScreenShotSuccess(emitter, dataUrl);
    }

    /**
     * Writes the create-request values back onto the BoardCreateResp, so createBoardData observers
     * get the name, circle, anonymity and feature alongside the server fields. A null data is left
     * unchanged, and a data object of any other type throws ClassCastException.
     */
    public static BaseResponse attachBoardInfo(int anonymous, String boardName, String circleId, int feature, BaseResponse response) {
        BoardCreateResp data = (BoardCreateResp) response.data;
        if (data != null) {
            data.setAnonymous(anonymous);
            data.setBoard_name(boardName);
            data.setCircle_id(circleId);
            data.setFeature(feature);
        }
        return response;
    }

    /**
     * The screenshot starts only when the status is OK and data is present. Otherwise the stream
     * errors with an empty message, so a failed QR fetch never reaches ScreenShotRequestUtil.
     */
    public static Observable toScreenShotObservable(BaseResponse response) {
        Observable observable;
        if (response.isStatusOk() && response.data != null) {
            // Observable.create is lazy, so the screenshot request is made only when the chain
            // subscribes to this observable.
            observable = Observable.create(emitter -> subscribeScreenShot(response, emitter));
        } else {
            observable = Observable.error(new Exception(""));
        }
        return observable;
    }

    /**
     * data becomes the boxed isRequired value, replacing whatever the server returned.
     */
    public static BaseResponse attachRequired(boolean isRequired, BaseResponse response) {
        response.data = isRequired;
        return response;
    }

    // Default-argument bridge: mask bit 8 defaults feature to 0, mask bit 0x10 defaults anonymousType to 2.
    public static void createBoard$default(BoardManagementViewModel viewModel, String circleId, int anonymous, String boardName, int feature, int anonymousType, int sectionType, int mask, Object marker) {
        // With mask 0x18 both defaults apply, so createBoard receives feature 0 and anonymousType
        // 2. Other mask bits and marker are ignored, and circleId, anonymous, boardName and
        // sectionType always pass through as given.
        viewModel.createBoard(circleId, anonymous, boardName, (mask & 8) != 0 ? 0 : feature, (mask & 0x10) != 0 ? 2 : anonymousType, sectionType);
    }

    /**
     * Casts data to ScreenShotRequest, which holds because toScreenShotObservable calls this only
     * when data is non-null after toScreenShotRequest filled it. Each outcome emits one item and
     * completes: the success callback casts its result to String, and the failure callback casts
     * its result to ShareResult.
     */
    public static final void subscribeScreenShot(BaseResponse response, ObservableEmitter emitter) {
        Object data = response.data;
        ScreenShotRequestUtil.requestScreenShot((ScreenShotRequest) data, result -> onScreenShotDone(emitter, (String) result),
                result -> onScreenShotFailed(emitter, (ShareResult) result));
    }

    public final MutableLiveData getCreateBoardData() {
        return this.createBoardData;
    }

    /**
     * Which fields are filled depends on sectionType. A value of 1 fills all six. Values 2, 3, 5
     * and 6 fill only the name, the circle id and the section type. Any other value, for example
     * 4, fills nothing, and the request is still built and sent.
     */
    public final void createBoard(String circleId, int anonymous, String boardName, int feature, int anonymousType, int sectionType) {
        BoardCreateRequest boardCreateRequest = new BoardCreateRequest();
        switch (sectionType) {
            case 1:
                boardCreateRequest.setAnonymous(anonymous);
                boardCreateRequest.setBoard_name(boardName);
                boardCreateRequest.setCircle_id(circleId);
                boardCreateRequest.setFeature(feature);
                boardCreateRequest.setSection_type(sectionType);
                boardCreateRequest.setAnonymous_type(anonymousType);
                break;
            case 2:
                boardCreateRequest.setBoard_name(boardName);
                boardCreateRequest.setCircle_id(circleId);
                boardCreateRequest.setSection_type(sectionType);
                break;
            case 3:
                boardCreateRequest.setBoard_name(boardName);
                boardCreateRequest.setCircle_id(circleId);
                boardCreateRequest.setSection_type(sectionType);
                break;
            default:
                if (sectionType == 5 || sectionType == 6) {
                    boardCreateRequest.setBoard_name(boardName);
                    boardCreateRequest.setCircle_id(circleId);
                    boardCreateRequest.setSection_type(sectionType);
                    break;
                }
                break;
        }
        // attachBoardInfo always receives anonymous and feature as passed in, even for section
        // types whose request did not include them.
        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable createBoard = ApiServiceLocator.getCircleApi().createBoard(BaseRequest.getBaseHeader(), boardCreateRequest.makeSignMap());
        ((LiveDataRequest) apiRequest.fromObservable(createBoard))
                .mapResponse(response -> attachBoardInfo(anonymous, boardName, circleId, feature, (BaseResponse) response))
                .bindLiveData(this.createBoardData);
    }

    public final MutableLiveData getBoardListData() {
        return this.boardListData;
    }

    public final MutableLiveData getRenameBoardData() {
        return this.renameBoardData;
    }

    public final MutableLiveData getSortBoardsData() {
        return this.sortBoardsData;
    }

    public final MutableLiveData getBoardStatusData() {
        return this.boardStatusData;
    }

    public final MutableLiveData getMustChooseData() {
        return this.mustChooseData;
    }

    public final MutableLiveData getQrCodeData() {
        return this.qrCodeData;
    }

    /**
     * The boards of one section type (circle/section/query); every answer goes to boardListData.
     */
    public final void loadBoardList(String circleId, int sectionType) {
        BoardListRequest boardListRequest = new BoardListRequest();
        boardListRequest.setCircle_id(circleId);
        boardListRequest.setSection_type(sectionType);
        new LiveDataRequest()
                .request(ApiServiceLocator.getCircleApi().querySectionList(BaseRequest.getBaseHeader(), boardListRequest.makeSignMap()))
                .into(this.boardListData);
    }

    /**
     * No mapping step is applied, so renameBoardData receives the server response as returned.
     */
    public final void renameBoard(String circleId, String boardId, String boardName, int sectionType) {
        BoardNameModifyRequest boardNameModifyReq = new BoardNameModifyRequest();
        boardNameModifyReq.setBoard_id(boardId);
        boardNameModifyReq.setCircle_id(circleId);
        boardNameModifyReq.setBoard_name(boardName);
        boardNameModifyReq.setSection_type(sectionType);
        new LiveDataRequest()
                .request(ApiServiceLocator.getCircleApi().updateBoard(BaseRequest.getBaseHeader(), boardNameModifyReq.makeSignMap()))
                .into(this.renameBoardData);
    }

    /**
     * boardIds is passed through as one string. The repository sends the request and posts the
     * outcome into sortBoardsData.
     */
    public final void sortBoards(String boardIds, String circleId, int sectionType) {
        BoardSortRequest boardSortRequest = new BoardSortRequest();
        boardSortRequest.setBoard_ids(boardIds);
        boardSortRequest.setCircle_id(circleId);
        boardSortRequest.setSection_type(sectionType);
        this.boardSortRepository.processDataForResponse(boardSortRequest, this.sortBoardsData);
    }

    /**
     * The operation value is forwarded without interpretation. Observers get a response whose data
     * is the board id, tagged with circleId, and every response is let through.
     */
    public final void updateBoardStatus(String circleId, String boardId, int operation, int sectionType) {
        BoardStatusRequest boardStatusRequest = new BoardStatusRequest();
        boardStatusRequest.setBoard_id(boardId);
        boardStatusRequest.setCircle_id(circleId);
        boardStatusRequest.setOperation(operation);
        boardStatusRequest.setSection_type(sectionType);
        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable updateBoardStatus = ApiServiceLocator.getCircleApi().operateBoard(BaseRequest.getBaseHeader(), boardStatusRequest.makeSignMap());
        apiRequest.fromObservable(updateBoardStatus)
                .mapResponse(response -> attachBoardId(boardId, (BaseResponse) response)).setTag(circleId)
                .intoLiveDataFiltered(this.boardStatusData, response -> acceptAnyResponse((BaseResponse) response));
    }

    /**
     * On any response, data is replaced by isRequired, so observers learn which value the call
     * tried to set.
     */
    public final void setMustChoose(String circleId, boolean isRequired) {
        BoardMustChooseRequest boardMustChooseRequest = new BoardMustChooseRequest();
        boardMustChooseRequest.setCircle_id(circleId);
        boardMustChooseRequest.setRequired(isRequired);
        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable boardMustChoose = ApiServiceLocator.getCircleApi().setBoardRequired(BaseRequest.getBaseHeader(), boardMustChooseRequest.makeSignMap());
        ((LiveDataRequest) apiRequest.fromObservable(boardMustChoose))
                .mapResponse(response -> attachRequired(isRequired, (BaseResponse) response))
                .bindLiveData(this.mustChooseData);
    }

    /**
     * Requests one mini-program QR code. Its scene string is "?circleId=" plus the id plus fixed
     * sectionType and source parameters, so circleId "42" gives a scene that starts with
     * "?circleId=42&sectionType=6". The response is mapped by toScreenShotRequest and then
     * flat-mapped through toScreenShotObservable. qrCodeData therefore receives either the
     * synthetic screenshot response or the error from a failed QR fetch.
     */
    public final void fetchShareQrCode(String circleId, String circleName, String circleLogo, String pageName) {
        ShareQrRequest.QrCodeParam qrCodeParam = new ShareQrRequest.QrCodeParam();
        ShareQrRequest.MiniQrCodeParam miniQrCodeParam = new ShareQrRequest.MiniQrCodeParam();
        qrCodeParam.qrcode_type = CodeType.QRCODE_TYPE_MINI;
        ShareQrRequest shareQrRequest = new ShareQrRequest();
        String circleQuery = "?circleId=" + circleId;
        miniQrCodeParam.check_path = false;
        miniQrCodeParam.page = "pages/errand/apply-rider";
        miniQrCodeParam.scene = circleQuery.concat("&sectionType=6&sourcePlatform=HUYOU_APP");
        qrCodeParam.container_mini = miniQrCodeParam;
        shareQrRequest.requestParams.add(qrCodeParam);
        // The two maps from makeParams go, in order, as the two arguments of getQrCodeUrlList.
        Pair<Map<String, Object>, Map<String, Object>> pair = shareQrRequest.makeParams();
        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable fetchQrCode = ApiServiceLocator.getCircleActivityApi().getQrCodeUrlList(pair.getFirst(), pair.getSecond());
        ((LiveDataRequest) apiRequest.fromObservable(fetchQrCode))
                .mapResponse(response -> toScreenShotRequest(circleLogo, circleName, pageName, (BaseResponse) response))
                .flatMapResult(response -> toScreenShotObservable((BaseResponse) response))
                .bindLiveData(this.qrCodeData);
    }
}
