// Stand-in for Qiniu PLDroidPlayer's PLVideoTextureView (not served by any registry): plays the stream with the platform MediaPlayer onto a TextureView.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl,
        TextureView.SurfaceTextureListener {

    /** Scale the video to cover the whole view, cropping what overflows. */
    public static final int ASPECT_RATIO_PAVED_PARENT = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextureView textureView;
    private MediaPlayer player;
    private Surface surface;
    private PlayerState state = PlayerState.IDLE;
    private final Runnable prepareTimeout = () -> {
        if (state == PlayerState.PREPARING) {
            onPlayerError(PLOnErrorListener.ERROR_CODE_IO_ERROR);
        }
    };
    private String videoPath;
    private AVOptions options = new AVOptions();
    private boolean startWhenPrepared;
    private boolean looping;
    private int aspectRatio;
    private int videoWidth;
    private int videoHeight;
    private int bufferPercent;
    private View bufferingIndicator;
    private IMediaController controller;
    private PLOnInfoListener infoListener;
    private PLOnErrorListener errorListener;
    private PLOnCompletionListener completionListener;
    private PLOnBufferingUpdateListener bufferingUpdateListener;
    private PLOnVideoSizeChangedListener videoSizeChangedListener;
    private PLOnVideoFrameListener videoFrameListener;

    public PLVideoTextureView(Context context) {
        super(context);
        init(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoPath(String path) {
        videoPath = path;
        openVideo();
    }

    public void setAVOptions(AVOptions options) {
        // Only the prepare timeout, live streaming and video data callback keys are ever read; the
        // decoder, log level and cache directory settings take no effect here, unlike in
        // PLDroidPlayer.
        this.options = options == null ? new AVOptions() : options;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setDisplayAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        applyTransform();
    }

    public void setBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public void setMediaController(IMediaController controller) {
        if (this.controller != null) {
            this.controller.hide();
        }
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(isInPlaybackState());
        }
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void setOnVideoFrameListener(PLOnVideoFrameListener listener) {
        videoFrameListener = listener;
    }

    /** The platform player hands out no decoded audio, so this listener is never called. */
    public void setOnAudioFrameListener(PLOnAudioFrameListener listener) {
    }

    public PlayerState getPlayerState() {
        return state;
    }

    /** What is known of the open stream: its video size and duration. */
    public HashMap<String, String> getMetadata() {
        HashMap<String, String> metadata = new HashMap<>();
        metadata.put("width", String.valueOf(videoWidth));
        metadata.put("height", String.valueOf(videoHeight));
        metadata.put("duration", String.valueOf(getDuration()));
        return metadata;
    }

    public void stopPlayback() {
        handler.removeCallbacks(prepareTimeout);
        releasePlayer();
        startWhenPrepared = false;
        state = PlayerState.DESTROYED;
        showBuffering(false);
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            player.start();
            state = PlayerState.PLAYING;
        } else if (state == PlayerState.PREPARING) {
            startWhenPrepared = true;
        } else if ((state == PlayerState.IDLE || state == PlayerState.ERROR) && videoPath != null) {
            startWhenPrepared = true;
            openVideo();
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            state = PlayerState.PAUSED;
        }
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? player.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (isInPlaybackState()) {
            player.seekTo((int) position);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    /** A live stream cannot be sought. */
    @Override
    public boolean canSeekBackward() {
        return options.getInteger(AVOptions.KEY_LIVE_STREAMING, 0) == 0;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekBackward();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && controller != null && isInPlaybackState()) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN && controller != null || super.onTouchEvent(event);
    }

    private boolean isInPlaybackState() {
        return player != null && (state == PlayerState.PREPARED || state == PlayerState.PLAYING
                || state == PlayerState.PAUSED || state == PlayerState.COMPLETED);
    }

    private void openVideo() {
        handler.removeCallbacks(prepareTimeout);
        releasePlayer();
        if (videoPath == null) {
            return;
        }
        videoWidth = 0;
        videoHeight = 0;
        bufferPercent = 0;
        player = new MediaPlayer();
        player.setOnPreparedListener(this::onPrepared);
        player.setOnInfoListener((mp, what, extra) -> {
            onInfo(what, extra);
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercent = percent;
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(percent);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            applyTransform();
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(width, height);
            }
        });
        player.setOnCompletionListener(mp -> {
            state = PlayerState.COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            boolean ioError = extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT;
            onPlayerError(ioError ? PLOnErrorListener.ERROR_CODE_IO_ERROR
                    : state == PlayerState.PREPARING ? PLOnErrorListener.ERROR_CODE_OPEN_FAILED : what);
            return true;
        });
        try {
            player.setDataSource(videoPath);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setLooping(looping);
            state = PlayerState.PREPARING;
            showBuffering(true);
            player.prepareAsync();
            int timeout = options.getInteger(AVOptions.KEY_PREPARE_TIMEOUT, 0);
            if (timeout > 0) {
                handler.postDelayed(prepareTimeout, timeout);
            }
        } catch (Exception e) {
            onPlayerError(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
        }
    }

    private void onPrepared(MediaPlayer mp) {
        handler.removeCallbacks(prepareTimeout);
        state = PlayerState.PREPARED;
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        applyTransform();
        if (controller != null) {
            controller.setEnabled(true);
        }
        if (startWhenPrepared) {
            startWhenPrepared = false;
            start();
        }
    }

    private void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            showBuffering(true);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            showBuffering(false);
        }
        if (infoListener != null) {
            infoListener.onInfo(what, extra);
        }
    }

    private void onPlayerError(int code) {
        handler.removeCallbacks(prepareTimeout);
        state = PlayerState.ERROR;
        startWhenPrepared = false;
        if (controller != null) {
            controller.hide();
        }
        if (errorListener != null) {
            errorListener.onError(code);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /** TextureView stretches the video over the view; paved mode rescales it to cover the view instead. */
    private void applyTransform() {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        Matrix matrix = new Matrix();
        // Only the paved mode is handled, and any other ratio keeps the stretch; PLDroidPlayer
        // also offers original size, fit parent, 16:9 and 4:3 modes.
        if (aspectRatio == ASPECT_RATIO_PAVED_PARENT && videoWidth > 0 && videoHeight > 0
                && viewWidth > 0 && viewHeight > 0) {
            float scale = Math.max((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
            matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                    viewWidth / 2f, viewHeight / 2f);
        }
        textureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
        applyTransform();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        applyTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    /** Hands each drawn frame, as RGBA bytes, to the frame listener when the options ask for frames. */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        if (videoFrameListener == null || options.getInteger(AVOptions.KEY_VIDEO_DATA_CALLBACK, 0) != 1) {
            return;
        }
        Bitmap frame = textureView.getBitmap();
        if (frame == null) {
            return;
        }
        ByteBuffer pixels = ByteBuffer.allocate(frame.getByteCount());
        frame.copyPixelsToBuffer(pixels);
        videoFrameListener.onVideoFrameAvailable(pixels.array(), pixels.capacity(), frame.getWidth(),
                frame.getHeight(), PixelFormat.RGBA_8888, getCurrentPosition());
        frame.recycle();
    }
}
