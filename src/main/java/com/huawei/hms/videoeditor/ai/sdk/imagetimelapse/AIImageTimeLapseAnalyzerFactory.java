/*
 * Builds image time-lapse analyzers, either at once from a setting or after fetching the model.
 * The asynchronous path starts a download through the local model manager and sends progress to
 * the caller's callback. On success a listener creates the analyzer; on failure a fallback handler
 * looks for a model already on the device before reporting an error. The model descriptor and
 * manager live in statics that the fallback handler reads through static getters, so every factory
 * instance shares them.
 */
package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse;

import com.huawei.hms.videoeditor.ai.common.AIApplication;
import com.huawei.hms.videoeditor.ai.util.KeepOriginal;
import com.huawei.hms.videoeditor.ai.common.utils.SmartLog;
import com.huawei.hms.videoeditor.ai.download.AILocalModelManager;
import com.huawei.hms.videoeditor.ai.download.AIModelDownloadStrategy;

import java.util.Objects;

import taskimpl.ExecutorHolder;
import taskimpl.FailureListenerWrapper;
import taskimpl.SuccessListenerWrapper;
import taskimpl.TaskImpl;
import tasks.Task;
import tasks.TaskExecutors;

public class AIImageTimeLapseAnalyzerFactory {
    /**
     * Built from an empty Factory, so every number is zero and both lists are null; the getter
     * without a setting uses it.
     */
    private static AIImageTimeLapseAnalyzerSetting defaultSetting = new AIImageTimeLapseAnalyzerSetting.Factory().create();

    private static AIDownloadModel downloadModelInfo = new AIDownloadModel.Factory("imagetimelapse-kit").create();

    private static AILocalModelManager localModelManager = AILocalModelManager.getInstance();

    private final AIApplication application;

    private AIImageTimeLapseAnalyzerFactory(AIApplication application) {
        this.application = application;
    }

    @KeepOriginal
    public static AIImageTimeLapseAnalyzerFactory getInstance() {
        // Creates a new factory on each call rather than caching one, bound to the shared
        // application.
        return getInstance(AIApplication.getInstance());
    }

    @KeepOriginal
    public AIImageTimeLapseAnalyzer getImageTimeLapseAnalyzer() {
        return AIImageTimeLapseAnalyzer.create(this.application, defaultSetting);
    }

    @KeepOriginal
    private static AIImageTimeLapseAnalyzerFactory getInstance(AIApplication application) {
        return new AIImageTimeLapseAnalyzerFactory(application);
    }

    @KeepOriginal
    public AIImageTimeLapseAnalyzer getImageTimeLapseAnalyzer(AIImageTimeLapseAnalyzerSetting setting) {
        return AIImageTimeLapseAnalyzer.create(this.application, setting);
    }

    /**
     * Progress reaches the callback through the listener given to the manager. The analyzer
     * reaches it only through the success or fallback path, on the task library's callback
     * executor.
     */
    public void downloadModelAndCreateAnalyzer(AIImageTimeLapseAnalyzerSetting setting, AIImageTimeLapseCallback callback) {
        SmartLog.d("AIImageTimeLapseAnalyzerFactory", "begin to download model");
        AIModelDownloadStrategy strategy = new AIModelDownloadStrategy.Factory().create();
        ModelDownloadProgressListener listener = new ModelDownloadProgressListener(this, callback);
        // The statics hold the time-lapse model and manager from the start, so this may be
        // called before getImageTimeLapseAnalyzer(setting, callback) too.
        Task<Void> task = localModelManager.downloadModel(downloadModelInfo, strategy, listener);
        ModelDownloadSuccessListener successListener = new ModelDownloadSuccessListener(this, callback, setting);
        // The cast assumes the manager returns a TaskImpl; any other Task type throws
        // ClassCastException here, and a null task fails at the next check with
        // NullPointerException.
        TaskImpl taskImpl = (TaskImpl) task;
        Objects.requireNonNull(taskImpl);
        TaskExecutors executors = TaskExecutors.instance;
        ExecutorHolder.CallbackExecutor executor = executors.callbackExecutor;
        taskImpl.addListener(new SuccessListenerWrapper<>(executor, successListener));
        // When the download fails, this handler looks for a local copy of the model instead of
        // reporting the error directly.
        ModelFallbackFailureHandler failureHandler = new ModelFallbackFailureHandler(this, setting, callback);
        ExecutorHolder.CallbackExecutor failureExecutor = executors.callbackExecutor;
        taskImpl.addListener(new FailureListenerWrapper<>(failureExecutor, failureHandler));
    }

    @KeepOriginal
    public void getImageTimeLapseAnalyzer(AIImageTimeLapseAnalyzerSetting setting, AIImageTimeLapseCallback callback) {
        AIDownloadModel.Factory factory = new AIDownloadModel.Factory("imagetimelapse-kit");
        // Reassigns the shared statics before downloading; the fallback handler reads these values
        // later.
        downloadModelInfo = factory.create();
        localModelManager = AILocalModelManager.getInstance();
        downloadModelAndCreateAnalyzer(setting, callback);
    }

    @KeepOriginal
    public interface AIImageTimeLapseCallback {
        void createImageTimeLapseAnalyzer(AIImageTimeLapseAnalyzer analyzer);

        void onDownloadSuccess();

        void onDownloadProgress(int progress);

        void onError(int errorCode, String errorMessage);
    }

    /**
     * Lets the listeners in this package reach the private application field.
     */
    public static AIApplication getApplication(AIImageTimeLapseAnalyzerFactory factory) {
        return factory.application;
    }

    public static AILocalModelManager getLocalModelManager() {
        return localModelManager;
    }

    public static AIDownloadModel getDownloadModelInfo() {
        return downloadModelInfo;
    }
}
