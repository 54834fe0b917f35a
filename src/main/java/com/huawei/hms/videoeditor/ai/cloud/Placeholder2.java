/*
 * An empty class with no fields or methods.
 */
package com.huawei.hms.videoeditor.ai.cloud;

public class Placeholder2 {
}
