// Stand-in for app B's picture upload endpoints: the files are kept in memory and served back.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * Each uploaded file gets a key and is answered at /330000/files/KEY. The picture domain handed
 * out is this server's host and that folder, which is how the app builds the picture URLs.
 */
public final class UploadRoutes {
    static final String FILES = "/330000/files/";

    private UploadRoutes() {
    }

    public static void register(LocalServer s) {
        // ApiBeans.UploadPicData: UploadPic {s3_pic_domain, files [{key}]}, one entry per file sent.
        LocalServer.Handler feedPictures = c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.kanError(400, "no file");
            }
            JsonArray files = new JsonArray();
            for (LocalServer.FilePart part : c.files) {
                files.add(Envelope.obj("key", s.keepUpload(FILES, "p", part)));
            }
            return Envelope.kan(Envelope.obj("s3_pic_domain", s.domain(FILES), "files", files));
        };
        s.route("/330000/v5/upload/uploadFromFeed", feedPictures);
        s.route("/330000/v5/upload/videoPic", feedPictures);
        // DiaryApiBeans.DiaryUploadPictureResult: the picture's URL and name.
        s.route("/330000/v5/upload/diary/picture", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.kanError(400, "no file");
            }
            LocalServer.FilePart part = c.files.get(0);
            String key = s.keepUpload(FILES, "p", part);
            return Envelope.kan(Envelope.obj("url", s.url() + FILES + key, "fileName", key, "filePath", key,
                    "content", "", "s3PicDomain", s.domain(FILES)));
        });
        // ApiRequest.uploadPictureSync (ApiBeans.UploadImage): a media account's avatar picture, its URL.
        s.route("/330000/v7/mp/upload/image", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.kanError(400, "no file");
            }
            return Envelope.kan(Envelope.obj("imageUrl", s.url() + FILES + s.keepUpload(FILES, "p", c.files.get(0))));
        });
        // ApiBeans.ArticleImageUploadBean: a media-account article's picture or video, its URL, key and picture size.
        s.route("/330000/v5/upload/mp/file", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.kanError(400, "no file");
            }
            LocalServer.FilePart part = c.files.get(0);
            String key = s.keepUpload(FILES, "p", part);
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(part.bytes));
            return Envelope.kan(Envelope.obj("url", s.url() + FILES + key, "content", key,
                    "width", image == null ? 0 : image.getWidth(), "height", image == null ? 0 : image.getHeight()));
        });
    }
}
