/*
 * Public error codes that the AI features pass to HVEAIProcessCallback.onError, all between 20101
 * and 20128. It also holds one shared Integer-to-Integer map built by ErrorCodeMapping.
 */
package com.huawei.hms.videoeditor.ai;

import com.huawei.hms.videoeditor.ai.cloud.ErrorCodeMapping;
import com.huawei.hms.videoeditor.ai.util.KeepOriginal;

import java.util.Map;

/**
 * Error code class.
 */
@KeepOriginal
public class HVEAIError {
    /**
     * A single map instance, created when the class loads and shared by every reader.
     */
    public static final Map<Integer, Integer> DOT_ERROR_CODE_MAPPING = new ErrorCodeMapping();

    public static final int AI_ERROR_NETWORK = 20103;

    public static final int AI_ERROR_TIMEOUT = 20104;


    /**
     * Used as the general fallback, for example when an object segmentation or time-lapse engine
     * has not been initialized.
     */
    public static final int AI_ERROR_UNKNOWN = 20101;


    /**
     * The parameter is null or invalid
     */
    public static final int AI_ERROR_ILLEGAL_ARGUMENT = 20105;


    public static final int AI_ERROR_FACE_SMILE_NO_FACE = 20107;

    public static final int AI_ERROR_FACE_SMILE_POSTURE = 20108;


    public static final int AI_ERROR_CANCEL_TASK = 20109;


    /**
     * No network connection
     */
    public static final int AI_ERROR_NO_NETWORK = 20106;

    /**
     * Reported by HVEAIColor when the file is neither a video nor a legal image.
     */
    public static final int AI_ERROR_FILE_VERIFICATION_ABNORMAL = 20123;

    // 无权限授予
    public static final int AI_ERROR_NO_PERMISSION_IS_GRANTED = 20128;

    // 云服务异常
    public static final int AI_ERROR_CLOUD_SERVICE_ABNORMAL = 20124;

    // 模型下载失败
    public static final int AI_ERROR_MODEL_DOWNLOAD_FAIL = 20120;

    /**
     * 超出并发数量上限
     */
    public static final int AI_ERROR_EXCEED_CONCURRENT_NUMBER = 20122;

    /**
     * 超出最大使用额度
     */
    public static final int AI_ERROR_USAGE_EXCESS = 20121;


    /**
     * 文件大小超出限制
     */
    public static final int AI_ERROR_FILE_SIZE_EXCEED_LIMIT = 20125;

    /**
     * 视频时长超出限制
     */
    public static final int AI_ERROR_VIDEO_DURATION_EXCEED_LIMIT = 20127;

    /**
     * Face does not exist
     */
    public static final int AI_ERROR_FACE_REENACT_NO_FACE = 20126;

}
