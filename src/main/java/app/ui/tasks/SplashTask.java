/*
 * A splash-screen Runnable: kind 0 moves on through delayNavigate, and any other kind asks for a
 * permission and leaves what follows to the grant or denial action.
 */
package app.ui.tasks;

import com.yx.kylpxm.ui.activity.SplashActivity;
import com.yx.kylpxm.ui.activity.SplashFinishAction;
import com.yx.kylpxm.ui.activity.SplashPermissionAction;

import config.PermissionGroups;
import app.ads.PermissionRequest;

import java.util.Arrays;

public final class SplashTask implements Runnable {
    public final SplashActivity activity;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.delayNavigate();
                return;
            default: {
                PermissionRequest manager = activity.getPermissionManager();
                // Only the first entry of the group is requested.
                manager.permissions(Arrays.copyOf(PermissionGroups.SPLASH_PERMISSIONS, 1));
                manager.onGranted(new SplashFinishAction(activity));
                // The denial action is assigned straight to the field, while the grant action is
                // registered through onGranted.
                manager.onDenied = new SplashPermissionAction(activity);
                // Both actions are set before requestNow, so the outcome is delivered to them.
                manager.requestNow();
                return;
            }
        }
    }

    public SplashTask(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
