package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.user.view.IdentityVerifyActivity;

import java.util.List;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The real-name link opens the verification form; an ID number of the wrong length is
 * refused on the device; a complete form is checked and ordered at the server and handed to the
 * face SDK, whose stand-in (no face service here) refuses, and the page offers the step again.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityVerifyTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void formGoesToTheServerAndTheFaceSdk() {
        MainActivity main = MiscFlow.signedIn("13500000052");
        AppAFlow.grant(Manifest.permission.CAMERA);
        IdentityVerifyActivity page = (IdentityVerifyActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/realNameAuth");
        ((EditText) page.findViewById(R.id.etName)).setText("张三");
        ((EditText) page.findViewById(R.id.etId)).setText("11010519491231002");
        ((CheckBox) page.findViewById(R.id.cb_agreement)).setChecked(true);
        MiscFlow.settleTaps();
        page.findViewById(R.id.btIdentify).performClick();
        toast("请填写正确的身份证号");

        ((EditText) page.findViewById(R.id.etId)).setText("11010519491231002X");
        MiscFlow.settleTaps();
        page.findViewById(R.id.btIdentify).performClick();
        String refused = page.getString(R.string.face_verify_start_fail_tips);
        toast(refused);
        List<JsonObject> orders = LocalServers.hy().store.list("realname_orders");
        assertEquals(1, orders.size());
        assertEquals(1, orders.get(0).get("cause").getAsInt());
        assertTrue(orders.get(0).get("id_no").getAsString().length() > 0);
        assertTrue(!page.isFinishing());
    }

    /** Waits for the app's toast (a view of its own) showing this text. */
    private static void toast(String text) {
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains(text));
    }
}
