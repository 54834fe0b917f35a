package com.huawei.hms.videoeditor.ai.engine.cloud;

/**
 * Answer to a result query: the task's status and progress, and its result URL once it is done.
 */
public class AICloudResultResponse extends AICloudResponse<AICloudResultResponse.DataInfo> {
    public static class DataInfo {
        private String status;

        private String message;

        /**
         * 0 until set.
         */
        private int progress;

        /**
         * Null until the task is done.
         */
        private String url;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public int getProgress() {
            return progress;
        }

        public String getUrl() {
            return url;
        }
    }
}
