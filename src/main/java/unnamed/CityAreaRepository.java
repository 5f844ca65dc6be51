/*
 * Loads the province, city and district list from the `area.json` asset into a static list shared
 * by every caller. `loadAreas` hands `parseAreas` to a `LiveDataRequest` as its supplier and
 * registers two handlers: `onAreasLoaded` for the parsed list and `logParseError` for any failure.
 * `getAreas` returns that same static list object rather than a copy, so its contents change
 * whenever a load completes.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import android.content.Context;
import android.content.res.AssetManager;

import hy.sohu.com.app.circle.view.utils.CityAreaPickerUtil;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 基于 [CityAreaPickerUtil] + [rxjava]
 */
public final class CityAreaRepository {
    public static final CityAreaRepository instance = new CityAreaRepository();

    public static ArrayList<CityAreaPickerUtil.AreaBean> areas = new ArrayList<>();

    public final ArrayList<CityAreaPickerUtil.AreaBean> getAreas() {
        return areas;
    }

    /** 从 assets 加载出省市区数据 */
    public final void loadAreas(Context context, Function0 onAreasLoaded) {
        new LiveDataRequest<>().fromSupplier(() -> parseAreas(context)).subscribeNext(
                areas -> onAreasLoaded(onAreasLoaded, (List) areas),
                CityAreaRepository::logParseError);
    }

    public static void onAreasLoaded(Function0 onAreasLoaded, List it) {
        // Clearing before adding replaces the previous contents, so repeated loads never append
        // duplicates, and anyone holding the list from `getAreas` sees the new data.
        areas.clear();
        areas.addAll(it);
        // The callback is optional; with null the list is still replaced.
        if (onAreasLoaded != null) {
            onAreasLoaded.invoke();
        }
    }

    public static List parseAreas(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("area.json");
            AssetManager.AssetInputStream assetStream = (AssetManager.AssetInputStream) inputStream;
            Charset charset = java.nio.charset.StandardCharsets.UTF_8;
            InputStreamReader streamReader = new InputStreamReader(assetStream, charset);
            BufferedReader reader = new BufferedReader(streamReader, 8192);
            String text;
            // The reader is closed on both the success and the failure path; on failure the
            // original throwable is rethrown after closing.
            try {
                text = kotlin.io.TextStreamsKt.readText(reader);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(reader, e);
                }
            }
            kotlin.io.CloseableKt.closeFinally(reader, null);
            // The asset must be a JSON object with a `data` array; a missing key or bad JSON
            // throws here and reaches `logParseError` through `sneakyThrow`.
            return GsonUtils.parseList(new JSONObject(text).getJSONArray("data").toString(), CityAreaPickerUtil.AreaBean.class);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void logParseError(Throwable it) {
        Logger2.log("CityAreaPickerUtil:parsedata==>", it.getMessage());
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is rethrown unchanged; the return type only
        // lets callers write `throw sneakyThrow(e)`.
        throw (T) thrown;
    }
}
