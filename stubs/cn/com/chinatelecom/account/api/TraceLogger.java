// Stand-in for the China Telecom account SDK's TraceLogger (not served by any registry): where the SDK writes its trace.
package cn.com.chinatelecom.account.api;

public interface TraceLogger {

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg, Throwable t);
}
