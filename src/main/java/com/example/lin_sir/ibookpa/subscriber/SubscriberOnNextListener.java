/*
 * Single callback to which ProgressSubscriber forwards each onNext; it can be a lambda or a method
 * reference.
 */
package com.example.lin_sir.ibookpa.subscriber;

/**
 * Receives the answer of one request, on the main thread.
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
