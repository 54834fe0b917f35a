package ads.adapter

import com.yx.kylpxm.R
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.util.SizeUtils

/**
 * 穿山甲广告响应监听器
 *
 * 负责处理广告的渲染、点击、展示事件，以及"不喜欢"反馈的交互
 *
 * @param holder RecyclerView ViewHolder
 * @param adapter 媒体适配器
 * @param ad 穿山甲广告对象
 */
internal class ExpressAdListener(
    private val holder: BaseViewHolder?,
    private val adapter: MediaAdapter,
    private val ad: TTNativeExpressAd
) : TTNativeExpressAd.ExpressAdInteractionListener {

    /**
     * 广告渲染失败回调
     *
     * 当广告无法正常渲染时，隐藏整个ViewHolder
     */
    override fun onRenderFail(view: View, msg: String, code: Int) {
        // A failed render hides the whole row, so the list shows no empty ad slot.
        holder?.itemView?.visibility = View.GONE
    }

    /**
     * 广告渲染成功回调
     *
     * 将广告View添加到FrameLayout容器中，并设置布局参数
     */
    override fun onRenderSuccess(view: View, width: Float, height: Float) {
        // Recording the ad stops convert from calling render again when its row is bound later.
        adapter.rendered.add(ad)
        val expressContainer = holder?.getView<FrameLayout>(R.id.fl_itemad)
        expressContainer?.visibility = View.VISIBLE;
        // Clearing the container first keeps a rebind from stacking a second ad view.
        expressContainer?.removeAllViews()
        // The SDK reports the size in dp, so it is converted to pixels before being applied to
        // both the row and the ad view.
        val realWidth = SizeUtils.toPx(adapter.mContext, width)
        val realHeight = SizeUtils.toPx(adapter.mContext, height)
        holder?.itemView?.layoutParams?.width = realWidth;
        holder?.itemView?.layoutParams?.height = realHeight;
        view.layoutParams = FrameLayout.LayoutParams(realWidth, realHeight)
        expressContainer?.addView(view)
        // 绑定广告"不喜欢"弹窗
        adapter.activity?.let {
            // The dislike dialog needs an Activity, so without one no dislike callback is
            // attached.
            ad.setDislikeCallback(it, DislikeCallback(holder, adapter, ad))
        }
    }

    /**
     * 广告点击回调（当前为空实现）
     */
    override fun onAdClicked(view: View, type: Int) {}

    /**
     * 广告展示回调（当前为空实现）
     */
    override fun onAdShow(view: View, type: Int) {}

    /**
     * "不喜欢"反馈回调处理器
     *
     * 当用户点击广告"不喜欢"按钮并选择原因后，移除该广告
     */
    class DislikeCallback(
        private val holder: BaseViewHolder?,
        private val adapter: MediaAdapter,
        private val ad: TTNativeExpressAd
    ) : TTAdDislike.DislikeInteractionCallback {

        /**
         * 弹窗显示回调（当前为空实现）
         */
        override fun onShow() {}

        /**
         * 弹窗取消回调（当前为空实现）
         */
        override fun onCancel() {}

        /**
         * 用户选择不喜欢原因后的回调
         *
         * 从数据列表中移除广告，并刷新列表显示
         *
         * @param position 选中原因的位置索引
         * @param value 选中原因的文本内容
         * @param enforce 是否强制执行
         */
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            holder?.let {
                // The layoutPosition check guards against removing at an index the list no longer
                // has.
                val p = it.layoutPosition
                if (p < adapter.data.size) {
                    adapter.data.removeAt(p)
                    adapter.notifyItemRemoved(p)
                    if (adapter.data.size == 0) {
                        // When the last item is removed, a full refresh replaces the per-item
                        // notification.
                        adapter.notifyDataSetChanged()
                    }
                    // Items after p shift up by one, so they are rebound with their new positions.
                    adapter.notifyItemRangeChanged(p, adapter.data.size - p)
                }
            }
            // The ad leaves adList even if the row could not be found; the ad rows after it move
            // down one place in adList, so their indexes do too.
            val removed = adapter.adList?.indexOf(ad) ?: -1
            adapter.adList?.remove(ad)
            if (removed >= 0) adapter.data.filter { it.type == 0 && it.name!!.toInt() > removed }.forEach { it.name = (it.name!!.toInt() - 1).toString() }
        }

    }

}
