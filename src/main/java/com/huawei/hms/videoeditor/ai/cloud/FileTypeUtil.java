/*
 * Groups static file helpers: a table from hex header strings to file extensions, an image check
 * that decodes the file at reduced size, a hex encoder for byte arrays and a guarded opener for
 * input streams. isValidImage first reads only the bounds, then derives a sample size from them
 * and performs a real decode. openSafeInputStream checks the canonical path and the file state
 * before opening.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileTypeUtil {
    /// 文件头和扩展名
    public static Map<String, String> fileSignatures = new HashMap<>();

    static {
        // FFD8FF is put twice, and because map keys are unique it ends up mapped to the later
        // value, jpeg.
        putSignature("FFD8FF", "jpg");
        putSignature("FFD8FF", "jpeg");
        putSignature("89504E", "png");
        putSignature("474946", "gif");
        putSignature("000081", "wbmp");
        putSignature("49492A", "ARW");//RAW
        putSignature("424D66", "bmp");
        putSignature("000000", "HEIC");
        putSignature("4D4D00", "PEF");
        putSignature("524946", "webp"); // WEBP
    }

    public static void putSignature(String fileSignature, String extension) {
        fileSignatures.put(fileSignature, extension);
    }

    public static boolean isValidImage(String path) {
        boolean isValid = true;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            BitmapFactory.decodeFile(path, opts);
        } catch (Exception e) {
            LogUtil.logError("FileTypeUtil", "decodeFile failed :" + e.getMessage());
        }
        LogUtil.logInfo("FileTypeUtil", "Bitmap oriWidth = " + opts.outWidth + "/oriHeight" + opts.outHeight);

        // Scales the longer side down toward 512 pixels: a 2048x1024 image gives 4.0 and a sample
        // size of 4, anything up to 512 clamps to 1, and the cast truncates, so 1300 gives 2.
        float oriRatio = (float) Math.max(opts.outWidth, opts.outHeight) / 512;
        opts.inSampleSize = (int) (oriRatio < 1f ? 1f : oriRatio);

        opts.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(path, opts);
        } catch (Exception e) {
            LogUtil.logError("FileTypeUtil", "decodeFile failed :" + e.getMessage());
        }
        // Only a non-null bitmap from the full decode counts as valid; exceptions from either
        // decode are logged, not thrown.
        if (bitmap == null) {
            isValid = false;
        }
        return isValid;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input gives null rather than an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (byte aByte : bytes) {
            // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes FF and 10
            // becomes 0A after padding.
            int v = aByte & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase(Locale.ENGLISH);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Throws IOException for a rejected path, a missing file, a directory or an unreadable file;
     * the returned stream is opened on the canonical path and must be closed by the caller.
     */
    public static FileInputStream openSafeInputStream(File file) throws IOException {
        String filePath = file.getCanonicalPath();
        if (filePath == null || filePath.contains("../") || filePath.contains("./") || filePath.contains("%00") || filePath.contains(".\\.\\")) {
            throw new IOException("File path illegal");
        }
        if (!file.exists()) {

            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
        if (file.isDirectory()) {
            throw new IOException("File '" + file + "' exists but is a directory");
        }
        if (!file.canRead()) {
            throw new IOException("File '" + file + "' cannot be read");

        }
        return new FileInputStream(filePath);
    }
}
