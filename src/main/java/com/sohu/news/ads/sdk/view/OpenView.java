/*
 * A full-screen RelativeLayout that shows one splash-ad creative at a time: an image or local HTML
 * page in a GifWebView, or a video in a VideoView. The constructor calls initView, which builds
 * every child once, and each show method then switches visibility between the layers. Video starts
 * muted when it is prepared. The voice icon's click handler and setVolume share the icon's Boolean
 * tag, lastVolume and the player captured in onPrepared. onResume relies on the position that
 * onPause saved.
 */
package com.sohu.news.ads.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sohu.news.ads.sdk.R;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.res.AdViewCons;
import com.sohu.news.ads.sdk.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OpenView extends RelativeLayout {
	private TextView dspTextView;

	private Context mContext;

	private VideoView videoView;

	private TextView prepareText;

	private GifWebView webView;

	/**
	 * Set only in the onPrepared callback, so it stays null until a video is prepared, and the
	 * voice click does nothing before then.
	 */
	private MediaPlayer mMediaPlayer;

	private Bitmap voiceOn;

	private Bitmap voiceOff;

	private ImageView ivVoice;

	private String videoUrl;

	/**
	 * Playback position in milliseconds, saved by onPause and used by onResume to seek.
	 */
	private int currentPosition;

	private AudioManager audioManager;

	/**
	 * Starts at -1 so the first setVolume call always applies, because stream volumes are never
	 * negative.
	 */
	private int lastVolume = -1;

	/**
	 * Starts GONE, and nothing in this class makes it visible.
	 */
	public RoundProgressBar progressBar;

	public OpenView(Context context) {
		super(context);
		mContext = context;

		audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		initView(context);
	}

	/**
	 * Switches the web view to a software layer before handing it the path, then hides the video,
	 * the preload text and the voice icon.
	 */
	public void showImage(String path) {
		webView.setVisibility(View.VISIBLE);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setPath(path);

		videoView.setVisibility(View.GONE);
		prepareText.setVisibility(View.GONE);
		ivVoice.setVisibility(View.GONE);
	}

	/**
	 * Reads the whole stream into memory in 1 KB chunks and decodes it with the platform default
	 * charset. A null stream is logged and gives null.
	 */
	public String readInputSream(InputStream inStream) throws IOException {
		if (inStream != null) {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			inStream.close();
			return outStream.toString();
		} else {
			YPLog.i("ReadInputSream::inStream==null");
		}
		return null;
	}

	public void showHtml(String path) {
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		webView.loadUrl("file://" + path);
		webView.setVisibility(View.VISIBLE);

		videoView.setVisibility(View.GONE);
		prepareText.setVisibility(View.VISIBLE);
		ivVoice.setVisibility(View.GONE);
	}

	public void showVideo(String path) {
		this.setVisibility(VISIBLE);
		videoUrl = path;
		videoView.setVideoPath(path);
		// The listener runs on every prepare, including the one started by onResume, so playback
		// always begins muted.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				try {
					mMediaPlayer = mp;
					// This changes the device-wide music stream volume, not the player's own
					// volume, and it also turns the icon tag to off.
					setVolume(0);
					videoView.start();
				} catch (Exception e) {
					YPLog.printeException(e);
				}

			}
		});
		videoView.setVisibility(View.VISIBLE);
		prepareText.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		ivVoice.setVisibility(View.VISIBLE);
	}

	public void setDspText(String dspResource) {
		// A null or empty source leaves only the ad label constant; the drawable then replaces the
		// translucent background colour set in initView.
		dspTextView.setText((TextUtils.isEmpty(dspResource) ? "" : dspResource) + AdViewCons.ad_txt_value);
		dspTextView.setBackgroundResource(R.drawable.bg_open_ad_round);
		dspTextView.setVisibility(VISIBLE);
	}

	/**
	 * The order of the addView calls sets the z-order: views added later draw on top, so the
	 * label, progress bar, text and icon sit above the video and web layers.
	 */
	private void initView(Context context) {
		ViewGroup.LayoutParams openViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(openViewLayoutParams);

		videoView = new VideoView(context);
		RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		videoViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		videoViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		videoViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		videoViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		videoView.setLayoutParams(videoViewLayoutParams);

		webView = new GifWebView(context);
		this.addView(videoView);
		this.addView(webView);
		// INVISIBLE rather than GONE keeps both media layers laid out until a show method picks
		// one.
		videoView.setVisibility(View.INVISIBLE);
		webView.setVisibility(View.INVISIBLE);

		dspTextView = new TextView(context);
		RelativeLayout.LayoutParams adTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		adTextLayoutParams.setMargins(0, 0, Utils.dpi2px(14), Utils.dpi2px(124));
		adTextLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		adTextLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
		dspTextView.setTextSize(11);
		dspTextView.setTextColor(Color.parseColor("#ffffff"));
		dspTextView.setPadding(Utils.dpi2px(5), Utils.dpi2px(3),
				Utils.dpi2px(5), Utils.dpi2px(3));
		dspTextView.setBackgroundColor(Color.parseColor("#99303032"));
		dspTextView.setLayoutParams(adTextLayoutParams);
		dspTextView.setSingleLine(true);
		dspTextView.setVisibility(View.GONE);

		this.addView(dspTextView);

		progressBar = new RoundProgressBar(context);
		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(Utils.dpi2px(35), Utils.dpi2px(35));
		textLayoutParams.setMargins(0, Utils.dpi2px(10), Utils.dpi2px(10), 0);
		textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		progressBar.setLayoutParams(textLayoutParams);
		progressBar.setDefaultText("跳过");
		progressBar.setTextSize(Utils.dpi2px(12));
		progressBar.setRoundWidth(Utils.dpi2px(2));
		progressBar.setTextColor(Color.parseColor("#ffd1d1d1"));
		progressBar.setCricleColor(Color.parseColor("#00000000"));
		progressBar.setCricleProgressColor(Color.parseColor("#8CFFFFFF"));
		progressBar.setShowOnlyefaultText(true);
		progressBar.setVisibility(View.GONE);

		// The id lets the RelativeLayout rules of prepareText anchor to the progress bar.
		int progressId = 0x02070001;
		progressBar.setId(progressId);
		this.addView(progressBar);

		prepareText = new TextView(context);
		RelativeLayout.LayoutParams voiceLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		// The ALIGN_TOP and ALIGN_BOTTOM rules bound the MATCH_PARENT height to the 35dp bar, so
		// the text sits vertically beside it, 12dp to its left.
		voiceLayoutParams.addRule(RelativeLayout.ALIGN_TOP, progressId);
		voiceLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, progressId);
		voiceLayoutParams.addRule(RelativeLayout.LEFT_OF, progressId);
		voiceLayoutParams.setMargins(0, 0, Utils.dpi2px(12), 0);
		prepareText.setGravity(Gravity.CENTER_VERTICAL);
		prepareText.setText("已在wifi环境下预加载");
		prepareText.setTextSize(10);
		prepareText.setVisibility(View.GONE);
		prepareText.setTextColor(Color.parseColor("#99ffffff"));
		prepareText.setLayoutParams(voiceLayoutParams);
		this.addView(prepareText);

		ivVoice = new ImageView(mContext);
		RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(Utils.dpi2px(35), Utils.dpi2px(35));
		int voiceMargin = Utils.dpi2px(10);
		vParams.setMargins(voiceMargin, voiceMargin, 0, 0);
		ivVoice.setLayoutParams(vParams);
		// The Boolean tag holds the voice state, with false meaning muted. It must be set before
		// updateVoiceImage, which casts it.
		ivVoice.setTag(Boolean.valueOf(false));
		// The bitmaps are decoded first so that updateVoiceImage can show the off icon straight
		// away.
		initVoiceBitmap();
		updateVoiceImage();
		ivVoice.setVisibility(View.GONE);
		this.addView(ivVoice);

		ivVoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler only acts while the player exists and is playing. If the voice is
				// on, it mutes; otherwise it restores sound.
				boolean isVoiceOn = (Boolean) ivVoice.getTag();
				if (isVoiceOn) {
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						setVolume(0);
					}
				} else {
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						if (currentVolume == 0) {
							int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
							// If the stream was at zero, sound comes back at half the maximum.
							// Integer division rounds down, e.g. a maximum of 15 gives 7.
							setVolume(maxVolume / 2);
						} else {
							// A nonzero stream volume, e.g. one raised with hardware keys after
							// muting, is applied again as it is. This mainly flips the tag and the
							// icon to on.
							setVolume(currentVolume);
						}
					}
				}
			}
		});
	}

	public void onPause() {
		if (videoView != null) {
			videoView.pause();
			// The position is read after pausing, so it matches the frame where playback stopped.
			currentPosition = videoView.getCurrentPosition();
			YPLog.d("mp4 currentPosition==onPause" + currentPosition);
		}
	}

	public void onResume() {
		// Does nothing if showVideo was never called, because videoUrl would still be empty.
		if (videoView != null && !TextUtils.isEmpty(videoUrl)) {
			videoView.setVideoPath(videoUrl);
			videoView.seekTo(currentPosition);
			videoView.start();
			YPLog.d("mp4 currentPosition==onResume" + currentPosition);
		}
	}

	/**
	 * 根据用户声音开关状态更新声音图标
	 */
	private void updateVoiceImage() {
		// A null bitmap from a failed decode leaves the current image in place, and any exception,
		// such as a non-Boolean tag, is printed and swallowed.
		try {
			Bitmap toSetBitmap = null;

			boolean isVoiceOn = (Boolean) ivVoice.getTag();
			if (isVoiceOn) {
				toSetBitmap = voiceOn;
			} else {
				toSetBitmap = voiceOff;
			}

			if (toSetBitmap != null) {
				ivVoice.setImageBitmap(toSetBitmap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 静音，有声 */
	public void setVolume(int volume) {
		try {
			// Repeated values are skipped, e.g. two setVolume(0) calls change the stream and icon
			// only once. The flag 0 shows no system volume UI.
			if (volume != lastVolume) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				ivVoice.setTag(Boolean.valueOf(volume == 0 ? false : true));
				updateVoiceImage();

				lastVolume = volume;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each decode has its own try, so if one fails the other still loads. A failed decode leaves
	 * its field null, and updateVoiceImage then skips it.
	 */
	private void initVoiceBitmap() {
		try {
			voiceOn = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.st_audio_on);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			voiceOff = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.st_audio_off);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
