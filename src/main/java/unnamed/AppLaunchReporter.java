package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.sohu.proto.rawlog.nano.AppLaunchMeta;
import com.sohu.proto.rawlog.nano.AppQuitMeta;
import com.sohu.proto.rawlog.nano.BasicMeta;
import com.sohu.proto.rawlog.nano.Log;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.report_module.ReportManager;

import java.util.Objects;

/**
 * App-level statistics: launches, moves to the background, the device's facts, and the upload of
 * the records kept on the device. The event of a record follows its part: 0 device facts,
 * 4 launch, 5 quit.
 */
public final class AppLaunchReporter {
    public static final int EVENT_BASIC = 0;
    public static final int EVENT_LAUNCH = 4;
    public static final int EVENT_QUIT = 5;

    private AppLaunchReporter() {
    }

    /** The report page id of the page that the context belongs to, 0 when it has none. */
    public static int getSourcePage(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof PageViewReporter) {
                return ((PageViewReporter) c).getReportPageEnumId();
            }
            if (!(c instanceof ContextWrapper)) {
                break;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                break;
            }
            c = base;
        }
        return 0;
    }

    /** A launch: 1 cold start, 2 back from the background. */
    public static void reportAppLaunch(int launchType) {
        ReportManager manager = ReportManager.getInstance();
        Log log = manager.newLog(EVENT_LAUNCH, "");
        AppLaunchMeta meta = new AppLaunchMeta();
        meta.launchType = launchType;
        log.appLaunchMeta = meta;
        manager.save(log);
    }

    /** The app left the foreground; quitType 2 is a move to the background. */
    public static void reportIntEvent(int quitType) {
        ReportManager manager = ReportManager.getInstance();
        Log log = manager.newLog(EVENT_QUIT, "");
        AppQuitMeta meta = new AppQuitMeta();
        meta.quitType = quitType;
        log.appQuitMeta = meta;
        manager.save(log);
    }

    /** The device's facts, sent after a login, a new session or a new push id. */
    public static void reportDeviceInfo() {
        HyApp.getExecutors().diskIO().execute(() -> {
            DeviceInfo4 info = DeviceInfo4.getInstance();
            BasicMeta meta = new BasicMeta();
            meta.osVer = info.getSystemVersion();
            meta.model = info.getModel();
            meta.brand = Build.BRAND;
            meta.resolution = info.getResolution();
            meta.screenHeight = info.getScreenHeight();
            meta.screenWidth = info.getScreenWidth();
            meta.isUsbDebug = DeviceInfo4.isAdbEnabled();
            meta.isVirtual = info.isEmulator();
            meta.isSim = info.hasSimCard();
            meta.userAgent = info.getUserAgent();
            meta.mcc = info.getMobileCountryCode();
            meta.mnc = info.getMobileNetworkCode();
            meta.brightness = info.getScreenBrightness();
            // Null on a device without a radio; a record's strings may not be null.
            meta.basebandVersion = Objects.toString(info.getBasebandVersion(), "");
            meta.kernelVersion = info.getKernelVersion();
            meta.cpuCore = info.getCpuCount();
            meta.memory = info.getTotalMemory();
            meta.storage = info.getTotalStorage();
            meta.packageName = info.getPackageName();
            meta.appName = info.getAppName();
            meta.language = info.getLanguage2();
            meta.deviceName = info.getManufacturer();
            ReportManager manager = ReportManager.getInstance();
            Log log = manager.newLog(EVENT_BASIC, "");
            log.basicMeta = meta;
            manager.save(log);
        });
    }

    /** Uploads the records kept on the device, off the main thread (the store is a Room database). */
    public static void reportLocalLog() {
        LogReporter2 reporter = LogReporter2.getInstance(HyApp.getContext());
        if (reporter != null) {
            HyApp.getExecutors().diskIO().execute(reporter::reportLocalLogs);
        }
    }
}
