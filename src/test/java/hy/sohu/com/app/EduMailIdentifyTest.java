/*
 * These Robolectric tests cover campus identity by school mail and by document photo, against the
 * local servers seeded through CircleFlow.store(). For mail, the entry page leads to
 * EduMailActivity. An address outside the edu domains is refused at once, while a valid one makes
 * the server store a code in mailCodes. Typing that code and submitting either shows the success
 * layout and saves mailIdentity, or keeps the form with an error when no known school matches. The
 * photo test opens the upload page with a chosen school and posts a picked image on the
 * LiveDataBus. Submitting then leaves photoIdentity on the server with the audit status the page
 * shows.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.generate.IdentifyEntryActivityLauncher;
import com.sohu.generate.IdentifyUploadActivityLauncher;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import hy.sohu.com.app.circle.campus.view.EduMailActivity;
import hy.sohu.com.app.circle.campus.bean.IdentifyBean;
import hy.sohu.com.app.circle.campus.view.IdentifyEntryActivity;
import hy.sohu.com.app.circle.campus.view.IdentifyUploadActivity;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import localserver.Envelope;
import unnamed.MediaSelectionState;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Campus identity by school mail: the code mailed to an edu address identifies the user with that school. */
@RunWith(RobolectricTestRunner.class)
public class EduMailIdentifyTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void schoolMailIdentifiesTheUser() {
        // The schools' mailDomain values are what a submitted address is matched against, so
        // north.edu.cn maps to North University.
        CircleFlow.store().add("schools", Envelope.obj("schoolId", "s1", "schoolName", "North University", "mailDomain", "north.edu.cn"));
        CircleFlow.store().add("schools", Envelope.obj("schoolId", "s2", "schoolName", "South College", "mailDomain", "south.edu"));
        AppAFlow.loggedIn("13500001701", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        new IdentifyEntryActivityLauncher.Builder().lunch(main);
        IdentifyEntryActivity entry = AppAFlow.followTo(main, IdentifyEntryActivity.class);
        CircleFlow.awaitText(entry.getWindow().getDecorView(), "去认证");
        // Checks that tv_edu sits inside the button and that the button is laid out, so the click
        // below is on a shown view.
        assertTrue(entry.findViewById(R.id.tv_edu).getParent() == entry.findViewById(R.id.btn_go_edu) && entry.findViewById(R.id.btn_go_edu).getHeight() > 0);
        entry.findViewById(R.id.btn_go_edu).performClick();
        Activity mail = AppAFlow.followTo(entry, EduMailActivity.class);

        // A mail outside the edu domains is refused before any code is asked for.
        EditText address = mail.findViewById(R.id.edit_address);
        // This domain has no edu in it, so the error shows at once and the get-code button stays
        // unclickable.
        address.setText("lee@mail.example.com");
        assertEquals("后缀错误或后缀不包含edu", ((TextView) mail.findViewById(R.id.error_text)).getText().toString());
        assertFalse(mail.findViewById(R.id.tv_get_code).isClickable());

        address.setText("lee@north.edu.cn");
        mail.findViewById(R.id.tv_get_code).performClick();
        JsonObject[] sent = new JsonObject[1];
        // Polls until the server has stored a code. The first mailCodes row is the one used for
        // the code.
        AppAFlow.await(() -> (sent[0] = CircleFlow.store().list("mailCodes").stream().findFirst().orElse(null)) != null);
        ((EditText) mail.findViewById(R.id.edit_edu)).setText(sent[0].get("code").getAsString());
        mail.findViewById(R.id.btn_submit).performClick();
        View form = mail.findViewById(R.id.mail_layout);
        // The mail form hiding is the sign that the submission went through.
        AppAFlow.await(() -> form.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, mail.findViewById(R.id.mail_success_layout).getVisibility());
        JsonObject me = LocalServers.hy().store.userById(CircleFlow.userId("13500001701"));
        // The school saved is the one whose domain matches the address, north.edu.cn.
        assertEquals("North University", me.getAsJsonObject("mailIdentity").get("schoolName").getAsString());
    }

