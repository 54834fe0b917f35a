package com.huawei.hms.videoeditor.ai.common;

/**
 * A failure of the SDK with its error code.
 */
public class AIException extends Exception {
    /**
     * AILocalModelManager uses code 2 for a failed download or a hash mismatch.
     */
    public final int errCode;

    public AIException(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }
}
