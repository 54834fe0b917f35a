/*
 * Builds a fixed lookup from one set of integer error codes to another; for example get(20101)
 * gives 21001, and a code that was never put returns null.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import java.util.HashMap;

public final class ErrorCodeMapping extends HashMap<Integer, Integer> {
    /**
     * ErrorCodeMapping construction
     */
    public ErrorCodeMapping() {
        super();
        put(20101, 21001);
        put(20103, 21003);
        put(20104, 21004);
        put(20105, 21005);
        put(20106, 21006);
        put(20107, 21007);
        put(20108, 21008);
        put(20109, 21009);
        put(20120, 21020);
        put(20121, 21021);
        put(20122, 21022);
        put(20123, 20123);
        put(20124, 21024);
        put(20125, 21025);
        put(20126, 21026);
        put(20127, 21027);
        put(20128, 21028);
    }
}