    /** A right code for an edu mail of no known school: the page says the mail is not supported. */
    @Test
    public void mailOfNoKnownSchoolIsRefused() {
        AppAFlow.loggedIn("13500001702", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        new IdentifyEntryActivityLauncher.Builder().lunch(main);
        IdentifyEntryActivity entry = AppAFlow.followTo(main, IdentifyEntryActivity.class);
        CircleFlow.awaitText(entry.getWindow().getDecorView(), "去认证");
        entry.findViewById(R.id.btn_go_edu).performClick();
        Activity mail = AppAFlow.followTo(entry, EduMailActivity.class);
        ((EditText) mail.findViewById(R.id.edit_address)).setText("lee@east.edu");
        mail.findViewById(R.id.tv_get_code).performClick();
        JsonObject[] sent = new JsonObject[1];
        // The code row is picked by address, so a code kept for another mail cannot be taken.
        AppAFlow.await(() -> (sent[0] = CircleFlow.store().list("mailCodes").stream()
                .filter(m -> m.get("mail").getAsString().equals("lee@east.edu")).findFirst().orElse(null)) != null);
        ((EditText) mail.findViewById(R.id.edit_edu)).setText(sent[0].get("code").getAsString());
        mail.findViewById(R.id.btn_submit).performClick();
        TextView error = mail.findViewById(R.id.error_text);
        AppAFlow.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("该邮箱暂不支持认证，请使用其他认证方式", error.getText().toString());
        // The form stays visible beside the error, so the user can try another address.
        assertEquals(View.VISIBLE, mail.findViewById(R.id.mail_layout).getVisibility());
    }
    /**
     * Identification by a document photo: the photo picked for the school chosen before is uploaded, and submitting it
     * keeps the identification on the server as waiting for review.
     */
    @Test
    public void documentPhotoIsSubmittedForReview() throws Exception {
        CircleFlow.store().add("schools", Envelope.obj("schoolId", "s3", "schoolName", "West Institute", "mailDomain", "west.edu"));
        AppAFlow.loggedIn("13500001703", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        // The bean stands for the school chosen on an earlier page and reaches the upload page
        // through its launcher.
        IdentifyBean school = new IdentifyBean();
        school.setSchoolId("s3");
        school.setSchoolName("West Institute");
        new IdentifyUploadActivityLauncher.Builder().setIdentifyBean(school).lunch(main);
        IdentifyUploadActivity upload = AppAFlow.followTo(main, IdentifyUploadActivity.class);
        File photo = File.createTempFile("card", ".jpg");
        // ImageIO writes a real 64 by 40 JPEG, so the upload has a decodable image to read.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // What the photo picker posts for this page.
        MediaSelectionState picked = new MediaSelectionState();
        // The tag is set to the upload page's toString, the value the test relies on for this page
        // to take the posted pick as its own.
        picked.tag = upload.toString();
        picked.position = 3;
        picked.media = new MediaFileBean();
        picked.media.setAbsolutePath(photo.getAbsolutePath());
        LiveDataBus.INSTANCE.post(picked);
        // Submitting only after pics is set means the photo is part of what gets submitted.
        AppAFlow.await(() -> upload.identifyBean.getPics() != null);
        upload.findViewById(R.id.btn_submit).performClick();
        AppAFlow.await(() -> upload.identifyBean.getAuditStatus() == 3);
        JsonObject me = LocalServers.hy().store.userById(CircleFlow.userId("13500001703"));
        assertEquals("West Institute", me.getAsJsonObject("photoIdentity").get("schoolName").getAsString());
        // The server must store the same audit status, 3, that the page waited for.
        assertEquals(3, me.getAsJsonObject("photoIdentity").get("auditStatus").getAsInt());
    }
}
