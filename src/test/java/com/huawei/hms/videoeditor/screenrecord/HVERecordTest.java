/*
 * Runs HVERecord's screen recording, notification, file management and permission flows under
 * Robolectric, with media projection and surface encoding shadowed. setUp grants storage and
 * audio, mounts external storage with ample free blocks, and inits HVERecord with a listener. It
 * then configures 480P with the microphone into a records folder and runs any service already
 * started. Robolectric does not run started services by itself, so runStartedService builds
 * ScreenRecordService from the next started intent and lists it as running. startRecording also
 * builds PermissionsActivity and answers its capture request. The listener logs progress seconds,
 * states and errors in order into events and keeps the finished file in recorded, and tests
 * compare both.
 */
package com.huawei.hms.videoeditor.screenrecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hms.videoeditor.screenrecord.data.HVERecordFile;
import com.huawei.hms.videoeditor.screenrecord.enums.HVEErrorCode;
import com.huawei.hms.videoeditor.screenrecord.enums.HVERecordState;
import com.huawei.hms.videoeditor.screenrecord.enums.HVEResolutionMode;
import com.huawei.hms.videoeditor.screenrecord.service.ScreenRecordService;
import com.huawei.hms.videoeditor.screenrecord.ui.PermissionsActivity;

import host.ShadowMediaProjectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMediaProjectionManager.class, ShadowMediaProjectionManager.ShadowMediaProjection.class,
        ShadowMediaProjectionManager.ShadowSurfaceEncoder.class})
public class HVERecordTest {
    // One ordered log that mixes progress seconds (Integer), HVERecordState and HVEErrorCode, so a
    // test can compare the whole sequence with one List.of.
    private final List<Object> events = new ArrayList<>();
    // Set by onRecordComplete and polled by awaitRecorded; volatile, so the polling thread sees
    // the write.
    private volatile HVERecordFile recorded;
    private Application app;
    private File storage;
    // Null until a start intent has been run; tearDown destroys it only when present.
    private ServiceController<ScreenRecordService> service;

