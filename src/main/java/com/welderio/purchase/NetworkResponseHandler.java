/*
 * Receives the outcome of a network call, either a parsed response bean or an error object.
 */
package com.welderio.purchase;

public interface NetworkResponseHandler {
    void onSuccess(Object responseBean);
    void onError(Object errorBean);
}
