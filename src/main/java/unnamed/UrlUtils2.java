/*
 * URL helpers: host extraction that returns null instead of failing, and simple query-parameter
 * appending that picks a separator from the characters the URL already contains.
 */
package unnamed;

import android.net.Uri;

public abstract class UrlUtils2 {
    public static String extractHost(String url) {
        if (url == null) {
            return null;
        }
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Key and value are appended without encoding, and url must not be null.
     */
    public static String appendQueryParam(String url, String key, String value) {
        String separator;
        // URLs without a slash are treated as already encoded, so the encoded separators are used.
        if (url.contains("/")) {
            // A ? with no = gets no separator, e.g. a/b? plus k=v gives a/b?k=v. A ? together with
            // = gets &, and any other URL gets ?.
            if (url.contains("?") && !url.contains("=")) {
                separator = "";
            } else if (!url.contains("?") || !url.contains("=")) {
                separator = "?";
            } else {
                separator = "&";
            }
        } else if (url.contains("%3F") && !url.contains("%3D")) {
            separator = "";
        } else if (!url.contains("%3F") || !url.contains("%3D")) {
            separator = "%3F";
        } else {
            separator = "%26";
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(separator);
        sb.append(key);
        sb.append("=");
        sb.append(value);
        return sb.toString();
    }
}
