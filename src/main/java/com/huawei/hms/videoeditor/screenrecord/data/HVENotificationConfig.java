/*
 * Describes the notification shown while recording: layout resource, small icon, the view id that
 * shows elapsed time, an optional Intent, and click listeners keyed by view id. The no-argument
 * constructor uses the SDK layout and timer view and registers a NotificationClickHandler on
 * btn_notification. The layoutId constructor marks the layout as custom, sets the duration view id
 * to 0 and registers no handler.
 */
package com.huawei.hms.videoeditor.screenrecord.data;

import android.content.Intent;

import com.huawei.hms.videoeditor.screenrecord.R;
import com.huawei.hms.videoeditor.screenrecord.helper.NotificationClickHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public class HVENotificationConfig {

    /**
     * This map is static, so every instance reads and adds to the same map. Insertion order is
     * kept, and a second listener for the same view id replaces the first.
     */
    public static Map<Integer, NotificationClickListener> actionList = new LinkedHashMap<>();
    public final int layoutId;
    public boolean customLayoutSet;
    public int smallIcon;
    public int durationViewId;
    public Intent callingIntent;

    public HVENotificationConfig(boolean customLayoutSet, int layoutId, int smallIcon, int durationViewId,
                                 Intent callingIntent) {
        this.customLayoutSet = customLayoutSet;
        this.layoutId = layoutId;
        this.smallIcon = smallIcon;
        this.durationViewId = durationViewId;
        this.callingIntent = callingIntent;
        // Custom layouts get no default handler; callers register their own through addClickEvent.
        if (!customLayoutSet) {
            addClickEvent(R.id.btn_notification, new NotificationClickHandler(this));
        }
    }

    public HVENotificationConfig() {
        this(false, R.layout.isd_sdk_notification_layout, R.drawable.isd_sdk_recording_icon,
                R.id.tv_notification_body_timer, null);
    }

    public HVENotificationConfig(int layoutId) {
        this(true, layoutId, R.drawable.isd_sdk_recording_icon, 0, null);
    }

    public final Map<Integer, NotificationClickListener> getActionList() {
        return actionList;
    }

    public final int getLayoutId() {
        return layoutId;
    }

    public final int getDurationViewId() {
        return durationViewId;
    }

    /**
     * Set the view ID for displaying the current notification duration
     */
    public final void setDurationViewId(int timerViewId) {
        this.durationViewId = timerViewId;
    }

    public final int getSmallIcon() {
        return smallIcon;
    }

    public final void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public final Intent getCallingIntent() {
        return callingIntent;
    }

    public final void setCallingIntent(Intent callingIntent) {
        this.callingIntent = callingIntent;
    }

    public final boolean isCustomLayoutSet() {
        return customLayoutSet;
    }

    public void setCustomLayoutSet(boolean customSet) {
        customLayoutSet = customSet;
    }

    /*
      There can be many click events on the layout
    */
    public void addClickEvent(int viewId, NotificationClickListener listener) {
        // Throws on a null listener, so the map never holds null values.
        Intrinsics.checkNotNullParameter(listener, "event");
        actionList.put(viewId, listener);
    }

    // assign events to click Listener
    public interface NotificationClickListener {
        void onClick();
    }

}
