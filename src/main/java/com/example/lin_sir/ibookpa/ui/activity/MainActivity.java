/*
 * Hosts four tab fragments in fl_content and switches between them when a child of the ll_tabs bar
 * is clicked. The bar's child at index i opens tabs[i], so the layout's children must be in the
 * same order as the array.
 */
package com.example.lin_sir.ibookpa.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.example.lin_sir.ibookpa.R;
import com.example.lin_sir.ibookpa.ui.fragment.CourseTableFragment;
import com.example.lin_sir.ibookpa.ui.fragment.ExamFragment;
import com.example.lin_sir.ibookpa.ui.fragment.NewsFragment;
import com.example.lin_sir.ibookpa.ui.fragment.PersonFragment;

/**
 * The start: a tab bar of four labels over the tab that is chosen, the news at first.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Each activity instance creates its own four fragments and reuses them each time their tab is
     * shown again.
     */
    private final Fragment[] tabs = {new NewsFragment(), new CourseTableFragment(), new ExamFragment(), new PersonFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewGroup tabBar = (ViewGroup) findViewById(R.id.ll_tabs);
        // ll_tabs needs at least as many children as there are tabs, since getChildAt returns null
        // past the end.
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        // After a recreation the fragment manager restores what fl_content held, so the first tab
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    private void showTab(int tab) {
        // commit runs the replacement later on the main thread, not during this call.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, tabs[tab]).commit();
    }
}
