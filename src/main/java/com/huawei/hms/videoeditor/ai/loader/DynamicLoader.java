package com.huawei.hms.videoeditor.ai.loader;

import android.content.Context;
import android.content.ContextWrapper;

import dalvik.system.PathClassLoader;

/**
 * Loads the SDK's dynamic modules: a module's context is the application's, with the classes of
 * the module's file at the given path.
 */
public final class DynamicLoader {
    private static final DynamicLoader INSTANCE = new DynamicLoader();

    public static DynamicLoader getInstance() {
        return INSTANCE;
    }

    public Context createModuleContext(Context context, String modulePath) {
        ClassLoader classLoader = new PathClassLoader(modulePath, context.getClassLoader());
        return new ContextWrapper(context) {
            @Override
            public ClassLoader getClassLoader() {
                return classLoader;
            }
        };
    }
}
