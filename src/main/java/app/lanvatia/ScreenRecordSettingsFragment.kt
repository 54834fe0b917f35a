/*
 * Builds the screen-recording settings screen: it inflates the binding, registers with EventBus,
 * initialises the HMS video manager and sets up the toolbar. Resolution and orientation are stored
 * as indices under SK_RESO and SK_ORIEN, and each index drives the popup selection, the shown
 * label and the HVE enum value written into the shared HwVideoManager record config. The mic and
 * floating-window switches are restored from preferences and mirrored into that config and
 * FloatViewManager. createView must run before initViews, which reads the binding.
 */
package app.lanvatia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import androidx.appcompat.widget.AppCompatTextView
import app.ads.HwVideoManager
import app.databinding.ScreenRecordSettingsBinding
import app.floatview.FloatViewManager
import app.ui.BaseFragment
import ui.agreement.PopupMenuBuilder
import app.util.TipUtils
import app.util.PrefsUtils
import com.huawei.hms.videoeditor.screenrecord.enums.HVEOrientationMode
import com.huawei.hms.videoeditor.screenrecord.enums.HVEResolutionMode
import com.yx.kylpxm.R
import org.greenrobot.eventbus.EventBus
import java.util.Objects

/**
 * Both popups and the binding are lateinit, so refreshPopup may only run after initViews has
 * assigned the popups.
 */
class ScreenRecordSettingsFragment : BaseFragment() {

    /**
     * Indexed by the stored SK_RESO value; the same index selects from HVEResolutionMode.values(),
     * so this order has to follow that enum's declaration order.
     */
    val resolutionLabels = arrayOf("480P", "720P", "1080P")
    lateinit var resolutionPopup: PopupMenuBuilder

    /**
     * Indexed by SK_ORIEN and used at the same index in HVEOrientationMode.values(), so the order
     * must follow that enum.
     */
    val orientationLabels = arrayOf("自动", "竖屏", "横屏")
    lateinit var orientationPopup: PopupMenuBuilder

    lateinit var binding: ScreenRecordSettingsBinding

