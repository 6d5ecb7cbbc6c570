package app.util;

import android.os.HandlerThread;
import android.os.Looper;

import android.os.Handler;

import java.util.concurrent.Callable;

import support.CallableRunner;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;

/**
 * Holds a handler on a shared "MLHandler" thread and submits callables to a background executor.
 */
public final class MainHandler {

    /**
     * Handler bound to the looper given at construction.
     */
    public final Handler handler;

    public MainHandler(Looper looper) {
        this.handler = new Handler(looper);
        // The result is ignored; the handler uses the looper passed in.
        Looper.getMainLooper();
    }


    public static MainHandler getInstance() {
        // The lock ensures only one handler thread is ever started.
        synchronized (lock) {
            if (instance == null) {
                // Priority 9 is passed to the thread.
                HandlerThread handlerThread = new HandlerThread("MLHandler", 9);
                handlerThread.start();
                instance = new MainHandler(handlerThread.getLooper());
            }

            return instance;
        }
    }

    public static final Object lock = new Object();
    public static MainHandler instance;


    /**
     * Runs the callable on the background executor and returns a task for its result.
     */
    public static Task submit(Callable callable) {

        TaskCompletionSource taskSource = new TaskCompletionSource();
        // The runner completes the task with the callable's result; 24 selects its kind.
        CallableRunner runner = new CallableRunner(callable, taskSource, 24);
        // Work runs on the background executor, not on the handler's thread.
        MLTaskExecutor.workerThreadExecutor().execute(runner);

        return taskSource.getTask();
    }


}
