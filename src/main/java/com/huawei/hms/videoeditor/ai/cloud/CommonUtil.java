/*
 * Static helpers for an AI cloud client. They cover JSON field reads, file streams guarded by a
 * path check, bitmap decoding with sampling and EXIF rotation, media dimensions, a network check,
 * OkHttp request building, file size and SHA-256 hashing, and GL shader and error handling. Most
 * methods log failures through LogUtil and return an empty string, null, false or 0 instead of
 * throwing; the two stream openers and the two request executors throw IOException instead.
 * Several helpers build on each other: saveBitmapToJpeg opens through openOutputStream,
 * getMediaSize decodes through decodeRotatedBitmap, both executors build through buildRequest, and
 * getFileSha256 formats through bytesToHex. isNetworkConnected reads HVEAIApplication.appContext,
 * so that context must be set before it is called.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.ai.HVEAIApplication;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and no fields, so the methods share no state of their own.
 */
public final class CommonUtil {
    /**
     * Yields "" when the object or key is null, when the key is absent, or when getString throws,
     * so callers cannot tell a missing field from an empty one.
     */
    public static String getJsonString(JSONObject jsonObject, String str) {
        try {
            if (jsonObject != null && str != null && jsonObject.has(str)) {
                return jsonObject.getString(str);
            }
        } catch (JSONException e) {
            LogUtil.logError("JsonUtil", "getJsonFiled failed." + "JSONException");
        }
        return "";
    }

    /**
     * Returns null for a null object, a null or empty name, a missing key, or a value that is not
     * an object (the JSONException path), so callers must null-check every result.
     */
    public static JSONObject getJsonObject(JSONObject jsonObject, String str) {
        if (jsonObject == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            if (jsonObject.has(str)) {
                return jsonObject.getJSONObject(str);
            }
            return null;
        } catch (JSONException e) {
            LogUtil.logError("JsonUtil", "GetJsonObject JSONException fieldName=" + str);
            return null;
        }
    }

