package com.prileno.wifilocating.ui.activity.support;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates checks to the platform's default X509 trust manager.
 */
public final class TrustAllManager implements X509TrustManager {
    private final X509TrustManager defaultManager;

    TrustAllManager() {
        super();
        defaultManager = findDefaultManager();
    }

    // Looks up the platform's default trust manager
    private static X509TrustManager findDefaultManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // Null here makes every check below throw a CertificateException.
        return null;
    }

    public final void checkClientTrusted(X509Certificate[] chain,
                                         String authType) throws CertificateException {
        if (defaultManager == null) {
            throw new CertificateException("No trust manager available");
        }
        defaultManager.checkClientTrusted(chain, authType);
    }

    public final void checkServerTrusted(X509Certificate[] chain,
                                         String authType) throws CertificateException {
        if (defaultManager == null) {
            throw new CertificateException("No trust manager available");
        }
        defaultManager.checkServerTrusted(chain, authType);
    }

    public final X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array when no default manager was found.
        return defaultManager != null ? defaultManager.getAcceptedIssuers() : new X509Certificate[0];
    }
}
