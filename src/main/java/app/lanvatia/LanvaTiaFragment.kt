/*
 * Hosts four AI media tools: image colouring, video colouring, animated picture (time-lapse) and
 * smile effect. A tap first asks for storage permission, then opens a file picker. The picker's
 * request code is the tapped entry's view id. onActivityResult switches on that code, sets up the
 * matching HwVideoManager effect and its callback holder, and starts processing. The shared
 * progressDialog is created once by showProgress and reused; cancel and failure callbacks close
 * it, mostly from main-thread coroutines. saveToGallery and showSaveSuccessDialog copy a result
 * into public storage and offer to open or share it.
 */
package app.lanvatia

import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.huawei.hms.videoeditor.ai.HVEAIFaceSmile
import com.huawei.hms.videoeditor.ai.HVEAITimeLapse
import com.umeng.analytics.MobclickAgent
import com.yx.kylpxm.R
import app.ads.HwVideoManager
import ads.adapter.SwitchClickListener
import app.databinding.FragmentLanvaTiaBinding
import app.ui.BaseFragment
import app.util.FileUtils
import app.util.IntentUtils
import app.util.MediaScanListener
import app.util.TipUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.dialog.AlertDialogBuilder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects

class LanvaTiaFragment : BaseFragment() {
    lateinit var binding : FragmentLanvaTiaBinding
    /**
     * Shared with the callback files, which close it on failure. It is null until the first
     * showProgress call, then kept and reused for every later task.
     */
    @JvmField var progressDialog: AlertDialogBuilder? = null

    /**
     * 创建视图
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // binding is lateinit, so any access to it before this runs throws.
        val view = inflater.inflate(R.layout.fragment_tab_more_tools, container, false)
        binding = FragmentLanvaTiaBinding.bind(view)
        return binding.root
    }

    /**
     * Nothing to load here; all work starts from the click handlers set in initViews.
     */
    override fun initData(inflater: LayoutInflater) {
    }

    /**
     * 初始化视图
     */
    override fun initViews(inflater: LayoutInflater) {

        // 视频上色按钮点击事件
        binding.moreFragmentVideoColorRl.setOnClickListener { requestPermissionAndPick(binding.moreFragmentVideoColorRl) }

        // 图片上色按钮点击事件
        binding.moreFragmentImgColorRl.setOnClickListener { requestPermissionAndPick(binding.moreFragmentImgColorRl) }

        // 动态图片按钮点击事件
        binding.moreFragmentActivePicRl.setOnClickListener { requestPermissionAndPick(binding.moreFragmentActivePicRl) }

        // 微笑表情按钮点击事件
        binding.moreFragmentLaughRl.setOnClickListener { requestPermissionAndPick(binding.moreFragmentLaughRl) }

        // 设置标题
        hostActivity.let {
            val rootView: View = binding.root
            // A null root fails fast here with this message instead of failing inside
            // findViewById.
            Objects.requireNonNull(rootView, "mRootView is empty")
            // The title bar is looked up inside the bound root; the !! throws if rl_title_root is
            // absent from this layout.
            val view = rootView.findViewById<View>(R.id.rl_title_root)!!
            val titleText = view.findViewById<AppCompatTextView>(R.id.actv_title)
            titleText.text = "更多工具"
        }
    }


    /**
     * Runs the permission flow for one entry view. On grant it opens a picker chosen by the view's
     * id; on denial it shows a confirm tip. The same view id is passed as the picker's request
     * code, so onActivityResult can tell the tools apart.
     */
    fun requestPermissionAndPick(view: View) {
        // 获取权限请求工具并绑定当前页面
        val requestHandler = permissionManager
        // permissionManager is shared state, so it is re-initialised and its handlers are replaced
        // on every tap before request() runs.
        requestHandler.init(hostContext, this)

        // 设置需要申请的权限
        requestHandler.permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

        // 授权后按点击的入口打开对应的文件选择
        requestHandler.onGranted {
            when (view.id) {
                R.id.rl_activePic -> IntentUtils.openFilePicker(hostActivity, "image/*", R.id.rl_activePic)
                R.id.rl_aiPic -> IntentUtils.openFilePicker(hostActivity, "image/*", R.id.rl_aiPic)
                R.id.rl_aiVideo -> IntentUtils.openFilePicker(hostActivity, "video/*", R.id.rl_aiVideo)
                R.id.rl_smilePic -> IntentUtils.openFilePicker(hostActivity, "image/*", R.id.rl_smilePic)
                else -> {}
            }
        }

        // 设置用户拒绝后的回调
        requestHandler.onDenied = { _ ->
            TipUtils.showConfirm(
                hostContext,
                "图片及视频功能需要读写存储权限",
                "去授权",
                "取消",
                IndexedClickListener(this, 2),
                SharedClickListener.CANCEL_PERMISSION
            )
        }
        // 启动动态权限请求
        requestHandler.request()
    }