    /**
     * A malformed JSON string is logged and mapped to null rather than thrown, so callers must
     * null-check before reading fields.
     */
    public static JSONObject parseJson(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            LogUtil.logError("JsonUtil", "parseJson failed." + "JSONException");
            return null;
        }
    }

    /**
     * The path is resolved to canonical form first, so the isIllegalPath check and the stream both
     * use the resolved path rather than the one given.
     */
    public static FileOutputStream openOutputStream(File file, boolean append) throws IOException {
        String canonicalPath = file.getCanonicalPath();
        if (!isIllegalPath(canonicalPath)) {
            if (file.exists()) {
                if (file.isDirectory()) {
                    throw new IOException("File '" + file + "' exists but is a directory");
                } else if (!file.canWrite()) {
                    throw new IOException("File '" + file + "' cannot be written to");
                }
            } else {
                File parentFile = file.getParentFile();
                // mkdirs returns false when the directory already exists, so the isDirectory check
                // keeps an existing parent from failing; a null parent (a bare file name) is also
                // accepted.
                if (!(parentFile == null || parentFile.mkdirs() || parentFile.isDirectory())) {
                    throw new IOException("Directory '" + parentFile + "' could not be created");
                }
            }
            // Opening with append false truncates an existing file; append true writes after its
            // current end.
            return new FileOutputStream(canonicalPath, append);
        }
        throw new IOException("File path illegal");
    }

    /**
     * Checks run in order: path pattern first, then existence (FileNotFoundException), then
     * directory, then readability, so each failure gets its own message.
     */
    public static FileInputStream openFileInputStream(File file) throws IOException {
        String canonicalPath = file.getCanonicalPath();
        if (!isIllegalPath(canonicalPath)) {
            if (!file.exists()) {
                throw new FileNotFoundException("File '" + file + "' does not exist");
            } else if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            } else if (!file.canRead()) {
                throw new IOException("File '" + file + "' cannot be read");
            }
        } else {
            throw new IOException("File path illegal");
        }
        return new FileInputStream(canonicalPath);
    }

    /**
     * Matches substrings anywhere in the string, so "/a/../b" and "/a/./b" are both rejected, as
     * is any string containing the encoded null "%00"; null is also treated as illegal.
     */
    public static boolean isIllegalPath(String str) {
        return str == null || str.contains("../") || str.contains("./") || str.contains("%00") || str.contains(".\\.\\");
    }

    /**
     * A null path gives 0; File.length also reports 0 for a path that does not exist, so the two
     * cases look the same.
     */
    public static long getFileLength(String str) {
        if (str == null) {
            return 0;
        }
        return new File(str).length();
    }

    /**
     * Masking with 255 turns the signed byte into 0-255 before formatting, so -1 becomes "ff" and
     * 10 becomes "a", padded to "0a"; the result has two lowercase characters per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /**
     * Opens the file without append, so existing content is replaced, and encodes with the
     * platform default charset; a null string or file lands in the NullPointerException catch and
     * is only logged.
     */
    public static void writeStringToFile(String str, File file) {
        BufferedWriter bufferedWriter = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), Charset.defaultCharset());
            bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write(str);
        } catch (IOException | NullPointerException e) {
            LogUtil.logError("FileUtil", "writeDataToFile Error :" + e.getMessage());
        } finally {
            // Closing the BufferedWriter flushes its buffer into the stream; the writer beneath is
            // then closed again when it is non-null.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    LogUtil.logError("FileUtil", e.getMessage());
                }
            }
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    LogUtil.logError("FileUtil", e.getMessage());
                }
            }
        }
    }

    /**
     * Gives "" for a null context or when the canonical path cannot be resolved, so an empty
     * result means the directory is unknown.
     */
    public static String getNoBackupDirPath(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return context.getNoBackupFilesDir().getCanonicalPath();
        } catch (IOException e) {
            LogUtil.logError("FileUtil", "getModelRootPath failed");
            return "";
        }
    }

    /**
     * Writes through openOutputStream with append false, so the path check applies and any
     * existing file is overwritten; every exception, including a null bitmap or an illegal path,
     * yields false.
     */
    public static boolean saveBitmapToJpeg(Bitmap bitmap, int quality, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = openOutputStream(file, false);
            // Quality is the JPEG quality from 0 to 100; the boolean that compress returns is not
            // checked, so true means the stream was written and flushed without an exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            LogUtil.logError("FileUtil", e.getMessage());
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogUtil.logError("FileUtil", e.getMessage());
                }
            }
        }
    }

    public static Bitmap decodeSampledBitmap(String str, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels, which gives
        // the size needed to pick the sample factor before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        int width = options.outWidth;
        int sampleSize = 1;
        if (width > reqWidth || options.outHeight > reqHeight) {
            // Each axis ratio is rounded to the nearest integer and the larger one wins, e.g.
            // 4000x3000 into 1000x1000 gives max(4, 3) = 4; reqWidth and reqHeight must be non-zero or the float
            // division yields Infinity.
            sampleSize = Math.max(Math.round((float) width / reqWidth), Math.round((float) options.outHeight / reqHeight));
        }
        // A sample size of 1 decodes at full size; the decoder rounds other values down to a power
        // of two, so a ratio of 3 decodes at half size.
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(str, options);
        } catch (Exception e) {
            LogUtil.logError("BitmapDecodeUtils", "decodeFile failed :" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * Decodes a file so that its long side lands near 1024 pixels, then applies the EXIF rotation;
     * returns null for an empty path or a failed decode.
     */
    public static Bitmap decodeRotatedBitmap(String str) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(str)) {
            LogUtil.logWarning("BitmapDecodeUtils", "decodeFile path invalid return!");
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        int max = Math.max(options.outWidth, options.outHeight);
        // For a long side of 4000 the scale is 3.90, truncated below to 3, which the decoder
        // applies as 2, giving about 2000 pixels; a side of 1024 or less keeps scale 1.
        float scale = max > 1024 ? max / 1024.0f : 1.0f;
        options.inSampleSize = (int) (scale >= 1.0f ? scale : 1.0f);
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(str, options);
        } catch (Exception e) {
            LogUtil.logError("BitmapDecodeUtils", "decodeFile failed :" + e.getMessage());
        }
        if (bitmap != null) {
            // Rotation taken from the EXIF orientation tag; -1 when it cannot be read
            int degree = 0;
            if (TextUtils.isEmpty(str)) {
                LogUtil.logWarning("BitmapDecodeUtils", "getImageDegree path invalid return!");
                degree = -1;
            } else {
                ExifInterface exifInterface = null;
                try {
                    exifInterface = new ExifInterface(str);
                } catch (IOException e) {
                    LogUtil.logError("BitmapDecodeUtils", "exif failed :" + e.getMessage());
                }
                if (exifInterface != null) {
                    // Only the three plain rotations set a degree; normal, flipped and transposed
                    // orientations leave it at 0, so those images are returned as decoded.
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        degree = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        degree = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        degree = 270;
                    }
                } else {
                    LogUtil.logWarning("BitmapDecodeUtils", "getImageDegree exif invalid return!");
                    degree = -1;
                }
            }
            // Both 0 and the -1 failure marker skip this block, so an unreadable EXIF header
            // returns the bitmap unrotated rather than failing.
            if (degree > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate((float) degree);
                // Rotating 90 or 270 degrees swaps width and height; filtering is on, so the
                // pixels are smoothed as they are transformed.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // The source bitmap is recycled once the rotated copy exists, so the caller owns
                // only the returned bitmap.
                bitmap.recycle();
                return rotatedBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Returns width then height as strings, both "0" by default; for video, extractMetadata can
     * leave an element null when the key is absent, and only IllegalArgumentException from
     * setDataSource is caught.
     */
    public static String[] getMediaSize(String str, boolean isVideo) {
        String[] strArr = new String[]{"0", "0"};
        if (isVideo) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(str);
                strArr[0] = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                strArr[1] = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } catch (IllegalArgumentException e) {
                LogUtil.logError("FileUtil", "mediaMetadataRetriever error");
            } finally {
                try {
                    // Release runs in finally so the retriever is freed on both the success and
                    // the failure path.
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    LogUtil.logError("FileUtil", "mediaMetadataRetriever release error");
                }
            }
        } else {
            // Images are measured by their bounds, in the orientation the EXIF rotation gives the
            // decoded (and for a large one, sampled) bitmap, so a rotated photo reports its width
            // and height swapped.
            Bitmap bitmap = decodeRotatedBitmap(str);
            if (bitmap != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(str, options);
                // turned is true when the decoded bitmap's landscape or portrait shape differs
                // from the raw bounds; for example, raw 4000x3000 with ROTATE_90 decodes to
                // 1500x2000 portrait, so "3000" and "4000" are returned, at full resolution rather
                // than sampled size.
                boolean turned = bitmap.getWidth() > bitmap.getHeight() != options.outWidth > options.outHeight;
                strArr[0] = "" + (turned ? options.outHeight : options.outWidth);
                strArr[1] = "" + (turned ? options.outWidth : options.outHeight);
                // The bitmap is needed only for its shape, so it is recycled before returning.
                bitmap.recycle();
            }
        }
        return strArr;
    }

    /**
     * Returns false only when there is no active network or it reports itself unavailable;
     * requires appContext to be non-null, since the system service is read from it.
     */
    public static boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) HVEAIApplication.appContext.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return false;
        }
        NetworkType networkType;
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = NetworkType.NETWORK_WIFI;
        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Mobile networks are grouped by telephony subtype; subtypes not listed fall through
            // to the name check in the default branch.
            switch (activeNetworkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    networkType = NetworkType.NETWORK_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    networkType = NetworkType.NETWORK_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    networkType = NetworkType.NETWORK_4G;
                    break;
                default:
                    String subtypeName = activeNetworkInfo.getSubtypeName();
                    // Subtype names are matched case-insensitively: "TD-SCDMA", "WCDMA" and
                    // "CDMA2000" fall through to the 3G assignment, and any other name becomes
                    // NETWORK_UNKNOWN.
                    if (!subtypeName.equalsIgnoreCase("TD-SCDMA") && !subtypeName.equalsIgnoreCase("WCDMA")) {
                        if (!subtypeName.equalsIgnoreCase("CDMA2000")) {
                            networkType = NetworkType.NETWORK_UNKNOWN;
                            break;
                        }
                    }
                    networkType = NetworkType.NETWORK_3G;
                    break;
            }
        } else {
            networkType = NetworkType.NETWORK_UNKNOWN;
        }
        if (networkType != NetworkType.NETWORK_NO) {
            return true;
        }
        return false;
    }

    public static FloatBuffer toFloatBuffer(float[] values) {
        // Each float takes 4 bytes, so 8 values allocate 32 bytes; the buffer is direct and in
        // native byte order, which is the form GL reads client-side arrays in.
        FloatBuffer asFloatBuffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        asFloatBuffer.put(values);
        ((Buffer) asFloatBuffer).position(0);
        return asFloatBuffer;
    }

    /**
     * Runs the call synchronously on the calling thread, so it must not run on the main thread;
     * the caller owns the Response and must close it.
     */
    public static <T> Response executePostRequest(OkHttpClient client, String url, Map<String, String> headers, String body) throws IOException {
        return client.newCall(buildRequest(url, headers, body)).execute();
    }

    /**
     * Same synchronous call with a null body, which makes buildRequest issue a GET.
     */
    public static <T> Response executeGetRequest(OkHttpClient client, String url, Map<String, String> headers) throws IOException {
        return client.newCall(buildRequest(url, headers, null)).execute();
    }

    /**
     * Builds a request whose method follows from the body alone; Request.Builder.url throws
     * IllegalArgumentException for a URL it cannot parse.
     */
    public static <T> Request buildRequest(String url, Map<String, String> headers, String body) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Headers.Builder headersBuilder = new Headers.Builder();
        // Headers are only applied when given; the body or method always is
        if (!(headers == null || headers.isEmpty())) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with a null key or value are dropped silently instead of failing the
                // whole request.
                if (!(key == null || value == null)) {
                    headersBuilder.add(key, value);
                }
            }
            // The collected names and values become the request's headers.
            requestBuilder.headers(headersBuilder.build());
        }
        // A non-null body is sent as a UTF-8 JSON payload; with a null body the builder's other
        // method is called instead.
        if (body != null) {
            requestBuilder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        } else {
            requestBuilder.get();
        }
        return requestBuilder.build();
    }

    /**
     * Returns a file's size in the chosen unit: 1 bytes, 2 KiB, 3 MiB, 4 GiB. A directory gives 0,
     * and a missing path is created as an empty file, also giving 0.
     */
    public static long getFileSize(String str, int unit) {
        File file = new File(str);
        long available = 0;
        if (file.isDirectory()) {
            LogUtil.logError("FileSizeUtil", "please input file,not directory");
        } else if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                // The size is taken from the stream's available() count rather than from
                // File.length.
                available = fileInputStream.available();
            } catch (IOException e) {
                LogUtil.logError("FileSizeUtil", "getFileSize IOException");
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        LogUtil.logError("FileSizeUtil", "getFileSize IOException");
                    }
                }
            }
        } else {
            try {
                LogUtil.logInfo("FileSizeUtil", "file.createNewFile" + file.createNewFile());
            } catch (IOException e) {
                LogUtil.logError("FileSizeUtil", "getFileSize IOException");
            }
            LogUtil.logError("FileSizeUtil", "getFileSize file not exists");
        }
        // The value is rounded to two decimals and then cut to a long, so 1536 bytes in unit 2
        // gives 1.50 and returns 1; any unit other than 1-4 returns 0.
        // The format's decimal point is a dot whatever the locale, as Double.valueOf reads it.
        NumberFormat numberFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        double size = 0.0d;
        try {
            switch (unit) {
                case 1:
                    // For values below one the pattern has no leading zero, for example ".50",
                    // which Double.valueOf still reads as 0.5 before the final cast to long makes
                    // it 0.
                    size = Double.valueOf(numberFormat.format((double) available));
                    break;
                case 2:
                    size = Double.valueOf(numberFormat.format(((double) available) / 1024.0d));
                    break;
                case 3:
                    size = Double.valueOf(numberFormat.format(((double) available) / 1048576.0d));
                    break;
                case 4:
                    size = Double.valueOf(numberFormat.format(((double) available) / 1.073741824E9d));
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            LogUtil.logError("FileSizeUtil", "" + e.getMessage());
        }
        return (long) size;
    }

    /**
     * A negative location means the named attribute or uniform was not found; it is only logged,
     * so the caller keeps going with the negative value.
     */
    public static void checkLocation(int location, String name) {
        if (location < 0) {
            LogUtil.logError("GlUtil", "Unable to locate '" + name + "' in program");
        }
    }

    /**
     * Must run on a thread with a current GL context; each call reads and clears one error flag,
     * and a non-zero code is logged in hex after the given label.
     */
    public static void checkGlError(String str) {
        int glGetError = GLES20.glGetError();
        if (glGetError != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(str);
            stringBuilder.append(": glError 0x");
            stringBuilder.append(Integer.toHexString(glGetError));
            LogUtil.logError("GlUtil", stringBuilder.toString());
        }
    }

    /**
     * Returns the shader handle on success, or 0 after logging the info log and deleting the
     * shader, so callers test for 0 rather than catching an exception.
     */
    public static int compileShader(int shaderType, String source) {
        int glCreateShader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(glCreateShader, source);
        GLES20.glCompileShader(glCreateShader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(glCreateShader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        // A non-zero status means GL_TRUE, that is, compilation succeeded.
        if (compileStatus[0] != 0) {
            return glCreateShader;
        }
        LogUtil.logError("GlUtil", "Could not compile shader " + shaderType + ":");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" ");
        stringBuilder.append(GLES20.glGetShaderInfoLog(glCreateShader));
        LogUtil.logError("GlUtil", stringBuilder.toString());
        GLES20.glDeleteShader(glCreateShader);
        return 0;
    }

    public static String normalizeUrl(String str) {
        String trim = str.trim();
        if (!trim.startsWith("http://")) {
            if (!trim.startsWith("https://")) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("https://");
                stringBuilder.append(trim);
                trim = stringBuilder.toString();
            }
        }
        // The first "//" always follows the scheme at this point, so everything after it is the
        // part whose slashes are collapsed.
        int indexOf = trim.indexOf("//");
        String scheme = trim.substring(0, indexOf);
        String rest = trim.substring(indexOf + 2).replaceAll("/+", "/");
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(scheme);
        stringBuilder2.append("//");
        stringBuilder2.append(rest);
        return stringBuilder2.toString();
    }

    /**
     * Returns the 64-character lowercase hex SHA-256 of the file, or null for a null file, a
     * non-file, or a read or digest failure.
     */
    public static String getFileSha256(File file, boolean firstBlockOnly) {
        if (file == null || !file.isFile()) {
            return null;
        }
        // Reads in 4096-byte blocks, so memory stays fixed whatever the file size.
        byte[] buffer = new byte[4096];
        FileInputStream fileInputStream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            fileInputStream = new FileInputStream(file);
            if (!firstBlockOnly) {
                while (true) {
                    int read = fileInputStream.read(buffer, 0, 4096);
                    if (read == -1) {
                        break;
                    }
                    messageDigest.update(buffer, 0, read);
                }
            } else {
                // Only the first block of the file is hashed
                int read = fileInputStream.read(buffer, 0, 4096);
                if (read != -1) {
                    messageDigest.update(buffer, 0, read);
                }
            }
            // An empty file hashes zero bytes in either mode, since the first read returns -1 and
            // nothing is added to the digest.
            return bytesToHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            LogUtil.logError("Sha256Utils", "getFileSha256 failed: " + e.getMessage());
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    LogUtil.logError("Sha256Utils", "getFileSha256 failed " + e.getMessage());
                }
            }
        }
    }
}
