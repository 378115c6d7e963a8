/*
 * Common base for the app's screens. Subclasses give a layout through getLayout; onCreateView
 * inflates it and logs a Firebase Analytics select-content event. onViewCreated then calls
 * setToolbar, which sets up the toolbar only for subclasses that return true from
 * hasCustomToolbar, using the overridable getTitle and getToolbarId. Subclasses that override
 * onCreateView without calling super skip both the inflation and the event.
 */
package com.melnonex.canadaimmigration.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.ui.activity.MainActivity;

public abstract class BaseFragment extends Fragment {

    /*********************************************************************************************
    * @VARIABLES
    *********************************************************************************************/

    Toolbar mToolbar;

    /*********************************************************************************************
    * @METHODS
    *********************************************************************************************/

    /**
     * Returns the activity of current fragment.
     */
    public MainActivity getDrawerActivity(){
        // The cast throws ClassCastException unless the host activity is a MainActivity.
        return (MainActivity)super.getActivity();
    }

    @LayoutRes
    protected abstract int getLayout();
    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment manager attaches the view to
        // container.
        View view = inflater.inflate(getLayout(), container, false);
        Bundle bundle = new Bundle();
        // The class name is used as both item id and item name, for example
        // "com.melnonex.canadaimmigration.ui.fragment.NewsFragment".
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, this.getClass().getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getClass().getName());
        FirebaseAnalytics.getInstance(this.getContext()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        return view;

    }



    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after any subclass onCreateView, so the toolbar lookup sees the final view.
        setToolbar(view);
    }

    public boolean hasCustomToolbar(){
        return false;
    }


    @IdRes
    protected int getToolbarId() {
        return R.id.toolbar;
    }


    /**
     * Called when {@link #onViewCreated(View, Bundle)} and set the values of tool bar.
     * @param view the view return by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     */
    protected void setToolbar(final View view) {
        // With a custom toolbar the layout must contain a Toolbar under getToolbarId, since a
        // missing one leaves mToolbar null and the next call throws.
        if(hasCustomToolbar()){
            mToolbar = view.findViewById(getToolbarId());
            mToolbar.setTitle(getTitle());
            mToolbar.setTitleTextColor(Color.WHITE);
            mToolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the menu icon opens the host activity's drawer.
                    getDrawerActivity().openDrawer();
                }
            });
        }
    }

    /**
     * Default title is the app name unless a subclass overrides it.
     */
    protected String getTitle() {
        return getResources().getString(R.string.app_name);
    }

}
