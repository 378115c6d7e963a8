/*
 * Starts RESTService with an intent whose data is the given URI and whose extras carry the result
 * receiver and the serializable processor. The service reports back through that receiver.
 */
package com.melnonex.canadaimmigration.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ResultReceiver;

import com.melnonex.canadaimmigration.http.processor.Processor;
import com.melnonex.canadaimmigration.service.RESTService;

public class RestServiceHelper {
    public static void execute(final Uri uri, final Context context,
            final ResultReceiver receiver, final Processor processor) {
        // With a null context nothing is started, so the receiver never gets a result.
        if (context != null) {
            final Intent intent = new Intent(context, RESTService.class);
            intent.setData(uri);
            intent.putExtra(RESTService.RECEIVER, receiver);
            intent.putExtra(RESTService.PROCESSOR, processor);
            context.startService(intent);
        }
    }
}
