/*
 * Handles four kinds of click on the screen-record settings screen of a
 * ScreenRecordSettingsFragment, picked by the index fixed at construction. Index 0 opens the
 * resolution popup; 1 logs an analytics event, then stops a running recording or moves toward a
 * new one, showing an overlay-permission dialog when the floating window is on but not allowed; 2
 * stores the floating-window switch in FloatViewManager and preferences; any other index requests
 * storage and audio permissions. The binding must be set before cases 1 and 2.
 */
package app.lanvatia;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.ads.HwVideoManager;
import app.ads.PermissionRequest;
import app.databinding.ScreenRecordSettingsBinding;
import app.floatview.FloatViewManager;
import app.util.PrefsUtils;

import com.huawei.hms.videoeditor.screenrecord.HVERecord;
import com.huawei.hms.videoeditor.screenrecord.enums.HVERecordState;
import com.umeng.analytics.MobclickAgent;
import com.yx.kylpxm.R;

import ui.dialog.AlertDialogBuilder;

public final class RecordClickListener implements View.OnClickListener {
    public final int index;
    public final ScreenRecordSettingsFragment owner;

    public RecordClickListener(ScreenRecordSettingsFragment screenRecordSettingsFragment, int i) {
        this.index = i;
        this.owner = screenRecordSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Starts true and is cleared only in case 2 when the floating-window switch is off, so it
        // always equals the value written under SK_FLOATWIN_SWITCH.
        boolean floatWindowOn = true;
        switch (this.index) {
            case 0:
                ScreenRecordSettingsFragment screenRecordSettingsFragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screenRecordSettingsFragment, "this$0");
                screenRecordSettingsFragment.refreshPopup(screenRecordSettingsFragment.resolutionModeCode);
                return;
            case 1:
                ScreenRecordSettingsFragment screenRecordSettingsFragment2 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screenRecordSettingsFragment2, "this$0");
                Activity activity = screenRecordSettingsFragment2.getActivity();
                ScreenRecordSettingsBinding screenRecordSettingsBinding = screenRecordSettingsFragment2.binding;
                if (screenRecordSettingsBinding != null) {
                    // Logged with the button's current text before the state check, so the event
                    // is sent on stop clicks as well as start clicks.
                    MobclickAgent.onEvent(activity, "E_START_RECORD", screenRecordSettingsBinding.recordButton.getText().toString());
                    // While HwVideoManager reports START this click only stops the recording; any
                    // other state goes on to the permission steps below.
                    if (HwVideoManager.recordState == HVERecordState.START) {
                        HVERecord.stopRecord();
                        return;
                    }
                    ScreenRecordSettingsBinding screenRecordSettingsBinding2 = screenRecordSettingsFragment2.binding;
                    if (screenRecordSettingsBinding2 != null) {
                        // With the floating window off no overlay permission is needed, so screen
                        // permission is requested at once.
                        if (!screenRecordSettingsBinding2.floatWindowSwitch.isChecked()) {
                            screenRecordSettingsFragment2.requestScreenPermission();
                            return;
                        } else if (screenRecordSettingsFragment2.getPermissionManager().canDrawOverlays(screenRecordSettingsFragment2.getHostContext())) {
                            screenRecordSettingsFragment2.requestScreenPermission();
                            return;
                        } else {
                            // Ask for the overlay permission before showing the floating window.
                            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(screenRecordSettingsFragment2.getHostContext());
                            dialogBuilder.create();
                            View contentView = screenRecordSettingsFragment2.getInflater().inflate(R.layout.dialog_float_permission, null);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(contentView, "mInflater.inflate(R.layo\u2026og_float_permission,null)");
                            dialogBuilder.setView(contentView);
                            dialogBuilder.setAnimations();
                            // Cancelable is false, leaving the close icon (DismissDialogAction)
                            // and the permission button (OverlayPermissionClick, holding this
                            // fragment) as the dialog's actions.
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.setClickListener(R.id.iv_dialog_close, DismissDialogAction.INSTANCE);
                            dialogBuilder.setClickListener(R.id.tv_permission, new OverlayPermissionClick(screenRecordSettingsFragment2));
                            dialogBuilder.show();
                            return;
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 2:
                ScreenRecordSettingsFragment screenRecordSettingsFragment3 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screenRecordSettingsFragment3, "this$0");
                ScreenRecordSettingsBinding screenRecordSettingsBinding3 = screenRecordSettingsFragment3.binding;
                if (screenRecordSettingsBinding3 != null) {
                    // isShowing is a static flag, so the switch state is visible process-wide; the
                    // same state is then written under SK_FLOATWIN_SWITCH.
                    FloatViewManager.isShowing = screenRecordSettingsBinding3.floatWindowSwitch.isChecked();
                    Context hostContext = screenRecordSettingsFragment3.getHostContext();
                    ScreenRecordSettingsBinding screenRecordSettingsBinding4 = screenRecordSettingsFragment3.binding;
                    // The binding is read and checked again; a null here throws just as the outer
                    // check does.
                    if (screenRecordSettingsBinding4 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else if (screenRecordSettingsBinding4.floatWindowSwitch.isChecked()) {
                        PrefsUtils.putBoolean(hostContext, "SK_FLOATWIN_SWITCH", floatWindowOn);
                    } else {
                        floatWindowOn = false;
                        PrefsUtils.putBoolean(hostContext, "SK_FLOATWIN_SWITCH", floatWindowOn);
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return;
            default:
                ScreenRecordSettingsFragment screenRecordSettingsFragment4 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screenRecordSettingsFragment4, "this$0");
                PermissionRequest permissionRequest = screenRecordSettingsFragment4.getPermissionManager();
                // Each click resets the request: the permission list becomes storage write plus
                // audio record, and requested is cleared before requestNow.
                permissionRequest.permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
                permissionRequest.requested = false;
                PermissionGrantedCallback grantedCallback = new PermissionGrantedCallback(screenRecordSettingsFragment4);
                // onAllGrand and onGrand are exclusive; if onAllGrand is already set this throws
                // IllegalArgumentException before onGrand is assigned, and no request is sent.
                if (permissionRequest.onAllGrand != null) {
                    throw new IllegalArgumentException("onAllGrand \u4e0e onGrand \u8bf7\u4e8c\u9009\u4e00\u5b9e\u73b0");
                }
                permissionRequest.onGrand = grantedCallback;
                // PermissionGrantedCallback holds this fragment for the granted case;
                // StoragePermissionCheck.INSTANCE handles denial.
                permissionRequest.setOnDenied(StoragePermissionCheck.INSTANCE);
                permissionRequest.requestNow();
                return;
        }
    }
}
