package securessl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Stand-in for the HMS secure-network library's SSL socket factory (not served): a TLS socket
 * factory over PlatformTrustManager, which hands on to the platform's trusted certificates.
 */
public class PlatformSocketFactory {
    public static SSLSocketFactory create(Context context) throws IOException, NoSuchAlgorithmException,
        CertificateException, KeyStoreException, IllegalAccessException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] {new PlatformTrustManager(context)}, null);
        return sslContext.getSocketFactory();
    }
}
