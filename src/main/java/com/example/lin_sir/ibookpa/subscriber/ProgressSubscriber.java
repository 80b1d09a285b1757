/*
 * Adapts an RxJava Subscriber to a SubscriberOnNextListener: answers go to the listener, while
 * start, completion and errors drive a toast or a progress dialog. It relies on ApiService calling
 * onStart on the main thread and delivering the other callbacks there too.
 */
package com.example.lin_sir.ibookpa.subscriber;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.example.lin_sir.ibookpa.utils.NetworkUtil;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hands a request's answer to its listener and tells the user when it fails. With no network it
 * unsubscribes before the request is sent. showProgress shows a ProgressDialog while the request
 * runs; cancelable lets Back cancel the request.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {

    private final SubscriberOnNextListener<T> listener;
    private final Context context;
    private final boolean showProgress;
    private final boolean cancelable;
    private ProgressDialog dialog;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context, boolean showProgress, boolean cancelable) {
        this.listener = listener;
        this.context = context;
        this.showProgress = showProgress;
        this.cancelable = cancelable;
    }

    @Override
    public void onStart() {
        // onStart runs before the request starts, so unsubscribing here means nothing is sent and
        // no other callback follows. No dialog is made, so dialog stays null.
        if (!NetworkUtil.hasNetwork()) {
            Toast.makeText(context, "网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
            unsubscribe();
            return;
        }
        if (showProgress) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCancelable(cancelable);
            // Cancelling with Back dismisses the dialog and unsubscribes, so the request's later
            // callbacks are dropped.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    unsubscribe();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }

    @Override
    public void onCompleted() {
        // The dialog stays up through onNext and closes here or in onError, whichever ends the
        // stream.
        dismissProgress();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        String message = "网络连接失败";
        // A non-2xx HTTP answer shows the server's error body as the toast, for example its
        // wrong-password text. Other failures, and a body that cannot be read, keep the default
        // text.
        if (e instanceof HttpException) {
            try {
                message = ((HttpException) e).response().errorBody().string();
            } catch (IOException ignored) {
                // Keeps the network message.
            }
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * dialog is null when showProgress was false or when onStart found no network.
     */
    private void dismissProgress() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
