/*
 * Handles three kinds of click on the screen-record settings screen, chosen by the index fixed at
 * construction: 0 opens the orientation popup, 1 copies the microphone switch into the shared
 * record config and saves it as a preference, and any other value opens FloatHelpActivity. Every
 * branch works through the ScreenRecordSettingsFragment it holds.
 */
package app.lanvatia;

import android.content.Context;
import android.view.View;

import app.databinding.ScreenRecordSettingsBinding;
import app.ads.HwVideoManager;
import app.ui.BaseFragment;
import app.util.IntentUtils;
import app.util.PrefsUtils;

import com.yx.kylpxm.ui.activity.FloatHelpActivity;

public final class FloatSettingsClickListener implements View.OnClickListener {
    public final int index;
    public final ScreenRecordSettingsFragment owner;

    public FloatSettingsClickListener(ScreenRecordSettingsFragment screenRecordSettingsFragment, int i) {
        this.index = i;
        this.owner = screenRecordSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.index == 0) {
            ScreenRecordSettingsFragment screenRecordSettingsFragment = this.owner;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screenRecordSettingsFragment, "this$0");
            // RecordClickListener index 0 calls the same refreshPopup with resolutionModeCode
            // instead of orientationModeCode.
            screenRecordSettingsFragment.refreshPopup(screenRecordSettingsFragment.orientationModeCode);
        } else if (this.index != 1) {
            BaseFragment baseFragment = this.owner;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseFragment, "this$0");
            IntentUtils.startActivity(baseFragment.getActivity(), FloatHelpActivity.class, null);
        } else {
            ScreenRecordSettingsFragment screenRecordSettingsFragment = this.owner;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screenRecordSettingsFragment, "this$0");
            // The mic state goes into the shared HwVideoManager config first and then into
            // preferences under Sk_MAC_SWITCH, so both hold the same switch value.
            HwVideoManager.RecordConfig recordConfig = HwVideoManager.instance.requireRecordConfig();
            ScreenRecordSettingsBinding screenRecordSettingsBinding = screenRecordSettingsFragment.binding;
            // A null binding means the fragment's views are not set up; the Kotlin helper then
            // throws UninitializedPropertyAccessException and nothing is saved.
            if (screenRecordSettingsBinding != null) {
                boolean checked = screenRecordSettingsBinding.micSwitch.isChecked();
                recordConfig.getBuilder().setMicStatus(checked);
                Context hostContext = screenRecordSettingsFragment.getHostContext();
                ScreenRecordSettingsBinding screenRecordSettingsBinding2 = screenRecordSettingsFragment.binding;
                if (screenRecordSettingsBinding2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PrefsUtils.putBoolean(hostContext, "Sk_MAC_SWITCH", screenRecordSettingsBinding2.micSwitch.isChecked());
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
