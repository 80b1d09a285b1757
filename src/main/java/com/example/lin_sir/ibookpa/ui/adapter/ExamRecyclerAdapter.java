/*
 * Keeps its own copy of the exam list and binds each exam into a TwoLineHolder. addData swaps the
 * whole copy, so the rows always show exactly the last list passed in.
 */
package com.example.lin_sir.ibookpa.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.lin_sir.ibookpa.model.ExamModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Exam rows: the course over its time and place.
 */
public class ExamRecyclerAdapter extends RecyclerView.Adapter<TwoLineHolder> {

    private final List<ExamModel> exams = new ArrayList<>();

    /**
     * Replaces the exams shown, so that a list fetched again shows each exam once.
     */
    public void addData(List<ExamModel> list) {
        exams.clear();
        exams.addAll(list);
        // Any row may have changed, so every row is rebound rather than a range.
        notifyDataSetChanged();
    }

    @Override
    public TwoLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TwoLineHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(TwoLineHolder holder, int position) {
        ExamModel item = exams.get(position);
        // The second line joins time and place with two spaces.
        holder.bind(item.getCourse(), item.getTime() + "  " + item.getPlace());
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }
}
