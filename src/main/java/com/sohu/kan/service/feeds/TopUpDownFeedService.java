/*
 * Runs feed pin-to-top and push-down requests off the main thread as an IntentService. The static
 * topUp and kickDown helpers pack an action code and the serializable Feed into an Intent and
 * start the service. onHandleIntent reads the action back and dispatches to the matching private
 * method. Each private method sends one network request and, on an OK status, posts a FeedEvent
 * through EventHelper2 so other code can update the feed it shows.
 */
package com.sohu.kan.service.feeds;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.FeedBase;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.TransportModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.events.FeedEvent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

/**
 * 动态置顶/置底
 */
public class TopUpDownFeedService extends IntentService {

    /**
     * TAG also becomes the worker thread name, through the IntentService constructor.
     */
    private static String TAG = "TopUpFeedService";
    private static String KEY_FEED = "KEY_FEED";
    private static String KEY_ACTION = "KEY_ACTION";
    /**
     * Action codes stored under KEY_ACTION. Any other value, including the -1 default when the
     * extra is missing, makes onHandleIntent do nothing.
     */
    private static final int UP = 1;
    private static final int DOWN = 2;

    public TopUpDownFeedService() {
        super(TAG);
    }

    public static void topUp(Context context, Feed feed) {
        Intent intent = new Intent(context, TopUpDownFeedService.class);
        intent.putExtra(KEY_ACTION, UP);
        intent.putExtra(KEY_FEED, feed);
        context.startService(intent);
    }

    public static void kickDown(Context context, Feed feed) {
        Intent intent = new Intent(context, TopUpDownFeedService.class);
        intent.putExtra(KEY_ACTION, DOWN);
        intent.putExtra(KEY_FEED, feed);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int action = intent.getIntExtra(KEY_ACTION, -1);
        if (action == UP) {
            // The Feed extra is read back through Serializable, so the Feed put in by the static
            // helpers is a deserialized copy here.
            topUp((Feed) intent.getSerializableExtra(KEY_FEED));
        } else if (action == DOWN) {
            kickDown((Feed) intent.getSerializableExtra(KEY_FEED));
        }
    }

    /**
     * Pinning sends feed.feedId through TransportModel.postFeedPure with an empty text argument.
     * The posted event ties the original feedId to the id the server returns as newFeedId.
     */
    private void topUp(Feed feed) {
        RequestCallBackListener<ApiBeans.PostComment> httpCallback = new RequestCallBackListener<ApiBeans.PostComment>() {

            @Override
            public void onResponse(ApiBeans.PostComment response, String paramString) {
                if (response.isStatusOk()) {
                    // An OK response with no returned id posts no event, because there is no new
                    // feed id to report.
                    if (StringUtils.isNotEmpty(response.getSingleValue())) {
                        FeedBase feedBase = new FeedBase();
                        feedBase.feedId = feed.feedId;
                        feedBase.newFeedType = 3;
                        feedBase.newFeedId = response.getSingleValue();
                        FeedEvent feedEvent = new FeedEvent(2, feedBase);
                        EventHelper2.getDefault().post(feedEvent);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception error) {

            }
        };

        TransportModel.postFeedPure(getApplicationContext(),
                Global.getUserId(), feed.feedId,
                Global.getToken(), "", httpCallback);
    }


    /**
     * Push-down deletes feed.pureRepostId rather than feedId through ApiRequest.deleteFeed. The
     * posted event is still keyed by the original feedId.
     */
    private void kickDown(Feed feed) {
        RequestCallBackListener<ApiBeans.PostComment> httpCallback = new RequestCallBackListener<ApiBeans.PostComment>() {

            @Override
            public void onResponse(ApiBeans.PostComment response, String paramString) {
                if (response.isStatusOk()) {
                    FeedBase feedBase = new FeedBase();
                    feedBase.feedId = feed.feedId;
                    feedBase.feedType = 3;
                    FeedEvent feedEvent = new FeedEvent(3, feedBase);
                    EventHelper2.getDefault().post(feedEvent);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {

            }
        };
        ApiRequest.deleteFeed(Global.getUserId(), feed.pureRepostId, Global.getToken(), httpCallback);
    }
}