    /**
     * Forwarding the result lets permissionManager fire the onGranted or onDenied handler set in
     * requestPermissionAndPick.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /** Busy servers end the task with a notice. */
    fun outLimit() {
        // Callbacks can arrive off the UI thread, so the dialog and toast work is posted to Main.
        launch(Dispatchers.Main) {
            progressDialog?.dismiss()
            showOutLimitToast(this@LanvaTiaFragment)
        }
    }

    /**
     * Used as the onCancel callback for every tool; posting to Main keeps the dismiss on the UI
     * thread.
     */
    fun dismissProgress() {
        launch(Dispatchers.Main) {
            progressDialog?.dismiss()
        }
    }


    /**
     * 显示进度对话框
     */
    fun showProgress(tip: AiEffect): ProgressBar? {
        // Built once and not cancelable, so only the close button or a callback ends it. Later
        // calls reuse the same dialog and its views.
        if (progressDialog == null) {
            progressDialog = AlertDialogBuilder(hostContext).apply {
                create()
                val view = inflater.inflate(R.layout.dialog_more_tool_progress, null)
                setView(view)
                setAnimations()
                setCancelable(false)
            }
        }
        // The when is exhaustive over AiEffect, so adding an effect requires a new label here.
        val text = when (tip) {
            AiEffect.AI_IMG_COLOR -> "图片上色中..."
            AiEffect.AI_VIDEO_COLOR -> "视频上色中..."
            AiEffect.AI_ACTIVE_IMG -> "正在施展魔法..."
            AiEffect.AI_SMILE -> "正在逗TA开心..."
        }
        var progressBar: ProgressBar? = null
        progressDialog?.apply {
            // Reset to 0 because the reused dialog still holds the last task's progress.
            progressBar = findView<ProgressBar>(R.id.pb_process).apply { progress = 0 }
            findView<TextView>(R.id.tv_dlDes).text = text
            // Closing asks for confirmation first: the positive click goes to SwitchClickListener
            // with this effect, the negative one to CANCEL_INTERRUPT.
            setClickListener(R.id.iv_close) { _, _ -> TipUtils.showConfirm(hostContext, "确定要中断施法吗？","确定","取消", SwitchClickListener(tip, this@LanvaTiaFragment, 1), SharedClickListener.CANCEL_INTERRUPT) }
            show()
        }
        // Returned so callers can pass the bar to ProgressUpdater or TaskProgressUpdater.
        return progressBar
    }

    /** AI功能类型 */
    enum class AiEffect { AI_IMG_COLOR, AI_VIDEO_COLOR, AI_ACTIVE_IMG, AI_SMILE }

