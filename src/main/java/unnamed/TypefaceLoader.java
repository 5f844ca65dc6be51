/*
 * Creates Typeface objects from font resources and font provider entries, handing the construction
 * to a font provider chosen once by SDK level. Resource and family-file loads that succeed are
 * stored in a shared cache under a key built from package, path, cookie, resource id and style,
 * which getCached reads back. Provider entries try a matching system font first and otherwise go
 * through FontsContractCompat, with results forwarded to the caller's FontCallback.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

public abstract class TypefaceLoader {


    /**
     * Picked in the static block below: the API 29 variant from SDK 29 on, the API 28 variant on
     * 28, otherwise the legacy one.
     */
    public static FontProviderBase implementation;

    static {
        if (Build.VERSION.SDK_INT >= 29) {
            implementation = new FontProviderApi29();
        } else if (Build.VERSION.SDK_INT >= 28) {
            implementation = new FontProviderApi28();
        } else {
            implementation = new FontProviderLegacy();
        }
    }

    /**
     * Shared by every load path; constructed with 16 as its size argument.
     */
    public static final BoundedCache cache = new BoundedCache(16);

    /**
     * The context is only checked for null and is not otherwise used; the null branch returns null
     * only if Errors.raise returns normally.
     */
    public static Typeface createStyled(Context context, Typeface base, int style) {
        if (context != null) {
            return Typeface.create(base, style);
        } else {
            Errors.raise("Context cannot be null");
            return null;
        }
    }

    public static Typeface createFromFonts(Context context, CancellationSignal cancellationSignal,
                                    FontsContractCompat.FontInfo[] fonts, int style) {
        return implementation.createFromFontInfo(context, cancellationSignal, fonts, style);
    }

    /**
     * Create a typeface object given a font entry.
     */
    public static Typeface loadFontFamily(Context context, FontResourcesParserCompat.FamilyResourceEntry entry,
                                   Resources resources, int resourceId, String path, int cookie,
                                   int style, ResourcesCompat.FontCallback fontCallback, Handler handler,
                                   boolean isRequestFromLayoutInflator) {
        Typeface typeface;
        if (entry instanceof FontResourcesParserCompat.ProviderResourceEntry) {
            FontResourcesParserCompat.ProviderResourceEntry providerEntry = (FontResourcesParserCompat.ProviderResourceEntry) entry;
            // A named system family that resolves to a non-default typeface wins immediately and
            // skips both the provider request and the cache.
            Typeface sysTypeface = createFromSystemFamily(providerEntry.getSystemFontFamilyName());
            if (sysTypeface != null) {
                if (fontCallback != null) {
                    fontCallback.callbackSuccessAsync( sysTypeface, handler);
                }
                return sysTypeface;
            }
            // From layout inflation, blocking follows the entry's fetch strategy (0 means block)
            // and its timeout; from other callers the request blocks only when there is no
            // callback, with timeout -1.
            boolean isBlocking = isRequestFromLayoutInflator ? providerEntry.getFetchStrategy()
                    == 0 : fontCallback == null;
            int timeout = isRequestFromLayoutInflator ? providerEntry.getTimeout() : -1;
            Handler newHandler = ResourcesCompat.FontCallback.getHandler(handler);
            // Forwards provider success or failure to fontCallback, tolerating a null callback.
            FontRequestForwarder forwarder = new FontRequestForwarder(fontCallback);
            typeface = FontsContractCompat.requestFont(context, providerEntry.getRequest(), style,
                    isBlocking, timeout, newHandler, forwarder);
        } else {
            // Any entry that is not a provider entry is cast to a family-files entry; other entry
            // types throw ClassCastException.
            typeface = implementation.createFromFamilyFiles(context, (FontResourcesParserCompat.FontFamilyFilesResourceEntry) entry, resources, style);
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.callbackSuccessAsync( typeface, handler);
                } else {
                    fontCallback.callbackFailAsync(-3, handler);
                }
            }
        }
        // Null results are never cached, so a failed load is attempted again on the next call.
        if (typeface != null) {
            cache.put(
                    buildCacheKey(resources, resourceId, path, cookie, style), typeface);
        }
        return typeface;
    }

    public static Typeface loadFromResources(Context context, Resources resources, int id,
                                             String path, int cookie, int style) {
        Typeface typeface = implementation.createFromResourcesFontFile(context, resources, id, path, style);
        if (typeface != null) {
            String key = buildCacheKey(resources, id, path, cookie, style);
            cache.put(key, typeface);
        }
        return typeface;
    }

    public static String buildCacheKey(Resources resources, int id, String path, int cookie,
                                        int style) {
        // Example: package app, path res/font/a.ttf, cookie 0, id 5 and style 1 give
        // app-res/font/a.ttf-0-5-1. getResourcePackageName throws Resources.NotFoundException for
        // an unknown id.
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-'
                + id + '-' + style;
    }

    public static Typeface getCached(Resources resources, int id, String path, int cookie,
                                     int style) {
        return (Typeface) cache.get(buildCacheKey(resources, id, path, cookie, style));
    }

    public static Typeface createFromSystemFamily(String familyName) {
        if (familyName == null || familyName.isEmpty()) return null;
        // Typeface.create falls back to the default typeface for an unknown family name, so
        // equality with the default is treated as not found.
        Typeface systemFamily = Typeface.create(familyName, Typeface.NORMAL);
        Typeface defaultFamily = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        if (systemFamily == null || systemFamily.equals(defaultFamily)) {
            return null;
        }
        return systemFamily;
    }


    public static class FontRequestForwarder extends FontsContractCompat.FontRequestCallback {
        public ResourcesCompat.FontCallback callback;

        public FontRequestForwarder(ResourcesCompat.FontCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onTypefaceRequestFailed(int reason) {
            if (callback != null) {
                callback.onFontRetrievalFailed(reason);
            }
        }

        @Override
        public void onTypefaceRetrieved(Typeface typeface) {
            if (callback != null) {
                callback.onFontRetrieved(typeface);
            }
        }
    }

}
