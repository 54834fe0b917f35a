/*
 * Keeps kit models on the device. downloadModel runs on the thread pool: it posts a query to the
 * model server and compares the answer with the hashes and items recorded in the model's
 * SharedPreferences. Only when something is out of date does it download the file, check its
 * SHA-256, unzip it if the file strategy says so and rewrite the recorded items. prepareModel adds
 * a fallback to an installed copy, and isModelExist reads the record synchronously. Each model's
 * three strategies decide the URLs, file names, paths and config items, and the manager sequences
 * them.
 */
package com.huawei.hms.videoeditor.ai.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.videoeditor.ai.common.AIApplication;
import com.huawei.hms.videoeditor.ai.common.AIException;
import com.huawei.hms.videoeditor.ai.common.utils.SmartLog;
import com.huawei.hms.videoeditor.ai.cloud.CommonUtil;
import com.huawei.hms.videoeditor.ai.cloud.ThreadPoolManager;
import com.huawei.hms.videoeditor.ai.download.impl.ModelResponse;
import com.huawei.hms.videoeditor.ai.download.strategy.ModelConfigManagerStrategy;
import com.huawei.hms.videoeditor.ai.download.strategy.ModelDownloadStrategy;
import com.huawei.hms.videoeditor.ai.download.strategy.ModelFileManagerStrategy;
import com.huawei.hms.videoeditor.ai.grs.GrsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import taskimpl.TaskImpl;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;
import tasks.TaskExecutors;

/**
 * Downloads the kits' models from the model server (its address from GrsUtils.getModelUrl) into
 * the app's files, through each model's strategies: the query, the model file with its progress,
 * its hash check and unzipping, and the config file that records what is there.
 */
public class AILocalModelManager {
    private static final String TAG = "AILocalModelManager";

    private static final AILocalModelManager INSTANCE = new AILocalModelManager();

    /**
     * One OkHttp client shared by every query and download, so they reuse its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static AILocalModelManager getInstance() {
        return INSTANCE;
    }

    /**
     * The returned task completes on a pool thread, with null once download returns or with
     * whatever it threw; the listener hears the model file's bytes, not the query.
     */
    public Task<Void> downloadModel(AIRemoteModel model, AIModelDownloadStrategy strategy, AIModelDownloadListener listener) {
        TaskImpl<Void> task = new TaskImpl<>();
        ThreadPoolManager.getInstance().execute(() -> {
            try {
                download(model, listener);
                task.setResult(null);
            } catch (Exception e) {
                SmartLog.e(TAG, "download model failed: " + e.getMessage());
                task.setException(e);
            }
        });
        return task;
    }

    /**
     * Downloads the model, or settles for the copy already there when that fails; then tells ready,
     * or failed with the download's exception, on the tasks' callback executor.
     */
    public void prepareModel(AIRemoteModel model, AIModelDownloadListener listener, OnSuccessListener<Void> ready,
        OnFailureListener failed) {
        Executor executor = TaskExecutors.instance.callbackExecutor;
        ((TaskImpl<Void>) downloadModel(model, new AIModelDownloadStrategy.Factory().create(), listener)).addListener(
            task -> executor.execute(() -> {
                // isModelExist answers synchronously, so getResult is ready here; a failed
                // download still counts as ready when an earlier copy is recorded and on disk.
                if (task.isSuccessful() || isModelExist(model).getResult()) {
                    ready.onSuccess(null);
                } else {
                    failed.onFailure(task.getException());
                }
            }));
    }

    public Task<Boolean> isModelExist(AIRemoteModel model) {
        TaskImpl<Boolean> task = new TaskImpl<>();
        Map<String, String> items = configItems(model);
        // Both conditions must hold: an item under the model's name in its config file, and the
        // model file at the path the file strategy derives from those items. An empty config gives
        // false.
        task.setResult(items.get(model.getModelName()) != null
            && new File(modelFolder(model), model.fileManagerStrategy.getModelFilePath(model, items)).exists());
        return task;
    }

