package com.sohu.kan;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SnsApplication.class)
public class DbgTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void dbg() {
        JsonObject me = KanSession.signIn("13500001001");
        JsonObject ann = KanSession.other("13500001002");
        FeedsServer.follow(me, ann);
        FeedsServer.follow(ann, me);
        boolean[] done = new boolean[1];
        ApiRequest.getFriendList(Global.getUserId(), "3014-10-8 10:10:57.000", new RequestCallBackListener<ApiBeans.NewFriendsListData>() {
            public void onResponse(ApiBeans.NewFriendsListData r, String msg) { System.out.println("DBG ok " + msg); done[0] = true; }
            public void onErrorResponse(Exception e) { System.out.println("DBG err"); e.printStackTrace(System.out); done[0] = true; }
        });
        AppBFlow.await(() -> done[0]);
    }
}
