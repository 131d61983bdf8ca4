/*
 * Supplies FlowableTransformers for compose: one moves the work off the main thread, the other
 * passes items through unchanged.
 */
package com.example.spiderrental.Mvvm;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /** Work on the io scheduler, results on the main thread (subscribers set LiveData values). */
    public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
        // subscribeOn runs the upstream call on the io pool, and observeOn delivers every event,
        // errors included, on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the payload on unchanged: api's converter has already unwrapped the {code,msg,data}
     * envelope and turned an error code into a BaseException, which CommonSubscriber reports.
     */
    public static <T> FlowableTransformer<T, T> handleResult() {
        return upstream -> upstream;
    }
}
