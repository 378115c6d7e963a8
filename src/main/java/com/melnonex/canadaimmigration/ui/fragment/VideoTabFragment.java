/*
 * Hosts the video tabs in a ViewPager linked to a TabLayout and offers a refresh action in the
 * toolbar. Tapping refresh starts the progress indicator and passes a VideoProcessor to
 * RestServiceHelper along with a ServiceCallBack receiver. The result returns through
 * onReceiveResult, which stops the indicator.
 */
package com.melnonex.canadaimmigration.ui.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.rey.material.widget.ProgressView;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.helper.RestServiceHelper;
import com.melnonex.canadaimmigration.http.processor.VideoProcessor;
import com.melnonex.canadaimmigration.http.receiver.ServiceCallBack;

public class VideoTabFragment extends BaseFragment implements ServiceCallBack.Receiver {

    private ServiceCallBack mReceiver;
    private ProgressView mProgress;

    public VideoTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_video_pager, container, false);
        initView(rootView);
        return rootView;

    }


    private void initView(View rootView) {
        ViewPager mPager = rootView.findViewById(R.id.video_pager);
        TabLayout tabLayout = rootView.findViewById(R.id.video_tablayout);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        mPager.setAdapter(new SectionPagerAdapter(getChildFragmentManager()));
        // setupWithViewPager builds one tab per page, labelled with the adapter's page titles, and
        // keeps tab and page selection in step.
        tabLayout.setupWithViewPager(mPager);
        mProgress = rootView.findViewById(R.id.progress);
        // The Handler is created on the UI thread, where onCreateView runs, and is bound to that
        // thread's looper.
        mReceiver = new ServiceCallBack(new Handler());
        mReceiver.setReceiver(this);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.refresh);
        // Any item in the refresh menu starts a reload, because the item ID is not checked.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    mProgress.start();
                    Uri uri = Uri.parse("");
                    RestServiceHelper.execute(uri, getActivity(), mReceiver, new VideoProcessor());
                } catch (Exception e) {
                }
                // Returning false reports the click as not handled.
                return false;
            }
        });
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        Activity ac = this.getActivity();
        // The result can arrive after the fragment has left its activity. In that case there is
        // nothing to update.
        if (ac == null) {
            return;
        }
        // The result code and data are ignored, so any result, success or not, only ends the
        // progress indicator.
        mProgress.stop();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_pager;
    }

    @Override
    protected String getTitle() {
        return "Videos";
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }


}
