package app.lanvatia

import android.view.View
import app.ads.HwVideoManager
import app.util.PrefsUtils
import com.huawei.hms.videoeditor.screenrecord.enums.HVEOrientationMode
import com.huawei.hms.videoeditor.screenrecord.enums.HVEResolutionMode

/** A resolution picked in the popup shows on the tab, is kept and goes to the next recording. */
class ResolutionItemClickListener(private val fragment: ScreenRecordSettingsFragment) : (View, Int) -> Unit {
    override fun invoke(view: View, position: Int) {
        fragment.binding.tvResolutionValue.text = fragment.resolutionLabels[position]
        // The popup position is stored as-is and also serves as the HVEResolutionMode ordinal, so
        // the label order must follow the enum order.
        PrefsUtils.putInt(fragment.hostContext, "SK_RESO", position)
        // values()[position] throws if the popup has more rows than the enum has values.
        HwVideoManager.requireRecordConfig().builder.setResolutionMode(HVEResolutionMode.values()[position])
    }
}

/** An orientation picked in the popup shows on the tab, is kept and goes to the next recording. */
class OrientationItemClickListener(private val fragment: ScreenRecordSettingsFragment) : (View, Int) -> Unit {
    override fun invoke(view: View, position: Int) {
        fragment.binding.tvOrientation.text = fragment.orientationLabels[position]
        // The stored position is also the HVEOrientationMode ordinal, so labels keep the enum
        // order.
        PrefsUtils.putInt(fragment.hostContext, "SK_ORIEN", position)
        HwVideoManager.requireRecordConfig().builder.setOrientationMode(HVEOrientationMode.values()[position])
    }
}
