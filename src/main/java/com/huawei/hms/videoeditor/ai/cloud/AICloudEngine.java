/*
 * Runs one cloud image or video job at a time for one input file and one service. configure()
 * stores the file, the service and a 20-second client, and start() hands runTask to a shared pool.
 * On that pool thread the chain runs synchronously: a cached result may be returned at once;
 * otherwise an upload slot is requested, the file is PUT to the returned URL, and the job is
 * started. A QueryTimeoutTask is then scheduled every 2 seconds under the taskId, and queryResult
 * fetches the job status; once a URL appears, it cancels that task and calls download(), which
 * saves the result next to a JSON cache entry. The int state, cancelRequested and timerTasks are
 * shared with stop(), which cancels in-flight calls; most failure paths end in onError or
 * resetState, which return the engine to IDLE_STATE.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.ai.common.AIApplication;
import com.huawei.hms.videoeditor.ai.common.AIApplicationSetting;
import com.huawei.hms.videoeditor.ai.engine.cloud.AICloudResultResponse;
import com.huawei.hms.videoeditor.ai.engine.cloud.AICloudSetting;
import com.huawei.hms.videoeditor.ai.engine.cloud.AICloudStartResponse;
import com.huawei.hms.videoeditor.ai.engine.cloud.AIStartRequest;
import com.huawei.hms.videoeditor.ai.engine.cloud.AIUploadRequest;
import com.huawei.hms.videoeditor.ai.engine.cloud.ServiceInfoResponse;
import com.huawei.hms.videoeditor.ai.grs.GrsUtils;
import com.huawei.hms.videoeditor.ai.util.CloseUtils;
import com.huawei.hms.videoeditor.ai.util.CountryResolver;

import com.google.gson.Gson;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud engine
 */
@SuppressLint("MissingPermission")
public class AICloudEngine {
    private static final String TAG = "AICloudEngine";

    private static final String API_URL = "/v1/videoeditor/graphics/";

    /**
     * Lifecycle values held in state: 1 while upload info is requested, 2 while the file is PUT, 3
     * while the job is started, 4 while polling and 5 while downloading; ai-colorize-image goes
     * from 3 straight to 5.
     */
    private static final int UPLOAD_INFO_STATE = 1;

    private static final int UPLOADING_STATE = 2;

    private static final int DETECTING_STATE = 3;

    private static final int QUERYRESULT_STATE = 4;

    private static final int DOWNLOADING_STATE = 5;

    /**
     * Both the initial value of state and the value resetState restores; configure() and start()
     * accept work only in it.
     */
    private static final int IDLE_STATE = 7;

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    private static final String HEADER_X_REQUEST_ID = "X-Request-ID";

    private static final String HEADER_HMS_APPLICATION_ID = "HMS-APPLICATION-ID";

    private static final String HEADER_X_PACKAGE_NAME = "X-Package-Name";

    private static final String HEADER_X_COUNTRY_CODE = "X-Country-Code";

    private static final String HEADER_CERTFINGERPRINT = "certFingerprint";

    private static final String HEADER_AUTHORIZATION = "Authorization";

    private static final String HEADER_X_USER_AGENT_K = "X-User-Agent";

    private static final String HEADER_X_USER_AGENT_V = "X-User-Agent";

    private static final String HEADER_ACCEPT_K = "accept";

    private static final String HEADER_ACCEPT_V = "application/json";

    private static final String HEADER_X_SDK_VERSION = "X-SDK-Version";

    /**
     * Sent as the X-SDK-Version header on each API call built by buildHeaders.
     */
    private static final String SDK_VERSION = "1.7.0.301";

    private static final String DOWNLOAD_TAG = "download";

    /**
     * Service names as they come from AICloudSetting; getApiPath knows only ai-colorize,
     * face-reenact and ai-smile, while ai-colorize-image is routed to startImageColorize and
     * borrows ai-colorize's name for the version lookup.
     */
    private static final String TEMPLATE_AI_COLORIZE = "ai-colorize";

    private static final String TEMPLATE_AI_COLORIZE_IMAGE = "ai-colorize-image";

    private static final String TEMPLATE_FACE_REENACT = "face-reenact";

    private static final String TEMPLATE_AI_SMILE = "ai-smile";

    /**
     * Receives every callback of the current task; start() sets it and nothing clears it, so
     * stop() on an idle engine still reports to the last listener.
     */
    public AICloudListener listener;

    /**
     * Shared client for the POST calls of runTask, startDetect and startImageColorize; stop()
     * cancels everything queued or running on its dispatcher.
     */
    public OkHttpClient client;

    /**
     * Path of the caller's input file; its SHA-256 names the cache directory as well as the result
     * and cache file names.
     */
    public String filePath = "";

    /**
     * Job id from the start response; it keys timerTasks and is sent as the taskId query parameter
     * when polling and cancelling.
     */
    public String taskId;

    public String serviceName = "";

    /**
     * Path of the re-encoded JPEG copy made by runTask; it stays unset when no copy was made.
     */
    public String localFilePath;

    /**
     * Set when startDetect begins and used for the detect-time report and cost logs; stop() clears
     * it to 0.
     */
    public long startTime;

    /**
     * Read by configure, start and stop to decide whether a task is running, and in stop() to
     * decide whether the server needs a cancel request.
     */
    public int state = IDLE_STATE;

    /**
     * Holds the per-request clients created by uploadFile, queryResult and download; stop()
     * cancels each one's dispatcher and clears the list, the only place in this class that removes
     * entries. Copy-on-write lets stop() iterate while worker threads add.
     */
    public final List<OkHttpClient> activeCalls = new CopyOnWriteArrayList<>();

    /**
     * Created by configure(), so stop() needs configure() to have run first. queryResult resets it
     * to 0 on each successful HTTP reply, adds 1 on each unsuccessful one, and only logs the
     * count.
     */
    public AtomicInteger pollFailCount;

    /**
     * Collects the job version and the download URL during the task; download() adds the input and
     * result paths and writes it as JSON for checkCacheAvailable.
     */
    public CacheEntry cacheEntry;

    /**
     * True from the start of download() until its finally block; while it is set, queryResult does
     * not call download(), so two polls cannot start two downloads.
     */
    public volatile boolean downloading;

    /**
     * Supplies the template type sent in every start request.
     */
    public AICloudSetting setting;

    /**
     * Root of the cache under the app's no-backup directory; each input gets a subdirectory named
     * by its SHA-256.
     */
    public String baseDir = "";

