package hy.sohu.com.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Posting area of the app A tests: the device's photo gallery. */
final class UgcFlow {
    private static final List<File> PHOTOS = new ArrayList<>();
    private static final List<File> VIDEOS = new ArrayList<>();
    private static int[] videoSize;

    private UgcFlow() {
    }

    /** The user allowed the app to read photos and videos before (the system's permission dialog). */
    static void allowMedia() {
        AppAFlow.grant("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Plays the device's media store: JPEG photos of the given sizes are written to the pictures
     * folder, newest last, and listed (newest first) to the app's queries of the images table.
     */
    static void gallery(int... sizes) throws IOException {
        PHOTOS.clear();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < sizes.length; i++) {
            File f = new File(dir, "IMG_" + i + ".jpg");
            photo(f, i, sizes[i], sizes[i]);
            f.setLastModified(1_700_000_000_000L + i * 1000L);
            PHOTOS.add(0, f);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Redraws gallery photo i at the given size (a portrait photo as phones take it, 3:4, say). */
    static void reshape(int i, int width, int height) throws IOException {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_" + i + ".jpg");
        long modified = f.lastModified();
        photo(f, i, width, height);
        f.setLastModified(modified);
    }

    /** Writes gallery photo i, in its own colour, as a JPEG of the given size. */
    private static void photo(File f, int i, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(40 * i, 90, 200));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Plays a video of the device's gallery: a 3 s clip of the given size in the movies folder, listed to the app's
     * queries of the videos table; the device's decoder (Robolectric's MediaMetadataRetriever) gives its size, length
     * and first frame.
     */
    static File video(int width, int height) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File f = new File(dir, "VID_0.mp4");
        Files.write(f.toPath(), new byte[20_000]);
        DataSource source = DataSource.toDataSource(f.getPath());
        ShadowMediaMetadataRetriever.addFrame(source, 1, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        VIDEOS.clear();
        VIDEOS.add(f);
        videoSize = new int[] {width, height};
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        return f;
    }

    /** The tap container of the last photo the wall shows, once one shows (the wall's footer may follow it). */
    static View lastPhoto(RecyclerView grid) {
        View[] cell = new View[1];
        AppAFlow.await(() -> {
            cell[0] = null;
            for (int i = 0; i < grid.getChildCount(); i++) {
                View photo = grid.getChildAt(i).findViewById(R.id.iv_photo);
                if (photo != null && photo.getVisibility() == View.VISIBLE) cell[0] = grid.getChildAt(i).findViewById(R.id.root_view);
            }
            return cell[0] != null;
        });
        return cell[0];
    }

    /**
     * Makes gallery photo i a motion photo as a phone camera writes it: the JPEG with an XMP
     * segment (GCamera:MotionPhoto, the video's length counted from the end), the mp4 appended.
     */
    static void motionPhoto(int i, byte[] mp4) throws IOException {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_" + i + ".jpg");
        byte[] jpeg = Files.readAllBytes(f.toPath());
        byte[] xmp = ("http://ns.adobe.com/xap/1.0/\0<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:RDF"
                + " xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"><rdf:Description rdf:about=\"\""
                + " xmlns:GCamera=\"http://ns.google.com/photos/1.0/camera/\" GCamera:MotionPhoto=\"1\""
                + " GCamera:MicroVideoOffset=\"" + mp4.length + "\"/></rdf:RDF></x:xmpmeta>").getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1,
                    (byte) ((xmp.length + 2) >> 8), (byte) (xmp.length + 2)});
            out.write(xmp);
            out.write(jpeg, 2, jpeg.length - 2);
            out.write(mp4);
        }
    }

    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean videos = uri.getPath().startsWith("/external/video/media");
            if (!videos && !uri.getPath().startsWith("/external/images/media")) {
                return cursor;
            }
            List<File> files = videos ? VIDEOS : PHOTOS;
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                BitmapFactory.Options o = new BitmapFactory.Options();
                if (videos) {
                    o.outWidth = videoSize[0];
                    o.outHeight = videoSize[1];
                } else {
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(f.getPath(), o);
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case "_id": row[c] = (long) (files.size() - i); break;
                        case "_data": row[c] = f.getPath(); break;
                        case "_display_name": row[c] = f.getName(); break;
                        case "bucket_id": row[c] = "1"; break;
                        case "bucket_display_name": row[c] = "Camera"; break;
                        case "date_modified": row[c] = f.lastModified() / 1000; break;
                        case "_size": row[c] = f.length(); break;
                        case "mime_type": row[c] = videos ? "video/mp4" : "image/jpeg"; break;
                        case "duration": row[c] = 3000L; break;
                        case "width": row[c] = o.outWidth; break;
                        case "height": row[c] = o.outHeight; break;
                        case "count": row[c] = files.size(); break;
                        default: row[c] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
