// Stand-in for the maker's core network layer (com.android2345.core.http): an Rx observer of a server
// call that turns a failure into onFailure(code, message).
package com.android2345.core.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onNext(T t);

    /**
     * An HTTP failure gives its status code; any other failure -1.
     */
    @Override
    public void onError(Throwable e) {
        onFailure(e instanceof HttpException ? ((HttpException) e).code() : -1, String.valueOf(e.getMessage()));
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onFailure(long errorCode, String msg);
}
