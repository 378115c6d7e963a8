/*
 * Hosts a two-tab pager pairing the culture page with a culture video list. Its own onCreateView
 * inflates fragment_video_pager without calling BaseFragment's, so getLayout is not used and no
 * analytics event is logged. onViewCreated still sets the toolbar title to the culture string, and
 * the progress view stops when a ServiceCallBack result is delivered.
 */
package com.melnonex.canadaimmigration.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rey.material.widget.ProgressView;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.http.receiver.ServiceCallBack;

public class CultureTabFragment extends BaseFragment implements ServiceCallBack.Receiver{
    private ProgressView mProgress;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_video_pager, container, false);
        initView(view);
        return view;
    }

    /**
     * Declared as an inner class, which lets getString use the enclosing fragment and hides the
     * package-level SectionPagerAdapter within this class.
     */
    class SectionPagerAdapter extends FragmentPagerAdapter {
        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Position 0 gives the culture page and any other position, here only 1, gives the
            // video list.
            switch (i) {
                case 0:
                    return new CultureFragment();
                default:
                    return new VideoCultureFragment();

            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // Tab labels are culture for position 0 and videos otherwise.
            switch (position) {
                case 0:
                    return getString(R.string.culture);
                default:
                    return getString(R.string.videos);

            }
        }
    }

    private void initView(View view) {
        ViewPager viewPager = view.findViewById(R.id.video_pager);

        TabLayout tabLayout = view.findViewById(R.id.video_tablayout);

        // Pages are managed by this fragment's child fragment manager, so they follow its
        // lifecycle.
        viewPager.setAdapter(new SectionPagerAdapter(getChildFragmentManager()));

        tabLayout.setupWithViewPager(viewPager);

        mProgress = view.findViewById(R.id.progress);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.culture);
    }


    @Override
    public void onReceiveResult(final int resultCode, final Bundle resultData) {
        // Skips the update when the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }

        mProgress.stop();

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_pager;
    }


    @Override
    public boolean hasCustomToolbar() {
        return true;
    }
}
