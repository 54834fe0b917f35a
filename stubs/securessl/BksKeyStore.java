package securessl;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Stand-in for the HMS secure-SSL library's trust store (not served): the key store of BKS type
 * read from the stream.
 */
public class BksKeyStore {
    public final KeyStore keyStore;

    public BksKeyStore(InputStream in) throws IOException, NoSuchAlgorithmException {
        try {
            keyStore = KeyStore.getInstance("BKS");
            keyStore.load(in, null);
        } catch (KeyStoreException | CertificateException e) {
            throw new IOException(e);
        }
    }
}