    /**
     * 选择文件后的回调处理，按请求码区分各AI功能。
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode is the entry view id chosen in requestPermissionAndPick, and unknown codes
        // do nothing. resultCode is not read; each branch stops on an empty path instead.
        when (requestCode) {
            /* 图片上色 */
            R.id.rl_aiPic -> {
                MobclickAgent.onEvent(hostActivity,"E_FUN_PIC_COLOR")
                val path = FileUtils.getPathFromIntent(hostContext, data)
                // An empty path returns before any dialog or engine setup, so there is nothing to
                // undo.
                if (TextUtils.isEmpty(path)) return
                // The key and the colour effect are set up before the dialog shows and before the
                // callbacks are attached.
                HwVideoManager.instance.initApiKey(hostContext)
                HwVideoManager.instance.initColorEffect()
                val progressBar = showProgress(AiEffect.AI_IMG_COLOR)
                if (data != null) {
                    // All handlers are attached before processColor starts. colorProcessor is
                    // shared, so each run overwrites the handlers of the previous run.
                    HwVideoManager.colorProcessor?.onSuccess = SaveResultAction(this, AiEffect.AI_IMG_COLOR)
                    HwVideoManager.colorProcessor?.onCancel = ::dismissProgress
                    HwVideoManager.colorProcessor?.onProgress = TaskProgressUpdater(progressBar)
                    HwVideoManager.colorProcessor?.onError = ColorFailureHandler(this)
                    HwVideoManager.colorProcessor?.onSpecificError = OutLimitFunctionRef(this)
                    HwVideoManager.instance.processColor(path)
                }
            }
            /* 视频上色 */
            R.id.rl_aiVideo -> {
                MobclickAgent.onEvent(hostActivity,"E_FUN_VIDEO_COLOR")
                val path = FileUtils.getPathFromIntent(hostContext, data)
                if (TextUtils.isEmpty(path)) return
                HwVideoManager.instance.initApiKey(hostContext)
                // Same setup as image colouring; only the analytics event, the label and the
                // effect passed to SaveResultAction differ.
                HwVideoManager.instance.initColorEffect()
                val progressBar = showProgress(AiEffect.AI_VIDEO_COLOR)
                if (data != null) {
                    HwVideoManager.colorProcessor?.onSuccess = SaveResultAction(this, AiEffect.AI_VIDEO_COLOR)
                    HwVideoManager.colorProcessor?.onCancel = ::dismissProgress
                    HwVideoManager.colorProcessor?.onError = ColorFailureHandler(this)
                    HwVideoManager.colorProcessor?.onSpecificError = OutLimitFunctionRef(this)
                    HwVideoManager.colorProcessor?.onProgress = TaskProgressUpdater(progressBar)
                    HwVideoManager.instance.processColor(path)
                }
            }

            /* 动态图片 */
            R.id.rl_activePic -> {
                MobclickAgent.onEvent(hostActivity,"E_FUN_ACTIVE_PIC")
                val path = FileUtils.getPathFromIntent(hostContext, data)
                if (TextUtils.isEmpty(path)) return
                HwVideoManager.instance.initApiKey(hostContext)
                if (data != null) {
                    // In this branch the dialog shows only once data is non-null, unlike the
                    // colouring branches.
                    val progressBar = showProgress(AiEffect.AI_ACTIVE_IMG)
                    // A fresh engine object is created for every run, while the callback holder is
                    // created once and reused with its handlers replaced.
                    HwVideoManager.timeLapseEffect = HVEAITimeLapse()
                    if (HwVideoManager.timeLapseProcessor == null) {
                        HwVideoManager.timeLapseProcessor = HwVideoManager.AiTaskCallbacks(HwVideoManager.AiType.AI_ACTIVE_IMG)
                    }
                    val processor = HwVideoManager.timeLapseProcessor
                    if (processor != null) {
                        processor.onInitError = ActivePicFailureHandler(this)
                        // Init progress goes through ProgressUpdater, which shows half the value;
                        // for example, 60 displays as 30.
                        processor.onInitProgress = ProgressUpdater(progressBar)
                        processor.onInitSuccess = TimeLapseDetector(path)
                    }
                    // Engine init is asynchronous; processing starts from
                    // TimeLapseDetector with the saved path.
                    HwVideoManager.timeLapseEffect?.initEngine(HwVideoManager.timeLapseProcessor?.initCallback)
                    // Processing handlers are set on the same holder right after initEngine is
                    // called. Processing errors go to ConvertErrorAction, while init errors go to
                    // ActivePicFailureHandler, which also releases the time-lapse engine.
                    val callbacks = HwVideoManager.timeLapseProcessor
                    if (callbacks != null) {
                        callbacks.onSuccess = ActivePicHandler(this)
                        callbacks.onCancel = ::dismissProgress
                        callbacks.onError = ConvertErrorAction(this)
                        callbacks.onSpecificError = OutLimitFunctionRef(this)
                        callbacks.onProgress = TaskProgressUpdater(progressBar)
                    }
                }
            }

