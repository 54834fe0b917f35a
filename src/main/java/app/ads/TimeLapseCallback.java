/*
 * Handles the result of a time-lapse scene check on a video file. A zero result reports an error
 * message through the current session's onError. Any other result configures the builder with that
 * result as the motion type, then starts processing filePath with the session's process callback.
 */
package app.ads;

import com.huawei.hms.videoeditor.ai.HVEAITimeLapse;
import com.huawei.hms.videoeditor.ai.HVEAITimeLapseOptions;
import com.huawei.hms.videoeditor.ai.HVETimeLapseDetectCallback;

import kotlin.jvm.functions.Function2;

public final class TimeLapseCallback implements HVETimeLapseDetectCallback {

    public final HVEAITimeLapseOptions.Builder optionsBuilder;
    public final String filePath;

    public TimeLapseCallback(final HVEAITimeLapseOptions.Builder optionsBuilder, final String filePath) {
        this.optionsBuilder = optionsBuilder;
        this.filePath = filePath;
    }

    @Override
    public void onResult(final int resultCode) {
        // If there is no session or no error listener, a zero result ends here with nothing
        // reported.
        if (resultCode == 0) {
            final HwVideoManager.AiTaskCallbacks timeLapseSession = HwVideoManager.instance.getTimeLapseProcessor();
            if (timeLapseSession != null) {
                final Function2 listener = timeLapseSession.getOnError();
                if (listener != null) {
                    listener.invoke(0, "画面中需要有天空或者水面才能进行转换哦");
                    return;
                }
            }
        } else {
            // The detected code is reused as the motion type, while sky and water get fixed speeds
            // of 0.5 and angles of 90.
            optionsBuilder.setMotionType(resultCode);
            optionsBuilder.setSkySpeed(0.5f);
            optionsBuilder.setWaterSpeed(0.5f);
            optionsBuilder.skyAngle = 90;
            optionsBuilder.waterAngle = 90;
            final HVEAITimeLapse timeLapse = HwVideoManager.instance.getTimeLapseEffect();
            if (timeLapse != null) {
                final HVEAITimeLapseOptions options = optionsBuilder.build();
                final HwVideoManager.AiTaskCallbacks timeLapseSession = HwVideoManager.instance.getTimeLapseProcessor();
                // If there is no session, processing still runs, but with a null callback.
                timeLapse.process(filePath, options, timeLapseSession != null ? timeLapseSession.getProcessCallback() : null);
            }
        }
    }
}
