package com.sohu.kan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;

import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.login.LoginActivity;
import com.sohu.kan.userguide.NewUserProfileEditActivity;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.Passport;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user's steps on app B's start path (login page, guide page 1), for the start command and the
 * launch, login, guide and main-screen tests.
 */
final class AppBStartSteps {
    private AppBStartSteps() {
    }

    /** Asks for an SMS code for phone on the login page; returns the code the passport sent. */
    static String requestCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_bind_phone)).setText(phone);
        login.findViewById(R.id.tv_bind_get_code).performClick();
        AppBFlow.await(() -> Passport.lastCode(phone) != null);
        return Passport.lastCode(phone);
    }

    /**
     * Enters the code and taps the login button. Before the login request the page runs the
     * passport's script challenge in a web view; Robolectric's web views run no scripts, so this
     * plays the script engine: it reads the value the loaded script assigns to document._jv and
     * hands it to the page's own script interface (javascriptGetJv), as the page would.
     */
    static void submitCode(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_bind_code)).setText(code);
        login.findViewById(R.id.submit).performClick();
        AppBFlow.await(() -> login.mWebview != null && shadowOf((WebView) login.mWebview.getView()).getLastLoadData() != null);
        String page = shadowOf((WebView) login.mWebview.getView()).getLastLoadData().data;
        Matcher jv = Pattern.compile("document\\._jv=\"([^\"]*)\"").matcher(page);
        if (!jv.find()) {
            throw new AssertionError("no script challenge in " + page);
        }
        login.javascriptGetJv(jv.group(1));
    }

    /**
     * Guide page 1's avatar, the way a user sets it: taps the avatar, chooses the album, picks a
     * picture on the photo wall and confirms the crop. The photo wall and the crop screen give their
     * results as they would (the picked file; the crop written to the file the app asked for).
     */
    static void pickAvatar(NewUserProfileEditActivity guide) throws Exception {
        guide.findViewById(R.id.img_avatar).performClick();
        pickFromAlbum(guide);
    }

    /** In the avatar menu the page opened: the album, a picture picked there and cropped. */
    static void pickFromAlbum(Activity guide) throws Exception {
        Dialog menu = ShadowDialog.getLatestDialog();
        AppBFlow.clickText(menu.getWindow().getDecorView(), guide.getString(R.string.reset_bg_select_photo));
        ShadowActivity.IntentForResult wall = AppBFlow.nextStartedForResult(guide, PhotoWallActivity.class);
        File photo = new File(guide.getCacheDir(), "album-photo.jpg");
        writePicture(photo);
        ArrayList<MediaFileBean> picked = new ArrayList<>();
        picked.add(new MediaFileBean(photo.getAbsolutePath()));
        shadowOf(guide).receiveResult(wall.intent, Activity.RESULT_OK,
                new Intent().putExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST, picked));
        ShadowActivity.IntentForResult crop = AppBFlow.nextStartedForResult(guide, CropImageActivity.class);
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(output.getPath()));
        shadowOf(guide).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    static void writePicture(File file) throws Exception {
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3A7BD5);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

}
