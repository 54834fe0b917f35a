// Stand-in for the Pangle/CSJ ads SDK (com.bytedance.sdk.openadsdk, not served): how an ad is loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
