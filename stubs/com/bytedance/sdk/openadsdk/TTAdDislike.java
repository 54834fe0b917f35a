// Stand-in for the Pangle/CSJ ads SDK (com.bytedance.sdk.openadsdk, not served): the "dislike" dialog's callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onCancel();

        void onSelected(int position, String value, boolean enforce);
    }
}
