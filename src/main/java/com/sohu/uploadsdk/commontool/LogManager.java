/*
 * Wraps android.util.Log and two file appenders behind one static switch in SHOW_LOG, which starts
 * false, so nothing is emitted until setShowLog(true) is called. The single-argument level methods
 * use the shared TAG, which setTAG can replace, while the two-argument forms take the caller's tag
 * and drop null messages. logToLocal appends lines to an hourly file in LOG_DIR, and fileLog
 * appends to a file whose name the caller supplies; both resolve the file through
 * getLogFile(String), which creates the folder and file on demand. The level methods catch any
 * Exception or Error thrown while logging and hand it to printStackTrace, which is gated by the
 * same switch.
 */
package com.sohu.uploadsdk.commontool;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 日志管理器. 包括全局开关, 方便定制TAG等.
 * 
 */
public class LogManager {
    /**
     * Global switch read through canShow; the logcat methods, printStackTrace and both file
     * appenders stop early while it is false.
     */
    private static boolean SHOW_LOG;
    private static String TAG;
    public static String DOWNLOAD_EXCEPTION_TAG;
    public static final int ASSERT = 7;
    public static final int DEBUG = 3;
    public static final int ERROR = 6;
    public static final int INFO = 4;
    public static final int VERBOSE = 2;
    public static final int WARN = 5;
    /**
     * Folder on external storage that holds the files written by fileLog and logToLocal and the
     * files removed by delLogFile.
     */
    private static final String LOG_DIR;
    private static final Object mLogLock;
    private static String mLogFileName;
    
    static {
    	SHOW_LOG = false;
    	TAG = "SohuTV";
    	DOWNLOAD_EXCEPTION_TAG = "download_exception_tag";

    	// Computed once when the class loads, as the field is static final.
    	LOG_DIR = Environment.getExternalStorageDirectory()
    	+ File.separator + "SohuLog";

    	mLogLock = new Object();
    	mLogFileName = null;
    	
    	mLogFileName = Environment.getExternalStorageDirectory()
        .getAbsolutePath()
        + File.separator
        + "sohulog.txt";
    }

    public static void d(String log) {
        // The assignment writes canShow()'s own value back into SHOW_LOG, so the test is just the
        // current switch; catching Error as well keeps a logging failure from reaching the caller.
        if (SHOW_LOG = canShow()) {
        	try {
        		Log.d(TAG, log);
				println(Log.DEBUG, TAG, log);
			} catch (Exception e) {
				printStackTrace(e);
			} catch (Error e) {
				printStackTrace(e);
			}
        }
    }

    public static void e(String log) {
        if (SHOW_LOG = canShow()) {
        	try {
        		Log.e(TAG, log);
				println(Log.ERROR, TAG, log);
			} catch (Exception e) {
				printStackTrace(e);
			} catch (Error e) {
				printStackTrace(e);
			}
        }
    }
    
    
	private static File getLogFile() {
		// The name has hour resolution: a time of 14:30 gives a name ending in -14.txt, so every
		// call within one hour appends to the same file, and a new file starts each hour.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
		String format = dateFormat.format(new Date());
		format += ".txt";
		return getLogFile(format);
	}
 

    public static void i(String log) {
        if (SHOW_LOG = canShow()) {
        	try {
        		Log.i(TAG, log);
				println(Log.INFO, TAG, log);
			} catch (Exception e) {
				printStackTrace(e);
			} catch (Error e) {
				printStackTrace(e);
			}
        }
    }

    public static void v(String log) {
        if (SHOW_LOG = canShow()) {
        	try {
        		Log.v(TAG, log);
				println(Log.VERBOSE, TAG, log);
				
			} catch (Exception e) {
				printStackTrace(e);
			} catch (Error e) {
				printStackTrace(e);
			}
        }
    }

    public static void w(String log) {
        if (SHOW_LOG = canShow()) {
        	try {
        		Log.w(TAG, log);
				println(Log.WARN, TAG, log);
			} catch (Exception e) {
				printStackTrace(e);
			} catch (Error e) {
				printStackTrace(e);
			}
        }
    }

