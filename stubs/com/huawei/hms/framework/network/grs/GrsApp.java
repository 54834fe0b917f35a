package com.huawei.hms.framework.network.grs;

/**
 * Stand-in for the HMS GRS library's app settings (not served): the brand whose GRS files the app
 * carries, as a folder ending in the given separator. This app carries no brand's files, so its
 * brand folder is empty.
 */
public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getBrand(String separator) {
        return "";
    }
}
