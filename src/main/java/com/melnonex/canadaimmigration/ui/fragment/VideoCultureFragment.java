/*
 * Shows a grid of culture videos read from a Firebase Realtime Database node picked by the stored
 * language, using the same item model and adapter as the advice list. onCreateView builds the grid
 * and then attaches a value listener. Every callback collects the node's children into a new
 * adapter. The node reference and listener are stored so that onDestroyView removes exactly the
 * listener that was added.
 */
package com.melnonex.canadaimmigration.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceManagerFix;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.data.model.VideoAdvice;
import com.melnonex.canadaimmigration.ui.adapter.VideoAdviceRecyclerAdapter;
import com.melnonex.canadaimmigration.util.MyDatabaseUtil;

import java.util.LinkedHashSet;

public class VideoCultureFragment extends Fragment {
    private View mView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private VideoAdviceRecyclerAdapter mAdapter;
    /**
     * Paired with mListener. Removing a listener needs the same reference it was added to.
     */
    private DatabaseReference mReference;
    private ValueEventListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.video_advice_fragment, container, false);
        initView(mView);
        initData();
        return mView;
    }

    private void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.dictionary_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // The number of grid columns is read from an integer resource rather than fixed in code.
        mLayoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.news_count));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        SharedPreferences sharedPrefs = PreferenceManagerFix.getDefaultSharedPreferences(getActivity());
        // Falls back to "en" when the preference was never set.
        String preLanguage = sharedPrefs.getString("language_key", "en");
        FirebaseDatabase database = MyDatabaseUtil.getDatabase();
        // For example, a stored "de" reads the node "culture-video-de", and an unset preference
        // reads "culture-video-en".
        DatabaseReference reference = database.getReference("culture-video-" + preLanguage);
        // A value listener fires once with the current data and again on every change under the
        // node, until the view is destroyed.
        mReference = reference;
        mListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Child order is kept, and a child equal to an earlier one under VideoAdvice's
                // equals and hashCode is added only once.
                LinkedHashSet<VideoAdvice> list = new LinkedHashSet<>();
                for (DataSnapshot item : dataSnapshot.getChildren()) {
                    // Each child is converted to a VideoAdvice through Firebase's
                    // field-to-property mapping.
                    VideoAdvice videoAdvice = item.getValue(VideoAdvice.class);
                    list.add(videoAdvice);
                }
                // A new adapter is built for every snapshot, so the list always reflects the whole
                // current node.
                mAdapter = new VideoAdviceRecyclerAdapter(getContext(), list);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("", "");
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Without this, later changes under the node would still call onDataChange after the view
        // and its RecyclerView are destroyed.
        mReference.removeEventListener(mListener);
        super.onDestroyView();
    }

}
