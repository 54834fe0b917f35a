package com.huawei.hms.videoeditor.ai.sdk.interactiveseg;

import com.huawei.hms.videoeditor.ai.download.AILocalModelManager;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.AIDownloadModel;
import com.huawei.hms.videoeditor.ai.util.KeepOriginal;

/**
 * Downloads the interactive segmentation model (or settles for the copy already there) and then
 * hands the analyzer to the callback.
 */
public class AIInteractiveSegAnalyzerFactory {
    @KeepOriginal
    public static AIInteractiveSegAnalyzerFactory getInstance() {
        return new AIInteractiveSegAnalyzerFactory();
    }

    @KeepOriginal
    public void getInteractiveSegAnalyzer(AIInteractiveSegCallback callback) {
        AILocalModelManager.getInstance().prepareModel(new AIDownloadModel.Factory("interactiveseg-kit").create(),
            (done, total) -> callback.onDownloadProgress((int) (done * 100 / Math.max(total, done))), ready -> {
                callback.createInteractiveSegAnalyzer(new AIInteractiveSegAnalyzer());
                callback.onDownloadSuccess();
            }, failure -> callback.onError(0, failure.getMessage()));
    }

    @KeepOriginal
    public interface AIInteractiveSegCallback {
        void createInteractiveSegAnalyzer(AIInteractiveSegAnalyzer analyzer);

        void onDownloadSuccess();

        void onDownloadProgress(int progress);

        void onError(int errorCode, String errorMessage);
    }
}
