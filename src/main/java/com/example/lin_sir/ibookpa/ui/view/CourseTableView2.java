/*
 * Builds a simple timetable frame: a header row with a blank corner and the labels 周一 to 周日, and
 * below it a body row holding a column of section numbers 1 to 10. loadCourses creates these
 * views, then swaps them in for the view's current children. It then copies the given courses into
 * mCourseModelList. Each course is checked against dangQianZhou to see whether the course's week
 * range contains that week number.
 */
package com.example.lin_sir.ibookpa.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lin_sir.ibookpa.model.CourseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是为那些显示从周一到周日的控件提供的一些方法
 */

public class CourseTableView2 extends LinearLayout {

    /**
     * Copy of the courses passed to the last loadCourses call.
     */
    private List<CourseModel> mCourseModelList = new ArrayList<>();
    /**
     * Week number that the filter in loadCourses tests each course's week range against. It is
     * public and starts at 1, so a caller sets it before loadCourses to check against another
     * week.
     */
    public int dangQianZhou = 1;


    public CourseTableView2(Context context) {
        super(context);
    }

    public CourseTableView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseTableView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Each call builds a new header row and number column in place of the last ones.
     */
    public void loadCourses(List<CourseModel> mList) {
        //布置周一到周日的标题行和节数列

        LinearLayout all = new LinearLayout(getContext());
        ViewGroup.LayoutParams layoutAll = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        all.setLayoutParams(layoutAll);
        all.setOrientation(LinearLayout.VERTICAL);
        all.setVisibility(VISIBLE);

        // The header row wraps its content, so each label's width comes from its own text rather
        // than from any column width.
        LinearLayout week = new LinearLayout(getContext());
        ViewGroup.LayoutParams layoutmWeek = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        week.setLayoutParams(layoutmWeek);
        week.setOrientation(LinearLayout.HORIZONTAL);
        week.setVisibility(VISIBLE);

        // A blank first cell sits in the corner above the number column, and the leading spaces in
        // each label push the day names to the right.
        TextView tvCourseItem = new TextView(getContext());
        tvCourseItem.setText("    ");
        TextView tvCourseItem1 = new TextView(getContext());
        tvCourseItem1.setTextSize(16);
        tvCourseItem1.setText("    周一");
        TextView tvCourseItem2 = new TextView(getContext());
        tvCourseItem2.setTextSize(16);
        tvCourseItem2.setText("    周二");
        TextView tvCourseItem3 = new TextView(getContext());
        tvCourseItem3.setTextSize(16);
        tvCourseItem3.setText("    周三");
        TextView tvCourseItem4 = new TextView(getContext());
        tvCourseItem4.setTextSize(16);
        tvCourseItem4.setText("    周四");
        TextView tvCourseItem5 = new TextView(getContext());
        tvCourseItem5.setTextSize(16);
        tvCourseItem5.setText("    周五");
        TextView tvCourseItem6 = new TextView(getContext());
        tvCourseItem6.setTextSize(16);
        tvCourseItem6.setText("    周六");
        TextView tvCourseItem7 = new TextView(getContext());
        tvCourseItem7.setTextSize(16);
        tvCourseItem7.setText("    周日");

        week.addView(tvCourseItem);
        week.addView(tvCourseItem1);
        week.addView(tvCourseItem2);
        week.addView(tvCourseItem3);
        week.addView(tvCourseItem4);
        week.addView(tvCourseItem5);
        week.addView(tvCourseItem6);
        week.addView(tvCourseItem7);

        // Body row laid out left to right; only the number column is added to it here.
        LinearLayout others = new LinearLayout(getContext());
        ViewGroup.LayoutParams layoutmOthers = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        others.setLayoutParams(layoutmOthers);
        others.setOrientation(LinearLayout.HORIZONTAL);
        others.setVisibility(VISIBLE);

        LinearLayout count = new LinearLayout(getContext());
        ViewGroup.LayoutParams layoutmCount = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        count.setLayoutParams(layoutmCount);
        count.setOrientation(LinearLayout.VERTICAL);
        count.setVisibility(VISIBLE);
        // Ten numbered rows at text size 20, one TextView each with no fixed height, so each row's
        // height follows its text.
        for (int i = 1; i <= 10; i++) {
           TextView textView = new TextView(getContext());
            textView.setText(String.valueOf(i));
            textView.setTextSize(20);
            count.addView(textView);
            Log.i("lin","-----lin------>");

        }




        others.addView(count);
        invalidate();
        // Old children are removed before week and others are added, so repeated calls do not
        // stack copies of the header and number column.
        removeAllViews();
        addView(week);
        addView(others);



        // Clears the list before copying, so it holds only this call's courses.
        mCourseModelList.clear();
        // Keeps a copy of the caller's list, so a list loaded again is not cleared.
        mCourseModelList.addAll(mList);
        // The loop reads the caller's list rather than the copy; at this point both hold the same
        // courses.
        for (CourseModel c : mList) {

            /**
             * 判断是否在当前的周数
             */
            if(c.getStartWeek() <= dangQianZhou && dangQianZhou <=c.getEndWeek())
            {
                switch (c.getStartWeek())
                {
                    case 1:
                        break;
                }
            }
            Log.i("lin", "----lin---request-->c.getname" + c.getCname());

        }


    }
}
