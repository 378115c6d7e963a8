/*
 * Receives a result code and an optional bundle. Every shown caller passes null for the bundle.
 */
package com.melnonex.canadaimmigration.http.processor;

import android.os.Bundle;

public interface ProcessorCallback {
    void send(int resultCode, Bundle object);
}