    private void download(AIRemoteModel model, AIModelDownloadListener listener) throws IOException, AIException {
        ModelDownloadStrategy query = model.downloadStrategy;
        ModelConfigManagerStrategy config = model.configManagerStrategy;
        ModelFileManagerStrategy files = model.fileManagerStrategy;
        Context context = AIApplication.getInstance().getAppContext();
        Map<String, String> headers = new HashMap<>();
        // The bearer token is whichever one AIApplication picks.
        headers.put("Authorization", "Bearer " + AIApplication.getInstance().getAuthorizationToken());
        ModelResponse response;
        try (Response answer = CommonUtil.executePostRequest(client,
            CommonUtil.normalizeUrl(GrsUtils.getModelUrl(context) + query.getRequestUrl()), headers,
            query.getRequestBody(model))) {
            response = new ModelResponse(answer.body().string());
            // A non-2xx answer, or one in which the strategy finds no download URL, goes to
            // handleRequestFail with the parsed body.
            if (!answer.isSuccessful() || query.getDownloadUrl(response) == null) {
                query.handleRequestFail(response);
            }
        }
        String fileName = query.getModelFileName(response);
        File modelFile = new File(modelFolder(model), fileName);
        Map<String, String> items = configItems(model);
        if (modelFile.isFile()) {
            // currentHash exists only in this in-memory map, so the config strategy can compare
            // the file on disk with the recorded hash; it is never written back.
            items.put("currentHash", CommonUtil.getFileSha256(modelFile, false));
        }
        // When neither the version nor the file needs an update, the method returns without
        // downloading, and the task still succeeds.
        if (!config.isModelVersionNeedUpdated(model, response, items) && !config.isModelFileNeedUpdate(model, items)) {
            SmartLog.i(TAG, model.getModelName() + " is up to date");
            return;
        }
        modelFile.getParentFile().mkdirs();
        try (Response answer = CommonUtil.executeGetRequest(client, query.getDownloadUrl(response), null)) {
            ResponseBody body = answer.body();
            if (!answer.isSuccessful()) {
                // The error code 2 is used both here and for a hash mismatch.
                throw new AIException("Download model failed", 2);
            }
            copy(body.byteStream(), modelFile, body.contentLength(), listener);
        }
        String originHash = config.getOriginHash(model, response);
        // When the strategy gives no origin hash, the file is kept unchecked. On a mismatch the
        // file is deleted so that a later run downloads it again, and the record stays untouched.
        if (originHash != null && !originHash.equalsIgnoreCase(CommonUtil.getFileSha256(modelFile, false))) {
            modelFile.delete();
            throw new AIException("Model file hash mismatch", 2);
        }
        if (files.isNeedUnCompress()) {
            unzip(modelFile, new File(modelFolder(model), files.getModelFilePath(model, fileName)));
        }
        // The record is written last, so any failure above leaves the old items in place; removals
        // go first, then additions, and commit writes synchronously.
        SharedPreferences.Editor editor = preferences(model).edit();
        for (String item : config.getDeleteConfigItem(model)) {
            editor.remove(item);
        }
        for (Map.Entry<String, String> item : config.getAddConfigItem(model, originHash, response).entrySet()) {
            editor.putString(item.getKey(), item.getValue());
        }
        editor.commit();
        SmartLog.i(TAG, query.getHaField(response) + " done");
    }

    private File modelFolder(AIRemoteModel model) {
        return new File(AIApplication.getInstance().getAppContext().getFilesDir(),
            model.fileManagerStrategy.getModelFolderPath(model));
    }

    private SharedPreferences preferences(AIRemoteModel model) {
        return AIApplication.getInstance().getAppContext()
            .getSharedPreferences(model.configManagerStrategy.getConfigFileName(model), Context.MODE_PRIVATE);
    }

    private Map<String, String> configItems(AIRemoteModel model) {
        Map<String, String> items = new HashMap<>();
        // Values of any stored type become strings, so a stored number or boolean reads the same
        // as its text.
        for (Map.Entry<String, ?> item : preferences(model).getAll().entrySet()) {
            items.put(item.getKey(), String.valueOf(item.getValue()));
        }
        return items;
    }

    private static void copy(InputStream input, File file, long total, AIModelDownloadListener listener)
        throws IOException {
        // Overwrites the file; total is passed through unchanged, so the listener sees whatever
        // length the server declared.
        try (OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int read; (read = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, read);
                done += read;
                if (listener != null) {
                    listener.onProcess(done, total);
                }
            }
        }
    }

    private static void unzip(File zip, File folder) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Each entry lands under folder by its own name, with directories created as
                // needed. The entry is read from the shared zip stream, which works because copy
                // closes only its output.
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    copy(in, file, entry.getSize(), null);
                }
            }
        }
    }
}