    private final HVERecordListener listener = new HVERecordListener() {
        @Override
        public void onRecordProgress(int duration) {
            events.add(duration);
        }

        @Override
        public void onRecordStateChange(HVERecordState state) {
            events.add(state);
        }

        @Override
        public void onRecordComplete(HVERecordFile file) {
            recorded = file;
        }

        @Override
        public void onRecordError(HVEErrorCode errorCode, String message) {
            events.add(errorCode);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Total, free and available blocks are all 100_000; lowSpaceAndDeniedCaptureEndInErrors
        // drops the available count to 10 to force the low-space error.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        // Not created here; tests that write files call mkdirs first, and recordings are expected
        // directly inside this folder.
        storage = new File(app.getFilesDir(), "records");
        HVERecord.init(app, listener);
        HVERecord.setConfigurations(new HVERecordConfiguration.Builder()
                .setResolutionMode(HVEResolutionMode.RES_480P).setMicStatus(true).setStorageFile(storage).build());
        // If HVERecord.init or the configuration started a service, it runs now; otherwise the
        // call changes nothing.
        runStartedService();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // Drains what destroy posted, so that work runs inside this test rather than in the next
        // one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsTheScreenToAnMp4() throws Exception {
        startRecording();
        // Each round pairs 300 ms of wall time with a one-second advance of the main looper's
        // clock; after three rounds the duration reads 4 and progress 0 to 3 has been logged.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(HVERecord.isRecording());
        assertEquals(4, HVERecord.getCurrentRecordingDuration());

        HVERecord.stopRecord();
        awaitRecorded();

        // Order matters: START, one progress entry per second counting from 0, then STOP twice.
        assertEquals(List.of(HVERecordState.START, 0, 1, 2, 3, HVERecordState.STOP, HVERecordState.STOP), events);
        File file = new File(recorded.getUri().getPath());
        // The file lands directly in the configured folder, with an .mp4 name and some content.
        assertEquals(storage, file.getParentFile());
        assertTrue(file.getName().endsWith(".mp4"));
        assertTrue(file.length() > 0);
        assertEquals(1, HVERecord.getRecordCount());
    }

    @Test
    public void notificationShowsTheTimeAndItsButtonStops() throws Exception {
        startRecording();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The foreground notification's RemoteViews are inflated against the application, so its
        // text can be read and its button clicked like ordinary views.
        View notification = shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app, null);
        TextView timer = notification.findViewById(R.id.tv_notification_body_timer);
        assertEquals("00:02", timer.getText().toString());

        // The click's work is posted, so the looper is drained before the test waits for the
        // finished file.
        notification.findViewById(R.id.btn_notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitRecorded();

        assertTrue(new File(recorded.getUri().getPath()).length() > 0);
    }

    @Test
    public void listsRenamesAndDeletesRecords() throws Exception {
        storage.mkdirs();
        Files.write(new File(storage, "first.mp4").toPath(), new byte[] {1});
        Files.write(new File(storage, "second.mp4").toPath(), new byte[] {2});
        // Dates first.mp4 back to 1_000_000 ms after the epoch, making it the oldest file; in the
        // list it comes before second.mp4, and later before clip.v2.mp4, which fixes what index 1
        // refers to below.
        new File(storage, "first.mp4").setLastModified(1_000_000);
        // Not an .mp4, so the list and the counts leave it out: three files give two records.
        Files.write(new File(storage, "notes.txt").toPath(), new byte[] {3});
        List<HVERecordFile> records = HVERecord.getRecordList();
        assertEquals(2, records.size());

        // A name containing a slash is not applied; the record comes back under its old name.
        assertEquals("second", HVERecord.renameRecord(records.get(1), "a/b").getName());
        // The name is already taken by first.mp4, so (1) is appended instead of overwriting that
        // file.
        HVERecordFile renamed = HVERecord.renameRecord(records.get(1), "first");
        assertEquals("first(1)", renamed.getName());
        assertTrue(new File(storage, "first(1).mp4").exists());

        assertTrue(HVERecord.deleteRecord(renamed));
        // Deleting first(1).mp4 leaves only first.mp4 counted; notes.txt does not count.
        assertEquals(1, HVERecord.getRecordCount(storage));

        Files.write(new File(storage, "clip.v2.mp4").toPath(), new byte[] {4});
        HVERecordFile dotted = HVERecord.getRecordList().get(1);
        // Only the last extension is stripped from the name; the inner dot stays.
        assertEquals("clip.v2", dotted.getName());
        assertEquals("take", HVERecord.renameRecord(dotted, "take").getName());
    }

    @Test
    public void listingWhileRecordingLeavesOutTheActiveFileOnly() throws Exception {
        storage.mkdirs();
        Files.write(new File(storage, "first.mp4").toPath(), new byte[] {1});
        // A folder beside the configured one, counted through the overload that takes a folder.
        File other = new File(app.getFilesDir(), "other");
        other.mkdirs();
        Files.write(new File(other, "second.mp4").toPath(), new byte[] {2});
        startRecording();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The file being recorded, which has frames by now, is left out; a list elsewhere is whole.
        assertEquals("first", HVERecord.getRecordList().get(0).getName());
        assertEquals(1, HVERecord.getRecordCount());
        assertEquals(1, HVERecord.getRecordCount(other));
    }

    @Test
    public void serviceStartedAgainHandlesEachActionOnce() {
        // Starts the service once through HVERecord and runs it, then delivers a second start
        // command, with start id 2, to the same instance.
        HVERecord.startRecord();
        runStartedService();
        service.startCommand(0, 2);
        // A stop before any recording does nothing; the start asks for the screen capture once.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("APP_BROADCAST").putExtra("APP_BROADCAST_ACTION_ID", 1010));
        // Advances the clock 100 ms so the service's posted work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Exactly one PermissionsActivity start: the next call finds none left.
        assertEquals(PermissionsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void permissionScreenAsksForARuntimePermission() {
        // Launches through the activity's own launcher; the resulting intent is then used to build
        // the activity, as the system would.
        PermissionsActivity.Launcher.launch(app, 1001, Manifest.permission.RECORD_AUDIO);
        PermissionsActivity permission =
                Robolectric.buildActivity(PermissionsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        // Granting the request finishes the screen.
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(permission.isFinishing());
    }

    @Test
    public void beforeQTheRecorderTakesTheSizeOfANarrowScreen() {
        // Forces SDK_INT to P through reflection for this test, so the recorder is set up along
        // its pre-Q path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        startRecording();
        // The screen, 320 x 470 px, is narrower than 480P: its own size is recorded, the height
        // rounded up to 472.
        MediaRecorder recorder = ReflectionHelpers.getField(service.get(), "mediaRecorder");
        // The recorder is read from the service's private field to check the size it was given.
        assertEquals(320, shadowOf(recorder).getVideoWidth());
        assertEquals(472, shadowOf(recorder).getVideoHeight());
    }

    @Test
    public void lowSpaceAndDeniedCaptureEndInErrors() {
        // With only 10 available blocks, startRecord fails at once: the low-space error is the
        // only event, and no state change comes before it.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 10);
        HVERecord.startRecord();
        assertEquals(List.of(HVEErrorCode.LOW_MEMORY), events);

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        events.clear();
        // A cancelled consent yields the permission error alone, and recording never starts.
        startRecording(Activity.RESULT_CANCELED);
        assertEquals(List.of(HVEErrorCode.PERMISSION_ERROR), events);
        assertFalse(HVERecord.isRecording());
    }

    private void startRecording() {
        startRecording(Activity.RESULT_OK);
    }

    // Plays out a start: HVERecord starts the service and the service is run. The 100 ms advance
    // lets it open PermissionsActivity, which asks for capture consent, and that request is
    // answered with consentResult and empty data. The final drain runs what the answer posts.
    private void startRecording(int consentResult) {
        HVERecord.startRecord();
        runStartedService();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ActivityController<PermissionsActivity> permission =
                Robolectric.buildActivity(PermissionsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent consent = shadowOf(permission.get()).getNextStartedActivityForResult().intent;
        shadowOf(permission.get()).receiveResult(consent, consentResult, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the system: runs the service the SDK started and lists it as running.
     */
    private void runStartedService() {
        // getNextStartedService takes the intent off the queue, so each started intent is run
        // once; when none was started, service is left as it was.
        Intent started = shadowOf(app).getNextStartedService();
        if (started == null) {
            return;
        }
        // Created, then given one start command with flags 0 and start id 1.
        service = Robolectric.buildService(ScreenRecordService.class, started).create().startCommand(0, 1);
        // ActivityManager is made to report this one service as running, replacing any earlier
        // list, so a lookup of running services finds ScreenRecordService.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ScreenRecordService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
    }

    private void awaitRecorded() throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s, draining the main looper each time; on time-out
        // the loop just ends with recorded still null, and the caller's use of it fails.
        for (int i = 0; i < 200 && recorded == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
