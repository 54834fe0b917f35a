package com.huawei.hms.videoeditor.ai;

import android.content.Context;
import android.os.IInterface;

/**
 * A dynamic module of the SDK: its context and delegate, set up by initial and dropped by release.
 */
public interface IInitializer {
    Context getDynamicContext();

    IInterface getDynamicDelegate();

    /**
     * Call this before the getters; release drops the context and delegate again.
     */
    void initial(Context context);

    void release();
}
