/*
 * Loads up to 100 videos from a Cloud Firestore collection picked by the stored language and shows
 * them in a grid. onCreateView sets up the grid and finds the progress view before initData runs.
 * initData starts the progress indicator, and the completion callback installs the adapter. The
 * query runs asynchronously. Its callback turns each document into a Video, builds a new
 * VideoRecyclerAdapter from the list, and stops the indicator on both success and failure.
 */
package com.melnonex.canadaimmigration.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.preference.PreferenceManagerFix;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.rey.material.widget.ProgressView;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.data.model.Video;
import com.melnonex.canadaimmigration.http.receiver.ServiceCallBack;
import com.melnonex.canadaimmigration.ui.adapter.VideoRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment {
    private static final int LOADER_ID = 2;
    private RecyclerView mVideoRecycleView;
    private VideoRecyclerAdapter mVideoRecycleAdapter;
    private LinearLayoutManager mGridLayoutManager;
    private ArrayList<AdView> mAdsItems = new ArrayList<>();
    private ProgressView mProgress;
    private ServiceCallBack mReceiver;

    public VideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        initView(rootView);
        initEvent();
        initData();
        return rootView;
    }





    private void initData() {
        SharedPreferences sharedPrefs = PreferenceManagerFix.getDefaultSharedPreferences(getActivity());
        String preLanguage = sharedPrefs.getString("language_key", "en");
        String collectionName = "videos";
        // English uses the bare collection name, and other languages get a suffix. For example,
        // "fr" gives "videos-fr", while "en" stays "videos".
        if (!preLanguage.equals("en")) {
            collectionName += "-" + preLanguage;
        }
        mProgress.start();
        try {
            // Sorts newest first by the numeric date field and caps the result at 100 documents.
            // The query is fetched once, not listened to, so later changes appear only when the
            // view is rebuilt.
            FirebaseFirestore.getInstance().collection(collectionName).orderBy("date", Query.Direction.DESCENDING).limit(100).get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            try {
                                // A failed task leaves the grid as it was and only stops the
                                // progress indicator.
                                if (task.isSuccessful()) {
                                    List<Video> mObjects = new ArrayList<>();
                                    for (QueryDocumentSnapshot document : task.getResult()) {
                                        String image = document.getString("image");
                                        String title = document.getString("title");
                                        String channel = document.getString("channelName");
                                        // getLong returns a boxed value that is unboxed here, so
                                        // each document is expected to carry a numeric date.
                                        long date = document.getLong("date");
                                        Video video = new Video();
                                        // No description field is read from the document, so the
                                        // title fills both description and title.
                                        video.setDescription(title);
                                        video.setTitle(title);
                                        video.setChannelName(channel);
                                        video.setDateTimeStamp(date);
                                        video.setImageLink(image);
                                        // The document ID is stored as the YouTube ID, so the
                                        // collection's document keys are expected to be those IDs.
                                        video.setYoutubeId(document.getId());
                                        mObjects.add(video);
                                    }
                                    // A new adapter built from this result's list replaces any
                                    // earlier one.
                                    mVideoRecycleAdapter = new VideoRecyclerAdapter(getActivity(), mObjects);
                                    mVideoRecycleView.setAdapter(mVideoRecycleAdapter);
                                    // The indicator stops only after the adapter is set, so it
                                    // covers the whole load.
                                    mProgress.stop();
                                } else {
                                    mProgress.stop();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }


    private void initView(View rootView) {
        mVideoRecycleView = rootView.findViewById(R.id.video_recycler_view);
        mVideoRecycleView.setHasFixedSize(true);
        mGridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.news_count));
        mVideoRecycleView.setLayoutManager(mGridLayoutManager);
        mProgress = rootView.findViewById(R.id.progress);

        // Logs a content-view event to Crashlytics Answers each time this view is built.
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Detail Video!"));


    }

    @Override
    protected String getTitle() {
        // The title comes from a string resource, so it follows the app's locale.
        return getString(R.string.videos);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initEvent() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_video;
    }

    @Override
    public boolean hasCustomToolbar() {
        // Overrides BaseFragment's answer to report that this fragment supplies its own toolbar.
        return true;
    }
}
