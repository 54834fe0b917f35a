// Stand-in for the Pangle/CSJ ads SDK (com.bytedance.sdk.openadsdk, not served): its constants.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    /** The orientation an ad's video plays in (AdSlot.Builder.setOrientation). */
    public static final int VERTICAL = 1;

    /** The scene a full-screen video is shown in. */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
