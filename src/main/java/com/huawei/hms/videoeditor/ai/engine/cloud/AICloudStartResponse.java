package com.huawei.hms.videoeditor.ai.engine.cloud;

/**
 * Answer to a start request: the task's id and the service version; a one-shot service also
 * gives its output URL.
 */
public class AICloudStartResponse extends AICloudResponse<AICloudStartResponse.DataInfo> {
    public static class DataInfo {
        private String taskId;

        private String currentVersion;

        private String outputUrl;

        public String getTaskId() {
            return taskId;
        }

        public String getCurrentVersion() {
            return currentVersion;
        }

        public String getOutputUrl() {
            return outputUrl;
        }
    }
}
