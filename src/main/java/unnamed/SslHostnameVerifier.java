package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * This class provides SSL hostname verifier check, which verifies the
 * hostname against the peer certificate
 */
public class SslHostnameVerifier implements HostnameVerifier {
	
	/**
	 * Verifies the remote host name against the first peer certificate
	 * 
	 * @param hostname Remote host name
	 * @param sslSession Session to verify
	 */
	@Override
	public final boolean verify(String hostname, SSLSession sslSession) {
		try {
			// Only the first peer certificate is checked. getPeerCertificates throws
			// SSLPeerUnverifiedException, an SSLException, which ends in false.
			X509Certificate cert = (X509Certificate) sslSession.getPeerCertificates()[0];
			SecurityLog.logDebug("", "verify: certificate is : " + cert.getSubjectDN().getName());
			// Throws an SSLException when the host name does not match
			CertificateChecker.checkHostname(hostname, cert, true);
			
			// Reached only after checkHostname has passed.
			SslCache.markVerified();
			return true;
		} catch (SSLException e) {
			SecurityLog.logErrorMessage("", "SSLException : " + e.getMessage());
			return false;
		}
	}
}
