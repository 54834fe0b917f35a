package com.huawei.hms.videoeditor.ai.cloud;

import java.util.TimerTask;

/**
 * Polls the cloud for a task result on each timer tick until the six-minute limit or five failed
 * polls are reached.
 */
public class QueryTimeoutTask extends TimerTask {
    public final String taskId;

    public final String queryUrl;

    public final AICloudEngine instance;

    public QueryTimeoutTask(AICloudEngine instance, String taskId, String queryUrl) {
        this.instance = instance;
        this.taskId = taskId;
        this.queryUrl = queryUrl;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        long waitingTime = (currentTime - instance.startTime);
        // stop polling after six minutes or after five failed polls
        if (waitingTime > 360000L || instance.pollFailCount.get() == 5) {
            // The fail count is reset before cancelling, so the next polling session starts from
            // zero.
            instance.pollFailCount.set(0);
            this.cancel();
            LogUtil.logInfo("AICloudEngine", "cancel");
            if (instance.timerTasks.get(taskId) != null) {
                instance.timerTasks.remove(taskId);
            }
            // Timeout wins when both limits hit: it goes to the caller as 20104; reaching five
            // failures alone goes to it as 20124.
            if (waitingTime > 360000L) {
                instance.onError(20104, "query result timeout");
            } else {
                instance.reportDownloadError("query result timeout");
            }
        } else {
            instance.queryResult(taskId, queryUrl);
        }
    }
}
