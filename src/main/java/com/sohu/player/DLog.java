/*
 * Static logging wrapper around android.util.Log that emits output only while SHOW_LOG is true,
 * using either a settable default tag or a tag the caller passes. Every method wraps its Log call
 * and routes any Exception or Error to printStackTrace, which obeys the same flag and swallows its
 * own failures, so logging problems do not propagate. setDLog also calls loadSo and then passes a
 * log level to setLog, and it picks that level by probing which optional classes are on the
 * classpath.
 */
package com.sohu.player;

import android.util.Log;

public class DLog {
    /**
     * Starts false, so nothing is logged until setDLog(true) or setSHOW_LOG(true) is called.
     */
    private static boolean SHOW_LOG;

    public static boolean canShow(){
        return SHOW_LOG;
    }

    private static String TAG = "DLog";

    public static void d(String msg) {
        // Assigning canShow() back to SHOW_LOG leaves the value as it was; the if below is what
        // gates output.
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            try {
                Log.d(TAG, msg);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error e) {
                printStackTrace(e);
            }
        }
    }

    public static void e(String msg) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            try {
                Log.e(TAG, msg);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error e) {
                printStackTrace(e);
            }
        }
    }

    public static String getTAG() {
        return TAG;
    }

    public static void i(String type, final Object msg) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            // Null messages are dropped. A non-null object is logged through string concatenation,
            // which uses its toString().
            if (null != msg) {
                try {
                    Log.i(type, msg + "");
                } catch (Exception e) {
                    printStackTrace(e);
                } catch (Error e) {
                    printStackTrace(e);
                }
            }
        }
    }

    public static boolean isSHOW_LOG() {
        return SHOW_LOG;
    }

    /**
     * Anything thrown while printing the trace is caught and ignored, so the logger itself never
     * throws from here.
     */
    public static void printStackTrace(Throwable e) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            if (null != e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {

                } catch (Error e1) {

                }

            }
        }
    }

    /**
     * Chooses the level after setting the flag: 0 when disabled. When enabled, it is 2 if the
     * first probed class loads, otherwise 1 if the second loads, otherwise 3.
     */
    public static void setDLog(boolean show) {
        SHOW_LOG = show;
        // loadSo runs on every call, even when logging is being turned off, and always before
        // setShowLog.
        SohuMediaPlayer.loadSo();
        int log_level = 0;
        if (SHOW_LOG){
            log_level = 3;
            try {
                Class.forName("com.sohu.qianfan.modules.storage.file.QFSLogStorage");
                log_level = 2;
            } catch (ClassNotFoundException e) {
                // These messages do appear, because SHOW_LOG is already true inside this branch.
                DLog.i(TAG,"ClassNotFoundException e.getMessage():"+e.getMessage());
                try {
                    Class.forName("com.android.sohu.sdk.common.toolbox.LogUtils");
                    log_level = 1;
                }catch (ClassNotFoundException e1){
                    DLog.i(TAG,"ClassNotFoundException e.getMessage():"+e1.getMessage());
                }
            }
        }
        setShowLog(log_level);
    }

    public static void setSHOW_LOG(boolean SHOW_LOG) {
        DLog.SHOW_LOG = SHOW_LOG;
    }

    /**
     * A missing native method surfaces as UnsatisfiedLinkError. That error and any Exception are
     * logged rather than thrown.
     */
    private static void setShowLog(int log_level){
        try {
            SohuMediaPlayer.setLog(log_level);
            DLog.v(TAG, "DLog:setLog success");
        }catch (UnsatisfiedLinkError e){
            DLog.i(TAG,"UnsatisfiedLinkError e.toString():"+e.toString());
            DLog.i(TAG,"UnsatisfiedLinkError e.getMessage():"+e.getMessage());
        }catch (Exception e){
            DLog.i(TAG,"Exception:"+e.toString());
        }
    }
    /**
     * Changes the default tag used by the single-argument d, e, i, v and w methods.
     */
    public static void setTAG(String TAG) {
        DLog.TAG = TAG;
    }

    public static void v(String msg) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            try {
                Log.v(TAG, msg);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error e) {
                printStackTrace(e);
            }
        }

    }

    public static void w(String msg) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            try {
                Log.w(TAG, msg);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error e) {
                printStackTrace(e);
            }
        }
    }

    public static void d(String type, String msg) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {

            if (null != msg) {
                try {
                    Log.d(type, msg);
                } catch (Exception e) {
                    printStackTrace(e);
                } catch (Error e) {
                    printStackTrace(e);
                }
            }

        }
    }

    public static void e(String type, String msg) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {

            if (null != msg) {
                try {
                    Log.e(type, msg);
                } catch (Exception e) {
                    printStackTrace(e);
                } catch (Error e) {
                    printStackTrace(e);
                }
            }

        }
    }

    public static void v(String type, String msg) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {

            if (null != msg) {
                try {
                    Log.v(type, msg);
                } catch (Exception e) {
                    printStackTrace(e);
                } catch (Error e) {
                    printStackTrace(e);
                }
            }

        }
    }

    public static void w(String type, String msg) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {

            if (null != msg) {
                try {
                    Log.w(type, msg);
                } catch (Exception e) {
                    printStackTrace(e);
                } catch (Error e) {
                    printStackTrace(e);
                }
            }

        }
    }

    /**
     * The TAG parameter shadows the static default tag. A null msg skips logging even when a
     * throwable is given.
     */
    public static void e(String TAG, String msg, Throwable e) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            if (null != msg) {
                try {
                    Log.e(TAG, msg, e);
                } catch (Exception ex) {
                    printStackTrace(ex);
                } catch (Error ex) {
                    printStackTrace(ex);
                }
            }

        }
    }

    /**
     * Overload resolution picks this method for String messages and the Object overload for other
     * arguments.
     */
    public static void i(String type, String msg) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            if (null != msg) {
                try {
                    Log.i(type, msg);
                } catch (Exception e) {
                    printStackTrace(e);
                } catch (Error e) {
                    printStackTrace(e);
                }
            }
        }
    }

    public static void i(String msg) {
        SHOW_LOG = canShow();
        if (SHOW_LOG) {
            try {
                Log.i(TAG, msg);
            } catch (Exception e) {
                printStackTrace(e);
            } catch (Error e) {
                printStackTrace(e);
            }
        }
    }
}
