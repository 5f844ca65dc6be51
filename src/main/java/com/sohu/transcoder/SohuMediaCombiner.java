/*
 * Hands a list of source paths and a destination path to a single native combiner instance. start,
 * cancel and release all lock on the class, and isProgress allows one combine at a time: start
 * sets it before calling native code, and onCombineSuccess, onCombineFailed and onCombineCanceled
 * clear it after forwarding to the listener, while progress reports only forward.
 */
package com.sohu.transcoder;

import com.sohu.player.DLog;
import com.sohu.player.SohuMediaPlayer;

public class SohuMediaCombiner {
	
    public interface CombineListener {
        public void onCombineSuccess();
        public void onCombineFailed(int errCode,String description);
        public void onCombineProgress(double percent);
        public void onCombineCanceled();
    }

	private static final String TAG = "SohuMediaCombiner";
	private static volatile SohuMediaCombiner instance;

	private CombineListener mCombineListener = null;
	
	private boolean isProgress = false;

	/**
	 * Each instance gets its native handle at construction; 0 when the native library isn't there.
	 */
	final long id = initCombine();

	/**
	 * Loads the native library, then creates a native combiner only if the player reports support.
	 */
	private long initCombine() {
		SohuMediaPlayer.loadSo();
		return SohuMediaPlayer.isSupportSohuPlayer() ? native_initCombine() : 0;
	}
		
	private SohuMediaCombiner() {
    }


	public void onCombineFailed(int errCode, String description) {
		DLog.i(TAG, "onCombineFailed");
		if (mCombineListener != null) {
			mCombineListener.onCombineFailed(errCode, description);
		}
		isProgress = false;
	}
	
	public void onCombineCanceled() {
		DLog.i(TAG, "onCombineCanceled");
		if (mCombineListener != null) {
			mCombineListener.onCombineCanceled();
		}
		isProgress = false;
	}
	
	public void onCombineProgress(double progress) {
		DLog.i(TAG, "onCombineProgress progress : " + (int)(progress * 100) + "%");
		if (mCombineListener != null) {
			mCombineListener.onCombineProgress(progress);
		}
	}
	
	public void onCombineSuccess() {
		DLog.i(TAG, "onCombineSuccess");
		if (mCombineListener != null) {
			mCombineListener.onCombineSuccess();
		}
		isProgress = false;
	}
	
	/**
	 * Double-checked lazy creation; the volatile field makes the finished instance visible to
	 * other threads.
	 */
	public static SohuMediaCombiner getInstance() {
		if (instance == null) {
			synchronized (SohuMediaCombiner.class) {
				if (instance == null) {
					instance = new SohuMediaCombiner();
				}
			}
		}
		return instance;
	}
	
	public void setCombineListener(CombineListener listener) {
		mCombineListener = listener;
	}
	
	/**
	 * 停止合成
	 */
	public void cancel(){
		DLog.i(TAG, "cancel CombineVideo");
		synchronized (SohuMediaCombiner.class) {
			// Cancel reaches native code only while a combine is marked running.
			if (isProgress) {
				native_cancelCombine();
			} else {
				DLog.e(TAG, "the combine is not progress!");
			}
		}
	}

	public void release() {
		DLog.i(TAG, "cancel CombineVideo");
		synchronized (SohuMediaCombiner.class) {
			if (id != 0) {
				native_uninitCombine();
			} else {
				DLog.e(TAG, "combiner not available");
			}
		}
	}
	
	public void start(String[] srcPaths, String dstPath){
		DLog.i(TAG, "start CombineVideo");
		synchronized (SohuMediaCombiner.class) {
			// Without a native combiner the failure goes to the listener at once with code -1.
			if (id == 0) {
				onCombineFailed(-1, "combiner not available");
			} else if (!isProgress) {
				isProgress = true;
				native_startCombine(srcPaths, dstPath);
			} else {
				DLog.e(TAG, "last combine is progress!");
			}
		}
	}

	private native int native_startCombine(String[] srcPaths, String dstPath);

    private native long native_initCombine();

	private native void native_uninitCombine();

    private native void native_cancelCombine();
}
