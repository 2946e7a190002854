/*
 * Wraps RxJava flows so their results reach the Android main thread and are kept in one container
 * that can cancel them all at once.
 */
package com.dalletec.ptego.net;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.ResourceSubscriber;

public interface RpcCallManager {
    void manageRpcCall(Flowable observable, ResourceSubscriber subscriber);
    final class RpcCallManagerImpl implements RpcCallManager {
        private final CompositeDisposable mCompositeSubscription = new CompositeDisposable();

        public void manageRpcCall(Flowable observable, ResourceSubscriber subscriber) {
            // subscribeWith returns the subscriber itself, which is a Disposable, so it can be
            // added to the composite and later cancelled by unSubscribeAll.
            this.mCompositeSubscription.add((Disposable) observable.observeOn(AndroidSchedulers.mainThread()).subscribeWith(subscriber));
        }

        public final void unSubscribeAll() {
            // After dispose, the composite stays disposed, so any subscriber added later is
            // disposed immediately.
            this.mCompositeSubscription.dispose();
        }
    }
}
