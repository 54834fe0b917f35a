package com.huawei.hms.videoeditor.ai.engine.cloud;

/**
 * The settings of one cloud task: its input file, its service and the service's template type.
 */
public class AICloudSetting {
    private final String filePath;

    private final String serviceName;

    private final int templateType;

    /**
     * Copies the factory's values, so later setter calls do not change a setting already built.
     */
    private AICloudSetting(Factory factory) {
        filePath = factory.filePath;
        serviceName = factory.serviceName;
        templateType = factory.templateType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getTemplateType() {
        return templateType;
    }

    public static class Factory {
        /**
         * Unset fields are built as null; build checks nothing.
         */
        private String filePath;

        private String serviceName;

        /**
         * 0 when setPatternType is never called.
         */
        private int templateType;

        public Factory setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Factory setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        /**
         * The pattern is the service's template type, sent with the start request.
         */
        public Factory setPatternType(int patternType) {
            this.templateType = patternType;
            return this;
        }

        public AICloudSetting build() {
            return new AICloudSetting(this);
        }
    }
}
