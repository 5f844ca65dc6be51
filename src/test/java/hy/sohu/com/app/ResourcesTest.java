/*
 * Inflates layouts named in both apps' R classes through one Robolectric application, checks that
 * chosen child ids resolve to views, and compares one id across two R classes.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource apk made by aapt loads, and the R classes of both apps share its ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void layoutsOfBothAppsInflate() {
        // Each inflation below uses this one application context, so every layout is read from the
        // same loaded resources.
        Application app = RuntimeEnvironment.getApplication();
        // A null root inflates the layout detached, so each findViewById searches only the
        // returned view's own tree.
        View a = LayoutInflater.from(app).inflate(com.sohu.sohuhy.R.layout.activity_circle_switch_user, null);
        assertNotNull(a);
        View login = LayoutInflater.from(app).inflate(com.sohu.sohuhy.R.layout.layout_login_mobile, null);
        assertNotNull(login.findViewById(com.sohu.sohuhy.R.id.clear_btn));
        View agreement = LayoutInflater.from(app).inflate(com.sohu.sohuhy.R.layout.activity_user_agreement, null);
        assertNotNull(agreement.findViewById(com.sohu.sohuhy.R.id.bt_usergreement));
        View b = LayoutInflater.from(app).inflate(com.sohu.kan.R.layout.activity_error_log, null);
        // instanceof is false for null, so this one check fails both when the id is missing and
        // when it names a view that is not a TextView.
        assertTrue(b.findViewById(com.sohu.kan.R.id.tv_log) instanceof TextView);
        View kanLogin = LayoutInflater.from(app).inflate(com.sohu.kan.R.layout.activity_login, null);
        assertTrue(kanLogin.findViewById(com.sohu.kan.R.id.tv_login_hello_fox) instanceof TextView);
        View tags = LayoutInflater.from(app).inflate(com.sohu.kan.R.layout.activity_tagcloud_kan, null);
        assertTrue(tags.findViewById(com.sohu.kan.R.id.jump) instanceof TextView);
        // Equal values mean this name gives the same id in both R classes, so a lookup through
        // either finds the same view.
        assertEquals(com.sohu.sohuhy.R.id.home_fragment_container, hy.sohu.com.app.R.id.home_fragment_container);
    }
}
