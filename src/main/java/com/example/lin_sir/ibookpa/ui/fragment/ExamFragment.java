/*
 * Lists the signed-in user's exams in a RecyclerView backed by ExamRecyclerAdapter. refreshData
 * checks the login state first and shows the no-data text when there is no login. Otherwise it
 * requests exams through ApiService with the stored uid and password, and the listener passes each
 * result list to the adapter's addData. refreshData runs both when the view is created and on
 * every onResume.
 */
package com.example.lin_sir.ibookpa.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lin_sir.ibookpa.R;
import com.example.lin_sir.ibookpa.model.ExamModel;
import com.example.lin_sir.ibookpa.network.ApiService;
import com.example.lin_sir.ibookpa.persistence.CurrentUser;
import com.example.lin_sir.ibookpa.subscriber.ProgressSubscriber;
import com.example.lin_sir.ibookpa.subscriber.SubscriberOnNextListener;
import com.example.lin_sir.ibookpa.ui.adapter.ExamRecyclerAdapter;

import java.util.List;

public class ExamFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ExamRecyclerAdapter mAdapter;
    private SubscriberOnNextListener<List<ExamModel>> onNextListener;
    private TextView tvNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam, container, false);
        initViews(view);
        // Together with the call in onResume, the first display of the fragment issues two exam
        // requests: one here and one when the fragment resumes.
        refreshData(getActivity());
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcrycler_exams);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        // The listener reads mAdapter only when a result arrives, and by then initViews has
        // already assigned it a few lines below.
        onNextListener = new SubscriberOnNextListener<List<ExamModel>>() {
            @Override
            public void onNext(List<ExamModel> list) {
                mAdapter.addData(list);
            }
        };

        linearLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new ExamRecyclerAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    public void refreshData(Context context) {
        if (!CurrentUser.isLogin(context)) {
            showNoData();
            // Returning here means no request is made at all without a login.
            return;
        }
        String uid = CurrentUser.getUid(getActivity());
        String pwd = CurrentUser.getPwd(getActivity());

        ApiService.getInstance(context).exams(new ProgressSubscriber(onNextListener, context, false, false), uid, pwd);
        // The list is shown as soon as the request is dispatched, not when its data comes back.
        hideNoData();
    }

    private void showNoData() {
        tvNoData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void hideNoData() {
        tvNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData(getActivity());
    }
}
