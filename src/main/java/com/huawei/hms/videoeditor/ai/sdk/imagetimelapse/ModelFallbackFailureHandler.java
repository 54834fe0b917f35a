/*
 * Falls back to a model already stored on the device when the download fails. It asks the shared
 * local model manager whether the shared model descriptor exists. A true or false answer goes to
 * ModelExistenceCheckListener and a failed check goes to ModelDownloadFailureHandler, both on the
 * callback executor. Its public fields hold the callback, factory and setting that those listeners
 * read.
 */
package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse;

import com.huawei.hms.videoeditor.ai.common.utils.SmartLog;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIImageTimeLapseAnalyzerFactory.AIImageTimeLapseCallback;

import java.util.Objects;

import taskimpl.ExecutorHolder;
import taskimpl.FailureListenerWrapper;
import taskimpl.SuccessListenerWrapper;
import taskimpl.TaskImpl;
import tasks.OnFailureListener;
import tasks.Task;
import tasks.TaskExecutors;

class ModelFallbackFailureHandler implements OnFailureListener {
    public final AIImageTimeLapseCallback callback;

    public final AIImageTimeLapseAnalyzerFactory factory;

    public final AIImageTimeLapseAnalyzerSetting setting;

    public ModelFallbackFailureHandler(AIImageTimeLapseAnalyzerFactory factory, AIImageTimeLapseAnalyzerSetting setting, AIImageTimeLapseCallback callback) {
        this.factory = factory;
        this.setting = setting;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception exception) {
        SmartLog.e("AIImageTimeLapseAnalyzerFactory", "download model fail, try to use local model");
        // Reads the descriptor and manager currently held in the factory's statics, so it checks
        // the model the download path set up.
        Task<Boolean> task = AIImageTimeLapseAnalyzerFactory.getLocalModelManager().isModelExist(AIImageTimeLapseAnalyzerFactory.getDownloadModelInfo());
        ModelExistenceCheckListener modelExistenceCheckListener = new ModelExistenceCheckListener(this);
        // Same cast and null check as the download path: a task that is not a TaskImpl throws
        // ClassCastException.
        TaskImpl taskImpl = (TaskImpl) task;
        Objects.requireNonNull(taskImpl);
        TaskExecutors executors = TaskExecutors.instance;
        ExecutorHolder.CallbackExecutor executor = executors.callbackExecutor;
        taskImpl.addListener(new SuccessListenerWrapper<>(executor, modelExistenceCheckListener));
        ModelDownloadFailureHandler failureHandler = new ModelDownloadFailureHandler(this);
        ExecutorHolder.CallbackExecutor failureExecutor = executors.callbackExecutor;
        taskImpl.addListener(new FailureListenerWrapper<>(failureExecutor, failureHandler));
    }
}
