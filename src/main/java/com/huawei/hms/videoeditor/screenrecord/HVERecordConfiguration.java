/*
 * Holds the screen recording settings: microphone use, resolution, orientation and output
 * directory. They are built through the nested Builder, whose defaults are microphone off, 1080p
 * and adaptive orientation. After build, only the storage directory can change, through
 * setStorageFile. getStorageFile resolves where recordings go. With no directory set, it takes the
 * default record directory from RecordFileUtils; otherwise it returns the configured directory,
 * creating it first if needed.
 */
package com.huawei.hms.videoeditor.screenrecord;

import android.content.Context;

import com.huawei.hms.videoeditor.screenrecord.enums.HVEOrientationMode;
import com.huawei.hms.videoeditor.screenrecord.enums.HVEResolutionMode;
import com.huawei.hms.videoeditor.screenrecord.helper.RecordFileUtils;

import java.io.File;

public class HVERecordConfiguration {

    private boolean micEnabled;

    private HVEResolutionMode resolutionMode;

    private File storageFile;

    private HVEOrientationMode orientationMode;

    private HVERecordConfiguration(Builder builder) {
        this.micEnabled = builder.micEnabled;
        this.resolutionMode = builder.resolutionMode;
        this.orientationMode = builder.orientationMode;
        this.storageFile = builder.storageFile;
    }


    /**
     * The Context is used only in the default-directory case. A configured directory that does not
     * yet exist is created, including any missing parents, before it is returned.
     */
    public File getStorageFile(Context context) {
        if (storageFile == null) {
            return RecordFileUtils.Companion.getInstance(context).getRecordDir();
        } else {
            if (!storageFile.exists()) {
                storageFile.mkdirs();
            }
            return storageFile;
        }
    }

    public HVEResolutionMode getResolutionMode() {
        return resolutionMode;
    }

    /**
     * Obtain the mic status status
     *
     * @return boolean
     */
    public boolean getMicIsOpen() {
        return micEnabled;
    }

    /**
     * Obtain the screen record orientation
     */
    public HVEOrientationMode getOrientationMode() {
        return orientationMode;
    }

    public void setStorageFile(File storageFile) {
        this.storageFile = storageFile;
    }

    @Override
    public String toString() {
        // Calls name() on both enums, so resolutionMode and orientationMode must be non-null. If a
        // Builder setter was given null, this throws a NullPointerException.
        return "Microphone:=" + micEnabled +
                ", Resolution Mode='" + resolutionMode.name() + '\'' +
                ", Storage File='" + storageFile + '\'' +
                ", Orientation Mode='" + orientationMode.name() + '\'';
    }

    /**
     * Each setter returns the builder for chaining. build copies the current values, so later
     * builder changes do not affect configurations already built.
     */
    public static class Builder {

        private boolean micEnabled = false;

        private HVEResolutionMode resolutionMode = HVEResolutionMode.RES_1080P;

        /**
         * Null means the default record directory is chosen when getStorageFile is called.
         */
        private File storageFile = null;

        private HVEOrientationMode orientationMode = HVEOrientationMode.ADAPTIVE;

        public HVERecordConfiguration build() {
            return new HVERecordConfiguration(this);
        }

        /**
         * Sets the microphone usage.
         *
         * @param micEnabled Whether to enable the microphone
         */
        public Builder setMicStatus(boolean micEnabled) {
            this.micEnabled = micEnabled;
            return this;
        }

        /**
         * Specifies the orientation mode for screen recording.
         *
         * @param orientationMode Orientation mode
         */
        public Builder setOrientationMode(HVEOrientationMode orientationMode) {
            this.orientationMode = orientationMode;
            return this;
        }

        /**
         * Specifies the video resolution for screen recording.
         *
         * @param resolutionMode Video resolution
         */
        public Builder setResolutionMode(HVEResolutionMode resolutionMode) {
            this.resolutionMode = resolutionMode;
            return this;
        }

        /**
         * Sets the file used to store screen recording video files.
         *
         * @param storageFile storageFile
         */
        public Builder setStorageFile(File storageFile) {
            this.storageFile = storageFile;
            return this;
        }
    }

}
