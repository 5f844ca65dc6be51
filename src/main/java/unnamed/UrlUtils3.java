/*
 * Decides proxy use and recognises backend service URLs from the scheme and host text.
 */
package unnamed;

import android.net.Uri;

public abstract class UrlUtils3 {
	
	/**
	 * 判断url是否使用代理
	 * 
	 * */
	public static boolean shouldUseProxy(String url, boolean useProxy) {
		// Returns false only when a proxy is requested for a service URL and either proxy property
		// is unset; every other case, including useProxy false, returns true.
		if (useProxy && isServiceUrl(url)) {
			String host = System.getProperty("http.proxyHost");
			String port = System.getProperty("http.proxyPort");
			if (null == host || null == port) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 判断是否是后台服务url
	 * 
	 * */
	public static boolean isServiceUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		if (scheme == null) return false;
		
		scheme = scheme.trim();
		// Needs an http or https scheme, in any case, and the text .service.example somewhere in
		// the URL.
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& url.contains(".service.example");
	}
}
