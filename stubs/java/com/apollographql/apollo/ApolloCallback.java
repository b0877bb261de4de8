// Stand-in for com.apollographql.apollo.ApolloCallback (apollo-android-support 2.x, not served
// here): wraps an ApolloCall.Callback so that its results are delivered on the given Handler's
// thread.
package com.apollographql.apollo;

import android.os.Handler;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;

public final class ApolloCallback<T> extends ApolloCall.Callback<T> {
    private final ApolloCall.Callback<T> delegate;
    private final Handler handler;

    public ApolloCallback(ApolloCall.Callback<T> callback, Handler handler) {
        this.delegate = callback;
        this.handler = handler;
    }

    @Override
    public void onResponse(Response<T> response) {
        handler.post(() -> delegate.onResponse(response));
    }

    @Override
    public void onFailure(ApolloException e) {
        handler.post(() -> delegate.onFailure(e));
    }

    @Override
    public void onStatusEvent(ApolloCall.StatusEvent event) {
        handler.post(() -> delegate.onStatusEvent(event));
    }
}
