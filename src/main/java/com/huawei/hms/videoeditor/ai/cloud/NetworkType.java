package com.huawei.hms.videoeditor.ai.cloud;

/**
 * Kinds of network connection.
 */
public enum NetworkType {
    /**
     * Declaration order fixes each constant's ordinal and the result of compareTo.
     */
    NETWORK_NO,
    NETWORK_WIFI,
    NETWORK_2G,
    NETWORK_3G,
    NETWORK_4G,
    NETWORK_UNKNOWN
}
