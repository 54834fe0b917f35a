package com.huawei.hms.videoeditor.event;

/**
 * An event the SDKs report; its toString is what gets posted.
 */
public abstract class BaseEvent {
}
