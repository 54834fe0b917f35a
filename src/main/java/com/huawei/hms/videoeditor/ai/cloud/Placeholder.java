/*
 * Declares an empty public class with no fields or methods.
 */
package com.huawei.hms.videoeditor.ai.cloud;

public class Placeholder {
}
