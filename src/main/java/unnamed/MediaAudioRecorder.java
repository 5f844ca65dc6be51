/*
 * Records audio with MediaRecorder into a new cache file for each take. createOutputFile names the
 * file, startEncoder configures, prepares and starts a recorder for it, and stopEncoder stops and
 * releases it. The recorder is held in mediaRecorder only from a successful start until the next
 * stop.
 */
package unnamed;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import hy.sohu.com.app.HyApp;

/**
 * A TimedRecorder on MediaRecorder, set up by a BaseRecorderConfig, writing one file per take into
 * the app's cache folder.
 */
public class MediaAudioRecorder extends TimedRecorder {
    private final BaseRecorderConfig config;
    private final String extension;
    private MediaRecorder mediaRecorder;

    public MediaAudioRecorder(BaseRecorderConfig config, String extension) {
        this.config = config;
        this.extension = extension;
    }

    @Override
    public File createOutputFile() {
        File dir = new File(HyApp.getContext().getCacheDir(), "audio");
        dir.mkdirs();
        // The name is record_ plus the current time in milliseconds plus extension, which is
        // appended as given and so must carry its own dot.
        return new File(dir, "record_" + System.currentTimeMillis() + extension);
    }

    @Override
    public void startEncoder(Object target, int maxSeconds) throws IOException {
        MediaRecorder recorder = new MediaRecorder();
        try {
            config.configureRecorder(recorder);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e;
        }
        mediaRecorder = recorder;
        state = 1;
        handler.postDelayed(tickTask, 1000);
    }

    @Override
    public boolean stopEncoder() {
        MediaRecorder recorder = mediaRecorder;
        // The field is cleared before stopping, so a second call returns false instead of stopping
        // the recorder twice.
        mediaRecorder = null;
        if (recorder == null) {
            return false;
        }
        try {
            recorder.stop();
            return true;
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded; the take is then unusable
            return false;
        } finally {
            recorder.release();
        }
    }
}