	/**
	 * Returns the file named format inside LOG_DIR, creating the folder and an empty file if they
	 * are absent; it returns null when either cannot be made, and callers treat null as skip
	 * writing.
	 */
	private static File getLogFile(String format) {
		File local = new File(LOG_DIR);
		if (local.exists() || local.mkdirs()) {
			File file = new File(LOG_DIR + File.separator + format);
			// Goes through the switch-gated d(TAG, ...), so it is silent unless logging is on.
			LogManager.d(TAG, "Log file created:" + file);
			if (file.exists()) {
				return file;
			} else {
				boolean newFile = false;
				try {
					// createNewFile returns false if the file appeared after the exists check, so
					// that case also ends in null.
					newFile = file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (newFile) {
					return file;
				} else {
					return null;
				}
			}
		} else {
			return null;
		}
	}
    
    /**
     * 自定义LOG打印输出,方便ERROR等TAG地杂乱
     * 
     * @param TAG
     * @param log
     */
    public static void d(String TAG, String log) {
        // Unlike the single-argument form, a null message is dropped here before Log is called.
        if ((SHOW_LOG = canShow()) && log != null) {
        	try {
        		Log.d(TAG, log);
				println(Log.DEBUG, TAG, log);
			} catch (Exception e) {
				printStackTrace(e);
			} catch (Error e) {
				printStackTrace(e);
			}
        }
    }

    public static void e(String TAG, String log) {
        if ((SHOW_LOG = canShow()) && log != null) {
        	try {
        		Log.e(TAG, log);
				println(Log.ERROR, TAG, log);
			} catch (Exception e) {
				printStackTrace(e);
			} catch (Error e) {
				printStackTrace(e);
			}
        }
    }

    public static void i(String TAG, String log) {
        if ((SHOW_LOG = canShow()) && log != null) {
        	try {
        		Log.i(TAG, log);
				println(Log.INFO, TAG, log);
			} catch (Exception e) {
				printStackTrace(e);
			} catch (Error e) {
				printStackTrace(e);
			}
        }
    }

    public static void v(String TAG, String log) {
        if ((SHOW_LOG = canShow()) && log != null) {
        	try {
        		Log.v(TAG, log);
				println(Log.VERBOSE, TAG, log);
			} catch (Exception e) {
				printStackTrace(e);
			} catch (Error e) {
				printStackTrace(e);
			}
        }
    }

    public static void w(String TAG, String log) {
        if ((SHOW_LOG = canShow()) && log != null) {
        	try {
        		Log.w(TAG, log);
				println(Log.WARN, TAG, log);
			} catch (Exception e) {
				printStackTrace(e);
			} catch (Error e) {
				printStackTrace(e);
			}
        }
    }

    /**
     * Log.e appends tr's stack trace to msg; a null msg skips the call even when tr is set.
     */
    public static void e(String TAG, String msg, Throwable tr) {
        if ((SHOW_LOG = canShow()) && msg != null) {
        	try {
        		Log.e(TAG, msg, tr);
			} catch (Exception e) {
				printStackTrace(e);
			} catch (Error e) {
				printStackTrace(e);
			}
        }
    }
    
    /**
     * 功能: 输出对象i()
     * @param TAG
     * @param obj
     */
    public static void i(String TAG, Object obj) {
        if ((SHOW_LOG = canShow()) && obj != null) {
        	try {
        		// Concatenating with an empty string calls obj's toString.
        		Log.i(TAG, "" + obj);
			} catch (Exception e) {
				printStackTrace(e);
			} catch (Error e) {
				printStackTrace(e);
			}
        }
    }

    /**
     * The gated methods call this on every use, so a setShowLog change applies to the very next
     * call.
     */
    public static boolean canShow() {
        return SHOW_LOG;
    }

    /**
     * Deletes format within LOG_DIR and returns false if the file did not exist or could not be
     * removed.
     */
    public static boolean delLogFile(String format) {
		File file = new File(LOG_DIR + File.separator + format);
		LogManager.d(TAG, "Log file to be deleted:" + LOG_DIR + File.separator
				+ format);
		boolean deleted = false;
		try {
			deleted = file.delete();
		} catch (Exception e) {
			e.printStackTrace();
			return deleted;
		}
		return deleted;
	}

    /**
     * Synchronized on the class, as logToLocal is, so appends from the two methods do not
     * interleave; title becomes the file name inside LOG_DIR, not a heading inside the file.
     */
    public static synchronized void fileLog(String title, String text) {
		// This console print runs before any check, so it happens even when logging is off or text
		// is null.
		System.out.println("logToLocal, log:" + text);
		if (title == null || text == null) {
			return;
		}

        // Rejects the empty string; the null case has already returned above.
        if(TextUtils.isEmpty(text)){
            return;
        }

		if (!(SHOW_LOG = canShow())) {
			return;
		}
		File logFile = getLogFile(title);
		if (logFile == null) {
			return;
		}
		System.out.println("logToLocal, file:" + logFile.getAbsolutePath());
		BufferedWriter bw = null;
		try {
			// The true flag opens the file in append mode, so earlier lines are kept; closing in
			// finally flushes the buffer, without which the line could stay unwritten.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					logFile, true)));
			bw.append(text + "\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
    
    /**
     * Renders the full trace, including any causes, into one string; a null Throwable yields an
     * empty string.
     */
    private static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * 获取Tag
     */
    public static String getTAG() {
        return TAG;
    }

	/**
	 * 每小时的log写入当前时间前缀的的日志文件中
	 * 
	 * @param s
	 */
	public static synchronized void logToLocal(String s) {

		System.out.println("logToLocal, log:" + s);

        if(TextUtils.isEmpty(s)){
            return;
        }

		if (!(SHOW_LOG = canShow())) {
			return;
		}
		// Picks the file for the current hour, so lines logged across an hour boundary land in two
		// files.
		File logFile = getLogFile();
		if (logFile == null) {
			return;
		}
		System.out.println("logToLocal, file:" + logFile.getAbsolutePath());
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					logFile, true)));
			bw.write(s + "\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
    
    /**
     * 受全局开关控制的 printStackTrace
     * @param e
     */
    public static void printStackTrace(Throwable e) {
        // Prints to standard error and also passes the trace text to println under the shared TAG.
        if ((SHOW_LOG = canShow()) && e != null) {
            e.printStackTrace();
            println(ERROR, TAG, getStackTraceString(e));
        }
    }
    
    private static int println(int priority, String tag, String msg) {
        return 0;
    }

    /**
     * 关闭或打开所有 LogManager的输出
     * 
     * @param showLog
     */
    public static final void setShowLog(final boolean showLog) {
        // No lock guards this write; each gated method reads the switch through canShow on its
        // next call.
        SHOW_LOG = showLog;
    }

    /**
     * Affects only the single-argument level methods and the internal messages from getLogFile,
     * delLogFile and printStackTrace; the two-argument forms use the tag they are given.
     */
    public static void setTAG(String tag) {
        TAG = tag;
    }
}
