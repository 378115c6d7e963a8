/*
 * The contract for a serializable refresh job. create supplies the URI and context,
 * updateContentProvider fetches and stores data and reports through the callback, and destroy
 * releases the context.
 */
package com.melnonex.canadaimmigration.http.processor;

import android.content.Context;
import android.net.Uri;

import java.io.Serializable;

public interface Processor extends Serializable {
    void create(Uri uri, Context context);

    void updateContentProvider(ProcessorCallback processorCallback);

    void destroy();

    int SUCCESS = 3;
    int SUCCESS_DATA_CHANGED = 4;
    int NETWORK_ERROR = 1;
    int SERVER_ERROR = 2;
}
