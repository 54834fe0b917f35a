// Stand-in for the Pangle/CSJ ads SDK (com.bytedance.sdk.openadsdk, not served): its constants.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    /** The scene a full-screen video is shown in. */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
