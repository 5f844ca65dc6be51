/*
 * Rebuilds a presented certificate chain into an ordered path from the leaf up to a trust root,
 * checking each issuer signature along the way. clean walks upward from the first certificate. At
 * each step it prefers an anchor found through trustRootIndex, and otherwise takes the remaining
 * presented certificate that signed the current one. isSignedBy performs the name and signature
 * check for every link. Equality and hashing depend only on trustRootIndex.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertificateChainCleaner extends CertificateCleaner {
    public final CertificateFinder trustRootIndex;

    public CertificateChainCleaner(CertificateFinder trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    @Override
    public List clean(List chain, String hostname) throws SSLPeerUnverifiedException {
        // The chain must hold X509Certificate entries and be non-empty, since removeFirst on an
        // empty ArrayDeque throws NoSuchElementException; the first entry is always kept as the
        // leaf.
        ArrayDeque<X509Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        result.add(queue.removeFirst());

        boolean foundTrusted = false;
        followIssuerChain:
        for (int c = 0; c < 9; c++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

            X509Certificate trustedCert = trustRootIndex.findByIssuerAndSignature(toVerify);
            if (trustedCert != null) {
                // A lone leaf that is itself the trust root is not appended a second time.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }

                // A self-signed trust root ends the path; an anchor that is not self-signed is
                // kept and the walk continues from it.
                if (isSignedBy(trustedCert, trustedCert)) {
                    return result;
                }

                foundTrusted = true;
                continue;
            }

            // Each presented certificate can be used once, so a matched issuer is removed from the
            // queue before the outer loop resumes.
            for (Iterator<X509Certificate> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate candidate = i.next();
                if (isSignedBy(toVerify, candidate)) {
                    i.remove();
                    result.add(candidate);
                    continue followIssuerChain;
                }
            }

            // Running out of presented issuers is accepted only after a trust root has already
            // been appended.
            if (foundTrusted) {
                return result;
            }

            ExceptionThrower3.throwWithMessage("Failed to find a trusted cert that signed ", toVerify);
            return null;
        }

        ExceptionThrower3.throwWithMessage("Certificate chain too long: ", result);
        return null;
    }

    public final boolean isSignedBy(X509Certificate subject, X509Certificate alleged) {
        // A link counts only if the issuer name matches the alleged signer's subject and the
        // signature verifies with its public key; any GeneralSecurityException from verify counts
        // as not signed.
        if (!subject.getIssuerDN().equals(alleged.getSubjectDN())) return false;
        try {
            subject.verify(alleged.getPublicKey());
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CertificateChainCleaner)) return false;
        return ((CertificateChainCleaner) other).trustRootIndex.equals(trustRootIndex);
    }

    @Override
    public int hashCode() {
        return trustRootIndex.hashCode();
    }
}
