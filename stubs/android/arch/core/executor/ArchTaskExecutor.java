// Stand-in for android.arch.core:runtime (not served in any version): the executor that
// ComputableLiveData (livedata 1.1.0) and LiveData.postValue use to reach the main thread or a disk thread.
package android.arch.core.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike the library's ArchTaskExecutor, this stub has no setDelegate, so another executor cannot
 * be swapped in.
 */
public class ArchTaskExecutor {
    private static final ArchTaskExecutor INSTANCE = new ArchTaskExecutor();

    // Threads are only started on first use; daemons so they never keep a test JVM alive.
    private final ExecutorService mDiskIO = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "arch_disk_io");
        thread.setDaemon(true);
        return thread;
    });
    private volatile Handler mMainHandler;

    private ArchTaskExecutor() {
    }

    public static ArchTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void executeOnDiskIO(Runnable runnable) {
        mDiskIO.execute(runnable);
    }

    public void postToMainThread(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        Handler handler = mMainHandler;
        if (handler == null || handler.getLooper() != main) {
            // Created lazily, and again if the main looper was replaced (e.g. between Robolectric tests).
            handler = new Handler(main);
            mMainHandler = handler;
        }
        handler.post(runnable);
    }

    public void executeOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
