/*
 * Shows each VideoAdvice of the given set in its own VideoItemView row, in the set's iteration
 * order, which the constructor fixes by copying the set into a list.
 */
package com.melnonex.canadaimmigration.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melnonex.canadaimmigration.data.model.VideoAdvice;
import com.melnonex.canadaimmigration.ui.view.VideoItemView;

import java.util.LinkedHashSet;
import java.util.LinkedList;

public class VideoAdviceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LinkedList<VideoAdvice> mVideos = new LinkedList<>();
    private int lastPosition = -1;
    private Context mContext;

    public VideoAdviceRecyclerAdapter(Context context, LinkedHashSet<VideoAdvice> videoSet) {
        mContext = context;
        // A copy, so later changes to the set are not shown; it replaces the empty list the field
        // starts with.
        mVideos = new LinkedList<>(videoSet);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so every holder wraps a VideoItemView and the cast in
        // onBindViewHolder holds.
        return new RecyclerView.ViewHolder(new VideoItemView(mContext)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VideoItemView) holder.itemView).initViewFromData(mVideos.get(position));


    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }

}
