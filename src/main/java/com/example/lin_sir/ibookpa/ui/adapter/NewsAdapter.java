/*
 * Holds the news shown so far, newest batch first, and binds each item into a TwoLineHolder made
 * with the inflater taken from the constructor's context.
 */
package com.example.lin_sir.ibookpa.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.lin_sir.ibookpa.model.NewsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * News rows: the title over the date.
 */
public class NewsAdapter extends RecyclerView.Adapter<TwoLineHolder> {

    private final LayoutInflater inflater;
    private final List<NewsModel> news = new ArrayList<>();

    public NewsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Puts the list at the head, before the news already shown.
     */
    public void addListFirst(List<NewsModel> list) {
        news.addAll(0, list);
        // Only the inserted range is announced: with 10 rows shown and 5 added, the new items take
        // positions 0 to 4 and the old ones move to 5 to 14. Nothing is de-duplicated, so a batch
        // added twice shows twice, and an empty list changes nothing.
        notifyItemRangeInserted(0, list.size());
    }

    @Override
    public TwoLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TwoLineHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(TwoLineHolder holder, int position) {
        NewsModel item = news.get(position);
        holder.bind(item.getTitle(), item.getDate());
    }

    @Override
    public int getItemCount() {
        return news.size();
    }
}
