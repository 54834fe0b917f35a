package com.huawei.hms.videoeditor.ai.cloud;

import java.util.TimerTask;

/**
 * Polls the cloud for a task result on each timer tick until the six-minute limit or five failed
 * polls are reached.
 */
public class QueryTimeoutTask extends TimerTask {
    public final String taskId;

    public final String region;

    public final AICloudEngine instance;

    public QueryTimeoutTask(AICloudEngine instance, String taskId, String region) {
        this.instance = instance;
        this.taskId = taskId;
        this.region = region;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        long waitingTime = (currentTime - AICloudEngine.getStartTime(instance));
        // stop polling after six minutes or after five failed polls
        if (waitingTime > 360000L || AICloudEngine.getPollFailCount(instance).get() == 5) {
            // The fail count is reset before cancelling, so the next polling session starts from
            // zero.
            AICloudEngine.getPollFailCount(instance).set(0);
            this.cancel();
            LogUtil.logInfo("AICloudEngine", "cancel");
            if (AICloudEngine.getTimerTasks(instance).get(taskId) != null) {
                AICloudEngine.getTimerTasks(instance).remove(taskId);
            }
            // Timeout wins when both limits hit: it goes to the caller as 20104; reaching five
            // failures alone only goes to reportFailure.
            if (waitingTime > 360000L) {
                AICloudEngine.forwardError(instance, 20104, "query result timeout");
            } else {
                AICloudEngine.reportFailure(instance, "query result timeout");
            }
        } else {
            AICloudEngine.forwardQueryResult(instance, taskId, region);
        }
    }
}
