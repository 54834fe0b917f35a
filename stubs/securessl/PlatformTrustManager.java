/*
 * Checks certificate chains by passing each call to the platform's default X509 trust manager,
 * built from the system trust store; the context argument goes unused.
 */
package securessl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for the HMS secure-network library's X509 trust manager (not served): it hands on to
 * the platform's default trust manager.
 */
public class PlatformTrustManager implements X509TrustManager {
    private final X509TrustManager platform;

    public PlatformTrustManager(Context context) throws IOException, NoSuchAlgorithmException, CertificateException,
        KeyStoreException, IllegalAccessException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        platform = (X509TrustManager) factory.getTrustManagers()[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
