/*
 * Supplies the TLS pieces for this network module: one strict hostname verifier shared by all
 * callers, and an SSLSocketFactory that trusts only the certificates in a BKS store read from the
 * app's assets. The verifier is created once, while each call to createSslSocketFactory opens the
 * asset and builds a new factory.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import securessl.BksKeyStore;
import securessl.KeyStoreSocketFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * grs sdk ssl utility
 */
public class SslUtils {
    private static final HostnameVerifier hostnameVerifier = new hostverifier.StrictHostnameVerifier();

    /**
     * get hostnameVerifier
     *
     * @return hostnameVerifier
     */
    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * create sslSocketFactory
     *
     * @param context context
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            // The asset name is getBrand("/") followed by grs_sp.bks, so the brand prefix decides
            // which store is opened.
            InputStream in = context.getAssets().open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks");
            BksKeyStore trustStore = new BksKeyStore(in);
            return new KeyStoreSocketFactory(trustStore);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException ex) {
            // An I/O or key setup failure is wrapped in an AssertionError, so callers get no
            // factory and no checked exception to handle.
            throw new AssertionError(ex);
        }
    }
}
