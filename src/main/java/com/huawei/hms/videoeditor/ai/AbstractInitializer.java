/*
 * Base for loaders that locate a feature module and create its entry object. The module comes
 * either from classes bundled in the app or from a module context that DynamicLoader builds from
 * modelPath. initial must run first to store the application context. getDynamicDelegate then
 * resolves a context through getDynamicContext, loads the class named by getCreatorClass from that
 * context's class loader, and has the subclass wrap the new IBinder. The context and the delegate
 * are cached in volatile fields until release clears both.
 */
package com.huawei.hms.videoeditor.ai;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.videoeditor.ai.common.utils.SmartLog;
import com.huawei.hms.videoeditor.ai.loader.DynamicLoader;

import java.lang.reflect.Field;

public abstract class AbstractInitializer implements IInitializer {
    /**
     * Upper bound on the module name length that getLocalVersion accepts; a longer name gives
     * version 0.
     */
    private static final int MAX_MODULE_NAME_LEN = 256;

    private static final String TAG = "AbstractInitializer";

    private Context mApplicationContext;

    /**
     * Declared volatile so that a context cached on one thread is seen by the others.
     */
    private volatile Context mDynamicContext;

    private volatile IInterface mDynamicDelegate;

    private String modelPath;


    @Override
    public Context getDynamicContext() {
        if (mDynamicContext != null) {
            return mDynamicContext;
        }
        // A bundled descriptor with a version above 0 means the module ships in the app, so the
        // app context is returned without caching. Version 0 means it is not bundled, so a module
        // context is loaded from modelPath and cached.
        int localVersion = getLocalVersion(mApplicationContext, getModuleName());
        if (localVersion > 0) {
            return mApplicationContext;
        } else {
            mDynamicContext = DynamicLoader.getInstance().createModuleContext(mApplicationContext,
                modelPath);
        }
        return mDynamicContext;
    }

    @Override
    public IInterface getDynamicDelegate() {
        if (mDynamicDelegate != null) {
            return mDynamicDelegate;
        }
        Context dynamicContext = getDynamicContext();
        // Without a context the module could not be found or loaded, so there is no class loader
        // to create the delegate from.
        if (dynamicContext == null) {
            return null;
        }
        try {
            // The creator class needs a public no-arg constructor and must implement IBinder. Any
            // failure here is logged and leaves the delegate null, so the caller gets null.
            Class cls = dynamicContext.getClassLoader().loadClass(this.getCreatorClass());
            IBinder iBinder = (IBinder) cls.newInstance();
            mDynamicDelegate = this.generateDynamicDelegateBridge(iBinder);
        } catch (Exception e) {
            SmartLog.e(TAG, "getDynamicDelegate Exception e: " + e);
        }
        return mDynamicDelegate;
    }

    @Override
    public void initial(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("applicationContext can't be null");
        }
        // The application context is preferred, so a short-lived context passed in is not
        // retained; the given context is used only when it has none.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            mApplicationContext = applicationContext;
        } else {
            mApplicationContext = context;
        }
    }

    @Override
    public void release() {
        releaseDynamicContext();
        releaseDynamicDelegate();
    }

    /**
     * 基于动态加载 Binder 结果创建 AI SDK 动态 SDK 代理类
     *
     * @return AI SDK 动态 SDK 代理类
     */
    public abstract IInterface generateDynamicDelegateBridge(IBinder iBinder) throws Exception;

    /**
     *  动态 AI SDK 动态创建器类
     *
     * @return 动态 AI SDK 动态创建器类
     */
    public abstract String getCreatorClass();

    /**
     * 获取 AI SDK 最小要求
     *
     * @return AI SDK 最小要求
     */
    public abstract int getMinApkVersion();

    /**
     * 获取 AI SDK 的模块名
     *
     * @return AI SDK 的模块名
     */
    public abstract String getModuleName();

    public void releaseDynamicContext() {
        mDynamicContext = null;
    }

    public void releaseDynamicDelegate() {
        mDynamicDelegate = null;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    public int getLocalVersion(Context context, String moduleName) {
        // moduleName must not be null. A null context, or a name that is empty or longer than 256
        // characters, yields version 0.
        if (context == null || moduleName.length() == 0 || moduleName.length() > MAX_MODULE_NAME_LEN) {
            SmartLog.e(TAG, "Invalid context or moduleName.");
            return 0;
        }
        try {
            StringBuilder sb = new StringBuilder(64);
            // The descriptor class name is the fixed descriptors package, then the module name,
            // then .ModuleDescriptor; for a module named x it ends in .x.ModuleDescriptor.
            sb.append("com.huawei.hms.feature.dynamic.descriptors.").append(moduleName)
                    .append(".ModuleDescriptor");
            Context applicationContext = context.getApplicationContext();
            Context loaderContext = applicationContext != null ? applicationContext : context;
            Class loadClass = loaderContext.getClassLoader().loadClass(sb.toString());
            Field field = loadClass.getDeclaredField("MODULE_VERSION");
            // MODULE_VERSION is read as a static int, hence the null receiver. A missing class or
            // field, or any reflection error, returns 0, which getDynamicContext treats as not
            // bundled.
            return field.getInt(null);
        } catch (ClassNotFoundException e) {
            SmartLog.w(TAG, "Cannot find the class of module descriptor for " + moduleName);
            return 0;
        } catch (Exception e) {
            SmartLog.w(TAG, "Get local module info failed.", e);
            return 0;
        }
    }
}
