/*
 * Shows a toast through ToastUtils when the media player finishes playback, passing the activity's
 * self field along with the message.
 */
package app.ui.tasks;

import android.media.MediaPlayer;

import com.yx.kylpxm.ui.activity.VideoPlayActivity;
import app.util.ToastUtils;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPlayActivity activity;

    @Override
    public final void onCompletion(MediaPlayer player) {
        ToastUtils.showToast(activity.self, "播放完毕");
    }

    public VideoCompletionListener(VideoPlayActivity activity) {
        this.activity = activity;
    }
}
