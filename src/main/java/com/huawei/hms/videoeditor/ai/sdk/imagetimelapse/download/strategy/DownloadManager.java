/*
 * Builds the model query request and turns its JSON response into what the download framework
 * needs: the download URL, a tracking field and the local zip name. Each of these is taken from
 * the first entry of the response data. getRequestBody sends the model name, the accuracy level
 * and the model level. Every method parses the body again with Gson, and handleRequestFail maps a
 * failed request to an AIException according to its return code.
 */
package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.strategy;

import android.text.TextUtils;

import com.huawei.hms.videoeditor.ai.common.AIException;
import com.huawei.hms.videoeditor.ai.util.KeepOriginal;
import com.huawei.hms.videoeditor.ai.common.utils.SmartLog;
import com.huawei.hms.videoeditor.ai.download.AIRemoteModel;
import com.huawei.hms.videoeditor.ai.download.impl.ModelResponse;
import com.huawei.hms.videoeditor.ai.download.strategy.ModelDownloadStrategy;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.data.ModelQueryRequest;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.data.ModelUrl;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.data.ModelUrlQueryResponse;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.utils.ModelAccuracyUtils;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.utils.ModelLevelUtils;

import com.google.gson.Gson;

/**
 * Download manager
 */
public class DownloadManager extends ModelDownloadStrategy {
    private static final String TAG = "DownloadManager";

    @Override
    @KeepOriginal
    public String getDownloadUrl(ModelResponse serverResponse) {
        Gson gson = new Gson();
        ModelUrlQueryResponse fromJson = gson.fromJson(serverResponse.getResponseBody(),
            ModelUrlQueryResponse.class);
        // Null is returned for a missing or empty URL as well as for missing data.
        if (fromJson.getData() == null || fromJson.getData().isEmpty() || TextUtils.isEmpty(fromJson.getData().get(0)
            .getDownloadUrl())) {
            return null;
        }
        return fromJson.getData().get(0).getDownloadUrl();
    }

    @Override
    @KeepOriginal
    public String getHaField(ModelResponse serverResponse) {
        Gson gson = new Gson();
        ModelUrlQueryResponse fromJson = gson.fromJson(serverResponse.getResponseBody(),
            ModelUrlQueryResponse.class);
        // Unlike the other getters, this one returns an empty string rather than null when data is
        // missing, and it logs the raw body.
        if (fromJson.getData() == null || fromJson.getData().size() == 0) {
            SmartLog.e(TAG, "download model failed:" + serverResponse.getResponseBody());
            return "";
        }
        ModelUrl modelInfo = fromJson.getData().get(0);
        StringBuilder builder = new StringBuilder();
        // Example: cloud name "m" at level 3 gives "VIDEO-EDITOR-ModuleDownload-m-3". The level
        // comes from ModelLevelUtils, not from the response.
        builder.append("VIDEO-EDITOR-ModuleDownload-").append(modelInfo.getModelName()).append("-")
            .append(ModelLevelUtils.getModelLevel());
        return builder.toString();
    }

    @Override
    @KeepOriginal
    public String getModelFileName(ModelResponse serverResponse) {
        Gson gson = new Gson();
        ModelUrlQueryResponse fromJson = gson.fromJson(serverResponse.getResponseBody(),
            ModelUrlQueryResponse.class);
        if (fromJson.getData() == null || fromJson.getData().isEmpty()) {
            return null;
        }
        ModelUrl modelInfo = fromJson.getData().get(0);
        StringBuilder builder = new StringBuilder();
        // Example: name "m", accuracy "high" and version "1.0" give
        // "videoeditorkit-m-high-1.0.zip". FileManager.getModelFilePath splits this name on dashes
        // to get the version back.
        builder.append("videoeditorkit").append("-").append(modelInfo.getModelName()).append("-")
            .append(modelInfo.getModelAccuracyLevel()).append("-").append(modelInfo.getModelVersion()).append(".zip");
        return builder.toString();
    }

    @Override
    @KeepOriginal
    public String getRequestBody(AIRemoteModel model) {
        int modelLevel = ModelLevelUtils.getModelLevel();
        int status = 1;
        // The status is always sent as 1. The accuracy level comes from ModelAccuracyUtils, the
        // same source FileManager uses to build local paths.
        ModelQueryRequest request = new ModelQueryRequest(model.getModelName(), ModelAccuracyUtils.getModelAccuracyLevel(), modelLevel, status);
        Gson gson = new Gson();
        String requestJson = gson.toJson(request);
        SmartLog.i(TAG, "requestJson==" + requestJson);

        return requestJson;
    }

    @Override
    @KeepOriginal
    public void handleRequestFail(ModelResponse serverResponse) throws AIException {
        Gson gson = new Gson();
        ModelUrlQueryResponse fromJson = gson.fromJson(serverResponse.getResponseBody(),
            ModelUrlQueryResponse.class);
        // Only the return code "8002" maps to the token error. The constant is written first so
        // that a null code compares false instead of throwing.
        if ("8002".equals(fromJson.getRetCode())) {
            throw new AIException("Token is invalid or expired", 19);
        }
        // Every other return code ends up here, so the method never returns normally.
        throw new AIException("Download model failed", 2);
    }

    @Override
    @KeepOriginal
    public String getRequestUrl() {
        // This is only a path; the host it is joined to is not set in this class.
        return "/v1/model/queryModel";
    }
}