    /**
     * Polling tasks keyed by taskId; the map is synchronized because startDetect, queryResult,
     * onQueryFailed, download and stop() all look up or remove entries.
     */
    public Map<String, TimerTask> timerTasks = Collections.synchronizedMap(new HashMap<>());

    /**
     * Set by stop() so that the IOException from a cancelled OkHttp call is reported as a manual
     * cancel rather than a network error; the handlers clear it again, and download() also checks
     * it between chunks.
     */
    public volatile boolean cancelRequested;

    /**
     * Only builds the cache root path; no directory is created until createDirectory runs during a
     * task.
     */
    public AICloudEngine(Context context) {
        this.baseDir = CommonUtil.getNoBackupDirPath(context)
            + File.separator
            + "videoeditor-ai/";
    }

    /**
     * Must run before start(), since start() and runTask read the filePath, serviceName, setting
     * and client set here; each call also makes a fresh client and sets the poll failure count
     * back to zero.
     */
    public void configure(AICloudSetting setting) {
        // A running task keeps its file, service and clients; start() then turns the caller away.
        if (state != IDLE_STATE) {
            return;
        }
        filePath = setting.getFilePath();
        serviceName = setting.getServiceName();
        this.setting = setting;
        client = createClient(20L);
        pollFailCount = new AtomicInteger(0);
    }

    /**
     * Validates on the caller's thread, then queues runTask on the shared pool. A null listener is
     * only logged; every later rejection reaches the given listener as an error callback instead
     * of an exception.
     */
    public void start(AICloudListener aiCloudListener) {
        if (aiCloudListener == null) {
            LogUtil.logWarning(TAG, "start task failed , aiCloudListener is null");
            return;
        }
        // A running task keeps its listener, cancel flag, cache entry and state; only the caller
        // turned away hears of it.
        if (state != IDLE_STATE) {
            aiCloudListener.onError(20124, "engine busy, please wait");
            return;
        }
        this.listener = aiCloudListener;
        // Clears a cancel left over from an earlier stop(), so this task's IOException handlers do
        // not report a manual cancel.
        cancelRequested = false;
        if (!CommonUtil.isNetworkConnected()) {
            LogUtil.logWarning(TAG, "start failed , no network");
            onError(20106, "no network");
            return;
        }
        if (TextUtils.isEmpty(this.filePath)) {
            onError(20123, "file is empty, detect fail");
            return;
        }
        // A fresh entry per task, so the version and URL of an earlier task never reach this
        // task's cache file.
        cacheEntry = new CacheEntry();
        // The state leaves IDLE before the task is queued, so a second start() is turned away even
        // before the pool thread runs.
        state = UPLOAD_INFO_STATE;
        ThreadPoolManager.getInstance().execute(this::runTask);
    }

