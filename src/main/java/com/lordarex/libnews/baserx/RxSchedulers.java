package com.lordarex.libnews.baserx;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Schedulers for the feed's observables: work on the io pool, results on the Android main thread.
 */
public class RxSchedulers {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // Always posts, even from the main thread, so work runs on a later loop pass, never
            // inline.
            MAIN_HANDLER.post(command);
        }
    });

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    /**
     * Use with compose(): upstream subscribes on io, downstream runs on the main thread.
     */
    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
            }
        };
    }
}
