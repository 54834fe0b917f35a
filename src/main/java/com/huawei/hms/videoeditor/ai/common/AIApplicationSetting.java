package com.huawei.hms.videoeditor.ai.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.hms.videoeditor.ai.cloud.CommonUtil;
import com.huawei.hms.videoeditor.ai.cloud.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The identity of the app sent with the cloud calls. The app id belongs to the app's hidden
 * configuration resources, which are not read, so it stays unset and its header is left out.
 */
public class AIApplicationSetting {
    private String appId;

    private String packageName;

    private String certFingerprint;

    /**
     * The package name, and the SHA-256 fingerprint of the first signing certificate when the
     * package has one.
     */
    public static AIApplicationSetting fromResource(Context context) {
        AIApplicationSetting setting = new AIApplicationSetting();
        // The package name is always set, even when reading the certificate fails.
        setting.packageName = context.getPackageName();
        try {
            Signature[] signatures = context.getPackageManager()
                .getPackageInfo(setting.packageName, PackageManager.GET_SIGNATURES).signatures;
            // Only the first certificate counts; when there is none, the fingerprint stays null.
            if (signatures != null && signatures.length > 0) {
                // The hex form of the 32-byte SHA-256 digest.
                setting.certFingerprint = CommonUtil.bytesToHex(
                    MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray()));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // The failure is only logged; the setting still comes back with a null fingerprint.
            LogUtil.logError("AIApplicationSetting", "no certificate: " + e.getMessage());
        }
        return setting;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCertFingerprint() {
        return certFingerprint;
    }
}
