/*
 * Installs a default SSL socket factory for all HttpsURLConnection instances, with trust checks
 * delegated to the platform's default trust manager. createExpiredSSLSocketFactory builds a TLS
 * context around a wrapper of that manager. allowAllSSL sets the resulting factory as the default
 * and logs any failure.
 */
package com.sohu.uploadsdk.netlib;

import com.sohu.uploadsdk.commontool.LogUtils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https安全检测配置
 */
public class HTTPSTrustManager {
    
    /**
     * 使用该方法后，https使用系统默认的hostname及证书校验
     */
    @SuppressWarnings("deprecation")
    public static void allowAllSSL() {
        // hostname校验使用系统默认的HostnameVerifier
        try {
            // 证书校验使用系统默认的TrustManager
            HttpsURLConnection.setDefaultSSLSocketFactory(createExpiredSSLSocketFactory());
        } catch (Exception e) {
            LogUtils.e(e);
        }
	}

    private static SSLSocketFactory createExpiredSSLSocketFactory() {
        try {
        	TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());    
        	// A null KeyStore makes the factory use the system's default trusted certificates.
        	factory.init((KeyStore) null);
        	TrustManager[] trustManagers = factory.getTrustManagers();
            // Assumes the first trust manager is an X509TrustManager; any other type throws
            // ClassCastException, which the catch below handles.
            final X509TrustManager origTrustmanager = (X509TrustManager) trustManagers[0];
    
            // Each check forwards unchanged to the default manager, so the wrapper accepts exactly
            // what the system would.
            TrustManager[] wrappedTrustManagers = new TrustManager[]{new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                        origTrustmanager.checkClientTrusted(x509Certificates,s);
                    }
    
                    @Override
                    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                        origTrustmanager.checkServerTrusted(x509Certificates,s);
                    }
    
                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return origTrustmanager.getAcceptedIssuers();
                    }

                }
            };
    
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered.
            sslContext.init(null, wrappedTrustManagers, new SecureRandom());
    
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After any failure the stack trace is printed and null is handed back to allowAllSSL.
        return null;
    }
}
