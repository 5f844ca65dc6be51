/*
 * Singleton that loads the decode library on first getInstance and runs SohuDecRes.resDecode on a
 * background thread, reporting through an optional callback and isSuccessed. decLib starts at most
 * one thread until isSuccessed joins it and clears the reference. Once a decode has succeeded,
 * later threads skip decoding.
 */
package com.sohu.player;

public class SohuDecPlayerLib {

	private static final String TAG = "SohuDecPlayerLib";

	private static SohuDecPlayerLib instance;

	private Thread mDecLibThread = null;

	/**
	 * Written by the worker thread and read after the join in isSuccessed.
	 */
	private boolean mDecRet = false;

	/**
	 * Read by the worker thread when decoding ends and invoked on that thread, so it must be set
	 * before the decode finishes to be called.
	 */
	SohuDecSoCallback mDecCallbakc = null;

	public interface SohuDecSoCallback {
		void decSoFinish(boolean succ);
	}

	// 获取单例实例
	public synchronized static SohuDecPlayerLib getInstance() {
		// 类属性中声明了instance成员,使用私有构造函数，用来保证外界无法直接实例化
		if (null == instance) {
			instance = new SohuDecPlayerLib();
		}
		return instance;
	}

	// 私有构造函数
	private SohuDecPlayerLib() {
		// 去执行 load so 库操作
		SohuDecRes.loadLib();
	}

	// 获取当前解密so 版本信息
	public String curVersion() {
		return SohuDecRes.version();
	}

	/**
	 * Ignored while an earlier thread is still referenced, that is, until isSuccessed has joined
	 * it.
	 */
	public void decLib(String srcFile, String outPath) {
		if (mDecLibThread != null) {
			return;
		}
		mDecLibThread = new Thread(new DecLibThread(srcFile, outPath));
		mDecLibThread.start();
	}

	// 查询解密so 库是否成功
	public boolean isSuccessed() {
		// Blocks until the decode thread ends. If interrupted, the thread is kept and the
		// current mDecRet is returned, which may predate completion.
		if (mDecLibThread != null) {
			try {
				// 保证解密so 线程完成
				mDecLibThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return mDecRet;
			}
			mDecLibThread = null;
			return mDecRet;
		} else {
			return mDecRet;
		}
	}

	public void setDecCallback(SohuDecSoCallback mDecCallback) {
		this.mDecCallbakc = mDecCallback;
	}

	/**
	 * An inner class, so it writes the enclosing singleton's mDecRet and reads its callback.
	 */
	public class DecLibThread implements Runnable {
		private String src_file;
		private String out_path;

		public DecLibThread(String src_file, String out_path) {
			this.src_file = src_file;
			this.out_path = out_path;
		}

		@Override
		public void run() {
			// After a success, the thread neither decodes nor calls the callback.
			if (!mDecRet) {
				long startTime = System.currentTimeMillis();

				mDecRet = SohuDecRes.resDecode(src_file, out_path);

				// Elapsed wall-clock milliseconds, used only in the log line.
				long decodeTime = System.currentTimeMillis() - startTime;

				if (mDecRet) {
					DLog.i(TAG, "so res decode success!!! decode time = "
							+ decodeTime);
				} else {
					DLog.i(TAG, "so res decode failed!!!");
				}
				if (mDecCallbakc != null) {
					mDecCallbakc.decSoFinish(mDecRet);
				}
			}
		}
	}
}
