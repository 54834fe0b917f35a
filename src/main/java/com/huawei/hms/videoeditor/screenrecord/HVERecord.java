package com.huawei.hms.videoeditor.screenrecord;

import android.content.Context;

import com.huawei.hms.videoeditor.screenrecord.data.HVENotificationConfig;
import com.huawei.hms.videoeditor.screenrecord.data.HVERecordFile;
import com.huawei.hms.videoeditor.screenrecord.helper.RecordManager;
import com.huawei.hms.videoeditor.screenrecord.service.ScreenRecordService;

import java.io.File;
import java.util.List;

/**
 * Static facade over RecordManager.INSTANCE; init must run before the other calls.
 */
public class HVERecord {
    /**
     * Not meant to be instantiated; the constructor always throws.
     */
    public HVERecord() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Call this method before calling any other screen recording APIs
     *
     * @param context
     */
    public static void init(Context context) {
        init(context, null);
    }

    /**
     * Call this method before calling any other screen recording APIs
     *
     * @param context
     * @param listener
     */
    public static void init(Context context, HVERecordListener listener) {
        // Only the application context is kept, so an Activity passed in is not held by the
        // manager.
        RecordManager.INSTANCE.init(context.getApplicationContext(), listener);
    }

    /**
     * Sets screen recording configurations using the HVERecordConfiguration object.
     *
     * @param config
     */
    public static void setConfigurations(HVERecordConfiguration config) {
        RecordManager.INSTANCE.setConfiguration(config);
    }

    /**
     * Sets the notification bar configurations for the SystemNotificationConfig object
     * @param systemNotificationConfig
     */
    public static void setNotificationConfig(HVENotificationConfig systemNotificationConfig) {
        // Before init this call does nothing, and the config passed in is dropped. A null config
        // is replaced with the default layout.
        if (RecordManager.INSTANCE.isInitialized()) {
            RecordManager.INSTANCE.setNotificationConfig(
                    systemNotificationConfig == null ? new HVENotificationConfig() : systemNotificationConfig);
        }
    }

    /**
     * Sets the notification bar configurations.
     *
     */
    public static void setNotificationConfig() {
        // Passes null to the manager rather than building a default here.
        RecordManager.INSTANCE.setNotificationConfig(null);
    }

    /**
     * Starts screen recording.
     */
    public static void startRecord() {
        RecordManager.INSTANCE.startRecord();
    }

    /**
     * Stops screen recording.
     */
    public static void stopRecord() {
        RecordManager.INSTANCE.stopRecord();
    }

    /**
     * Obtain the duration of the current recording.
     *
     * @return int
     */
    public static int getCurrentRecordingDuration() {
        // Reports 0 whenever no recording is running, without asking the service.
        if (RecordManager.INSTANCE.isRecording()) {
            return ScreenRecordService.Companion.getRecordDuration();
        }
        return 0;
    }

    /* -----------------------   All Record Files" Functionality   ----------------------- */

    /**
     * Returns a list of all screen recording files.
     */
    public static List<HVERecordFile> getRecordList() {
        // A null directory lets the manager choose the directory to list.
        return RecordManager.INSTANCE.getRecordFiles(null);
    }

    /**
     * Returns a list of all screen recording files in the specified directory.
     */
    public static List<HVERecordFile> getRecordList(File dir) {
        return RecordManager.INSTANCE.getRecordFiles(dir);
    }

    /**
     * Returns the total number of all screen recording files.
     */
    public static int getRecordCount() {
        // Builds the whole file list just to count it, so the cost grows with the number of
        // recordings.
        return RecordManager.INSTANCE.getRecordFiles(null).size();
    }

    /**
     * Returns the total number of all screen recording files in the specified directory.
     */
    public static int getRecordCount(File dir) {
        return RecordManager.INSTANCE.getRecordFiles(dir).size();
    }

    /**
     * Renames a screen recording file.
     *
     * @param recordFile
     * @param newName
     * @return HVERecordFile
     */
    public static HVERecordFile renameRecord(HVERecordFile recordFile, String newName) {
        return RecordManager.INSTANCE.renameRecord(recordFile, newName);
    }

    /**
     * Deletes the specified screen recording file.
     *
     * @param recordFile
     * @return boolean
     */
    public static boolean deleteRecord(HVERecordFile recordFile) {
        return RecordManager.INSTANCE.deleteRecord(recordFile);
    }

    /**
     * Get the current screen recording configurations
     */
    public static HVERecordConfiguration getConfigurations() {
        return RecordManager.INSTANCE.getConfiguration();
    }

    /**
     * Get the current screen recording status
     */
    public static boolean isRecording() {
        return RecordManager.INSTANCE.isRecording();
    }

    /**
     * Get the current screen recording notification configuration
     */
    public static HVENotificationConfig getNotificationConfig() {
        return RecordManager.INSTANCE.getNotificationConfig();
    }

    /**
     * After this method is called, you will no longer receive the event
     */
    public static void removeListener() {
        RecordManager.INSTANCE.releaseListener();
    }

}
