/*
 * Creates a Handler on the main looper whose callback claims messages with what 0, checks their
 * token under the shared lock, and declines every other message.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Objects;

public final class MainThreadHandler {
    public static MainThreadHandler instance;
    public final Object lock = new Object();

    public MainThreadHandler() {
        // Messages with what == 0 carry a token; a missing token fails fast.
        new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what != 0) {
                // Returning false leaves the message to the Handler's own handleMessage.
                return false;
            }
            MainThreadHandler.MessageToken msgToken = (MainThreadHandler.MessageToken) msg.obj;
            synchronized (lock) {
                Objects.requireNonNull(msgToken);
                return true;
            }
        });
    }

    public static final class MessageToken {
    }
}
