package com.huawei.hms.videoeditor.ai.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.ai.cloud.ReflectionUtils;

import java.util.Locale;

/**
 * Finds the country code sent with the cloud calls: the mobile network's country when asked for,
 * else the device's region property, else the country of the default locale.
 */
public class CountryResolver {
    private final Context context;

    private final boolean fromNetwork;

    public CountryResolver(Context context, boolean fromNetwork) {
        this.context = context;
        this.fromNetwork = fromNetwork;
    }

    public String getCountryCode() {
        String country = "";
        if (fromNetwork) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            country = manager == null ? "" : manager.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = ReflectionUtils.getSystemProperty("ro.product.locale.region", "");
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.ENGLISH);
    }
}
