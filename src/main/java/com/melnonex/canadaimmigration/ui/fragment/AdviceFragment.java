/*
 * Loads an HTML advice page from the Firebase Realtime Database node chosen by the user's language
 * and shows it in a WebView. onCreateView reads the language, attaches a value listener to that
 * node and keeps the reference and the listener in fields. onDestroyView removes the listener
 * through those fields, so the listener lives only as long as the view.
 */
package com.melnonex.canadaimmigration.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceManagerFix;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rey.material.widget.ProgressView;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.util.MyDatabaseUtil;

public class AdviceFragment extends Fragment {
    private ProgressView mProgress;
    private WebView mWebView;
    /**
     * Held with mValueEventListener so onDestroyView can detach the exact listener added in
     * onCreateView.
     */
    private DatabaseReference mRef;
    private ValueEventListener mValueEventListener;

    /**
     * Factory that passes arguments through setArguments; the fragment itself reads no arguments.
     */
    public static AdviceFragment newInstance(final Bundle arguments) {
        final AdviceFragment fragment = new AdviceFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_advice, container, false);
        mWebView = view.findViewById(R.id.mybrowser);
        final FirebaseDatabase database = MyDatabaseUtil.getDatabase();
        SharedPreferences sharedPref = PreferenceManagerFix.getDefaultSharedPreferences(getActivity());
        // Falls back to "en" when no language was saved, giving the node "advice-en"; a saved "fr"
        // gives "advice-fr".
        String language = sharedPref.getString("language_key", "en");
        DatabaseReference myRef = database.getReference("advice-" + language);
        // This listener fires once with the current data and again on every later change,
        // reloading the page each time, until the view is destroyed.
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Blank page shown when the node has no children.
                String htmlDocument = "<html> <body> </body> </html>";
                // Each child overwrites the previous value, so only the last child's string is
                // shown; children must hold strings or the cast throws.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    htmlDocument = (String) snapshot.getValue();
                }
                mWebView.loadData(htmlDocument, "text/html; charset=UTF-8", null);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read leaves whatever page the WebView already shows.
                Log.d("", "");
            }
        };
        myRef.addValueEventListener(valueEventListener);
        mRef = myRef;
        mValueEventListener = valueEventListener;
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener before the view goes away stops later updates from loading into a
        // destroyed WebView.
        mRef.removeEventListener(mValueEventListener);
        super.onDestroyView();
    }

}
