/*
 * Shows the signed-in user's course timetable in a CourseTableView and opens a detail dialog when
 * a course cell is tapped. onCreateView wires up the views and the result listener. Each onResume
 * then calls refreshData, which shows the no-data text when no uid or password is stored.
 * Otherwise it requests the courses through ApiService and hands the returned list to the table
 * view via loadData. The fragment registers itself as the table's item-click listener, and a click
 * builds an AlertDialog whose fields attachData fills from the tapped CourseModel.
 */
package com.example.lin_sir.ibookpa.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lin_sir.ibookpa.R;
import com.example.lin_sir.ibookpa.model.CourseModel;
import com.example.lin_sir.ibookpa.network.ApiService;
import com.example.lin_sir.ibookpa.persistence.CurrentUser;
import com.example.lin_sir.ibookpa.persistence.Shared;
import com.example.lin_sir.ibookpa.subscriber.ProgressSubscriber;
import com.example.lin_sir.ibookpa.subscriber.SubscriberOnNextListener;
import com.example.lin_sir.ibookpa.ui.view.CourseTableView;
import com.example.lin_sir.ibookpa.utils.DateUtil;

import java.util.List;

public class CourseTableFragment extends Fragment implements CourseTableView.OnCourseItemClickListener {

    private CourseTableView courseTableView;
    /**
     * Created in onCreateView and passed into each ProgressSubscriber by refreshData, so it must
     * exist before onResume first calls refreshData.
     */
    private SubscriberOnNextListener<List<CourseModel>> onNextListener;
    private TextView tvNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container, false);
        initViews(view);
        onNextListener = new SubscriberOnNextListener<List<CourseModel>>() {
            @Override
            public void onNext(List<CourseModel> list) {
                loadData(list);
            }
        };

        return view;
    }

    private void initViews(View view) {
        courseTableView = (CourseTableView) view.findViewById(R.id.course_table);
        courseTableView.setOnCourseItemClickListener(this);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the timetable is requested again each time the fragment returns
        // to the foreground.
        refreshData(getActivity());
    }

    private void loadData(List<CourseModel> courseModels) {
        courseTableView.loadCourses(courseModels);
    }

    /**
     * The week is stored under the "currentWeek" key before refreshCourse is called, so the stored
     * value is already in place when the table redraws.
     */
    public void setCurrentWeek(int week) {
        Shared.getDefaultInstance(getActivity()).saveInt("currentWeek", week);
        courseTableView.refreshCourse();
    }

    public void refreshData(Context context) {
        String uid = CurrentUser.getUid(context);
        String pwd = CurrentUser.getPwd(context);
        // Both credentials are needed for the request; if either is null, nothing is fetched and
        // only the no-data text is shown.
        if (uid == null || pwd == null) {
            showNoData();
        } else {
            ApiService.getInstance(context).courses(new ProgressSubscriber(onNextListener, context, false, false), uid, pwd);
            // The table is made visible as soon as the request is sent, before any result has
            // arrived.
            hideNoData();
        }
    }

    private void showNoData() {
        tvNoData.setVisibility(View.VISIBLE);
        courseTableView.setVisibility(View.GONE);
    }

    private void hideNoData() {
        tvNoData.setVisibility(View.GONE);
        courseTableView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCourseItemClick(CourseModel course) {

        showDialog(getActivity(), course);
        Log.i("app", "--------------------------");
    }

    private void showDialog(Context mContext, CourseModel course) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("课程详情");

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mView = inflater.inflate(R.layout.view_course_item_detail, null);
        builder.setView(mView);

        attachData(mView, course);

        builder.show();

        builder.setCancelable(true);
    }

    private void attachData(View view, CourseModel course) {

        TextView tvCourseName = (TextView) view.findViewById(R.id.tv_course_item_name);
        TextView tvCourseTeacher = (TextView) view.findViewById(R.id.tv_course_item_teacher);
        TextView tvCourseTime = (TextView) view.findViewById(R.id.tv_course_item_time);
        TextView tvCourseWeek = (TextView) view.findViewById(R.id.tv_course_item_week);
        TextView tvCourseLocation = (TextView) view.findViewById(R.id.tv_course_item_location);

        tvCourseName.setText( course.getCname());
        tvCourseTeacher.setText(course.getTeacher());
        // For a startSection of 1 and an endSection of 2 this builds "<day> 1-2节", where the day
        // text comes from DateUtil.dayOfWeekStr applied to the course's day of week.
        tvCourseTime.setText(DateUtil.dayOfWeekStr(course.getDayOfWeek()) + " " + course.getStartSection() + "-" + course.getEndSection() + "节");
        // For a startWeek of 1 and an endWeek of 16 this gives "1-16周".
        tvCourseWeek.setText(course.getStartWeek() + "-" + course.getEndWeek() + "周");
        tvCourseLocation.setText(course.getClassroom());

    }
}