    /**
     * Compared against popupType in refreshPopup: 1 picks the resolution popup, 2 the orientation
     * popup.
     */
    @JvmField val resolutionModeCode = 1
    @JvmField val orientationModeCode = 2

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Assigns the lateinit binding read throughout initViews and refreshPopup; any earlier
        // access throws UninitializedPropertyAccessException.
        binding = ScreenRecordSettingsBinding.inflate(inflater, container, false)
        keepView = true
        return binding.getRoot()
    }

    /**
     * Restores all settings and writes them into the record config before any click listener is
     * attached, so the first click sees restored state.
     */
    override fun initViews(inflater: LayoutInflater) {
        // Register with EventBus
        EventBus.getDefault().register(this)
        // Records that this fragment is registered with the default EventBus.
        eventBusRegistered = true

        // Initialize the HMS video manager
        HwVideoManager.instance.initApiKey(this.hostContext)

        keepView = true
        this.activity

        // Toolbar: right icon (20dp square) and title
        val rootView = binding.getRoot()
        Objects.requireNonNull(rootView, "mRootView is empty")
        val header = rootView.findViewById<View>(R.id.rl_title_root)
        val menuClickListener = FloatSettingsClickListener(this, 2)
        val menuIcon = header!!.findViewById<ImageView>(R.id.iv_rb1)
        menuIcon.visibility = View.VISIBLE
        menuIcon.setImageResource(R.mipmap.ic_help)
        menuIcon.setOnClickListener(menuClickListener)
        header.findViewById<AppCompatTextView>(R.id.actv_title).setText("快映")
        val layoutParams = menuIcon.layoutParams
        // Converts 20dp to pixels with rounding, e.g. density 2.625 gives 52.5 + 0.5 = 53 px.
        layoutParams.width = (requireActivity().resources.displayMetrics.density * 20.0f + 0.5f).toInt()
        layoutParams.height = (requireActivity().resources.displayMetrics.density * 20.0f + 0.5f).toInt()

        // Build the resolution spinner popup
        val resolutionItems = ArrayList<PopupMenuBuilder.ItemEntry>()
        for (i in resolutionLabels.indices) {
            resolutionItems.add(PopupMenuBuilder.ItemEntry(-1, resolutionLabels[i]))
        }
        val resoPopup = PopupMenuBuilder(requireActivity())
        resoPopup.items = resolutionItems
        resoPopup.useDefaultLayout()
        resoPopup.selectable = true
        resoPopup.itemClickListener = ResolutionItemClickListener(this)
        resoPopup.buildItems()
        this.resolutionPopup = resoPopup

        val savedResoIndex = PrefsUtils.getInt(this.hostContext, "SK_RESO")
        // Marks the stored resolution index as selected before the popup is first shown.
        resoPopup.selectItem(savedResoIndex)

        // Build the orientation spinner popup
        val orientationItems = ArrayList<PopupMenuBuilder.ItemEntry>()
        for (i in orientationLabels.indices) {
            orientationItems.add(PopupMenuBuilder.ItemEntry(-1, orientationLabels[i]))
        }
        val orienPopup = PopupMenuBuilder(requireActivity())
        orienPopup.items = orientationItems
        orienPopup.useDefaultLayout()
        orienPopup.selectable = true
        orienPopup.itemClickListener = OrientationItemClickListener(this)
        orienPopup.buildItems()
        this.orientationPopup = orienPopup

        val savedOrienIndex = PrefsUtils.getInt(this.hostContext, "SK_ORIEN")
        // Same restore step for orientation, using the SK_ORIEN index.
        orienPopup.selectItem(savedOrienIndex)

        // Restore mic switch state
        binding.getRoot().findViewById<Switch>(R.id.sw_mac)
            .setChecked(PrefsUtils.getBoolean(this.hostContext, "Sk_MAC_SWITCH", false))
        // Mic status is read back from the switch after it was restored, so the SDK config matches
        // what the user sees.
        val videoManager = HwVideoManager.instance
        videoManager.requireRecordConfig().builder.setMicStatus(
            binding.getRoot().findViewById<Switch>(R.id.sw_mac).isChecked()
        )

        // Restore floating-window switch state
        binding.getRoot().findViewById<Switch>(R.id.sw_float_win)
            .setChecked(PrefsUtils.getBoolean(this.hostContext, "SK_FLOATWIN_SWITCH", false))
        // The floating-window flag is taken from the restored switch rather than read from
        // preferences a second time.
        FloatViewManager.isShowing = binding.getRoot().findViewById<Switch>(R.id.sw_float_win).isChecked()

        // Restore resolution label and apply to SDK config
        val resoIndex = PrefsUtils.getInt(this.hostContext, "SK_RESO")
        // The stored index must lie in 0..2, otherwise this lookup throws. Example: SK_RESO 2
        // shows 1080P and passes the enum constant at ordinal 2.
        binding.tvResolutionValue.setText(resolutionLabels[resoIndex])
        val resoConfig = videoManager.requireRecordConfig()
        resoConfig.builder.setResolutionMode(HVEResolutionMode.values()[resoIndex])

        // Restore orientation label and apply to SDK config
        val orienIndex = PrefsUtils.getInt(this.hostContext, "SK_ORIEN")
        // Same rule as resolution: index 1 shows the second label and passes the second
        // HVEOrientationMode constant.
        binding.tvOrientation.setText(orientationLabels[orienIndex])
        val orienConfig = videoManager.requireRecordConfig()
        orienConfig.builder.setOrientationMode(HVEOrientationMode.values()[orienIndex])

        // Wire up click listeners
        binding.getRoot().findViewById<View>(R.id.v_resolution)
            .setOnClickListener(RecordClickListener(this, 0))
        // Each listener receives this fragment and an integer code, and the pair decides the
        // action, so views with the same listener class differ only by code.
        binding.getRoot().findViewById<View>(R.id.v_orientation)
            .setOnClickListener(FloatSettingsClickListener(this, 0))
        binding.getRoot().findViewById<View>(R.id.ll_startRecord)
            .setOnClickListener(RecordClickListener(this, 1))
        binding.getRoot().findViewById<Switch>(R.id.sw_mac)
            .setOnClickListener(FloatSettingsClickListener(this, 1))
        binding.getRoot().findViewById<Switch>(R.id.sw_float_win)
            .setOnClickListener(RecordClickListener(this, 2))

        // Register SDK progress / state callbacks
        videoManager.requireRecordConfig().onProgressChanged = TimeDisplayUpdater(this)
        // Progress goes through requireRecordConfig, while these two use the nullable recordConfig
        // with safe calls and are skipped when it is null.
        HwVideoManager.instance.recordConfig?.onRecordComplete = SaveVideoAction(this)
        HwVideoManager.instance.recordConfig?.onStateChanged = RecordStateListener(this)
    }

    override fun initData(inflater: LayoutInflater) { }

    /**
     * Shows the resolution or orientation popup depending on [popupType]:
     * 1 → resolution popup, 2 → orientation popup.
     */
    fun refreshPopup(popupType: Int) {
        // A popupType matching neither code falls through and shows nothing.
        when (popupType) {
            resolutionModeCode ->
                PopupMenuBuilder.showPopup(
                    this.resolutionPopup,
                    binding.tvResolutionValue
                )
            orientationModeCode ->
                PopupMenuBuilder.showPopup(
                    this.orientationPopup,
                    binding.tvOrientation
                )
        }
    }

    /**
     * Shows a dialog asking the user to grant the recording and storage permissions.
     */
    fun requestScreenPermission() {
        // Confirm runs RecordClickListener with code 3, while cancel uses the shared
        // CANCEL_RECORD_PERMISSION listener.
        TipUtils.showConfirm(
            this.hostContext,
            "请授权录屏功能使用录音权限与读写本地存储权限，以上权限仅服务于录屏功能，不会使用于其他用途",
            "去授权", "取消",
            RecordClickListener(this, 3),
            SharedClickListener.CANCEL_RECORD_PERMISSION
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Forwards the arguments unchanged to permissionManager.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
