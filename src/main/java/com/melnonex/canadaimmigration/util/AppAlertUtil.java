/*
 * Listens to the config/appAlert node of the Firebase database and applies its value on every
 * change. Each snapshot is mapped to an AppAlert whose fields overwrite the static ad settings of
 * the news and video adapters and of MainActivity. The listener is told only when the alert is
 * enabled.
 */
package com.melnonex.canadaimmigration.util;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melnonex.canadaimmigration.data.model.AppAlert;
import com.melnonex.canadaimmigration.ui.activity.MainActivity;
import com.melnonex.canadaimmigration.ui.adapter.NewsRecyclerAdapter;
import com.melnonex.canadaimmigration.ui.adapter.VideoRecyclerAdapter;

public class AppAlertUtil {
    public static void handleAppAlert(final AlertListener listener) {
        FirebaseDatabase database = MyDatabaseUtil.getDatabase();
        DatabaseReference ref = database.getReference("config/appAlert");
        // addValueEventListener stays attached: onDataChange fires once with the current value and
        // again on each change, and every call of handleAppAlert adds one more listener.
        ref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Any exception, such as a null AppAlert when the node is absent, is
                        // swallowed; the assignments after the failing one and the listener call
                        // are skipped.
                        try {
                            AppAlert appAlert = dataSnapshot.getValue(AppAlert.class);

                            NewsRecyclerAdapter.SHOW_AD_EVERY = appAlert.bannerRecycler;
                            VideoRecyclerAdapter.SHOW_AD_EVERY = appAlert.bannerRecycler;
                            MainActivity.SHOW_BANNER = appAlert.bannerDrawer;
                            MainActivity.SHOW_INTERTITIEL = appAlert.showIntertitiel;

                            // A null listener is allowed; the static settings are still applied.
                            if (appAlert.enabled && listener != null) {
                                listener.onAlert(appAlert);
                            }
                        }
                        catch (Exception ex){
                        }
                    }

                    // Cancellation, for example a denied read, is ignored, and the statics keep
                    // their last values.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    public interface AlertListener {
        public void onAlert(AppAlert appAlert);
    }
}
