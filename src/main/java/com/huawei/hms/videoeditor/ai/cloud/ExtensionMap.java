package com.huawei.hms.videoeditor.ai.cloud;

import java.util.HashMap;
import java.util.Map;

public final class ExtensionMap {
    /**
     * The file extension of a downloaded result, by the subtype of its content type.
     */
    public static final Map<String, String> EXTENSIONS = new HashMap<>();

    static {
        // Keys are lowercase subtypes only: image/jpeg gives jpeg, which maps to .jpg. An unlisted
        // subtype gets null.
        EXTENSIONS.put("jpeg", ".jpg");
        EXTENSIONS.put("jpg", ".jpg");
        EXTENSIONS.put("png", ".png");
        EXTENSIONS.put("webp", ".webp");
        EXTENSIONS.put("gif", ".gif");
        EXTENSIONS.put("bmp", ".bmp");
        EXTENSIONS.put("mp4", ".mp4");
        EXTENSIONS.put("3gpp", ".3gp");
        EXTENSIONS.put("quicktime", ".mov");
        EXTENSIONS.put("webm", ".webm");
    }
}
