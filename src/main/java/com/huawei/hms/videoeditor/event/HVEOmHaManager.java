package com.huawei.hms.videoeditor.event;

/**
 * Switch for event reporting; closed until HVEEventApplication.init opens it.
 */
public class HVEOmHaManager {
    private static final HVEOmHaManager INSTANCE = new HVEOmHaManager();

    private volatile boolean closed = true;

    public static HVEOmHaManager getInstance() {
        return INSTANCE;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
