/*
 * Lists videos marked as favourites in a local content provider, in a grid. onCreateView builds
 * the RecyclerView and a cursor adapter that starts with no cursor. onActivityCreated then starts
 * a CursorLoader, and each finished load swaps its cursor into that adapter. This order keeps the
 * adapter in place before the loader delivers.
 */
package com.melnonex.canadaimmigration.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.db.schema.VideoColumns;
import com.melnonex.canadaimmigration.ui.adapter.VideoCursorRecyclerAdapter;

public class VideoFavFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Identifies this fragment's loader within its LoaderManager.
     */
    private static final int LOADER_ID = 1;
    private RecyclerView mVideoRecycleView;
    private VideoCursorRecyclerAdapter mVideoRecycleAdapter;
    private LinearLayoutManager mGridLayoutManager;

    public VideoFavFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        initData();
        initView(rootView);
        initEvent();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so mVideoRecycleAdapter is already set when onLoadFinished
        // uses it. initLoader reuses an existing loader with this ID and delivers its last data
        // again.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    private void initData() {

    }


    private void initView(View rootView) {
        mVideoRecycleView = rootView.findViewById(R.id.video_recycler_view);
        mVideoRecycleView.setHasFixedSize(true);
        mGridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.news_count));
        mVideoRecycleView.setLayoutManager(mGridLayoutManager);
        // Starts with no cursor, so the grid stays empty until the first load finishes.
        mVideoRecycleAdapter = new VideoCursorRecyclerAdapter(getActivity(), null);
        mVideoRecycleView.setAdapter(mVideoRecycleAdapter);
    }


    private void initEvent() {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = new String[]{"_id",
                "date",
                "description",
                "duration",
                "fav",
                "title",
                "program_name",
                "type",
                "image_url",
                "youtubeId"
        };
        // Selects only rows whose fav column equals "1".
        String selections = "fav=?";
        String[] selectionArgs = {"1"};
        return new CursorLoader(getActivity(),
                VideoColumns.CONTENT_URI,
                projection,
                selections,
                selectionArgs,
                "_id DESC LIMIT 70");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        data.getCount();
        // This runs for each cursor the loader delivers, not only the first one.
        mVideoRecycleAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


}
