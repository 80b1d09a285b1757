/*
 * Shows a news list in a RecyclerView backed by NewsAdapter, fetched once when the view is
 * created. onCreateView builds the views and sets up a listener that hands each returned list to
 * the adapter's addListFirst. It then calls loadData, which requests page PAGE through ApiService.
 */
package com.example.lin_sir.ibookpa.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lin_sir.ibookpa.R;
import com.example.lin_sir.ibookpa.model.NewsModel;
import com.example.lin_sir.ibookpa.network.ApiService;
import com.example.lin_sir.ibookpa.subscriber.ProgressSubscriber;
import com.example.lin_sir.ibookpa.subscriber.SubscriberOnNextListener;
import com.example.lin_sir.ibookpa.ui.adapter.NewsAdapter;

import java.util.List;

public class NewsFragment extends Fragment {

    private RecyclerView newsList;
    private RecyclerView.LayoutManager mLayoutManager;
    private NewsAdapter mAdapter;
    /**
     * Static and never reassigned here, so every request asks for page "1".
     */
    private static String PAGE = "1";
    private SubscriberOnNextListener<List<NewsModel>> onNextListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        initViews(view);
        onNextListener = new SubscriberOnNextListener<List<NewsModel>>() {
            @Override
            public void onNext(List<NewsModel> list) {
                mAdapter.addListFirst(list);
            }
        };

        // Must come after the listener assignment above, because loadData passes onNextListener
        // into the ProgressSubscriber; no refetch happens on resume.
        loadData();
        return view;
    }

    private void initViews(View view) {
        newsList = (RecyclerView) view.findViewById(R.id.recycler_news);
        mLayoutManager = new LinearLayoutManager(getActivity());
        newsList.setLayoutManager(mLayoutManager);
        mAdapter = new NewsAdapter(getActivity());
        newsList.setAdapter(mAdapter);
    }

    private void loadData() {
        ApiService.getInstance(getActivity()).newsList(new ProgressSubscriber<List<NewsModel>>(onNextListener, getActivity(), false, false), PAGE);
    }


}
