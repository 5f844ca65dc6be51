// Stand-in for app B's picture upload endpoints: the files are kept in memory and served back.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import localserver.Envelope;
import localserver.LocalServer;

/**
 * Each uploaded file gets a key and is answered at /330000/files/KEY. The picture domain handed
 * out is this server's host and that folder, which is how the app builds the picture URLs.
 */
public final class UploadRoutes {
    private static final String FILES = "/330000/files/";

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
                files.add(Envelope.obj("key", keep(s, part)));
            }
            return Envelope.kan(Envelope.obj("s3_pic_domain", domain(s), "files", files));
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
            String key = keep(s, part);
            return Envelope.kan(Envelope.obj("url", s.url() + FILES + key, "fileName", key, "filePath", key,
                    "content", "", "s3PicDomain", domain(s)));
        });
    }

    private static String domain(LocalServer s) {
        return s.url().substring("http://".length()) + FILES.substring(0, FILES.length() - 1);
    }

    /** Stores the file under a new key and answers it from then on. */
    private static String keep(LocalServer s, LocalServer.FilePart part) {
        String key = s.keep(FILES, "p", part.fileName, part.bytes, null);
        s.store.add("uploads", Envelope.obj("key", key, "size", part.bytes.length, "name", part.fileName));
        return key;
    }
}
