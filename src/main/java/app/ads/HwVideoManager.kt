/*
 * Holds process-wide state for HMS video editor AI effects and screen recording in one singleton.
 * AiTaskCallbacks and RecordConfig turn SDK callbacks into settable Kotlin lambdas that are read
 * when each event arrives, so callers can assign handlers after building them. The API key is set
 * through initApiKey. Color processing needs initColorEffect before processColor, and recording
 * uses the RecordConfig that requireRecordConfig creates and caches.
 */
package app.ads

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.huawei.hms.videoeditor.ai.HVEAIApplication
import com.huawei.hms.videoeditor.ai.HVEAIColor
import com.huawei.hms.videoeditor.ai.HVEAIError
import com.huawei.hms.videoeditor.ai.HVEAIFaceSmile
import com.huawei.hms.videoeditor.ai.HVEAIInitialCallback
import com.huawei.hms.videoeditor.ai.HVEAIProcessCallback
import com.huawei.hms.videoeditor.ai.HVEAITimeLapse
import com.huawei.hms.videoeditor.screenrecord.HVERecord
import com.huawei.hms.videoeditor.screenrecord.HVERecordConfiguration
import com.huawei.hms.videoeditor.screenrecord.HVERecordListener
import com.huawei.hms.videoeditor.screenrecord.data.HVERecordFile
import com.huawei.hms.videoeditor.screenrecord.enums.HVEErrorCode
import com.huawei.hms.videoeditor.screenrecord.enums.HVEOrientationMode
import com.huawei.hms.videoeditor.screenrecord.enums.HVERecordState
import com.huawei.hms.videoeditor.screenrecord.enums.HVEResolutionMode
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object HwVideoManager {
    /**
     * Lets Java code reach the singleton as a static field.
     */
    @JvmField
    val instance = this
    private var apiKeySet = false

    enum class AiType { AI_COLOR, AI_ACTIVE_IMG, AI_SMILE }
    /**
     * An event whose lambda is null is dropped, apart from the error routing in processCallback.
     */
    class AiTaskCallbacks(aiType: AiType) {
        var onProgress: ((Int) -> Unit)? = null
        var onSuccess: ((String?) -> Unit)? = null
        var onError: ((Int, String?) -> Unit)? = null
        var onInitProgress: ((Int) -> Unit)? = null
        var onInitSuccess: (() -> Unit)? = null
        var onInitError: ((Int, String?) -> Unit)? = null
        var onSpecificError: ((Int, String?) -> Unit)? = null
        var onCancel: (() -> Unit)? = null

        val processCallback: HVEAIProcessCallback<String> =
            object : HVEAIProcessCallback<String> {
                override fun onProgress(taskId: Int) {
                    onProgress?.invoke(taskId)
                }

                override fun onSuccess(fileName: String?) {
                    onSuccess?.invoke(fileName)
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    // A cancelled task goes to onCancel when it is set.
                    if (errorCode == HVEAIError.AI_ERROR_CANCEL_TASK) onCancel?.let { it(); return }
                    // Usage-limit or concurrency-limit errors go to onSpecificError when it is
                    // set. These errors, and cancels with no onCancel, otherwise fall through to
                    // onError.
                    if (errorCode == HVEAIError.AI_ERROR_USAGE_EXCESS || errorCode == HVEAIError.AI_ERROR_EXCEED_CONCURRENT_NUMBER) {
                        onSpecificError?.let {
                            it.invoke(errorCode, errorMessage)
                            return
                        }
                    }
                    onError?.invoke(errorCode, errorMessage)
                }
            }

        val initCallback: HVEAIInitialCallback =
            object : HVEAIInitialCallback {
                override fun onProgress(taskId: Int) {
                    onInitProgress?.invoke(taskId)
                }

                override fun onSuccess() {
                    onInitSuccess?.invoke()
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    onInitError?.invoke(errorCode, errorMessage)
                }
            }
    }
    class RecordConfig {
        var onStateChanged: ((HVERecordState) -> Unit)? = null
        var onProgressChanged: ((Int) -> Unit)? = null
        var onRecordComplete: ((HVERecordFile) -> Unit)? = null

        /**
         * The recording starts at 480p, adaptive orientation and no microphone, in the recordings
         * folder that the list shows.
         */
        val builder = HVERecordConfiguration.Builder()
            .setMicStatus(false)
            .setOrientationMode(HVEOrientationMode.ADAPTIVE)
            .setResolutionMode(HVEResolutionMode.RES_480P)
            .setStorageFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "recordings")) //设置保存目录
        /**
         * Forwards progress, state and completion to the lambdas; a null state is not passed on.
         */
        val recordListener: HVERecordListener =
            object : HVERecordListener {

            override fun onRecordProgress(current: Int) {
                onProgressChanged?.invoke(current)
            }
                override fun onRecordStateChange(state: HVERecordState?) {
                    state?.let { onStateChanged?.invoke(it) }
                }
                override fun onRecordComplete(file: HVERecordFile) {
                    onRecordComplete?.invoke(file)
                }

                override fun onRecordError(errorCode: HVEErrorCode?, errorMessage: String?) { }
            }
    }

    /**
     * The engines stay null until set; colorEffect is filled by initColorEffect and read by
     * processColor.
     */
    @JvmField var colorEffect: HVEAIColor? = null
    @JvmField var smileEffect: HVEAIFaceSmile? = null
    var timeLapseEffect: HVEAITimeLapse? = null

    var timeLapseProcessor: AiTaskCallbacks? = null
    var colorProcessor: AiTaskCallbacks? = null
    var smileProcessor: AiTaskCallbacks? = null
    @JvmField var recordState = HVERecordState.NONE
    var recordConfig: RecordConfig?=null
    /**
     * Creates the configuration on the first call and returns the same one afterwards;
     * startRecording reads it.
     */
    fun requireRecordConfig():RecordConfig{
            return recordConfig ?: RecordConfig().also { recordConfig = it }
    }
    
    fun initApiKey( ctx: Context): Boolean {
        // After one success, later calls return at once without decrypting again.
        if (apiKeySet) {
            return apiKeySet
        }
        try {
            val encryptedApiKey =
                "1F2342798051AB6C9A53D18F695066C7F7A89EABED0981AA5BA4FB2474B6E55A7D66DF625F6670A3977C8AFD2D6E419B93E176429B8F4ADCC527BF5876B1EF60BB4B6DBE5C79783701063347689C4E6384AF6C53901D0F52791906186D7A733226B4287B3ECA7A52CD47D9A9560A2E13"
            // The key is stored as hex ciphertext and decrypted with AES in ECB mode under the hex
            // key from KeyProvider.key(ctx). The plaintext, decoded with the platform default
            // charset, becomes the SDK API key.
            val encryptedBytes = HexUtils.decode(encryptedApiKey)
            val secretKeySpec = SecretKeySpec(
                HexUtils.decode(KeyProvider.key(ctx)),
                "AES"
            )
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
            val decrypt = cipher.doFinal(encryptedBytes)
            decrypt?.let {String(it)}?.let { HVEAIApplication.getInstance().setApiKey(it) }
            // Any exception, including a bad key or padding, skips this line, so false is returned
            // and the next call tries again.
            apiKeySet = true
        } catch (e: Exception) {
        }
        return apiKeySet
    }

     fun initColorEffect() {
        // Each call makes a new effect, but the callbacks object is created only once, so lambdas
        // set on it earlier still apply.
        colorEffect = HVEAIColor()
        if (colorProcessor == null) {
            colorProcessor = AiTaskCallbacks(AiType.AI_COLOR)
        }
    }

     fun processColor(path: String) {
        // Returns silently if initColorEffect has not run, the path is empty or no callbacks
        // exist. Results and errors arrive through colorProcessor's lambdas.
        if (colorEffect == null ||
                TextUtils.isEmpty(path)) {
            return
        }
        val aiTaskCallback = colorProcessor ?:return
        val processCallback = aiTaskCallback.processCallback
        colorEffect?.process(path, processCallback)
    }

     fun startRecording() {
        // If requireRecordConfig was never called, this passes a null configuration.
        HVERecord.setConfigurations(recordConfig?.builder?.build())
        // The configuration is set on every call, but a recording already running is not
        // restarted.
        if (!HVERecord.isRecording()) {
            HVERecord.startRecord()
        }
    }

    fun releaseTimeLapse() {
        // Does nothing while timeLapseEffect is null.
        timeLapseEffect?.releaseEngine()
    }
}
