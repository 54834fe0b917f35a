/*
 * Decides whether a remote model must be fetched again, using the first entry of a parsed model
 * query response and a stored key-value config, and says which config keys to write or delete. The
 * methods share three keys per model: the model name itself, which maps to "cloudName-version";
 * the name plus "-model-version"; and the name plus "-hash". getAddConfigItem writes these keys,
 * getDeleteConfigItem lists them, and the two update checks read them back. Each method that reads
 * a response parses the body again with Gson and treats a null or empty data list as "no model".
 */
package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.strategy;

import com.huawei.hms.videoeditor.ai.util.KeepOriginal;
import com.huawei.hms.videoeditor.ai.common.utils.SmartLog;
import com.huawei.hms.videoeditor.ai.download.AIRemoteModel;
import com.huawei.hms.videoeditor.ai.download.impl.ModelResponse;
import com.huawei.hms.videoeditor.ai.download.strategy.ModelConfigManagerStrategy;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.data.ModelUrl;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.data.ModelUrlQueryResponse;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.utils.ModelLevelUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Config manager
 */
public class ConfigManager extends ModelConfigManagerStrategy {
    private static final String TAG = "ConfigManager";

    @Override
    @KeepOriginal
    public Map<String, String> getAddConfigItem(AIRemoteModel model, String originHash, ModelResponse modelResponse) {
        Gson gson = new Gson();
        ModelUrlQueryResponse fromJson = gson.fromJson(modelResponse.getResponseBody(), ModelUrlQueryResponse.class);
        // Returning an empty map means nothing is added to the config when the response lists no
        // model.
        if (fromJson.getData() == null || fromJson.getData().isEmpty()) {
            return Collections.emptyMap();
        }
        ModelUrl modelInfo = fromJson.getData().get(0);
        Map<String, String> map = new HashMap<>();
        map.put(model.getModelName() + "-model-version", modelInfo.getModelVersion());
        map.put(model.getModelName() + "-hash", originHash);
        // Example: for local name "x", cloud name "y" and version "2", the entries are
        // x-model-version=2, x-hash=originHash and x=y-2.
        map.put(model.getModelName(), modelInfo.getModelName() + "-" + modelInfo.getModelVersion());

        return map;
    }

    @Override
    @KeepOriginal
    public String getConfigFileName(AIRemoteModel model) {
        return "videoeditorkit";
    }

    @Override
    @KeepOriginal
    public List<String> getDeleteConfigItem(AIRemoteModel model) {
        // This list must stay in step with the three keys that getAddConfigItem writes; otherwise
        // entries from an old model remain in the config.
        List<String> deleteItem = new ArrayList<>();
        deleteItem.add(model.getModelName());
        deleteItem.add(model.getModelName() + "-model-version");
        deleteItem.add(model.getModelName() + "-hash");

        return deleteItem;
    }

    @Override
    @KeepOriginal
    public String getOriginHash(AIRemoteModel model, ModelResponse modelResponse) {
        Gson gson = new Gson();
        ModelUrlQueryResponse fromJson = gson.fromJson(modelResponse.getResponseBody(), ModelUrlQueryResponse.class);
        if (fromJson.getData() == null || fromJson.getData().isEmpty()) {
            return null;
        }
        ModelUrl modelInfo = fromJson.getData().get(0);
        return modelInfo.getContentSha256();
    }

    @Override
    @KeepOriginal
    public boolean isModelFileNeedUpdate(AIRemoteModel model, Map<String, String> configItem) {
        // Any missing or empty value counts as needing a download, never as up to date.
        if (configItem == null || configItem.isEmpty()) {
            SmartLog.i(TAG, "isModelFileNeedUpdate configItem invalid");
            return true;
        }

        // This key has no model-name prefix, unlike the other keys read here.
        String currentHash = configItem.get("currentHash");
        if (currentHash == null || currentHash.isEmpty()) {
            SmartLog.i(TAG, "isModelFileNeedUpdate currentHash invalid");
            return true;
        }

        String originHash = configItem.get(model.getModelName() + "-hash");
        if (originHash == null || originHash.isEmpty()) {
            SmartLog.i(TAG, "isModelFileNeedUpdate originHash invalid");
            return true;
        }
        // A hash mismatch forces a download before the version is even looked at.
        if (!originHash.equals(currentHash)) {
            return true;
        }
        // The stored version is compared as a string with the current model level. For example, a
        // stored "2" against level 3 gives a negative result and forces a download.
        String modelVersion = configItem.get(model.getModelName() + "-model-version");

        // 判断所需模型等级是否高于本地模型等级
        if (modelVersion.compareTo(String.valueOf(ModelLevelUtils.getModelLevel())) < 0) {
            return true;
        }
        return false;
    }

    @KeepOriginal
    @Override
    public boolean isModelVersionNeedUpdated(AIRemoteModel model, ModelResponse modelResponse,
            Map<String, String> configItem) {
        if (configItem == null || configItem.isEmpty()) {
            SmartLog.i(TAG, "isModelVersionNeedUpdated configItem invalid");
            return true;
        }
        Gson gson = new Gson();
        ModelUrlQueryResponse fromJson = gson.fromJson(modelResponse.getResponseBody(), ModelUrlQueryResponse.class);
        if (fromJson.getData() == null || fromJson.getData().isEmpty()) {
            SmartLog.i(TAG, "isModelVersionNeedUpdated fromJson invalid");
            return true;
        }

        // Only the version of the first data entry is compared. Any difference, not only a newer
        // cloud version, triggers an update.
        String cloudModelVersion = fromJson.getData().get(0).getModelVersion();
        String localModelVersion = configItem.get(model.getModelName() + "-model-version");
        if (cloudModelVersion.equals(localModelVersion)) {
            return false;
        }
        // 如果为false,则该模型不进行版本更新动作,沿用老版本.
        return true;
    }
}