    /**
     * Built anew for each API request, so each call carries its own random X-Request-ID. The app
     * setting held by AIApplication is preferred, and the one read from resources is the fallback.
     */
    public final Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        Context context = AIApplication.getInstance().getAppContext();
        AIApplicationSetting appSetting;
        if (AIApplication.getInstance().getAppSetting() != null) {
            appSetting = AIApplication.getInstance().getAppSetting();
        } else {
            appSetting = AIApplicationSetting.fromResource(context);
        }
        UUID uuid = UUID.randomUUID();
        headers.put(HEADER_CONTENT_TYPE, "application/json");
        headers.put(HEADER_X_REQUEST_ID, String.valueOf(uuid));
        headers.put(HEADER_HMS_APPLICATION_ID, appSetting.getAppId());
        headers.put(HEADER_X_PACKAGE_NAME, appSetting.getPackageName());
        headers.put(HEADER_X_COUNTRY_CODE, new CountryResolver(context, false).getCountryCode());
        headers.put(HEADER_CERTFINGERPRINT, appSetting.getCertFingerprint());
        // The token is read on each call, so each request carries whatever token AIApplication
        // holds at that moment.
        headers.put(HEADER_AUTHORIZATION, "Bearer " + AIApplication.getInstance().getAuthorizationToken());
        headers.put(HEADER_X_USER_AGENT_K, HEADER_X_USER_AGENT_V);
        headers.put(HEADER_ACCEPT_K, HEADER_ACCEPT_V);
        headers.put(HEADER_X_SDK_VERSION, SDK_VERSION);
        return headers;
    }

    /**
     * Maps a service name and an endpoint kind (1 start, 2 result, 3 cancel) to a path under
     * API_URL. For example, ("ai-smile", 2) gives "/v1/videoeditor/graphics/image/aismile/result".
     * Any other service or kind, ai-colorize-image included, yields "".
     */
    public final String getApiPath(String serviceName, int apiType) {
        switch (serviceName) {
            case TEMPLATE_AI_COLORIZE:
                if (apiType == 1) {
                    return API_URL + "video/aicolorize/start";
                } else if (apiType == 2) {
                    return API_URL + "video/aicolorize/result";
                } else if (apiType == 3) {
                    return API_URL + "video/aicolorize/cancel";
                }
                break;
            case TEMPLATE_FACE_REENACT:
                if (apiType == 1) {
                    return API_URL + "image/facereenact/start";
                } else if (apiType == 2) {
                    return API_URL + "image/facereenact/result";
                } else if (apiType == 3) {
                    return API_URL + "image/facereenact/cancel";
                }
                break;
            case TEMPLATE_AI_SMILE:
                if (apiType == 1) {
                    return API_URL + "image/aismile/start";
                } else if (apiType == 2) {
                    return API_URL + "image/aismile/result";
                } else if (apiType == 3) {
                    return API_URL + "image/aismile/cancel";
                }
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Runs on the pool thread and calls uploadFile, which in turn calls startDetect or
     * startImageColorize, so the whole upload-and-start chain runs on this one thread until
     * polling is handed to a Timer. The cache check comes first and may itself make a network
     * request for the service version.
     */
    private void runTask() {
        // check cache
        boolean isCacheAvailable = checkCacheAvailable();

        // The cached result was already delivered through onResult, with the engine idle again.
        if (isCacheAvailable) {
            return;
        }

        LogUtil.logInfo(TAG, serviceName + " start");

        // Connectivity is checked again because the task may have waited in the pool queue since
        // start().
        if (!CommonUtil.isNetworkConnected()) {
            LogUtil.logWarning(TAG, "getUploadFileInfo failed , no network");
            onError(20106, "no network");
            return;
        }

        state = UPLOAD_INFO_STATE;

        String baseUrl = GrsUtils.getBusinessUrl(AIApplication.getInstance().getAppContext());
        String url = CommonUtil.normalizeUrl(baseUrl + API_URL + "wisecontent/uploadinfo");

        // Rejects a path ending in a dot: for "/a/clip." lastIndexOf + 1 equals the length. For
        // "/a/clip.mp4" the suffix becomes "mp4", and for "/a/clip" with no dot, lastIndexOf is
        // -1, so the whole path becomes the suffix.
        if (filePath.lastIndexOf(".") + 1 >= filePath.length()) {
            onError(20123, "illegal file");
            return;
        }
        String sSuffix = filePath.substring(filePath.lastIndexOf(".") + 1);

        if (TextUtils.isEmpty(sSuffix)) {
            onError(20123, "illegal file");
            return;
        }

        String finalImagePath = filePath;
        // re-encode the image into the cache directory before uploading it
        if (TextUtils.equals(TEMPLATE_FACE_REENACT, serviceName) || TextUtils.equals(TEMPLATE_AI_SMILE, serviceName) && CommonUtil.getFileSize(filePath, 3) >= 10L) {
            String tempPath = finalImagePath;
            try {
                String rootPath = createDirectory(this.baseDir + CommonUtil.getFileSha256(new File(filePath), false));
                String fileName = new File(finalImagePath).getName();
                File uploadFile = new File(rootPath, fileName);
                CommonUtil.saveBitmapToJpeg(CommonUtil.decodeSampledBitmap(finalImagePath, 1080, 1920), 100, uploadFile);
                tempPath = uploadFile.getCanonicalPath();
                // localFilePath remembers the re-encoded copy, never the caller's own file, so that
                // download() can delete it for face-reenact once the result is ready.
                localFilePath = tempPath;
            } catch (IOException e) {
                // On failure tempPath still holds the original path, so the original file is
                // uploaded instead.
                LogUtil.logError(TAG, e.getMessage());
            }
            finalImagePath = tempPath;
        }

        // From here on, file is what gets uploaded, which may be the re-encoded copy rather than
        // filePath.
        File file = new File(finalImagePath);
        if (!file.exists() || file.length() == 0L) {
            onError(20123, "target file does not exist");
            return;
        }

        // The size and SHA-256 describe the uploaded file, while the suffix still comes from the
        // original path. The size is what available() reports on a fresh stream, or 0 if opening
        // the stream fails.
        long fileSize = 0L;
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                fileSize = fileInputStream.available();
            } catch (IOException e) {
                LogUtil.logError(TAG, "getFileSize error:");
            } finally {
                CloseUtils.close(fileInputStream);
            }
        }
        String size = fileSize + "";
        String sha256 = CommonUtil.getFileSha256(file, false);
        AIUploadRequest request = new AIUploadRequest(size, sha256, sSuffix);
        String jsonRequest = new Gson().toJson(request);
        // onStart fires only after every local check has passed, just before the first network
        // call.
        if (listener != null) {
            listener.onStart();
        }

        try {
            // A blocking POST on the shared client; a stop() cancels it, and the IOException lands
            // in the handler at the end of this method.
            Response response = CommonUtil.executePostRequest(client, url, buildHeaders(), jsonRequest);
            if (!response.isSuccessful()) {
                onError(20124, response.message());
                return;
            }
            String body = response.body().string();

            if (TextUtils.isEmpty(body)) {
                onError(20124, "upload response error");
                return;
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(body);
            } catch (JSONException e) {
                LogUtil.logError("JsonUtil", "parseJson failed.JSONException");
                jsonObject = null;
            }
            if (jsonObject == null) {
                onError(20124, "get upload data error");
                return;
            }
            String retCode = CommonUtil.getJsonString(jsonObject, "retCode");
            // An empty or "0" retCode counts as success. Any other code goes straight to the
            // listener, "2016" as 20125 and the rest as 20124. It does not pass through onError,
            // so no error line is logged and cancelRequested is left as it is.
            if (!TextUtils.isEmpty(retCode) && !TextUtils.equals(retCode, "0")) {
                if (listener != null) {
                    String retMsg = CommonUtil.getJsonString(jsonObject, "retMsg");
                    LogUtil.logInfo(TAG, "onError " + retCode);
                    if (TextUtils.equals(retCode, "2016")) {
                        listener.onError(20125, retMsg);
                    } else {
                        listener.onError(20124, retMsg);
                    }
                }
                resetState();
                return;
            }
            JSONObject jsonData = CommonUtil.getJsonObject(jsonObject, "data");
            if (jsonData == null) {
                onError(20124, "jsonData is empty");
                return;
            }
            // getString throws JSONException when fileId or url is missing, which the outer
            // handler reports as "json parse error".
            String fileId = jsonData.getString("fileId");
            JSONObject uploadInfo = CommonUtil.getJsonObject(jsonData, "uploadInfo");
            if (uploadInfo == null) {
                onError(20124, "uploadInfo is empty");
                return;
            }
            JSONObject jsonHeader = CommonUtil.getJsonObject(uploadInfo, "headers");
            String uploadUrl = uploadInfo.getString("url");
            if (jsonHeader == null) {
                onError(20124, " header is empty");
                return;
            }

            // header
            String xAMZContentSha256 = CommonUtil.getJsonString(jsonHeader, "x-amz-content-sha256");
            String authorization = CommonUtil.getJsonString(jsonHeader, "Authorization");
            String xAMZDate = CommonUtil.getJsonString(jsonHeader, "x-amz-date");
            String host = CommonUtil.getJsonString(jsonHeader, "Host");
            String contentType = CommonUtil.getJsonString(jsonHeader, "Content-Type");

            // The signed storage headers from the upload info are copied unchanged into the PUT;
            // uploadFile skips any entry whose value is null.
            Map<String, String> headers = new HashMap<>();
            headers.put("x-amz-content-sha256", xAMZContentSha256);
            headers.put("Authorization", authorization);
            headers.put("x-amz-date", xAMZDate);
            headers.put("Host", host);
            headers.put("Content-Type", contentType);
            if (listener != null) {
                // Progress 1 marks the end of the upload info step; the upload then reports 1 to
                // 10 through reportProgress.
                listener.onProgress(1);
            }

            LogUtil.logInfo(TAG, "begin to upload file, fileId: " + fileId);
            // Synchronous: the upload, the job start and the scheduling of polling all complete
            // inside this call.
            uploadFile(fileId, file, uploadUrl, headers, contentType);
        } catch (JSONException e) {
            onError(20124, "json parse error");
        } catch (IOException e) {
            // OkHttp raises an IOException with the message "Canceled" when a call is cancelled;
            // only when cancelRequested is also set is it reported as a manual cancel, and both
            // cases use code 20103.
            if (TextUtils.equals("Canceled", e.getMessage()) && cancelRequested) {
                onError(20103,
                    "get upload file info manual cancel, " + e.getMessage());
                cancelRequested = false;
            } else {
                onError(20103,
                    "get upload file info network error, " + e.getMessage());
            }
            resetCancelFlag();
        }
    }

    /**
     * PUTs the file to the storage URL returned by the upload info call. On success the chain
     * continues on the same thread: ai-colorize-image goes to startImageColorize, and every other
     * service goes to startDetect.
     */
    public final void uploadFile(String fileId, File uploadFile, String url, Map<String, String> headers, String contentType) {
        if (!CommonUtil.isNetworkConnected()) {
            LogUtil.logWarning(TAG, "uploadFile failed , no network");
            onError(20106, "no network");
            return;
        }

        long uploadFileStartTime = System.currentTimeMillis();
        // The engine stays busy, and a second start() fails with "engine busy", until onError,
        // resetState or a completed download returns it to IDLE_STATE.
        state = UPLOADING_STATE;

        OkHttpClient httpClient = createClient(300L);
        // A dedicated 300-second client, registered so that stop() can cancel the PUT through its
        // dispatcher.
        activeCalls.add(httpClient);
        Headers.Builder headersBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            if (name != null && value != null) {
                headersBuilder.add(name, value);
            }
        }

        // The file is streamed as the body; ProgressRequestBody wraps it with a callback that
        // forwards to reportProgress, which ignores the finished flag.
        RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), uploadFile);
        ProgressRequestBody progressBody = new ProgressRequestBody(requestBody,
            (progress, finished) -> reportProgress(progress, finished));

        Response response;
        Request.Builder builder = new Request.Builder();
        // the collected header names and values become the request's headers
        builder.headers(headersBuilder.build());
        builder.url(url);
        builder.method("PUT", progressBody);
        Request request = builder.build();

        try {
            response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                // The upload time is only logged.
                long uploadCostTime = System.currentTimeMillis() - uploadFileStartTime;
                LogUtil.logVerbose(TAG, "upload file success, cost: " + uploadCostTime);
                if (TextUtils.equals(TEMPLATE_AI_COLORIZE_IMAGE, serviceName)) {
                    startImageColorize(fileId);
                } else {
                    startDetect(fileId);
                }
            } else {
                onError(20124, response.message());
            }
        } catch (IOException e) {
            if (TextUtils.equals("Canceled", e.getMessage()) && cancelRequested) {
                onError(20124, "upload file manual cancel, " + e.getMessage());
                cancelRequested = false;
            } else {
                onError(20124, "upload file network error, " + e.getMessage());
            }
            resetCancelFlag();
        }
    }

    /**
     * Starts the cloud job for the uploaded fileId, then schedules polling of its status. Each
     * early exit before the job data is read also reports a failed detect time, which
     * reportDetectTime forwards only for ai-smile.
     */
    public final void startDetect(String fileId) {
        startTime = System.currentTimeMillis();
        if (!CommonUtil.isNetworkConnected()) {
            LogUtil.logWarning(TAG, "startDetect failed , no network");
            onError(20106, "no network");
            reportDetectTime(false, startTime);
            return;
        }

        state = DETECTING_STATE;
        String baseUrl = GrsUtils.getBusinessUrl(AIApplication.getInstance().getAppContext());
        String url = CommonUtil.normalizeUrl(baseUrl + getApiPath(serviceName, 1));

        String jsonRequest;
        // Only the three services known to getApiPath send a fileId and template type; for any
        // other service the body is empty.
        if (TextUtils.equals(TEMPLATE_FACE_REENACT, serviceName)
            || TextUtils.equals(TEMPLATE_AI_COLORIZE, serviceName) || TextUtils.equals(TEMPLATE_AI_SMILE, serviceName)) {
            AIStartRequest request = new AIStartRequest(fileId, setting.getTemplateType());
            jsonRequest = new Gson().toJson(request);
        } else {
            jsonRequest = "";
        }
        try {
            Response response = CommonUtil.executePostRequest(client, url, buildHeaders(), jsonRequest);
            if (!response.isSuccessful() || response.body() == null) {
                onError(20124, response.message());
                reportDetectTime(false, startTime);
                return;
            }
            String body = response.body().string();
            AICloudStartResponse cloudStartResponse = new Gson().fromJson(body, AICloudStartResponse.class);
            if (cloudStartResponse == null) {
                onError(20124, "response error");
                reportDetectTime(false, startTime);
                return;
            }
            String retCode = cloudStartResponse.getRetCode();
            // An empty or "0" retCode is success. Three specific codes get their own error numbers
            // (20121, 20122, 20128), and all others become 20124 with the server's message.
            if (!TextUtils.isEmpty(retCode) && !TextUtils.equals(retCode, "0")) {
                if ("403000000001".equals(retCode)) {
                    onError(20121,
                        "The usage exceeds the limit");
                } else if ("403000000002".equals(retCode)) {
                    onError(20122,
                        "The number of concurrent calls exceeds the upper limit");
                } else if ("403000000003".equals(retCode)) {
                    onError(20128,
                        "cp does not have this algorithm permission.");
                } else {
                    onError(20124, cloudStartResponse.getRetMsg());
                }
                reportDetectTime(false, startTime);
                return;
            }
            AICloudStartResponse.DataInfo data = cloudStartResponse.getData();
            if (data == null) {
                onError(20124, "response error");
                reportDetectTime(false, startTime);
                return;
            }
            // Success is reported as soon as the job is accepted, so the measured time covers only
            // the start call, not the processing.
            reportDetectTime(true, startTime);
            long costTime = System.currentTimeMillis() - startTime;
            this.taskId = data.getTaskId();
            // The job's service version is stored so that a later run can tell whether a cached
            // result is still current.
            cacheEntry.version = data.getCurrentVersion();
            LogUtil.logVerbose(TAG, "startDetect costTime:" + costTime + "ms, taskId= " + taskId);
            // url is reused for the result endpoint that the polling task receives.
            url = CommonUtil.normalizeUrl(baseUrl + getApiPath(serviceName, 2));
            // Copied into a local so that the scheduled task and the timerTasks key keep this
            // job's id even if taskId changes later.
            String currentTaskId = this.taskId;
            if (!CommonUtil.isNetworkConnected()) {
                LogUtil.logWarning(TAG, "start query result failed , no network");
                onError(20106, "no network");
                return;
            }
            state = QUERYRESULT_STATE;
            // Each job gets its own Timer; stop(), onQueryFailed and queryResult end polling by
            // cancelling the TimerTask found under the job id.
            Timer timer = new Timer();
            TimerTask queryTimeoutTask = new QueryTimeoutTask(this, currentTaskId, url);
            // The task is stored under taskId before it is scheduled, so that stop() and
            // onQueryFailed find it from the first poll on. That poll runs at once, and then one
            // every 2 seconds until a download URL arrives or onQueryFailed cancels the task.
            timerTasks.put(currentTaskId, queryTimeoutTask);
            timer.schedule(queryTimeoutTask, 0L, 2000L);
        } catch (IOException e) {
            // Here any IOException while cancelRequested is set counts as a manual cancel,
            // whatever its message.
            if (cancelRequested) {
                onError(20124, "start detect manual cancel, " + e.getMessage());
                cancelRequested = false;
            } else {
                onError(20124, "start detect network error, " + e.getMessage());
            }
        }
    }


    /**
     * Maps upload percent 0-100 to overall progress 1-10 with integer math: 0 gives 1, 50 gives
     * 450/100 + 1 = 5, and 100 gives 10.
     */
    private void reportProgress(int percent, boolean done) {
        int uploadProgress = percent * 9 / 100 + 1;
        if (listener != null) {
            listener.onProgress(uploadProgress);
        }
    }

    /**
     * Single-call path for ai-colorize-image: the start response already carries the output URL,
     * so no Timer is used and the result goes straight to download(). The data is checked before
     * retCode, so a failure reply without data is reported as "response error" rather than with
     * its retMsg; "2016" maps to 20125.
     */
    public final void startImageColorize(String fileId) {
        this.state = DETECTING_STATE;
        String baseUrl = GrsUtils.getBusinessUrl(AIApplication.getInstance().getAppContext());
        String urlPath = API_URL + "image/colorize";
        String url = CommonUtil.normalizeUrl(baseUrl + urlPath);
        AIStartRequest request = new AIStartRequest(fileId, setting.getTemplateType());
        String jsonRequest = new Gson().toJson(request);
        try {
            Response response = CommonUtil.executePostRequest(client, url, buildHeaders(), jsonRequest);
            if (!response.isSuccessful() || response.body() == null) {
                onError(20124, "image colorize, " + response.message());
                return;
            }
            String body = response.body().string();
            AICloudStartResponse startResponse = new Gson().fromJson(body, AICloudStartResponse.class);
            if (startResponse == null) {
                onError(20124, "imageColorize, response error");
                return;
            }
            AICloudStartResponse.DataInfo data = startResponse.getData();
            if (data == null) {
                onError(20124, "imageColorize, response error");
                return;
            }
            String retCode = startResponse.getRetCode();
            if (!TextUtils.isEmpty(retCode) && !TextUtils.equals(retCode, "0")) {
                if (TextUtils.equals("2016", retCode)) {
                    onError(20125, startResponse.getRetMsg());
                } else {
                    onError(20124, startResponse.getRetMsg());
                }
                return;
            }

            long costTime = System.currentTimeMillis() - startTime;
            taskId = data.getTaskId();
            cacheEntry.version = data.getCurrentVersion();
            String outputUrl = data.getOutputUrl();
            if (TextUtils.isEmpty(outputUrl)) {
                LogUtil.logInfo(TAG, "query result success but download url is empty");
            } else {
                LogUtil.logVerbose(TAG, "imageColorize costTime:" + costTime + " ms");
                download(taskId, outputUrl);
            }
        } catch (IOException e) {
            if (cancelRequested) {
                onError(20124, "imageColorize manual cancel:" + e.getMessage());
                cancelRequested = false;
            } else {
                onError(20124, "imageColorize network error:" + e.getMessage());
            }
        }
    }

    /**
     * Runs on the pool thread after stop() for a job in the detect, query or download phase. It
     * asks the server to cancel taskId on a fresh 20-second client, because stop() has just
     * cancelled everything on the shared one. resetState runs as soon as any response arrives, and
     * the outcome goes to onStop.
     */
    private void cancelTask() {
        String currentTaskId = this.taskId;
        LogUtil.logVerbose(TAG, "cancelTask " + currentTaskId);
        String baseUrl = GrsUtils.getBusinessUrl(AIApplication.getInstance().getAppContext());
        String urlPath = getApiPath(serviceName, 3);
        String url = baseUrl + urlPath + "?taskId=" + currentTaskId;
        url = CommonUtil.normalizeUrl(url);
        OkHttpClient httpClient = createClient(20L);
        try {
            Response response = CommonUtil.executeGetRequest(httpClient, url, buildHeaders());
            resetState();
            if (response.isSuccessful()) {
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) {
                    listener.onStop(false, "cancel response error");
                    return;
                }
                // A reply whose retCode is empty or "0" counts as a successful stop; otherwise its
                // retMsg is passed to onStop(false).
                JSONObject jsonObject = CommonUtil.parseJson(body);
                if (jsonObject == null) {
                    listener.onStop(false, "cancel response error");
                } else {
                    String retCode = CommonUtil.getJsonString(jsonObject, "retCode");
                    if (TextUtils.isEmpty(retCode) || TextUtils.equals(retCode, "0")) {
                        if (listener != null) {
                            listener.onStop(true, "success");
                        }
                    } else {
                        if (listener != null) {
                            String retMsg = CommonUtil.getJsonString(jsonObject, "retMsg");
                            listener.onStop(false, retMsg);
                        }
                    }
                }
            } else {
                if (listener != null) {
                    listener.onStop(false, response.message());
                }
            }
        } catch (IOException e) {
            // A network failure during cancelling reaches the listener through onError rather than
            // onStop.
            onError(20103, "cancelTask network error:" + e.getMessage());
        }
    }

    /**
     * Creates dirName with its parents and returns its canonical path, or "" when that path cannot
     * be resolved. When mkdirs returns false, as it does for an existing directory, createNewFile
     * is tried; for an existing directory it also returns false, so nothing is logged and the path
     * is still returned.
     */
    public final String createDirectory(String dirName) {
        File dir = new File(dirName);
        if (!dir.mkdirs()) {
            try {
                if (dir.createNewFile()) {
                    LogUtil.logWarning(TAG,"already exist");
                }
            } catch (IOException e) {
                LogUtil.logError(TAG, "create file error: ");
            }
        }
        try {
            return dir.getCanonicalPath();
        } catch (IOException e) {
            LogUtil.logError(TAG, "getCanonicalPath error");
            return "";
        }
    }

    /**
     * Cancels the shared client, every client in activeCalls and the polling task, and sets
     * cancelRequested so that the worker's IOException handler reports a manual cancel. It relies
     * on configure() having created pollFailCount.
     */
    public void stop() {
        LogUtil.logInfo(TAG, "stop engine");
        downloading = false;
        startTime = 0L;
        pollFailCount.set(0);
        // An idle engine reports a successful stop at once without touching the cancel flag.
        if (state == IDLE_STATE) {
            if (listener != null) {
                listener.onStop(true, "current engine is idle");
            }
            return;
        }
        cancelRequested = true;
        if (client != null) {
            // Cancelling makes the blocked worker call throw an IOException, which its handler
            // reports as a manual cancel because cancelRequested is now true.
            client.dispatcher().cancelAll();
        }

        if (activeCalls.size() != 0) {
            for (OkHttpClient httpClient : activeCalls) {
                httpClient.dispatcher().cancelAll();
            }
            activeCalls.clear();
        }
        // taskId is null until a start call succeeds; the synchronized HashMap then just finds
        // nothing under the null key.
        TimerTask timerTask = timerTasks.get(taskId);
        if (timerTask != null) {
            timerTask.cancel();
            timerTasks.remove(taskId);
        }

        // Before the job exists on the server (upload info or upload phase), and always for
        // ai-smile, stopping is local: state resets and onStop(true) fires at once. Otherwise
        // cancelTask cancels the server-side job and reports onStop itself.
        if (state != DETECTING_STATE && state != QUERYRESULT_STATE && state != DOWNLOADING_STATE
            || TextUtils.equals(TEMPLATE_AI_SMILE, serviceName)) {
            resetState();
            if (listener != null) {
                listener.onStop(true, "success");
            }
        } else {
            ThreadPoolManager.getInstance().execute(this::cancelTask);
        }
    }

    /**
     * The common failure exit. State and the cancel flag are cleared before the listener runs, so
     * a listener may call start() again from inside onError; the error is logged only when a
     * listener is set.
     */
    public final void onError(int errorCode, String errorMsg) {
        resetState();
        resetCancelFlag();
        if (listener != null) {
            LogUtil.logError(TAG,
                "onError, error code: " + errorCode + ", error message: " + errorMsg);
            listener.onError(errorCode, errorMsg);
        }
    }

    /**
     * Handles one status poll for taskId on a fresh 20-second client listed in activeCalls. A
     * non-2xx reply only adds to pollFailCount, so polling goes on. Empty or failed bodies, error
     * statuses and IOExceptions end the job through onQueryFailed, and a reply without a URL only
     * updates progress.
     */
    public final void queryResult(String taskId, String httpUrl) {
        LogUtil.logVerbose(TAG, "query result count:" + pollFailCount);
        String url = httpUrl + "?taskId=" + taskId;
        OkHttpClient httpClient = createClient(20L);
        activeCalls.add(httpClient);
        try {
            Response response = CommonUtil.executeGetRequest(httpClient, url, buildHeaders());
            if (response.isSuccessful()) {
                pollFailCount.set(0);
                // A successful HTTP reply resets the failure count even if its content then leads
                // to an error.
                String body = response.body().string();
                AICloudResultResponse resultResponse = new Gson().fromJson(body, AICloudResultResponse.class);
                if (resultResponse == null) {
                    LogUtil.logError(TAG, "query result empty so try again");
                    onQueryFailed(taskId, 20124, "query result empty so try again");
                    return;
                }
                if (!TextUtils.equals(resultResponse.getRetCode(), "0")) {
                    LogUtil.logError(TAG, "query fail so try again: ");
                    onQueryFailed(taskId, 20124, "query fail: " + resultResponse.getRetMsg());
                    return;
                }
                AICloudResultResponse.DataInfo data = resultResponse.getData();
                if (data == null) {
                    LogUtil.logError(TAG, "data info empty so try again");
                    onQueryFailed(taskId, 20124, "data info empty so try again");
                    return;
                }
                // For ai-colorize two statuses are checked before the general switch and mapped to
                // 20125 and 20127.
                if (TextUtils.equals(serviceName,TEMPLATE_AI_COLORIZE)) {
                    if (TextUtils.equals(data.getStatus(), "7042")) {
                        LogUtil.logError(TAG, "The video size exceeds the limit.");
                        onQueryFailed(taskId, 20125, data.getMessage() + "");
                        return;
                    } else if (TextUtils.equals(data.getStatus(), "615")) {
                        LogUtil.logError(TAG, "The video duration exceeds the limit.");
                        onQueryFailed(taskId, 20127, data.getMessage() + "");
                        return;
                    }
                }
                String status = data.getStatus();
                // Empty and "0" statuses, like "2" and "3", fall through to the progress update,
                // and "4" and any unlisted value end the job. "604" raises an error only for
                // ai-smile and face-reenact, and "611" only for ai-smile; for other services those
                // cases return without cancelling, so polling continues.
                if (!TextUtils.isEmpty(status) && !TextUtils.equals(status, "0")) {
                    switch (status) {
                        case "2":
                        case "3":
                            break;
                        case "4":
                            LogUtil.logError(TAG, "canceling tasks actively during result query.");
                            onQueryFailed(taskId, 20109, data.getMessage() + "");
                            return;
                        case "604":
                            if (TextUtils.equals(serviceName, TEMPLATE_AI_SMILE)) {
                                LogUtil.logError(TAG, "ai face no face detected.");
                                onQueryFailed(taskId, 20107, data.getMessage());
                            } else if (TextUtils.equals(serviceName, TEMPLATE_FACE_REENACT)) {
                                LogUtil.logError(TAG, "face reenact no face detected.");
                                onQueryFailed(taskId, 20126, data.getMessage());
                            }
                            return;
                        case "611":
                            if (TextUtils.equals(serviceName, TEMPLATE_AI_SMILE)) {
                                LogUtil.logError(TAG, "the face pose is not within the detection range");
                                onQueryFailed(taskId, 20108, data.getMessage());
                            }
                            return;
                        default:
                            LogUtil.logError(TAG, data.getMessage());
                            onQueryFailed(taskId, 20103, data.getMessage());
                            return;
                    }
                }
                // Maps job progress 0-100 to overall progress 10-90: 0 gives 10, 50 gives 10 +
                // 400/10 = 50, and 100 gives 90.
                int resultProgress = 10 + (data.getProgress() * 8 / 10);
                if (listener != null) {
                    listener.onProgress(resultProgress);
                }
                String downloadUrl = data.getUrl();
                if (TextUtils.isEmpty(downloadUrl)) {
                    LogUtil.logVerbose(TAG,
                        "query result success but download url is empty so try again: progress= "
                            + data.getProgress());
                    return;
                }
                // Polling is cancelled before the download starts so no further poll is scheduled;
                // the downloading flag covers a poll that is already under way.
                TimerTask timerTask = timerTasks.get(taskId);
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTasks.remove(taskId);
                }

                if (!downloading) {
                    download(taskId, downloadUrl);
                }
            } else {
                pollFailCount.addAndGet(1);
                LogUtil.logInfo(TAG, "query result fail so try again: " + response.code());
            }
        } catch (IOException e) {
            onQueryFailed(taskId, 20103, e.getMessage());
        }
    }

    /**
     * Ends polling for taskId and reports the failure. An OkHttp "Canceled" message while a stop
     * is pending becomes a manual-cancel 20124; anything else keeps the given code with a "get
     * detect result error" prefix.
     */
    public final void onQueryFailed(String taskId, int errorCode, String errorMsg) {
        TimerTask timerTask = timerTasks.get(taskId);
        if (timerTask != null) {
            timerTask.cancel();
            timerTasks.remove(taskId);
        }
        if (TextUtils.equals("Canceled", errorMsg) && cancelRequested) {
            this.onError(20124, "get detect result manual cancel, " + errorMsg);
            cancelRequested = false;
        } else {
            this.onError(errorCode, "get detect result error, " + errorMsg);
        }
        resetCancelFlag();
    }

    /**
     * Fetches the result with a plain GET, without the API headers, on a 300-second client listed
     * in activeCalls, and writes it into the input's cache directory. When the whole body was
     * read, it reports onResult and writes the cache JSON. For face-reenact the re-encoded upload
     * copy is deleted first, even if the download later fails.
     */
    public final void download(String taskId, String httpUrl) {
        if (!TextUtils.isEmpty(this.localFilePath) && TextUtils.equals(serviceName, TEMPLATE_FACE_REENACT)) {
            File file = new File(localFilePath);
            if (file.exists() && file.isFile()) {
                boolean flag = file.delete();
                if (!flag) {
                    LogUtil.logError("FileUtil", "delete file failed");
                }
            } else {
                LogUtil.logError("FileUtil", "delete file failed is not exit");
            }
        }

        // cacheEntry keeps the URL for the cache JSON written at the end.
        state = DOWNLOADING_STATE;
        downloading = true;
        cacheEntry.setDownloadUrl(httpUrl);
        Request.Builder builder = new Request.Builder();
        builder.url(httpUrl);
        Request request = builder.build();
        OkHttpClient httpClient = createClient(300L);
        activeCalls.add(httpClient);

        Response response;
        try {
            response = httpClient.newCall(request).execute();
        } catch (IOException e) {
            if (TextUtils.equals("Canceled", e.getMessage()) && cancelRequested) {
                onError(20124,
                    "download manual cancel:" + e.getMessage());
                cancelRequested = false;
            } else {
                onError(20124,
                    "download network error:" + e.getMessage());
            }
            resetCancelFlag();
            return;
        }
        int code = response.code();
        assert response.body() != null;
        MediaType mediaType = response.body().contentType();
        // A body without a Content-Type is rejected, because the file extension is looked up from
        // its subtype.
        if (mediaType == null) {
            onError(20124, "video error please check");
            return;
        }
        String contentTypeSubtype = mediaType.subtype();
        // Any status other than 200, other 2xx codes included, is reported as an error.
        if (code == 200) {
            String dirName
                = createDirectory(baseDir + CommonUtil.getFileSha256(new File(filePath), false));
            // The name is the service name, "_", the input's SHA-256 and the extension
            // ExtensionMap gives for the subtype, so a new result for the same input and service
            // overwrites the previous one.
            String fileName =
                serviceName + "_" + CommonUtil.getFileSha256(new File(filePath), false) + ExtensionMap.EXTENSIONS.get(contentTypeSubtype);
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            byte[] buf = new byte[2048];
            int len;
            int progress = 0;
            try {
                inputStream = response.body().byteStream();
                long total = response.body().contentLength();
                // An empty result is an error; one of unknown length (chunked) is read to its end.
                if (total == 0) {
                    // Returning here still runs the finally block, which closes the streams and
                    // clears downloading; progress stays 0, so no result is reported.
                    reportDownloadError(DOWNLOAD_TAG + ", empty result");
                    return;
                }
                long sum = 0;
                File file = new File(dirName, fileName);
                fileOutputStream = new FileOutputStream(file);
                while ((len = inputStream.read(buf)) != -1) {
                    // Checked after each chunk, so a pending stop() ends the loop even when reads
                    // keep succeeding; stop() reports through cancelTask, so this path makes no
                    // callback.
                    if (cancelRequested) {
                        TimerTask timerTask = timerTasks.get(taskId);
                        if (timerTask != null) {
                            timerTask.cancel();
                            timerTasks.remove(taskId);
                        }
                        cancelRequested = false;
                        resetState();
                        return;
                    }
                    fileOutputStream.write(buf, 0, len);
                    sum += len;
                    // With a known length, 1000 of 4000 bytes gives 25 and overall 92. With
                    // contentLength -1 (unknown length), progress stays 0 and overall stays at 90
                    // until the loop ends.
                    progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                    int downloadProgress = 90 + progress / 10;
                    if (listener != null) {
                        listener.onProgress(downloadProgress);
                    }
                }
                fileOutputStream.flush();
                // the whole body has arrived
                progress = 100;
            } catch (IOException e) {
                // An IOException leaves progress below 100, so no result or cache entry follows.
                reportDownloadError(DOWNLOAD_TAG + ", " + e.getMessage());
            } finally {
                downloading = false;
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        reportDownloadError(DOWNLOAD_TAG + ", " + e.getMessage());
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        reportDownloadError(DOWNLOAD_TAG + ", " + e.getMessage());
                    }
                }
                // The result is reported and the cache JSON is written only when the whole body was
                // read. A cancelled, failed or zero-length download leaves no cache entry, so the
                // next run does not report a partial file.
                if (progress == 100) {
                    resetState();
                    if (listener != null) {
                        listener.onResult(dirName + File.separator + fileName);
                    }
                    // The saved entry holds the input path and the result path;
                    // checkCacheAvailable needs resultPath and version to be non-empty before it
                    // uses an entry.
                    cacheEntry.setFilePath(filePath);
                    cacheEntry.resultPath = dirName + File.separator + fileName;
                    String json = new Gson().toJson(cacheEntry);
                    String cacheFileName =
                        serviceName + "_" + CommonUtil.getFileSha256(new File(filePath), false) + ".json";
                    CommonUtil.writeStringToFile(json, new File(dirName, cacheFileName));
                }
            }
        } else {
            onError(20124,
                DOWNLOAD_TAG + ", " + code + "," + response.message());
        }
    }

    /**
     * Every download failure shares code 20124 and ends in onError.
     */
    public final void reportDownloadError(String message) {
        onError(20124, message);
    }

    /**
     * Skips a start time that is negative or later than now; only ai-smile sends a report, and
     * other services send nothing.
     */
    public final void reportDetectTime(boolean isSuccess, long detectStartTime) {
        if (detectStartTime < 0 || System.currentTimeMillis() < detectStartTime) {
            return;
        }

        if (TextUtils.equals(TEMPLATE_AI_SMILE, serviceName)) {
            AnalyticsReporter.report(isSuccess, "AiHumanSmile_HumanSmileAlgorithm",
                System.currentTimeMillis() - detectStartTime, "",
                1.0, "", 0.0, "", "");
        }
    }

    /**
     * Reads <baseDir>/<input SHA-256>/<service>_<SHA-256>.json. When its version and result path
     * are set and the version equals the one the server reports now, it delivers the cached result
     * path through onResult and returns true. A failed version query returns "", which never
     * equals a stored non-empty version, and any read failure leaves json empty, so the job runs
     * again.
     */
    private boolean checkCacheAvailable() {
        CacheEntry entry = null;
        String targetDir = baseDir + CommonUtil.getFileSha256(new File(filePath), false);
        if (new File(targetDir).exists()) {
            String fileName = serviceName + "_" + CommonUtil.getFileSha256(new File(filePath), false) + ".json";
            File templateCacheJsonFile = new File(targetDir, fileName);
            String json = "";
            InputStreamReader reader = null;
            try {
                reader = new InputStreamReader(CommonUtil.openFileInputStream(templateCacheJsonFile),
                    StandardCharsets.UTF_8);
                StringBuffer buffer = new StringBuffer();
                char[] chars = new char[1024];
                int read;
                while ((read = reader.read(chars, 0, 1024)) != -1) {
                    buffer.append(chars, 0, read);
                }
                json = buffer.toString();
            } catch (IOException e) {
                LogUtil.logError("FileUtil", "IOException: " + e.toString());
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LogUtil.logError("FileUtil", "IOException: " + e.toString());
                    }
                }
            }
            if (!TextUtils.isEmpty(json)) {
                entry = new Gson().fromJson(json, CacheEntry.class);
            }
        }
        if (entry != null && !TextUtils.isEmpty(entry.version) && !TextUtils.isEmpty(entry.resultPath)) {
            String lastVersion = entry.version;
            String currentVersion = queryServiceVersion();
            if (TextUtils.equals(lastVersion, currentVersion)) {
                String resultPath = entry.resultPath;
                LogUtil.logVerbose(TAG,
                    "from cache, lastVersion: " + lastVersion + ",currentVersion: " + currentVersion);
                // The engine returns to idle before onResult, so the listener can start another
                // task from the callback.
                resetState();
                if (listener != null) {
                    listener.onResult(resultPath);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the service info endpoint for the current service version, querying ai-colorize-image
     * under ai-colorize's name. Every failure returns "", which the cache check treats as a miss.
     */
    private String queryServiceVersion() {
        try {
            Context appContext = AIApplication.getInstance().getAppContext();
            String baseUrl = GrsUtils.getBusinessUrl(appContext);
            String serviceName = this.serviceName;
            if (TextUtils.equals(TEMPLATE_AI_COLORIZE_IMAGE, serviceName)) {
                serviceName = TEMPLATE_AI_COLORIZE;
            }
            String urlPath = API_URL + "/service/info";
            String url = baseUrl + urlPath + "?serviceName=" + serviceName;
            url = CommonUtil.normalizeUrl(url);
            OkHttpClient httpClient = createClient(20L);
            Response response = CommonUtil.executeGetRequest(httpClient, url, buildHeaders());
            if (!response.isSuccessful() || response.body() == null) {
                LogUtil.logError(TAG, "request fail or response is empty");
                return "";
            }
            String body = response.body().string();
            ServiceInfoResponse serviceInfoResponse = new Gson().fromJson(body, ServiceInfoResponse.class);
            if (serviceInfoResponse == null) {
                LogUtil.logError(TAG, "response is empty");
                return "";
            }
            ServiceInfoResponse.DataInfo dataInfo = serviceInfoResponse.getRetData();
            if (dataInfo == null) {
                LogUtil.logError(TAG, "response is empty");
                return "";
            }
            return dataInfo.getCurrentVersion();
        } catch (IOException e) {
            LogUtil.logError(TAG, "queryServiceVersion exception ");
            return "";
        }
    }

    /**
     * Builds a client with the platform socket factory and trust manager, strict hostname checks
     * and no redirects, using one timeout for connect, read and write: 20 seconds for API calls
     * and 300 for upload and download. If the socket factory cannot be built, the error is logged
     * and OkHttp's default TLS setup stays in place.
     */
    public final OkHttpClient createClient(long timeoutSeconds) {
        Context appContext = AIApplication.getInstance().getAppContext();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            builder.sslSocketFactory(securessl.PlatformSocketFactory.create(appContext), new securessl.PlatformTrustManager(appContext));
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException | IllegalAccessException | KeyManagementException e) {
            LogUtil.logError("OkHttpClientCreator", e.getMessage());
        }
        builder.hostnameVerifier(new hostverifier.StrictHostnameVerifier());
        builder.followRedirects(false);
        builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * Only the state goes back to idle; the listener, taskId and cache entry stay until the next
     * start().
     */
    public final void resetState() {
        state = IDLE_STATE;
    }

    /**
     * Clears cancelRequested so that a later task's network errors are not taken for a manual
     * cancel.
     */
    public final void resetCancelFlag() {
        if (cancelRequested) {
            cancelRequested = false;
        }
    }
}
