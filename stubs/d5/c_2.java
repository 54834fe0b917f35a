package d5;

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
 * factory over the trust manager e_2, which hands on to the platform's trusted certificates.
 */
public class c_2 {
    public static SSLSocketFactory b(Context context) throws IOException, NoSuchAlgorithmException,
        CertificateException, KeyStoreException, IllegalAccessException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] {new e_2(context)}, null);
        return sslContext.getSocketFactory();
    }
}
