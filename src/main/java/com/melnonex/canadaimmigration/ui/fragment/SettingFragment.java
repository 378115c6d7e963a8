/*
 * Settings screen that hosts PreferenceFragment as a child inside fragment_setting, under a
 * toolbar titled with the settings string. Its own onCreateView inflates the layout without
 * calling BaseFragment's, so no analytics event is logged.
 */
package com.melnonex.canadaimmigration.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnonex.canadaimmigration.R;

public class SettingFragment extends BaseFragment {

    /*********************************************************************************************
    * @VARIABLES
    *********************************************************************************************/

    private static final int LOADER_ID = 2;


    /*********************************************************************************************
    * @METHODS
    *********************************************************************************************/

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
            // The layout must hold a container with id setting_fragment for the child and a
            // Toolbar with R.id.toolbar for setToolbar. The child is committed with
            // commitAllowingStateLoss, which does not throw if state was already saved but can
            // then be lost.
            final View view = inflater.inflate(R.layout.fragment_setting, container, false);
            initEvent();
            // A child fragment is used so the preference screen is tied to this fragment's
            // lifecycle. It is added only when the child fragment manager doesn't hold one yet,
            // as it does again when the view is recreated.
            if (getChildFragmentManager().findFragmentById(R.id.setting_fragment) == null)
                getChildFragmentManager().beginTransaction()
                        .add(R.id.setting_fragment, new PreferenceFragment())
                        .commitAllowingStateLoss();

            return view;
        }

        @Override
        protected String getTitle() {
            return getString(R.string.settings);
        }



        @Override
        public void onActivityResult(final int requestCode,
                                     final int resultCode,
                                     final Intent data) {
            // Only forwards to the base class; this fragment handles no results itself.
            super.onActivityResult(requestCode, resultCode, data);
        }



        private void initEvent() {


        }



    @Override
    protected int getLayout() {
        return R.layout.fragment_setting;
    }

    /**
     * True makes onViewCreated set up the toolbar with the settings title.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }
}