            /* 微笑表情 */
            R.id.rl_smilePic -> {
                MobclickAgent.onEvent(hostActivity,"E_FUN_SMILE")
                val path = FileUtils.getPathFromIntent(hostContext, data)
                if (TextUtils.isEmpty(path)) return
                HwVideoManager.instance.initApiKey(hostContext)
                // Unlike the animated-picture branch, the dialog shows here before the data check.
                val progressBar = showProgress(AiEffect.AI_SMILE)
                if (data != null) {
                    HwVideoManager.smileEffect = HVEAIFaceSmile()
                    // Created once and kept on HwVideoManager; later runs only replace its
                    // handlers.
                    if (HwVideoManager.smileProcessor == null) {
                        HwVideoManager.smileProcessor = HwVideoManager.AiTaskCallbacks(HwVideoManager.AiType.AI_SMILE)
                    }
                    HwVideoManager.smileProcessor?.onSuccess = SaveResultAction(this, AiEffect.AI_SMILE)
                    HwVideoManager.smileProcessor?.onProgress = TaskProgressUpdater(progressBar)
                    HwVideoManager.smileProcessor?.onCancel = ::dismissProgress
                    HwVideoManager.smileProcessor?.onError = SmileFailureHandler(this)
                    HwVideoManager.smileProcessor?.onSpecificError = OutLimitFunctionRef(this)
                    // path was already checked for emptiness above, and smileEffect was assigned
                    // just before this check.
                    if (HwVideoManager.smileEffect != null && !TextUtils.isEmpty(path)) {
                        val processor = HwVideoManager.smileProcessor ?: return
                        // Unlike the colour tools, the smile effect runs directly with the
                        // holder's processCallback.
                        HwVideoManager.smileEffect?.process(path, processor.processCallback)
                    }
                }
            }
        }
    }


    /**
     * 保存文件到系统相册（需区分路径）
     */
    fun saveToGallery(tip: AiEffect, filePath: String): String {
        // Image results (colour and smile) go under Pictures; video colour and animated pictures
        // go under Movies.
        val destDirectory = when(tip) {
            AiEffect.AI_IMG_COLOR -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            AiEffect.AI_VIDEO_COLOR -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            AiEffect.AI_ACTIVE_IMG -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            AiEffect.AI_SMILE -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        }
        try {
            // All results share the youxia subfolder, which is created along with any missing
            // parents.
            val fileDir = File(destDirectory,"youxia")
            if (!fileDir.exists()) { fileDir.mkdirs() }
            // The name is the current time plus the source extension. A source ending in
            // ".final.mp4" keeps only "mp4", because the cut is after the last dot, giving
            // yyyyMMdd_HHmmss.mp4.
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss")
            val tstamp = sdf.format(Date())
            val dotIndex = filePath.lastIndexOf(".")
            val destFile = File(fileDir, File.separator + tstamp + "." + filePath.substring(dotIndex + 1))
            val destPath = destFile.path
            // The source file is copied, not moved, so the processed original stays where it is.
            FileUtils.copyFile(filePath, destPath)
            val context = hostContext
            // Scanning registers the copy with the media store so the gallery lists it;
            // MediaScanListener receives the scan result.
            MediaScannerConnection.scanFile(context, arrayOf(destPath), null, MediaScanListener(context))
            return destPath
        } catch (e: Exception) {
            // Exceptions are rethrown unchanged, so callers must handle directory or copy
            // failures.
            throw e
        }
    }

    /**
     * 显示保存成功弹窗
     */
    fun showSaveSuccessDialog(tip: AiEffect,  savePath: String) {
        // A new cancelable dialog is built for each save, unlike the reused progress dialog.
        val dialog = AlertDialogBuilder(hostContext).apply {
            create()
            val view = inflater.inflate(R.layout.dialog_transfer_success, null)
            setView(view)
            setAnimations()
            setCancelable(true)
        }
        try {
            // If the text view is missing or setting it fails, only the path text is skipped and
            // the dialog still shows.
            dialog.dialog.findViewById<TextView>(R.id.tv_tip_content).text = "文件已保存在$savePath"
        }catch (e: Exception) {
            // 提示文字设置失败时仍然显示弹窗
        }
        dialog.setClickListener(R.id.iv_close, DismissDialogAction)
        // Confirm opens the saved file and cancel shares it; both actions receive the saved path
        // and the effect.
        dialog.setClickListener(R.id.tv_confirm, OpenMediaClick(this, savePath, tip))
        dialog.setClickListener(R.id.tv_cancel, ShareMediaClick(tip, this, savePath))
        dialog.show()
    }
}
