/*
 * Watches two screenshot folders, the Screenshots folder under the pictures directory and the one
 * under the DCIM directory. It tells the listener when an image file is created in either folder.
 * start stops any earlier observers and then attaches one FileObserver per folder. Each observer
 * joins its folder path to the created name and passes the result to onFileCreated, which filters
 * by image extension. In a cloned-app environment, normalizePath first rewrites the folder paths
 * to user 0.
 */
package unnamed;

import android.os.FileObserver;
import android.os.UserHandle;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public final class ScreenshotWatcher implements Startable
{
    public final ScreenshotListener listener;
    public final String[] screenshotDirs;
    public final ArrayList<FileObserver> observers;

    public ScreenshotWatcher(ScreenshotListener listener)
    {
        this.listener = listener;
        String picturesPath = StorageUtils2.getPicturesDir().getAbsolutePath();
        String separator = File.separator;
        StringBuilder builder = new StringBuilder();
        builder.append(picturesPath);
        builder.append(separator);
        builder.append("Screenshots");
        builder.append(separator);
        String picturesScreenshots = builder.toString();
        builder = new StringBuilder();
        String dcimPath = StorageUtils2.getDcimDir().getAbsolutePath();
        builder.append(dcimPath);
        builder.append(separator);
        builder.append("Screenshots");
        builder.append(separator);
        // Both paths end with the separator, so an observer can append a created file's relative
        // name directly.
        this.screenshotDirs = new String[]{picturesScreenshots, builder.toString()};
        this.observers = new ArrayList<>();
    }

    // In a cloned-app environment, rewrites the user segment of /storage/emulated/<user>/... to 0
    public final String normalizePath(String path)
    {
        // isCloneEnvironment, which may log and report, runs on every call that passes the empty
        // check.
        if (!TextUtils.isEmpty(path) && this.isCloneEnvironment() && path.startsWith("/storage/emulated/"))
        {
            Iterable segments = (Iterable) kotlin.text.StringsKt.split(path, new String[]
                    { "/" }, false, 0);
            ArrayList<Object> parts = new ArrayList<>();
            Iterator iterator = segments.iterator();

            while (iterator.hasNext())
            {
                Object element = iterator.next();
                String segment = (String) element;

                if (!kotlin.text.StringsKt.isBlank(segment))
                {
                    parts.add(element);
                }
            }

            // Example: "/storage/emulated/999/Pictures/Screenshots/" splits, with blanks dropped,
            // into storage, emulated, 999, Pictures, Screenshots. Index 2 becomes "0", giving
            // "/storage/emulated/0/Pictures/Screenshots/". A path with fewer than three segments,
            // such as "/storage/emulated/" alone, is returned unchanged.
            if (parts.size() < 3)
            {
                return path;
            }
            else
            {
                StringBuilder builder = new StringBuilder("/");
                int size = parts.size();

                for (int i = 0; i < size; ++i)
                {
                    if (i != 2)
                    {
                        builder.append((String) parts.get(i));
                    }
                    else
                    {
                        builder.append(kotlin.jvm.internal.Intrinsics.areEqual(parts.get(i), "0") ? (String) parts.get(i) : "0");
                    }

                    // A separator follows every segment, so the result keeps the trailing slash
                    // that the observers rely on.
                    builder.append("/");
                }

                return builder.toString();
            }
        }
        else
        {
            return path;
        }
    }

    public void onFileCreated(Object path)
    {
        String filePath = (String) path;

        // Only paths with an image extension, as ScreenshotUtil judges it, reach the listener.
        if (ScreenshotUtil.containsImageExtension(filePath))
        {
            this.listener.onScreenshot(filePath);
        }

    }

    public final boolean isCloneByUid()
    {
        try
        {
            int uid = android.os.Process.myUid();

            // Android builds uid as userId * 100000 + appId, so uid 99910123 gives user 999.
            int userId = uid / 100000;
            Logger2.info("isInCloneEnvironment", "app userId = " + userId + " uid = " + uid);

            // Any non-zero user is logged and reported, but only users 900 to 999 count as a
            // clone.
            if (userId != 0)
            {
                Logger2.reportException(new Throwable("cx--使用了分身 APP_UID = " + userId + " SRC_UID = " + uid));
            }

            if (900 <= userId && userId < 1000)
            {
                return true;
            }
        }
        catch (Exception e)
        {
        }

        // Any exception, or any user outside 900 to 999, yields false.
        return false;
    }

    public final boolean isCloneEnvironment()
    {
        int myUserId;

        try
        {
            UserHandle myHandle = android.os.Process.myUserHandle();

            Class<?> handleClass = myHandle.getClass();

            // getIdentifier is called reflectively. If that fails, the uid arithmetic in
            // isCloneByUid decides instead.
            Method getIdentifier = handleClass.getMethod("getIdentifier");

            Object identifier = getIdentifier.invoke(myHandle);

            myUserId = (Integer) identifier;
            Logger2.info("isInCloneEnvironment", "app userId = " + myUserId);

            if (myUserId != 0)
            {
                Logger2.reportException(new Throwable("cx--使用了分身 APP_UID = " + myUserId));
            }
        }
        catch (Exception e)
        {
            return this.isCloneByUid();
        }

        // User ids 900..999 are treated as a cloned-app environment
        return 900 <= myUserId && myUserId <= 999;
    }

    @Override
    public void start()
    {
        // Stopping first makes a repeated start replace the observers instead of adding
        // duplicates.
        this.stop();
        for (String dir : this.screenshotDirs)
        {
            // Empty folder paths get no observer.
            if (dir.length() != 0)
            {
                String finalPath = this.normalizePath(dir);
                FileObserver observer = new ScreenshotObserver(finalPath);
                observer.startWatching();
                this.observers.add(observer);
            }
        }

    }

    @Override
    public void stop()
    {
        Iterator<FileObserver> iterator = this.observers.iterator();

        while (iterator.hasNext())
        {
            FileObserver observer = iterator.next();
            observer.stopWatching();
        }
        this.observers.clear();
    }

    public final class ScreenshotObserver extends FileObserver
    {
        public final String path;

        public ScreenshotObserver(String path)
        {
            super(path);
            this.path = path;
        }

        @Override
        public void onEvent(int event, String path)
        {
            // 256 == FileObserver.CREATE
            if (event == 256 && path != null && path.length() > 0)
            {
                // path is relative to the watched folder, and the folder's trailing separator
                // makes the join a full file path.
                String absolutePath = this.path + path;
                ScreenshotWatcher.this.onFileCreated(absolutePath);
            }
        }
    }
}
