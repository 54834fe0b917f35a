/*
 * Maps a remote model to local folder and file names under the "videoeditorkit" prefix, and asks
 * for the downloaded archive to be unpacked. The two getModelFilePath overloads are meant to
 * produce the same name. One reads the version from the zip name that
 * DownloadManager.getModelFileName builds; the other reads it from the "-model-version" config key
 * that ConfigManager writes. Both add the current accuracy level from ModelAccuracyUtils.
 */
package com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.strategy;

import com.huawei.hms.videoeditor.ai.util.KeepOriginal;
import com.huawei.hms.videoeditor.ai.common.utils.SmartLog;
import com.huawei.hms.videoeditor.ai.download.AIRemoteModel;
import com.huawei.hms.videoeditor.ai.download.strategy.ModelFileManagerStrategy;
import com.huawei.hms.videoeditor.ai.sdk.imagetimelapse.download.utils.ModelAccuracyUtils;

import java.io.File;
import java.util.Map;

/**
 * File manager
 */
public class FileManager extends ModelFileManagerStrategy {
    private static final String TAG = "FileManager";

    // index of the version part in "videoeditorkit-name-sub-accuracy-version.zip"
    private static final int VERSION_PART_INDEX = 4;

    @Override
    @KeepOriginal
    public boolean isNeedUnCompress() {
        // The download is a zip, so unpacking is requested on every call.
        return true;
    }

    @Override
    @KeepOriginal
    public String getModelFolderPath(AIRemoteModel model) {
        String[] nameParts = model.getModelName().split("-");
        if (nameParts.length > 0) {
            // Example: model "a" gives "videoeditorkit", the platform separator, and then "a".
            return "videoeditorkit" + File.separator + model.getModelName();
        }
        return "videoeditorkit";
    }

    @Override
    @KeepOriginal
    public String getModelFilePath(AIRemoteModel model, String fileName) {
        SmartLog.i(TAG, "getModelFilePath: " + fileName);
        // Example: "videoeditorkit-a-b-high-2.zip" splits into five parts and the fifth part is
        // "2.zip". The result is "videoeditorkit-a-b-" plus the current accuracy level plus "-2",
        // with the local model name used in place of the parsed name.
        String[] fileNameParts = fileName.split("-");
        if (fileNameParts.length > VERSION_PART_INDEX) {
            String versionPart = fileNameParts[VERSION_PART_INDEX];
            String filePath = new StringBuilder()
                    .append("videoeditorkit").append("-")
                    .append(model.getModelName()).append("-")
                    .append(ModelAccuracyUtils.getModelAccuracyLevel()).append("-")
                    .append(versionPart.substring(0, versionPart.lastIndexOf(".zip")))
                    .toString();
            SmartLog.i(TAG, "filePath==" + filePath);

            return filePath;
        }
        return "videoeditorkit";
    }

    @Override
    @KeepOriginal
    public String getModelFilePath(AIRemoteModel model, Map<String, String> modelFileInfo) {
        // This gives the same string as the other overload as long as the stored version equals
        // the version inside the zip name.
        return new StringBuilder()
                .append("videoeditorkit").append("-")
                .append(model.getModelName()).append("-")
                .append(ModelAccuracyUtils.getModelAccuracyLevel()).append("-")
                .append(modelFileInfo.get(model.getModelName() + "-model-version"))
                .toString();
    }
}
