/*
 * Shows the about screen. It inflates fragment_about itself rather than calling
 * BaseFragment.onCreateView, so no analytics event is logged, while onViewCreated still sets up
 * the toolbar.
 */
package com.melnonex.canadaimmigration.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnonex.canadaimmigration.R;

public class AboutFragment extends BaseFragment {

    /*********************************************************************************************
    * @METHODS
    *********************************************************************************************/

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_about, container, false);

        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_about;
    }


    /**
     * True makes BaseFragment.setToolbar look up R.id.toolbar in fragment_about, so that layout
     * must hold a Toolbar.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }
}
