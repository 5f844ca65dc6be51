/*
 * Posts a repost to the feed-operation network API and reports the outcome to a repository
 * callback, along with static helpers for repost data. The repository base calls getNetData, which
 * forwards to repostFeed; the data strategy is network-only. repostFeed signs the request fields,
 * attaches a decoration found in the link content, sends the request on the network executor and
 * delivers the result on the main thread, routing success through ResponseHandler with
 * RepostSuccessChecker and errors through ResponseHandler plus a toast. The Companion computes a
 * source type code, a log line of feed ids and the link content minus the source feed.
 */
package unnamed;

import hy.sohu.com.app.common.net.NetManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feedoperation.bean.RepostPostRequest;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedLineBean;
import hy.sohu.com.app.ugc.share.util.DecorationUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class RepostRepository2 extends BaseRepository {
    public static final Companion Companion = new Companion(null);

    @Override
    public void getNetData(Object obj, BaseRepository.RepoCallback callback) {
        // Casts the request without a check; any other object type throws ClassCastException.
        repostFeed((RepostPostRequest) obj, callback);
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }

    public void repostFeed(RepostPostRequest request, BaseRepository.RepoCallback callback) {
        // The base-class call happens first, even for a null request, which then sends nothing.
        super.getNetData(request, callback);
        if (request != null) {
            // The pair's first and second maps become the two map arguments of postRepost.
            Pair pair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
            DecorationUtil decorationUtil = DecorationUtil.INSTANCE;
            request.setDecoration(decorationUtil.findDecoration(request.getLink_content(), null));
            // subscribeOn puts the request on the app's network executor and observeOn delivers
            // both handlers on the main thread, where the callback and toast run.
            Observable observeOn = NetManager.getFeedOperationApi().postRepost((Map) pair.getFirst(), (Map) pair.getSecond()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()));
            Transform successHandler = response -> {
                // RepostSuccessChecker is passed as the interceptor, so a response with status
                // 308000 gets the interceptor's handling.
                ResponseHandler.processResponseWithListenerAndInterceptor((BaseResponse) response, callback, new RepostSuccessChecker());
                return Unit.INSTANCE;
            };
            Consumer consumer = o -> successHandler.invoke(o);
            Transform errorHandler = throwable -> {
                ResponseHandler.throwableToResponseWithListener((Throwable) throwable, callback);
                // After the callback receives the converted error, a fixed failure toast is shown.
                ToastUtil.show(HyApp.getContext(), "\u8f6c\u53d1\u5931\u8d25");
                return Unit.INSTANCE;
            };
            observeOn.subscribe(consumer, o -> errorHandler.invoke(o));
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker markerObj) {
            this();
        }

        /**
         * Returns 2 whenever count is positive; with count 0 or less it returns 3 for null or
         * empty text and 2 otherwise. Example: ("", 0) gives 3, while ("", 1) and ("hi", 0) give
         * 2.
         */
        public final int getSourceType(String text, int count) {
            if (count > 0) {
                return 2;
            }
            return TextUtils.isEmpty(text) ? 3 : 2;
        }

        /**
         * Builds content= followed by the content, then ,fid= and the id for each item with a
         * non-empty feedId; items must be NewFeedLineBean. Example: content hi with ids a, empty,
         * b gives content=hi,fid=a,fid=b. Any exception, such as from a null item, yields an empty
         * string.
         */
        public final String buildContentLog(String content, List list) {
            try {
                StringBuilder sb = new StringBuilder("content=" + content);
                if (list != null && !list.isEmpty()) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        NewFeedLineBean bean = (NewFeedLineBean) list.get(i);
                        if (!TextUtils.isEmpty(bean.feedId)) {
                            sb.append(",");
                            sb.append("fid=");
                            sb.append(bean.feedId);
                        }

                    }
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Returns null only for a null bean; otherwise a new list, empty when there is no link
         * content, holding each linkContent entry whose feedId differs from the source feed's
         * non-empty feedId, or every entry when there is no such id.
         */
        public final List getLinkContentExcludingSource(final NewFeedBean newFeedBean) {
            boolean include;
            if (newFeedBean == null) {
                return null;
            }
            String sourceId = null;
            String sourceFeedId = newFeedBean.sourceFeed != null && !TextUtils.isEmpty(newFeedBean.sourceFeed.feedId) ? newFeedBean.sourceFeed.feedId : null;
            if (newFeedBean.sourceFeed != null && !TextUtils.isEmpty(newFeedBean.sourceFeed.feedId)) {
                sourceId = newFeedBean.sourceFeed.feedId;
            }
            ArrayList arrayList = new ArrayList();
            if (newFeedBean.linkContent != null && newFeedBean.linkContent.size() > 0) {
                for (NewFeedLineBean newFeedLineBean : newFeedBean.linkContent) {
                    if (sourceFeedId == null || !Intrinsics.areEqual(newFeedLineBean.feedId, sourceFeedId)) {
                        include = true;
                    } else {
                        include = false;
                    }
                    if (!(sourceId == null || !include || !Intrinsics.areEqual(newFeedLineBean.feedId, sourceId))) {
                        include = false;
                    }
                    if (include) {
                        arrayList.add(newFeedLineBean);
                    }
                }
            }
            return arrayList;
        }
    }
}
