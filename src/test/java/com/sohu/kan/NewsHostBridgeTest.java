package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.controllers.activity.UserSettingActivity;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.snsbridge.ExchangeCenter;
import com.sohu.snsbridge.INewsServiceForSns;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bridge to the host news app: the phone row of the profile settings asks the host to
 * open its bind page; the number the host binds shows masked and goes to the server, a failed
 * bind changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class NewsHostBridgeTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void hostBindsThePhoneNumber() {
        JsonObject me = KanSession.signIn("13600001201");
        // The host app hands its side of the bridge in; here it only notes what app B asks of it.
        List<Object> bindPages = new ArrayList<>();
        ExchangeCenter.InitNewsBridge((INewsServiceForSns) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{INewsServiceForSns.class}, (proxy, method, args) -> {
                    if (method.getName().equals("pushToBindPhoneViewController")) {
                        bindPages.add(args[0]);
                    }
                    return null;
                }), "host-news/1.0");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toUserSettingActivity(host, SnsBiPages.HomeLine);
        UserSettingActivity settings = (UserSettingActivity) AppBFlow.follow(host);
        TextView phone = settings.findViewById(R.id.layout_phone_number).findViewById(R.id.tv_content);
        String before = phone.getText().toString();

        settings.findViewById(R.id.layout_phone_number).performClick();
        assertEquals(1, bindPages.size());
        assertSame(settings, bindPages.get(0));

        ExchangeCenter.getCallerForMobileBinded().call(false, null);
        assertEquals(before, phone.getText().toString());
        ExchangeCenter.getCallerForMobileBinded().call(true, Map.of("phoneNumber", "13912345678"));
        assertEquals("139****5678", phone.getText().toString());
        AppBFlow.await(() -> me.has("mobile"));
        assertEquals("13912345678", me.get("mobile").getAsString());
    }
}
