/*
 * Lists up to 100 news items from Cloud Firestore, newest first, with a row of category chips that
 * filter the list. onCreateView calls initView, which sets up the grid, starts an unfiltered load
 * and starts loading categories, then initEvent, which wires the chips. Both loads are
 * asynchronous, and each completed news query replaces the adapter wholesale. Chips and
 * mCategoryList are filled in the same order, so a chip's index picks its category's slug. The
 * collection name and the title field name both depend on the saved language.
 */
package com.melnonex.canadaimmigration.ui.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.preference.PreferenceManagerFix;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.rey.material.widget.ProgressView;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.data.model.Category;
import com.melnonex.canadaimmigration.data.model.News;
import com.melnonex.canadaimmigration.http.receiver.ServiceCallBack;
import com.melnonex.canadaimmigration.ui.adapter.NewsRecyclerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    /*********************************************************************************************
    * @VARIABLES
    *********************************************************************************************/


    private static final int LOADER_ID = 0;
    /**
     * Filled with one chip per category by initCategoryFilter; its listener is set in initEvent.
     */
    private ChipCloud chipCloud;

    private ArrayList<AdView> mAdsItems = new ArrayList<>();
    private NewsRecyclerAdapter mNewsRecycleAdapter;
    private RecyclerView mNewsRecycleView;
    /**
     * Holds a GridLayoutManager, a LinearLayoutManager subclass, so the list shows as a grid.
     */
    private LinearLayoutManager mGridLayoutManager;
    private ServiceCallBack mReceiver;
    private ProgressView mProgress;
    private int ITEMS_PER_AD = 5;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;


    /**
     * Appended in the same order as the chips, so chipSelected can read a category by the chip's
     * index.
     */
    private LinkedList<Category> mCategoryList = new LinkedList<>();
    private int mSelectedIndex = -1;


        /*********************************************************************************************
        * @LIFECYCLE
        *********************************************************************************************/

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setHasOptionsMenu(true);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
            // Inflates fragment_news itself without calling BaseFragment.onCreateView, so no
            // analytics event is logged; initView must run before initEvent because initEvent uses
            // chipCloud.
            final View view = inflater.inflate(R.layout.fragment_news, container, false);
            initView(view);
            initEvent();
            return view;
        }

    /**
     * Queries news for one category slug, or all news when slug is null, and shows the result in a
     * new adapter.
     */
    private void initData(String slug) {

        SharedPreferences sharedPref = PreferenceManagerFix.getDefaultSharedPreferences(getActivity());
        String language = sharedPref.getString("language_key", "en");
        String tableName = "news";
        // English reads the "news" collection and other languages a suffixed one; for example "fr"
        // gives "news-fr".
        if(!language.equals("en")) tableName += "-" + language;
        // Started before the query; each completion path below stops it.
        mProgress.start();
        try {
            FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
            Query query;
            // With a slug, only documents whose boolean field named by the slug is true match; a
            // slug "s" keeps documents with s == true. Both queries sort by date descending and
            // cap the result at 100.
            if(slug == null)
                query = firebaseFirestore.collection(tableName).orderBy("date", Query.Direction.DESCENDING).limit(100);
            else
                query = firebaseFirestore.collection(tableName).whereEqualTo(slug, true).orderBy("date", Query.Direction.DESCENDING).limit(100);

            query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    try {
                        if (task.isSuccessful()) {
                            List<News> newsList = new ArrayList<>();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // Missing string fields come back null and are stored as null on
                                // the item.
                                String image = document.getString("simpleImage");
                                String title = document.getString("title");
                                String url = document.getString("url");
                                String source = document.getString("source");
                                // Each document needs a numeric "date". A missing one makes
                                // unboxing throw, and the catch below then stops the progress and
                                // keeps the list already shown.
                                long date = document.getLong("date");
                                String description = document.getString("shortDescription");
                                News news = new News();
                                news.setShortDescription(description);
                                news.setTitle(title);
                                news.setThumbnail(image);
                                // The url fills both content and link, and source is kept as the
                                // category.
                                news.setContent(url);
                                news.setCategory(source);
                                news.setDate(date);
                                news.setLink(url);
                                newsList.add(news);
                            }
                            // A new adapter on every success replaces the whole list, so a
                            // filtered load never merges with the previous one.
                            mNewsRecycleAdapter = new NewsRecyclerAdapter(getActivity(), newsList);
                            mNewsRecycleView.setAdapter(mNewsRecycleAdapter);
                            mProgress.stop();
                        } else {
                            mProgress.stop();
                        }
                    }
                    catch (Exception e){
                        mProgress.stop();
                    }

                }
            });
        }
        catch (Exception e) {
        }
    }

        private void initView(View view) {
            mNewsRecycleView = view.findViewById(R.id.news_recycler_view);
            mNewsRecycleView.setHasFixedSize(true);
            // Column count comes from the news_count integer resource, which can differ per
            // configuration.
            mGridLayoutManager = new GridLayoutManager(getActivity(),
                    getResources().getInteger(R.integer.news_count));

            mNewsRecycleView.setLayoutManager(mGridLayoutManager);
            mProgress = view.findViewById(R.id.progress);
            // Starts the unfiltered load; it completes later, after the chip cloud below is built.
            initData(null);

            chipCloud = view.findViewById(R.id.chip_cloud);
            // Built with no labels and in MULTI mode; chips are added one by one once categories
            // arrive.
            new ChipCloud.Configure()
                    .chipCloud(chipCloud)
                    .mode(ChipCloud.Mode.MULTI)
                    .labels(new String[] {})
                    .selectedColor(Color.parseColor("#ff00cc"))
                    .selectedFontColor(Color.parseColor("#ffffff"))
                    .deselectedColor(Color.parseColor("#e1e1e1"))
                    .deselectedFontColor(Color.parseColor("#333333"))
                    .build();

            initCategoryFilter();
        }

        private void initCategoryFilter(){
            try {
                SharedPreferences sharedPref = PreferenceManagerFix.getDefaultSharedPreferences(getActivity());
                String language = sharedPref.getString("language_key", "en");
                FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
                // Ordered by position ascending, which fixes the chip order and so the index
                // lookup in chipSelected.
                Query query = firebaseFirestore.collection("newsCategory").orderBy("position", Query.Direction.ASCENDING);
                query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        try {
                            // On failure no chips are added and the filter row stays empty.
                            if (task.isSuccessful()) {
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    String slug = document.getString("slug");
                                    // Title field is "title" for English and suffixed otherwise,
                                    // for example "title-fr".
                                    String tableName = "title";
                                    if (!language.equals("en")) tableName += "-" + language;
                                    String title = document.getString(tableName);
                                    Category category = new Category();
                                    category.setTitle(title);
                                    category.setSlug(slug);
                                    // List and chip are appended together so their indexes stay
                                    // aligned.
                                    mCategoryList.add(category);
                                    chipCloud.addChip(title);
                                }
                            }
                        }
                        catch (Exception e){

                        }
                    }
                });
            }
            catch (Exception e) {
            }
        }



        private void initEvent() {
            chipCloud.setChipListener(new ChipListener() {
                // Selecting a chip loads only that category; in MULTI mode, selecting another chip
                // replaces the list with that category alone.
                @Override
                public void chipSelected(int index) {

                    Category category =  mCategoryList.get(index);
                    initData(category.getSlug());
                }

                // Deselecting any chip reloads the unfiltered list.
                @Override
                public void chipDeselected(int index) {
                    initData(null);
                }
            });
        }

    /**
     * Toolbar title applied by BaseFragment.setToolbar.
     */
    @Override
    protected String getTitle() {
        return getString(R.string.news);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_news;
    }

        /**
         * Requires a Toolbar with R.id.toolbar in fragment_news.
         */
        @Override
        public boolean hasCustomToolbar() {
            return true;
        }

}
