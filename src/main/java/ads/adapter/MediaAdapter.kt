/*
 * Binds a list that mixes file rows and express ad rows, both drawn from one layout whose ad
 * container and file container are shown or hidden per row. An ad row carries, in its name, an
 * index into adList. Binding it attaches a fresh ExpressAdListener to that ad and calls render
 * only if the ad is not yet in rendered; the listener then fills the row. A file row shows a
 * rounded thumbnail, the file name, a formatted size and, when the media can be read, a duration
 * in HH:MM:SS.
 */
package ads.adapter

import android.app.Activity
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.FileUtils
import com.yx.kylpxm.R
import model.FileItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.DecimalFormat

/**
 * 媒体文件列表适配器
 *
 * 继承自 BaseMultiItemQuickAdapter，支持混合显示：
 * - 文件列表项（图片、视频、文档等）
 * - 广告列表项（穿山甲广告）
 */
class MediaAdapter(val mContext: Context) :
    BaseMultiItemQuickAdapter<FileItem, BaseViewHolder>(null) {

    @JvmField var clickHandler: ((Int, View) -> Unit)? = null        // 点击事件处理器
    @JvmField var longClickHandler: ((Int, View) -> Unit)? = null    // 长按事件处理器
    /**
     * Ad rows look up their ad here by the index stored in FileItem.name. When an ad is dismissed,
     * DislikeCallback removes it and lowers the indexes of later ad rows to match.
     */
    var adList: MutableList<TTNativeExpressAd>? = null     // 广告列表
    /**
     * The ads that have rendered; a row whose ad is here skips render().
     */
    val rendered = HashSet<TTNativeExpressAd>()            // 已渲染的广告
    /**
     * Host for the dislike dialog; while it is null, a rendered ad gets no dislike callback.
     */
    var activity: Activity? = null                         // 当前 Activity（用于弹窗）

    /**
     * Types 0 (ad) and 1 (file) share one layout, so convert must set the visibility of fl_itemad
     * and ll_itemcontain for whichever kind it binds.
     */
    init {
        addItemType(0, R.layout.layout_item_myvideo)
        addItemType(1, R.layout.layout_item_myvideo)
    }

    /**
     * 将数据绑定到 ViewHolder
     *
     * 根据 type 区分广告项和文件项，分别处理显示逻辑
     */
    override fun convert(holder: BaseViewHolder, data: FileItem) {
        if (data.type == 0) {
            try {
                holder.getView<FrameLayout>(R.id.fl_itemad).visibility =
                    View.VISIBLE
                // A null or empty adList leaves the ad row with only its ad container made
                // visible.
                if (adList?.isEmpty() == false) {
                    // The index comes from the row's name, so a non-numeric name or one past the
                    // end of adList throws and lands in the catch below.
                    val ad = adList!![Integer.parseInt(data.name)]

                    // The listener is set on every bind so that render callbacks reach the holder
                    // now showing this ad, not one recycled for another row.
                    ad.setExpressInteractionListener(
                        ExpressAdListener(
                            holder,
                            this,
                            ad
                        )
                    )
                    if (ad !in rendered) {
                        ad.render()
                    }
                }
            } catch (e: Exception) {
                holder.getView<LinearLayout>(R.id.ll_itemcontain).visibility = View.GONE
            }
        } else {
            // A recycled view may have had this container hidden by a failed ad bind, so it is
            // shown again here.
            holder.getView<LinearLayout>(R.id.ll_itemcontain).visibility = View.VISIBLE
            val file = data.file!!
            val imageView = holder.getView<ImageView>(R.id.iv_video_img)

            val options = RequestOptions()
                .transform(RoundedCorners(12))

            Glide.with(mContext)
                .asDrawable()                // 明确加载Drawable（而非BitmapDrawable）
                .load(file)
                .apply(options)
                .into(imageView)
            holder.setText(R.id.tv_filename, data.file?.name)
            //更多操作
            holder.getView<ImageView>(R.id.iv_option).setOnClickListener(
                SwitchClickListener(
                    this@MediaAdapter,
                    data,
                    0
                )
            )
            holder.getView<ImageView>(R.id.iv_video_img).setOnClickListener(
                DispatchClickListener(
                    this@MediaAdapter,
                    data,
                    0
                )
            )
            holder.setText(
                R.id.tv_size,
                "文件大小：${getFileSize(data.file?.length()!!)}"
            )
            // Duration is read only when the file resolves to a Uri. Otherwise, or if reading
            // fails, tv_dur is not set in this bind.
            val uri: Uri? = FileUtils.getFileUri(context, data.file)

            // 创建一个 Retriever 实例
            val retriever = MediaMetadataRetriever()
            val metadata: HashMap<String, String?>? =
                if (uri != null) {
                    try {
                        // 使用 Map 来存储 User-Agent 头
                        val headers = hashMapOf<String, String>()
                        headers["User-Agent"] =
                            "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1"
                        retriever.setDataSource(
                            context,
                            uri
                        )
                        // 获取视频时长（单位：毫秒）及宽高
                        val duration = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION
                        )
                        val width = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                        )
                        val height = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
                        )
                        hashMapOf(
                            "duration" to duration,
                            "width" to width,
                            "height" to height
                        )
                    } catch (e: Exception) {
                        null
                    } finally {
                        // Runs after both a successful read and a failure, so the retriever is
                        // freed before the map or null is returned.
                        retriever.release()
                    }
                } else {
                    null
                }
            metadata?.let { map ->
                val peek = map["duration"]?.let { it.toInt()/1000 }
                // 以 HH:MM:SS 显示时长
                peek?.let { // 秒
                    // Example: 3725000 ms gives 3725 s, so ss = 5, mm = 125 / 60 = 2 and hh = 1,
                    // shown as "01:02:05". Hours at 100 or more print all their digits.
                    val ss: Int = it % 60
                    val mm: Int =
                        (it % 3600)/60
                    val hh: Int =
                        it/3600
                    val minuteStr =
                        if (mm < 10) {
                            "0$mm"
                        } else {
                            mm.toString()
                        }
                    val secondStr =
                        if (ss < 10) {
                            "0$ss"
                        } else {
                            ss.toString()
                        }
                    val hourStr =
                        if (hh < 10) {
                            "0$hh"
                        } else {
                            hh.toString()
                        }
                    holder.setText(
                        R.id.tv_dur,
                        "时长：$hourStr:$minuteStr:$secondStr"
                    )
                }
            }
        }

    }

    /**
     * 将字节数格式化为带单位的文件大小
     */
    private fun getFileSize(size: Long): String {
        // Sizes at or below zero print a bare "0" with no unit.
        if (size <= 0L) {
            return "0"
        }
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val value = size.toDouble()
        // The integer part of the log base 1024 picks the unit. For example, 1536 bytes gives
        // about 1.06, so 1 and KB, and 1536 / 1024 prints as "1.5 KB"; 1023 bytes gives 0 and
        // "1023 B".
        val digitGroups = (Math.log10(value) / Math.log10(1024.0)).toInt()
        return DecimalFormat("#.##").format(value / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
    }

}
