package com.huawei.hms.videoeditor.ai.util;

import com.huawei.hms.videoeditor.ai.cloud.FileTypeUtil;
import com.huawei.hms.videoeditor.ai.cloud.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;

public final class HVEUtil {
    /**
     * A video is a file whose name gives a video MIME type, such as .mp4 or .3gp.
     */
    public static boolean isVideo(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * A legal image starts with one of the image signatures of FileTypeUtil and decodes to a
     * bitmap.
     */
    public static boolean isLegalImage(String path) {
        byte[] head = new byte[3];
        FileInputStream inputStream = null;
        try {
            inputStream = FileTypeUtil.openSafeInputStream(new File(path));
            if (inputStream.read(head) != head.length) {
                return false;
            }
        } catch (IOException e) {
            LogUtil.logError("HVEUtil", "isLegalImage: " + e.getMessage());
            return false;
        } finally {
            CloseUtils.close(inputStream);
        }
        return FileTypeUtil.fileSignatures.containsKey(FileTypeUtil.bytesToHex(head))
            && FileTypeUtil.isValidImage(path);
    }
}
