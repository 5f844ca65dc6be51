/*
 * Decides whether the current device is excluded by matching its lowercased Build.MODEL and
 * Build.PRODUCT against a hard-coded whitelist, with a one-entry blacklist consulted only on API
 * 33 and above. Both maps are filled once in the static initializer and are used as sets: only
 * keys are looked up, and every value is an empty string. isExcludedDevice combines the two
 * lookups with the version check from isAndroid13OrNewer, so a whitelisted model or product
 * returns true on any version.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class DeviceWhitelist {
    /**
     * Public, mutable and raw-typed. Keys must be lowercase because isExcludedDevice lowercases
     * MODEL and PRODUCT before calling containsKey, so an entry written as "MI 8" would never
     * match. Entries put here at runtime change the result of later calls.
     */
    public static final Map whitelist = new HashMap<>();
    /**
     * Checked only against the lowercased model, never the product. It is consulted only when no
     * whitelist entry matched and the SDK is 33 or higher, so it can never override a whitelist
     * hit.
     */
    public static final Map blacklist = new HashMap<>();

    static {
        // Entries mix strings containing spaces with short codes. Each entry is compared against
        // both model and product, so any entry can match either field. A duplicate put would only
        // overwrite the same empty value.
        whitelist.put("vivo x21a", "");
        whitelist.put("vivo x20a", "");
        whitelist.put("vog-al00", "");
        whitelist.put("lya-al00", "");
        whitelist.put("col-al10", "");
        whitelist.put("alp-al00", "");
        whitelist.put("pcam00", "");
        whitelist.put("v1838a", "");
        whitelist.put("clt-al00", "");
        whitelist.put("clt-al01", "");
        whitelist.put("yal-al00", "");
        whitelist.put("vog-al10", "");
        whitelist.put("hwi-al00", "");
        whitelist.put("v1809a", "");
        whitelist.put("bla-al00", "");
        whitelist.put("oppo r11s", "");
        whitelist.put("pct-al10", "");
        whitelist.put("bkl-al20", "");
        whitelist.put("tas-al00", "");
        whitelist.put("lio-an00", "");
        whitelist.put("mi 8", "");
        whitelist.put("v1816a", "");
        whitelist.put("sm-n900v", "");
        whitelist.put("tas-an00", "");
        whitelist.put("duk-al20", "");
        whitelist.put("paam00", "");
        whitelist.put("vky-al00", "");
        whitelist.put("v1829a", "");
        whitelist.put("vtr-al00", "");
        whitelist.put("mi 5s", "");
        whitelist.put("mha-al00", "");
        whitelist.put("hma-al00", "");
        whitelist.put("par-al00", "");
        whitelist.put("sea-al10", "");
        whitelist.put("vce-al00", "");
        whitelist.put("oppo r15", "");
        whitelist.put("stf-al00", "");
        whitelist.put("stf-tl10", "");
        whitelist.put("stf-al10", "");
        whitelist.put("evr-al00", "");
        whitelist.put("lya-al00p", "");
        whitelist.put("wlz-an00", "");
        whitelist.put("pbcm10", "");
        whitelist.put("yal-al10", "");
        whitelist.put("mna-al00", "");
        whitelist.put("lna-al00", "");
        whitelist.put("bal-al00", "");
        whitelist.put("jad-al00", "");
        whitelist.put("jad-al50", "");
        whitelist.put("jad-al60", "");
        whitelist.put("abr-al00", "");
        whitelist.put("els-an00", "");
        whitelist.put("ana-an00", "");
        whitelist.put("aln-al10", "");
        whitelist.put("aln-al80", "");
        whitelist.put("aln-al00", "");
        whitelist.put("bra-al00", "");
        whitelist.put("cet-al00", "");
        whitelist.put("dco-al00", "");
        whitelist.put("bne-al00", "");
        whitelist.put("nop-an00", "");
        whitelist.put("noh-an00", "");
        whitelist.put("noh-al00", "");
        whitelist.put("oce-an00", "");
        whitelist.put("rep-an00", "");
        whitelist.put("rea-an00", "");
        whitelist.put("tna-an00", "");
        whitelist.put("any-an00", "");
        whitelist.put("elz-an00", "");
        whitelist.put("rna-an00", "");
        whitelist.put("jlh-an00", "");
        whitelist.put("ebg-an10", "");
        whitelist.put("ebg-tn00", "");
        whitelist.put("ebg-an00", "");
        whitelist.put("fqa-al00", "");
        whitelist.put("hlk-acb", "");
        whitelist.put("jkm-al00", "");
        whitelist.put("rte-al00", "");
        whitelist.put("nam-al00", "");
        whitelist.put("jel-an00", "");
        whitelist.put("jsc-an00", "");
        whitelist.put("jny-an00", "");
        whitelist.put("jef-an00", "");
        whitelist.put("sapphiren", "");
        whitelist.put("sapphire", "");
        whitelist.put("aristotle", "");
        whitelist.put("garnet", "");
        whitelist.put("gold", "");
        whitelist.put("zircon", "");
        whitelist.put("corot", "");
        whitelist.put("sky", "");
        whitelist.put("pearl", "");
        whitelist.put("sea", "");
        whitelist.put("ishtar", "");
        whitelist.put("sweet_k6a", "");
        whitelist.put("topaz", "");
        whitelist.put("tapas", "");
        whitelist.put("marble", "");
        whitelist.put("redwood", "");
        whitelist.put("rembrandt", "");
        whitelist.put("socrates", "");
        whitelist.put("mondrian", "");
        whitelist.put("nuwa", "");
        whitelist.put("fuxi", "");
        whitelist.put("sunstone", "");
        whitelist.put("ruby", "");
        whitelist.put("plato", "");
        whitelist.put("mayfly", "");
        whitelist.put("thor", "");
        whitelist.put("unicorn", "");
        whitelist.put("daumier", "");
        whitelist.put("taoyao", "");
        whitelist.put("rubens", "");
        whitelist.put("matisse", "");
        whitelist.put("munch", "");
        whitelist.put("viva", "");
        whitelist.put("lightcm", "");
        whitelist.put("light", "");
        whitelist.put("spesn", "");
        whitelist.put("spes", "");
        whitelist.put("veux", "");
        whitelist.put("opal", "");
        whitelist.put("fleur", "");
        whitelist.put("zeus", "");
        whitelist.put("psyche", "");
        whitelist.put("cupid", "");
        whitelist.put("pissarro", "");
        whitelist.put("evergo", "");
        whitelist.put("selenes", "");
        whitelist.put("lisa", "");
        whitelist.put("agate", "");
        whitelist.put("vili", "");
        whitelist.put("odin", "");
        whitelist.put("ares", "");
        whitelist.put("renoir", "");
        whitelist.put("star", "");
        whitelist.put("courbet", "");
        whitelist.put("thyme", "");
        whitelist.put("sweet", "");
        whitelist.put("camellian", "");
        whitelist.put("rosemary", "");
        whitelist.put("mojito", "");
        whitelist.put("venus", "");
        whitelist.put("apollo", "");
        whitelist.put("cezanne", "");
        whitelist.put("lmi", "");
        whitelist.put("monet", "");
        whitelist.put("cmi", "");
        whitelist.put("umi", "");
        whitelist.put("grus", "");
        whitelist.put("cepheus", "");
        whitelist.put("dipper", "");
        whitelist.put("capricorn", "");
        whitelist.put("pht110", "");
        whitelist.put("pgt110", "");
        whitelist.put("pgu110", "");
        whitelist.put("peum00", "");
        whitelist.put("pgem10", "");
        whitelist.put("pgfm10", "");
        whitelist.put("pffm20", "");
        whitelist.put("pfem10", "");
        whitelist.put("pffm10", "");
        whitelist.put("peem00", "");
        whitelist.put("pedm00", "");
        whitelist.put("phu110", "");
        whitelist.put("phv110", "");
        whitelist.put("phw110", "");
        whitelist.put("pgw110", "");
        whitelist.put("pgx110", "");
        whitelist.put("phm110", "");
        whitelist.put("pfzm10", "");
        whitelist.put("pgam10", "");
        whitelist.put("pgbm10", "");
        whitelist.put("pjg110", "");
        whitelist.put("pgim10", "");
        whitelist.put("v2266a", "");
        whitelist.put("v2178a", "");
        whitelist.put("v2229a", "");
        whitelist.put("v2256a", "");
        whitelist.put("v2227a", "");
        whitelist.put("v2242a", "");
        whitelist.put("v2241ha", "");
        whitelist.put("v2241a", "");
        whitelist.put("v2185a", "");
        whitelist.put("v2183a", "");
        whitelist.put("v2245a", "");
        whitelist.put("v2244a", "");
        whitelist.put("v2239a", "");
        whitelist.put("v2284a", "");
        whitelist.put("v2285a", "");
        whitelist.put("v2283a", "");
        whitelist.put("v2279a", "");
        whitelist.put("v2278a", "");
        whitelist.put("v2271a", "");
        whitelist.put("v2230a", "");
        whitelist.put("v2312a", "");
        whitelist.put("v2314a", "");
        whitelist.put("v2304a", "");
        whitelist.put("v2254a", "");
        whitelist.put("v2243a", "");
        whitelist.put("v2301a", "");
        whitelist.put("v2302a", "");
        whitelist.put("v2270a", "");
        whitelist.put("v2272a", "");
        whitelist.put("v2230ea", "");
        whitelist.put("v2232a", "");
        whitelist.put("v2238a", "");
        whitelist.put("v2231a", "");
        whitelist.put("v2220a", "");
        whitelist.put("v2164ka", "");
        whitelist.put("v2218a", "");
        whitelist.put("v2217a", "");

        // This single entry matters only on API 33+ devices that are not whitelisted. For such a
        // device whose model lowercases to this key, the method returns false instead of the
        // default true.
        blacklist.put("eli-an00", "");
    }

    /**
     * Checks run in a fixed order and the first decision wins: model in whitelist, then product in
     * whitelist, then the version rule. Example: model "MI 8" on API 30 lowercases to "mi 8", hits
     * the whitelist and returns true. An unlisted model on API 32 falls through to false. An
     * unlisted model on API 34 returns true unless it is the blacklisted one.
     */
    public static boolean isExcludedDevice() {
        // Lowercasing is required because every stored key is lowercase; both fields are read
        // again on each call.
        String deviceMode = Build.MODEL.toLowerCase();
        String deviceProduct = Build.PRODUCT.toLowerCase();

        // The emptiness guards skip the lookup for an empty model or product, so an empty value
        // never counts as whitelisted even if an empty key were added.
        if (!TextUtils.isEmpty(deviceMode) && whitelist.containsKey(deviceMode)) return true;
        else if (!TextUtils.isEmpty(deviceProduct) && whitelist.containsKey(deviceProduct))
            return true;
        else if (isAndroid13OrNewer()) return !blacklist.containsKey(deviceMode);
        else return false;
    }

    // android 13 or newer
    public static boolean isAndroid13OrNewer() {
        // API level 33 is Android 13; at 33 or above, isExcludedDevice defaults to true for models
        // that are neither whitelisted nor blacklisted.
        return Build.VERSION.SDK_INT >= 33;
    }
}
