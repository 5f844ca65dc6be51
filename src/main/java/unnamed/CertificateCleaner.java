/*
 * Declares clean, which turns a certificate chain and hostname into a certificate list or throws
 * SSLPeerUnverifiedException; fromTrustManager obtains an instance for a trust manager through
 * jn6.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public abstract class CertificateCleaner
{
    public static CertificateCleaner fromTrustManager(final X509TrustManager trustManager) {
        return jn6.i().d(trustManager);
    }

    public abstract List<Certificate> clean(final List<Certificate> chain, final String hostname) throws SSLPeerUnverifiedException;
}
