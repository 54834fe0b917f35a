/*
 * A mutable holder for a single int value.
 */
package com.huawei.hms.videoeditor.ai.cloud;

public class IntHolder {
    public int value;
}
