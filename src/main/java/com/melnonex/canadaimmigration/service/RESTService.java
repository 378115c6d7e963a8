/*
 * Runs a serialized Processor on the IntentService worker thread and reports back through a
 * ResultReceiver passed in the intent. onHandleIntent reads the action Uri, the receiver and the
 * processor from the intent. The processor creates its request and then updates the content
 * provider with this service as its callback. Each path ends in send with code 1 and no bundle,
 * whether there is no connection, no processor or an exception, so the caller learns only that
 * handling finished.
 */
package com.melnonex.canadaimmigration.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.melnonex.canadaimmigration.http.processor.Processor;
import com.melnonex.canadaimmigration.http.processor.ProcessorCallback;
import com.melnonex.canadaimmigration.util.ConnectivityUtil;

public class RESTService extends IntentService implements ProcessorCallback {

    /**
     * Holds the receiver of the intent being handled, which send reads. IntentService handles
     * intents one at a time, so one intent never sees another's receiver.
     */
    private ResultReceiver receiver;
    public static final String ACTION = "action";
    public static final String RECEIVER = "receiver";
    public static final String PROCESSOR = "processor";
    public static final String PARAMS = "params";
    public static final String REST_RESULT = "result";

    private static final String TAG = RESTService.class.getCanonicalName();

    public RESTService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            Uri action = intent.getData();
            Bundle extras = intent.getExtras();
            // Read before the processor so that even a failure further on can still report through
            // it.
            receiver = intent.getParcelableExtra(RECEIVER);
            final Processor processor = (Processor) extras
                    .getSerializable(PROCESSOR);

            if (ConnectivityUtil.isConnected(getApplicationContext())) {
                if (processor != null) {
                    processor.create(action, getApplicationContext());
                    // Passing this lets the processor call send with its own code and bundle
                    // before the final send(1, null).
                    processor.updateContentProvider(this);
                    send(1, null);
                } else {
                    send(1, null);
                }

            } else {
                send(1, null);
            }

        } catch (Exception e) {
            send(1, null);
        }
    }

    @Override
    public void send(int resultCode, Bundle bundle) {
        // Without a receiver in the intent, every result is dropped.
        if (receiver != null)
            receiver.send(resultCode, bundle);
    }

}
