package com.huawei.hms.videoeditor.ai.engine.cloud;

/**
 * Answer to a service info query: the service's current version, which a cached result must
 * match.
 */
public class ServiceInfoResponse {
    private DataInfo retData;

    public DataInfo getRetData() {
        return retData;
    }

    public static class DataInfo {
        private String currentVersion;

        public String getCurrentVersion() {
            return currentVersion;
        }
    }
}
