/*
 * Wires the app into Sentry and builds the strings it reports. initSentry gathers device facts and
 * passes them to configureSentry, which installs markNetworkError as the beforeSend hook. That
 * hook fingerprints events tagged as network errors. checkViewTreeDepth walks a view hierarchy
 * with collectViewPath, formats the deepest path with formatPath, and either reports it on a
 * scoped error or logs it. recordStartInfo turns ApplicationStartInfo codes into tags and stores
 * the reason text in the static lastStartReason. traceBlock wraps work in a child span when a span
 * is active.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import android.app.ApplicationStartInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import io.sentry.Hint;
import io.sentry.ISpan;
import io.sentry.IScope;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SpanStatus;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.protocol.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class DiagnosticsHelper {
    /**
     * Empty until recordStartInfo runs. Each call then overwrites it, even with an empty string
     * when the reason and intent give nothing.
     */
    public static String lastStartReason = "";

    /**
     * The tags and extra go on the scope handed in by Sentry.withScope in checkViewTreeDepth. Mask
     * 6 sets both formatting defaults, so the path shows at most 100 head and 20 tail entries, and
     * the zeros passed are ignored.
     */
    public static void reportViewDepthAbnormal(int depth, String activityName, ArrayList path, IScope scope) {
        scope.setTag("hy_view_depth", String.valueOf(depth));
        scope.setTag("hy_view_depth_activity", activityName);
        scope.setExtra("hy_view_deepest_path", formatPathWithDefaults$default(path, 0, 0, 6, null));
        Throwable error = new Throwable("qx--- ViewTree depth abnormal: " + activityName + " depth=" + depth);
        Logger2.reportError(error);
    }

    /**
     * Serves as the options callback of SentryAndroid.init. Besides the DSN, environment and debug
     * flag, it enables ANR thread dumps and adds four string tags. Every outgoing event goes
     * through markNetworkError before it is sent.
     */
    public static void configureSentry(String environment, boolean isDebug, String brand, String manufacturer, String isDarkMode, String dnsEnable, SentryAndroidOptions options) {
        options.setDsn("https://SENTRY_PUBLIC_KEY@sentry.example/6");
        options.setEnvironment(environment);
        options.setDebug(isDebug);
        options.setAttachAnrThreadDump(true);
        options.setTag("hy_brand", brand);
        options.setTag("hy_manufacturer", manufacturer);
        options.setTag("hy_isDarkMode", isDarkMode);
        options.setTag("hy_dnsEnable", dnsEnable);
        options.setBeforeSend((event, hint) -> markNetworkError(event, hint));
    }

    public static final void setTag(String key, String value) {
        Sentry.setTag(key, value);
    }

    /**
     * Brand and manufacturer are lowercased with the default locale, and a null or empty value
     * becomes "unknown". For example, "Xiaomi" gives "xiaomi" and "" gives "unknown".
     */
    public static final void initSentry(Context context, String env, boolean debug) {
        String brand = "unknown";
        String brandFormat;
        if (Build.BRAND != null) {
            String lowerBrand = Build.BRAND.toLowerCase(Locale.getDefault());
            brandFormat = lowerBrand != null ? (lowerBrand.length() != 0 ? lowerBrand : brand) : brand;
        } else {
            brandFormat = brand;
        }
        String manufacturer = Build.MANUFACTURER;
        String manufacturerFormat;
        if (manufacturer != null) {
            String lowerManufacturer = manufacturer.toLowerCase(Locale.getDefault());
            manufacturerFormat = lowerManufacturer != null && lowerManufacturer.length() != 0 ? lowerManufacturer : brand;
        } else {
            manufacturerFormat = brand;
        }
        // Both flags are turned into strings here because configureSentry stores them as tag
        // values.
        final String isDarkMode = String.valueOf(ClickGuard.isDarkMode(context));
        String dnsEnable = String.valueOf(SpUtilMigrations.getInstance().getBoolean("sp_dns_enable", false));
        // The lambda captures the prepared values and casts the options Sentry passes to
        // SentryAndroidOptions.
        SentryAndroid.init(context, (given) -> configureSentry(env, debug, brandFormat, manufacturerFormat, isDarkMode, dnsEnable, (SentryAndroidOptions) given));
    }

    // Groups network error events by host and class name
    public static final SentryEvent markNetworkError(SentryEvent event, Hint hint) {
        // Only events whose "network_error" tag equals the string "true" are changed. Every other
        // event is returned untouched.
        if (Intrinsics.areEqual(event.getTag("network_error"), "true")) {
            String host = "unknown";
            Map extras = event.getExtras();
            String resolvedHost;
            if (extras != null) {
                Object hostValue = extras.get("network_error_host");
                if (hostValue != null) {
                    String hostText = hostValue.toString();
                    label50: {
                        if (hostText != null) {
                            // An empty host string is treated like a missing one, so the host
                            // falls back to "unknown".
                            if (hostText.length() <= 0) {
                                hostText = null;
                            }

                            if (hostText != null) {
                                resolvedHost = hostText;
                                break label50;
                            }
                        }

                        resolvedHost = "unknown";
                    }

                    host = resolvedHost;
                }
            }

            String className = "unknown";
            extras = event.getExtras();
            if (extras != null) {
                Object classValue = extras.get("network_class_name");
                if (classValue != null) {
                    String classText = classValue.toString();
                    // Unlike the host, an empty class name is kept as it is and not replaced with
                    // "unknown".
                    if (classText != null) {
                        className = classText;
                    }
                }
            }

            // Events with the same fingerprint group into one Sentry issue. For example, extras
            // {network_error_host:"", network_class_name:"IOException"} give
            // ["network_error","unknown","IOException"].
            event.setFingerprints(CollectionsKt.listOf(new String[]{"network_error", host, className}));
        }

        return event;
    }

    public static final void checkViewTreeDepth(String activityName, View rootView, int maxDepth) {
        ArrayList path = new ArrayList<>();
        // Mask 4 forces the starting depth to 0, whatever value is passed.
        int depth = collectViewPathDefault$default(rootView, path, 0, 4, (Object) null);
        // A depth equal to maxDepth already counts as abnormal.
        if (depth >= maxDepth) {
            // withScope keeps the depth tags on a temporary scope, so they don't stay on later
            // events.
            Sentry.withScope((scope) -> reportViewDepthAbnormal(depth, activityName, path, scope));
        } else {
            String formattedPath = formatPathWithDefaults$default(path, 0, 0, 6, null);
            Logger2.debug("qxxx", "hy_view_depth: " + depth + " , \nhy_view_depth_activity: " + activityName + ",\nhy_view_deepest_path: " + formattedPath);
        }
    }

    public static final String formatPath(List data, int maxHeadSize, int maxTailSize) {
        String result;
        // When the list fits within head plus tail it is joined whole with " -> ". The limit -1
        // means joinToString never truncates.
        if (data.size() <= maxHeadSize + maxTailSize) {
            result = CollectionsKt.joinToString(data, " -> ", "", "", -1, "...", null);
        } else {
            String head = CollectionsKt.joinToString(data.subList(0, maxHeadSize), " -> ", "", "", -1, "...", null);
            String tail = CollectionsKt.joinToString(data.subList(data.size() - maxTailSize, data.size()), " -> ", "", "", -1, "...", null);
            // For example, 130 entries with head 100 and tail 20 show the first 100, a marker that
            // 10 levels were omitted, then the last 20.
            int omitted = data.size() - maxHeadSize - maxTailSize;
            StringBuilder builder = (new StringBuilder()).append(head).append(" -> ...(省略 ").append(omitted).append(" 层)... -> ").append(tail);
            result = builder.toString();
        }

        return result;
    }

    public static String formatPathWithDefaults$default(List data, int maxHeadSize, int maxTailSize, int defaultValue, Object marker) {
        // Bit 2 replaces maxHeadSize with 100 and bit 4 replaces maxTailSize with 20. The marker
        // argument is ignored.
        int flag = defaultValue & 2;
        if (flag != 0) {
            maxHeadSize = 100;
        }

        flag = defaultValue & 4;
        if (flag != 0) {
            maxTailSize = 20;
        }

        return formatPath(data, maxHeadSize, maxTailSize);
    }

    public static final String getLastStartReason() {
        return lastStartReason;
    }

    public static final String describeStartReason(ApplicationStartInfo info) {
        StringBuilder sb = new StringBuilder();
        // Codes 0 to 11 map to names. Any other code adds nothing, so the result may hold only the
        // component part or be empty.
        switch (info.getReason()) {
            case 0 :
                sb.append("START_REASON_ALARM");
                break;
            case 1 :
                sb.append("START_REASON_BACKUP");
                break;
            case 2 :
                sb.append("START_REASON_BOOT_COMPLETE");
                break;
            case 3 :
                sb.append("START_REASON_BROADCAST");
                break;
            case 4 :
                sb.append("START_REASON_CONTENT_PROVIDER");
                break;
            case 5 :
                sb.append("START_REASON_JOB");
                break;
            case 6 :
                sb.append("START_REASON_LAUNCHER");
                break;
            case 7 :
                sb.append("START_REASON_LAUNCHER_RECENTS");
                break;
            case 8 :
                sb.append("START_REASON_OTHER");
                break;
            case 9 :
                sb.append("START_REASON_PUSH");
                break;
            case 10 :
                sb.append("START_REASON_SERVICE");
                break;
            case 11 :
                sb.append("START_REASON_START_ACTIVITY");
        }

        if (info.getIntent() != null) {
            Intent intent = info.getIntent();
            // When the start intent names a component, its class name follows " : ". For example,
            // reason 6 gives "START_REASON_LAUNCHER : " plus that class name.
            if (intent.getComponent() != null) {
                sb.append(" : ");
                intent = info.getIntent();
                ComponentName component = intent.getComponent();
                CharSequence className = (CharSequence)component.getClassName();
                sb.append(className);
            }
        }

        return sb.toString();
    }


    public static final String describeStartType(int type) {
        String result;
        switch (type) {
            case 0 :
                result = "START_TYPE_UNSET";
                break;
            case 1 :
                result = "START_TYPE_COLD";
                break;
            case 2 :
                result = "START_TYPE_WARM";
                break;
            case 3 :
                result = "START_TYPE_HOT";
                break;
            default:
                // Unknown types give an empty string, and recordStartInfo then skips the
                // hy_startType tag.
                result = "";
        }

        return result;
    }

    public static final String buildSentryUserId(String userId, String cid) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(userId)) {
            sb.append(userId);
        }

        if (!TextUtils.isEmpty(cid)) {
            sb.append("_");
            sb.append(cid);
        }

        // The log shows the id before the "_release" suffix is added.
        String logMessage = "getUserid " + userId + ", cid = " + cid + ",result = " + sb;
        Logger2.debug("qx", logMessage);
        String result;
        // Examples: "u1" and "c9" give "u1_c9_release", only "c9" gives "_c9_release", and both
        // empty give "_a_" plus the Android ID and "_release".
        if (!TextUtils.isEmpty(sb)) {
            sb.append("_release");
            result = sb.toString();
        } else {
            String idSuffix = DeviceInfo4.getInstance().getAndroidId() + "_release";
            result = "_a_" + idSuffix;
        }

        return result;
    }

    // Returns the depth of the deepest branch and fills path with the class names along it
    public static final int collectViewPath(View view, List path, int depth) {
        // At recursion depth 500 the walk stops, records this view with a note that the limit was
        // hit, and counts it as 1. A full chain can therefore report at most 501.
        if (depth >= 500) {
            path.add(view.getClass().getSimpleName() + "(达到探测上限500，未继续遍历)");
            return 1;
        } else if (view instanceof ViewGroup && ((ViewGroup)view).getChildCount() != 0) {
            ArrayList bestPath = new ArrayList();
            int maxDepth = 0;
            int i = 0;
            for(int count = ((ViewGroup)view).getChildCount(); i < count; ++i) {
                // Each child fills its own list, and only the winner's list is copied into path,
                // so losing branches never appear in the result.
                ArrayList temp = new ArrayList();
                View childView = ((ViewGroup)view).getChildAt(i);
                int nextDepth = depth + 1;
                int d = collectViewPath(childView, temp, nextDepth);
                // Only a strictly deeper child replaces the best path, so ties keep the earliest
                // child. For example, children of depths 3, 3 and 2 pick the first child, and this
                // view returns 4.
                if (d > maxDepth) {
                    maxDepth = d;
                    bestPath = temp;
                }
            }

            path.add(view.getClass().getSimpleName());
            path.addAll(bestPath);
            return maxDepth + 1;
        } else {
            path.add(view.getClass().getSimpleName());
            return 1;
        }
    }

    public static int collectViewPathDefault$default(View view, List path, int depth, int defaultValue, Object marker) {
        if ((defaultValue & 4) != 0) {
            depth = 0;
        }

        return collectViewPath(view, path, depth);
    }

    public static final void clearFeedId() {
        Sentry.removeTag("hy_feedId");
    }

    public static final void setFeedId(String feedId) {
        Sentry.setTag("hy_feedId", feedId);
    }

    public static final void recordStartInfo(ApplicationStartInfo info) {
        int reason = info.getReason();
        int startType = info.getStartType();
        String startTypeInfo = describeStartType(startType);
        lastStartReason = describeStartReason(info);
        // Tags are set only for non-empty text, so an unknown type or reason leaves any earlier
        // tag in place.
        if (startTypeInfo.length() > 0) {
            Sentry.setTag("hy_startType", startTypeInfo);
        }

        if (lastStartReason.length() > 0) {
            Sentry.setTag("hy_startReason", lastStartReason);
        }

        Logger2.debug("ruo", "startType:" + startTypeInfo + "startReason:" + lastStartReason + "type:" + startType + " reason:" + reason);
    }

    public static final void setUserInfo(Context context, String userId, String userName) {
        User user = new User();
        user.setId(userId);
        user.setUsername(userName);
        Sentry.setUser(user);
        // Channel and tablet flag are attached as tags together with the user, so later events
        // carry all three.
        Sentry.setTag("hy_channel", DeviceInfo4.getInstance().getChannel(context));
        String isPad = String.valueOf(DeviceInfo4.getInstance().isTablet());
        String message = "isPad isPadFromScreenSize:" + isPad;
        Logger2.debug("ruo", message);
        Sentry.setTag("hy_isPad", isPad);
    }

    /**
     * When Sentry.getSpan() returns null, body runs directly. Otherwise it runs under a child from
     * startChild(action), which the finally block always ends.
     */
    public static final void traceBlock(String action, Function0 body) {
        ISpan subTransaction = Sentry.getSpan();
        if (subTransaction == null) {
            body.invoke();
        } else {
            ISpan span = subTransaction.startChild(action);

            try {
                String message = "trace : " + action;
                Logger2.debug("qx", message);
                body.invoke();
            } catch (Exception e) {
                // The exception is recorded with status INTERNAL_ERROR and then rethrown, so callers
                // still see it.
                span.setThrowable(e);
                span.setStatus(SpanStatus.INTERNAL_ERROR);
                throw e;
            } finally {
                // Runs on every exit, including a Throwable that isn't an Exception. Such an error
                // finishes the span without the INTERNAL_ERROR status.
                span.finish();
            }

        }
    }
}
