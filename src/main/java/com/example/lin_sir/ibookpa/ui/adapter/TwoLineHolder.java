/*
 * Looks up the platform row's text1 and text2 once, when the row is created, so bind only sets
 * text when a row is reused.
 */
package com.example.lin_sir.ibookpa.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A list row of two lines, for the news and exam adapters.
 */
class TwoLineHolder extends RecyclerView.ViewHolder {

    private final TextView text1;
    private final TextView text2;

    TwoLineHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only for its layout parameters.
        super(inflater.inflate(android.R.layout.simple_list_item_2, parent, false));
        text1 = (TextView) itemView.findViewById(android.R.id.text1);
        text2 = (TextView) itemView.findViewById(android.R.id.text2);
    }

    void bind(String first, String second) {
        text1.setText(first);
        text2.setText(second);
    }
}
