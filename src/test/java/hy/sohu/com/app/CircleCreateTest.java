/*
 * Drives the circle creation page and the circle image edit page under Robolectric against the
 * local servers, then checks what the server stored or what the page shows. The creation test
 * clears all circles and gives another user one, so the signed-in user gets the tab's default
 * page. From that page it opens the create page and fills in the category, wechat id, area
 * (through the picker dialog) and logo (through the photo wall). It then checks that the name
 * alone gates submit and reads back the stored record. The second test launches the edit page
 * directly with an empty background and logo.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.sohu.generate.CircleImageEditActivityLauncher;

import hy.sohu.com.app.circle.view.CircleCreateActivity;
import hy.sohu.com.app.circle.view.CircleImageEditActivity;
import hy.sohu.com.app.circle.view.CircleTabFragment;
import hy.sohu.com.app.circle.view.CreateCircleSuccessActivity;
import hy.sohu.com.app.circle.view.widgets.CreateCircleUploadView;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWallActivity;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import unnamed.NamedList;
import unnamed.RxBus;

/**
 * A user without a circle creates one from the circle tab: a name with a sign the page does
 * not take keeps submit off; with a name, a category, an area, a wechat id and a logo picked from
 * the album (uploaded to the server), submit creates the circle with the user as its master.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleCreateTest {
    /**
     * The servers are started once for the whole class; every test reaches them through AppAFlow
     * and CircleFlow.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void createsACircle() throws Exception {
        CircleFlow.noCircles();
        // This is the only circle stored before the new one, which is why the created circle is
        // read back at index 1 of "circles" further down.
        CircleFlow.addCircle("Chess", CircleFlow.userId("13500000971"));
        CircleTabFragment tab = CircleHomeTest.openCircleTab("13500000972");
        // child() has already waited for the "default" fragment to be visible, so its view and
        // button exist here.
        CircleHomeTest.child(tab, "default").getView().findViewById(R.id.btn_create_circle).performClick();
        CircleCreateActivity create = AppAFlow.followTo(tab.requireActivity(), CircleCreateActivity.class);
        View page = create.getWindow().getDecorView();
        View submit = create.findViewById(R.id.btn_submit);
        // The school and address hints are read straight away, before anything from the server has
        // loaded.
        assertEquals(List.of("School", "Address"), List.of(String.valueOf(((TextView) create.findViewById(R.id.tv_school)).getHint()), String.valueOf(((TextView) create.findViewById(R.id.tv_address)).getHint())));
        // The category items come from the server, so the test waits for this text before clicking
        // it below.
        CircleFlow.awaitText(page, "兴趣");

        CircleFlow.clickItem(page, "兴趣");
        ((EditText) create.findViewById(R.id.edt_wechat)).setText("hiking_wx");
        create.findViewById(R.id.tv_area).performClick();
        // The picker opens asynchronously; the right button is tapped only once the latest dialog
        // is a PickerDialog and is showing, which keeps the picker's first selection.
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        // The three picked levels are joined with no separator, which is why the expected text
        // runs together.
        assertEquals("Province ACity A1District A1-1", ((TextView) create.findViewById(R.id.tv_area)).getText().toString());
        // The album's pick, as the app's photo wall hands it back to the page that opened it.
        AppAFlow.grant(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // "Upload" is shown while the upload view holds no logo; the visible texts are the failure
        // message.
        assertTrue(AppAFlow.visibleTexts(page).toString(), AppAFlow.visibleTexts(page).contains("Upload"));
        create.findViewById(R.id.ll_default).performClick();
        Intent wall = AppAFlow.nextStarted(create);
        assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
        // The photo wall's answer goes over RxBus, tagged with the activityId extra that the page
        // put into the wall's intent, so the page takes it as its own pick; photo() writes a fresh
        // PNG for it.
        RxBus.getInstance().post(new NamedList(wall.getStringExtra("activityId"), List.of(new MediaFileBean(photo().getAbsolutePath()))));
        CreateCircleUploadView logo = create.findViewById(R.id.upload_view);
        // The upload view switches to its modify state once it holds the picked logo.
        AppAFlow.await(logo::isModifyState);
        EditText name = create.findViewById(R.id.et_input);
        name.setText("Hiking!");
        // This is checked right after setText with no wait: the name with the sign must not enable
        // submit at any point.
        assertFalse(submit.isEnabled());
        name.setText("Hiking");
        // A valid name may enable submit later, so this step waits instead of asserting at once.
        AppAFlow.await(submit::isEnabled);
        FeedsFlow.later();
        submit.performClick();
        // Reaching the success page shows that the create request was answered before the store is
        // read.
        AppAFlow.followTo(create, CreateCircleSuccessActivity.class);
        JsonObject circle = CircleFlow.store().list("circles").get(1);
        assertEquals("Hiking", circle.get("circleName").getAsString());
        assertEquals(CircleFlow.userId("13500000972"), circle.get("masterId").getAsString());
        // These are the ids the server stored for the clicked category and for the picker's first
        // area.
        assertEquals("2", circle.get("categoryId").getAsString());
        assertEquals("11101", circle.get("districtId").getAsString());
        // The logo the server keeps is the one the page uploaded.
        assertTrue(circle.getAsJsonObject("circleLogo").get("url").getAsString().contains("/circle/logo/logo"));
    }

    /** The background page of a circle that has no background of its own offers no reset to the default one. */
    @Test
    public void backgroundPageOffersNoResetWithoutOwnBackground() {
        // The store is not cleared here, since this test reads only its own circle's edit page.
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000973"));
        MainActivity main = MiscFlow.signedIn("13500000973");
        // lunch is the generated launcher's own method name; hasSetCustomBg false is the case the
        // test is about.
        new CircleImageEditActivityLauncher.Builder().setCircleId(hiking).setMode(1).setBgUrl("").setLogoUrl("")
                .setIsAuditing(false).setIsAuditFail(false).setHasSetCustomBg(false).lunch(main);
        CircleImageEditActivity edit = AppAFlow.followTo(main, CircleImageEditActivity.class);
        assertTrue(edit.findViewById(R.id.btn_upload).isShown());
        // isShown is false when the view or any of its ancestors is not visible.
        assertFalse(edit.findViewById(R.id.tv_reset_bg).isShown());
    }

    /**
     * Writes a blank 40×40 PNG into the app's cache dir, replacing any earlier logo.png; PNG is
     * lossless, so the quality argument of 100 has no effect.
     */
    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
