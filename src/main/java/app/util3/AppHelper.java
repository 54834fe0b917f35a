/*
 * Groups unrelated static helpers: a stored application Context, fixed arrays of attribute
 * resource ids, and Kotlin coroutine routines that convert between Result values and completion
 * states, suspend for a delay and resume a dispatched task. It also has character, comparison,
 * HTTP-method and radix checks, a reflective main-looper probe, fixed-tag logging, random bytes
 * and a parentless job. The coroutine helpers pair up: toState wraps a Result into a state object,
 * and recoverResult turns an exceptional state back into a failed Result.
 */
package app.util3;

import android.content.Context;
import android.util.Log;

import com.umeng.cconfig.R;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

import kotlin.Result;
import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CompletedWithCancellation;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DispatchedTask;
import kotlinx.coroutines.JobImpl;
import kotlinx.coroutines.UndispatchedCoroutine;

import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.ThreadContextKt;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import kotlin.ResultKt;

public class AppHelper {
    public static Context appContext;
    public static final int[] ColorStateListItem = {android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha, 2130903522};
    public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, com.huawei.hms.videoeditor.screenrecord.R.attr.fontProviderSystemFontFamily};
    public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
    public static final int[] GradientColor = {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
            android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
            android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
            android.R.attr.endY};
    public static final int[] GradientColorItem = {android.R.attr.color, android.R.attr.offset};

    /**
     * Only the first call with a non-null context takes effect and later calls are ignored; the
     * stored value is the application context, not the one passed.
     */
    public static void init(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * A failed Result becomes CompletedExceptionally carrying its exception; a successful value is
     * wrapped with the cancellation handler if one is given, and is otherwise returned as is.
     */
    public static final Object toState(Object obj, Function1 onCancellation) {
        Throwable exception = obj instanceof Result.Failure ? ((Result.Failure) obj).exception : null;
        return exception == null ? onCancellation != null ? new CompletedWithCancellation(obj, onCancellation) : obj : new CompletedExceptionally(exception, false);
    }

    /**
     * delay below builds its continuation with mode 1, which this counts as cancellable.
     */
    public static final boolean isCancellableMode(int mode) {
        return mode == 1 || mode == 2;
    }

    /**
     * Any other state, including a CompletedWithCancellation, comes back unchanged.
     */
    public static final Object recoverResult(Object obj) {
        return obj instanceof CompletedExceptionally ? ResultKt.createFailure(((CompletedExceptionally) obj).cause) : obj;
    }

    // Suspends for the given time, resuming through the context's Delay or the default one.
    public static final Object delay(long timeMillis, Continuation continuation) {
        // Zero or negative times return at once without suspending.
        if (timeMillis <= 0L) {
            return Unit.INSTANCE;
        }
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        // Long.MAX_VALUE schedules no resume, so the coroutine stays suspended until it is
        // cancelled.
        if (timeMillis < Long.MAX_VALUE) {
            CoroutineContext.Element element = cancellable.getContext().get(ContinuationInterceptor.Key);
            Delay delay;
            if (element instanceof Delay) {
                delay = (Delay) element;
            } else {
                delay = null;
            }
            (delay == null ? DefaultExecutor.INSTANCE : delay).scheduleResumeAfterDelay(timeMillis, cancellable);
        }
        // COROUTINE_SUSPENDED means the resume has not happened yet and is passed up to the
        // caller; any other result means it already finished, giving Unit.
        Object result = cancellable.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Example: 'a' and 'A' with ignoreCase true share an upper-case form and match, but with
     * ignoreCase false they do not. The last check also matches characters whose upper-case forms
     * differ while the lower-case forms of those agree.
     */
    public static final boolean charEquals(char first, char second, boolean ignoreCase) {
        boolean matches = true;
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperFirst = Character.toUpperCase(first);
        char upperSecond = Character.toUpperCase(second);
        return upperFirst != upperSecond && Character.toLowerCase(upperFirst) != Character.toLowerCase(upperSecond)
                ? false : matches;
    }

    public static boolean hasMainLooper() {
        boolean found = false;
        try {
            // Looked up by reflection, so a missing class or method gives false instead of a link
            // failure; getMainLooper is static, hence the null target.
            Method declaredMethod = Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper", new Class[0]);
            if (declaredMethod.invoke(null, new Object[0]) != null) {
                found = true;
            }
            return found;
        } catch (ClassNotFoundException ignored) {
            return false;
        } catch (NoSuchMethodException ignored) {
            return false;
        } catch (IllegalAccessException ignored) {
            return false;
        } catch (InvocationTargetException ignored) {
            return false;
        }
    }

    public static void logError(String str, String str2) {
        // The tag is a fixed prefix followed by the caller's text.
        Log.e("SecurityComp10105306: " + str, str2);
    }

    public static void logInfo(String str) {
        Log.i("SecurityComp10105306: AesGcmKS", str);
    }

    public static final int compareValues(Comparable comparable, Comparable comparable2) {
        // The same reference, including both null, gives 0; null sorts before any non-null value,
        // so (null, 5) gives -1.
        return comparable == comparable2 ? 0 : comparable == null ? -1 : comparable2 == null ? 1 : comparable.compareTo(comparable2);
    }

    public static boolean needsRequestBody(String str) {
        // Case-sensitive: "get" gets true, and a null method throws NullPointerException.
        return (str.equals("GET") || str.equals("HEAD")) ? false : true;
    }

    public static final int checkRadix(int radix) {
        boolean inRange;
        IntProgression range = new IntRange(2, 36);
        // Example: radix 37 fails and throws with the message "radix 37 was not in valid range
        // 2..36", while 2 and 36 pass.
        if (2 > radix || radix > range.getLast()) {
            inRange = false;
        } else {
            inRange = true;
        }
        if (inRange) {
            return radix;
        }
        throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36));
    }

    // Resumes the delegate with the task's result, restoring the thread context when undispatched.
    public static final void resume(DispatchedTask task, Continuation delegate, boolean undispatched) {
        // A non-null exceptional result turns into a failed Result; otherwise the successful value
        // is unwrapped from the state.
        Object state = task.takeState$kotlinx_coroutines_core();
        Throwable exception = task.getExceptionalResult$kotlinx_coroutines_core(state);
        Object result;
        if (exception != null) {
            result = ResultKt.createFailure(exception);
        } else {
            result = task.getSuccessfulResult$kotlinx_coroutines_core(state);
        }
        if (undispatched) {
            // When undispatched is true the delegate must be a DispatchedContinuation, or this
            // cast throws ClassCastException.
            DispatchedContinuation dispatched = (DispatchedContinuation) delegate;
            Continuation continuation = dispatched.continuation;
            Object countOrElement = dispatched.countOrElement;
            CoroutineContext context = continuation.getContext();
            // The thread context is switched before resuming and restored in finally, so it is put
            // back even if resumeWith throws; an undispatched completion that still holds it puts
            // it back itself.
            Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
            UndispatchedCoroutine undispatchedCompletion;
            // NO_THREAD_ELEMENTS means nothing was switched, so no undispatched completion is
            // looked up.
            if (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) {
                undispatchedCompletion = CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldValue);
            } else {
                undispatchedCompletion = null;
            }
            try {
                dispatched.continuation.resumeWith(result);
            } finally {
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ThreadContextKt.restoreThreadContext(context, oldValue);
                }
            }
        } else {
            // Dispatched path: resumes directly without touching the thread context.
            delegate.resumeWith(result);
        }
    }

    // Random bytes from SecureRandom, e.g. an AES IV.
    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        // A new SecureRandom per call; length 0 gives an empty array and a negative length throws
        // NegativeArraySizeException.
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    // Creates a new job without a parent.
    public static CompletableJob coroutineScope() {
        return new JobImpl(null);
    }
}
