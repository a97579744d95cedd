/*
 * Hands each call's result to the one handler given at construction: onSuccess gets the converted
 * reply bean, and onError gets either the converted error body or the RetrofitError itself.
 */
package com.welderio.purchase;

import android.content.Context;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Builds the RestAdapter on the base_url setting and is the Callback of each APIServices call,
 * handing the result on to its NetworkResponseHandler.
 */
public class NetworkManager implements Callback {

    private NetworkResponseHandler handler;

    public NetworkManager(NetworkResponseHandler handler) {
        this.handler = handler;
    }

    public RestAdapter getBaseAdapter(Context ctx) {
        return new RestAdapter.Builder()
                .setEndpoint(ctx.getString(R.string.base_url))
                .setRequestInterceptor(new RequestInterceptor(ctx))
                .build();
    }

    @Override
    public void success(Object responseBean, Response response) {
        handler.onSuccess(responseBean);
    }

    @Override
    public void failure(RetrofitError error) {
        Object body = null;
        // Only a failure with an HTTP response can carry a body. When there is none, or converting
        // it throws, onError receives the RetrofitError instead, so handlers must check the
        // object's type.
        if (error.getResponse() != null) {
            try {
                body = error.getBody();
            } catch (RuntimeException e) {
                body = null;
            }
        }
        handler.onError(body != null ? body : error);
    }
}
