/*
 * A generic callback that reports either a typed success result or a failure with no detail.
 */
package com.melnonex.canadaimmigration.http;

public interface HTTPListener<T> {
    void onSuccess(T result);

    void onFail();
}
