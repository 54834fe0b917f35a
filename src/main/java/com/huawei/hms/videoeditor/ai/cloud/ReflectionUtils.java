/*
 * Reads an Android system property by reflection, looking up the static get(String, String) method
 * of android.os.SystemProperties and invoking it with the property name and default. Failures at
 * either step are logged and leave the result null. The default is returned whenever no String
 * result was obtained.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    public static String getSystemProperty(String propertyName, String defaultValue) {
        Method method = null;
        Object result = null;
        // Argument values and parameter types are kept in the same order, name then default, to
        // select and call get(String, String).
        Object[] methodParams = new Object[2];
        methodParams[0] = propertyName;
        methodParams[1] = defaultValue;
        Class<?>[] param = new Class<?>[2];
        param[0] = String.class;
        param[1] = String.class;
        String className = "android.os.SystemProperties";
        String methodName = "get";
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
            LogUtil.logWarning("ReflectionUtils", "getMethod param className or methodname can not be null!");
        } else {
            try {
                Class<?> clazz = Class.forName(className);
                method = clazz.getMethod(methodName, param);
            } catch (ClassNotFoundException e) {
                LogUtil.logError("ReflectionUtils", "getMethod:" + e.getMessage());
            } catch (NoSuchMethodException e) {
                LogUtil.logError("ReflectionUtils", "getMethod:" + e.getMessage());
            } catch (Exception e) {
                LogUtil.logError("ReflectionUtils", "getMethod:" + e.getMessage());
            }
        }
        if (method == null) {
            LogUtil.logWarning("ReflectionUtils", "invoke param method can not be null!");
        } else {
            try {
                // A null receiver is passed because the target method is static.
                result = method.invoke(null, methodParams);
            } catch (InvocationTargetException e) {
                // The exception thrown inside the property lookup is logged through
                // logErrorWithThrowable, so its message text is masked.
                LogUtil.logErrorWithThrowable("ReflectionUtils", method + " invoke ",
                        e.getTargetException());
            } catch (IllegalArgumentException e) {
                LogUtil.logError("ReflectionUtils", method + ", " + "IllegalArgumentException"
                        + ": " + e.getMessage());
            } catch (Exception e) {
                LogUtil.logError("ReflectionUtils", method + " invoke " + e.getMessage());
            }
        }
        // Any non-String or null result, including one left null by a failed lookup, falls back to
        // defaultValue.
        return result instanceof String ? (String) result : defaultValue;
    }

}
