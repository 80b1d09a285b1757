/*
 * Draws a weekly timetable as a grid of nested LinearLayouts: a header row of day names above a
 * body row that holds a column of section numbers 1 to 12 and seven day columns. loadCourses
 * copies the given courses, records each course name in the shared courseColors table, then clears
 * the view and calls initView. initView filters the copy by day and hands each day's list to
 * getOneDayCourseLayout. That method stacks blank cells from matchNoCourseView and colored course
 * cells from getCourseItemLayout so that courses line up with their sections. Tapping a blank cell
 * shows a Toast with its day and section, and tapping a course cell reports it to the listener set
 * through setOnCourseItemClickListener.
 */
package com.example.lin_sir.ibookpa.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lin_sir.ibookpa.R;
import com.example.lin_sir.ibookpa.model.CourseModel;
import com.example.lin_sir.ibookpa.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的显示课表的控件
 */
public class CourseTableView extends LinearLayout {


    private String[] dayOfWeek = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * 一周最大7天，不能少于
     */
    public static final int MAX_DAY = 7;

    /**
     * 每天最多12节课，不能多余
     */
    public static final int MAX_SECTION = 12;

    /**
     * 格子的高度
     */
    private static final int gridItemHeight = 50;
    /**
     * 格子分隔线的宽度
     */
    private static final int gridDividerWidth = 2;
    /**
     * 竖着的文字的宽度
     */
    private static final int sectionWidth = 20;
    /**
     * 横向的文字的高度
     */
    private static final int titleHeight = 30;

    /**
     * 课程格子的背景
     */
    public static int[] colors =
            {R.drawable.select_course_item_blue, R.drawable.select_course_item_green,
                    R.drawable.select_course_item_red, R.drawable.select_course_item_cyan,
                    R.drawable.select_course_item_pink, R.drawable.select_course_item_purple
                    , R.drawable.select_course_item_orange, R.drawable.select_course_item_deep_orange,
                    R.drawable.select_course_item_deep_purple,R.drawable.select_course_item_light_blue,
                    R.drawable.select_course_item_light_green,R.drawable.select_course_item_indigo,
                    R.drawable.select_course_item_teal,R.drawable.select_course_item_deep_orange,
                    R.drawable.select_course_item_deep_purple,R.drawable.select_course_item_light_blue,
                    R.drawable.select_course_item_light_green,R.drawable.select_course_item_indigo,
                    R.drawable.select_course_item_teal};


    /**
     * Next free slot in courseColors. It is static, so it and the table are shared by every
     * CourseTableView, and nothing here resets them. After 20 distinct names, no further names are
     * recorded.
     */
    static int CourseColorArrIndex = 0;
    /**
     * Course names in the order first seen, with unfilled slots left null. A name's slot number,
     * taken modulo the 19 entries of colors, picks its background, so the 20th name (slot 19)
     * wraps to the first color.
     */
    public static String[] courseColors = new String[20];

    /**
     * Receives taps on course cells. It may stay null, in which case those taps do nothing.
     */
    private OnCourseItemClickListener mListener;
    /**
     * Courses from the last loadCourses call. initView reads them, so this list must be filled
     * before the grid is built.
     */
    private List<CourseModel> mCourseModelList = new ArrayList<>();
    private Context context;

    public CourseTableView(Context context) {
        super(context);
        this.context = context;

    }

    public CourseTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 网格水平线
     *
     * @return
     */
    private View gridHorizontalDivider() {
        TextView tvLine = new TextView(getContext());
        tvLine.setBackgroundColor(getResources().getColor(R.color.white));
        // The strip is gridDividerWidth raw pixels high, not converted from dp. The height
        // formulas for the number column and the course cells add the same raw 2 px per row.
        tvLine.setHeight(gridDividerWidth);
        tvLine.setWidth(LayoutParams.MATCH_PARENT);
        return tvLine;
    }

    /**
     * 网格竖直线
     *
     * @return
     */
    private View gridVerticalDivider() {
        TextView tvLine = new TextView(getContext());
        tvLine.setBackgroundColor(getResources().getColor(R.color.white));
         // Header dividers take the header height converted from dp, so the vertical lines span
         // exactly the title row.
         tvLine.setHeight(dp2px(titleHeight));
        tvLine.setWidth(gridDividerWidth);
        return tvLine;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //整体布局
        LinearLayout llHorizontalLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        llHorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout llVerticalLayout = new LinearLayout(getContext());
        llVerticalLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Eight passes: pass 0 builds the empty header corner and the section-number column, and
        // passes 1 to 7 build one day each. So i is also the day number compared with DateUtil and
        // CourseModel.getDayOfWeek.
        for (int i = 0; i <= MAX_DAY; i++) {
            if (i == 0) { // 第一列 1,2,3...显示课程是第几节课

                // A blank header cell above the number column keeps the day names aligned with the
                // day columns below them.
                TextView tvTitle = new TextView(getContext());
                tvTitle.setHeight(dp2px(titleHeight));
                tvTitle.setWidth(dp2px(sectionWidth));
                llHorizontalLayout.addView(tvTitle);

                LinearLayout llSection = new LinearLayout(getContext());
                // Column height is twelve rows of dp2px(50) plus twelve raw 2 px dividers; at
                // density 2 that is dp2px(600) = 1200 plus 24 = 1224 px.
                ViewGroup.LayoutParams sectionParams = new ViewGroup.LayoutParams(dp2px(sectionWidth),
                        dp2px(gridItemHeight * MAX_SECTION) + (gridDividerWidth * (MAX_SECTION)));
                llSection.setLayoutParams(sectionParams);
                llSection.setOrientation(LinearLayout.VERTICAL);

                for (int j = 1; j <= MAX_SECTION; j++) {
                    TextView tvSection = new TextView(getContext());
                    tvSection.setGravity(Gravity.CENTER);//显示内容在格子中心
                    tvSection.setTextColor(getResources().getColor(R.color.grey_700));
                    tvSection.setHeight(dp2px(gridItemHeight));
                    tvSection.setWidth(dp2px(sectionWidth));
                    tvSection.setTextSize(14);//显示课程节数的文字大小
                    tvSection.setText(j + "");
                    llSection.addView(tvSection);
                    llSection.addView(gridHorizontalDivider());
                }
                llVerticalLayout.addView(llSection);


            } else {//一天的课程

                LinearLayout llTitle = new LinearLayout(getContext());
                llTitle.setOrientation(LinearLayout.VERTICAL);
                TextView tvDayName = new TextView(getContext());
                tvDayName.setTextColor(getResources().getColor(R.color.grey_700));
                // Each day takes an equal share of the screen width left after the number column,
                // using integer division. For example, 1080 px at density 3 gives (1080 - 60) / 7
                // = 145 px.
                tvDayName.setWidth((getScreenWidth() - dp2px(sectionWidth)) / MAX_DAY );
                tvDayName.setHeight(dp2px(titleHeight));
                tvDayName.setGravity(Gravity.CENTER);
                tvDayName.setTextSize(12);
                tvDayName.setText(DateUtil.dayOfWeekStr(i));
                Log.i("lin","----lin----->"+DateUtil.dayOfWeekStr(i));
                // Only the column whose index equals DateUtil.currentDayOfWeek() gets the grey
                // title background and white text.
                if(DateUtil.currentDayOfWeek() == i)
                {
                       llTitle.setBackgroundColor(0xFF9E9E9E);//将当前日期显色
                       tvDayName.setTextColor(Color.WHITE);
                }
                llTitle.addView(tvDayName);
                llHorizontalLayout.addView(llTitle);
                List<CourseModel> mOneDayCourseModels = new ArrayList<>();

                // Collects this day's courses in list order. getOneDayCourseLayout places each
                // course relative to the previous one, so it expects them ordered by start
                // section.
                for (CourseModel c : mCourseModelList) {
                    Log.i("lin", "----lin-----  for 循环有执行");
                    if (c.getDayOfWeek() == i) {
                        Log.i("lin", "----lin-----  if 循环有执行");
                        mOneDayCourseModels.add(c);
                    }
                }
                LinearLayout llOneDayCourse = getOneDayCourseLayout(mOneDayCourseModels, i);
                llOneDayCourse.setOrientation(LinearLayout.VERTICAL);
                // Uses the same width as the header cell above, so each day column lines up with
                // its title.
                ViewGroup.LayoutParams courseParams = new ViewGroup.LayoutParams(
                        (getScreenWidth() - dp2px(sectionWidth)) / MAX_DAY, LayoutParams.MATCH_PARENT);
                llOneDayCourse.setLayoutParams(courseParams);
                llOneDayCourse.setWeightSum(1);
                llVerticalLayout.addView(llOneDayCourse);
            }
            TextView tvDivider = new TextView(getContext());
         // A white body divider as tall as the number column follows every column, including the
         // last. It is paired with the header divider added next, so both rows get the same number
         // of lines.
         tvDivider.setHeight(dp2px(gridItemHeight * MAX_SECTION) + gridDividerWidth * MAX_SECTION);
            tvDivider.setWidth(gridDividerWidth);

            tvDivider.setBackgroundColor(getResources().getColor(R.color.white));


            //在每列后面加上一条白色的细竖线
            llVerticalLayout.addView(tvDivider);
            llHorizontalLayout.addView(gridVerticalDivider());

        }

        // Header row, a horizontal line, the body row and a closing line are stacked vertically in
        // one wrapper, which becomes this view's child.
        LinearLayout all = new LinearLayout(getContext());
        ViewGroup.LayoutParams layoutAll = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        all.setLayoutParams(layoutAll);
        all.setOrientation(LinearLayout.VERTICAL);
        all.setVisibility(VISIBLE);
        all.addView(llHorizontalLayout);
        all.addView(gridHorizontalDivider());
        all.addView(llVerticalLayout);
        all.addView(gridHorizontalDivider());
         addView(all);

    }

    /**
     * Width comes from the default display rather than this view's own measured size, so column
     * widths assume the view spans the full screen.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * 没有课的地方,显示为空的view，并且点击事件Toast显示如“星期4第6节”
     *
     * @param sectionSize
     * @return
     */
    private View matchNoCourseView(int sectionSize, final int dayOfWeek, final int startSection) {
        LinearLayout mStartView = new LinearLayout(getContext());
        mStartView.setOrientation(LinearLayout.VERTICAL);
        // The loop runs sectionSize - 1 times, so callers pass one more than the number of blank
        // cells. For example, a first course starting at section 3 passes 3 and gets blank cells
        // for sections 1 and 2.
        for (int i = 1; i < sectionSize; i++) {
            final int num = i;
            TextView tvBlack = new TextView(getContext());
            tvBlack.setGravity(Gravity.CENTER);//现实xx 节的内容，分配在中心点
            tvBlack.setHeight(dp2px(gridItemHeight));
            tvBlack.setWidth(dp2px(gridItemHeight));

            mStartView.addView(tvBlack);
            mStartView.addView(gridHorizontalDivider());
            /**
             * 点击空白格子，Toast出对应的星期和节数
             */
            tvBlack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // num counts from 1, so the Toast names the sections after startSection. With
                    // startSection 4, the second cell reads section 6.
                    Toast.makeText(getContext(), "星期" + dayOfWeek + "第" + (startSection + num) + "节", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return mStartView;
    }


    /**
     * 显示某一天的课程，以及点击课程显示详细信息的功能
     *
     * @param courseModels
     * @param dayOfWeek
     * @return
     */
    private LinearLayout getOneDayCourseLayout(List<CourseModel> courseModels, int dayOfWeek) {

        LinearLayout llOneDayCourseLayout = new LinearLayout(getContext());
        llOneDayCourseLayout.setOrientation(LinearLayout.VERTICAL);
        int courseSize = courseModels.size();
        Log.i("lin", "----lin---->  coursesize    " + courseSize);
        // With no courses, the day gets MAX_SECTION + 1, which matchNoCourseView turns into 12
        // blank cells.
        if (courseSize <= 0) {
            llOneDayCourseLayout.addView(matchNoCourseView(MAX_SECTION + 1, dayOfWeek, 0));

        } else {
            for (int i = 0; i < courseSize; i++) {
                Log.i("lin", "----lin---->  又进入  for");
                if (i == 0) {
                    // Fills the sections before the first course: passing its start section yields
                    // start - 1 blank cells.
                    llOneDayCourseLayout.addView(matchNoCourseView(courseModels.get(0).getStartSection(), dayOfWeek, 0));
                    llOneDayCourseLayout.addView(getCourseItemLayout(courseModels.get(0)));
                } else {
                    // A course is added only when it starts after the previous course's start. One
                    // with an equal or earlier start adds nothing, neither blank cells nor its own
                    // cell.
                    if (courseModels.get(i).getStartSection() - courseModels.get(i - 1).getStartSection() > 0) {
                        // Fills the gap from the previous end section to this start. If the
                        // previous course ends at 4 and this one starts at 7, then 7 - 4 = 3 gives
                        // blank cells for sections 5 and 6, numbered from 4.
                        llOneDayCourseLayout.addView(matchNoCourseView(courseModels.get(i).getStartSection() - courseModels.get(i - 1).getEndSection(), dayOfWeek, courseModels.get(i - 1).getEndSection()));
                        llOneDayCourseLayout.addView(getCourseItemLayout(courseModels.get(i)));
                        Log.i("lin", "----lin---->  又进入  else  if");
                    }
                }
                if (i + 1 == courseSize) {
                    // After the last course, MAX_SECTION + 1 - end fills the rest of the day. A
                    // course ending at 10 gives 3, meaning blank cells for sections 11 and 12.
                    llOneDayCourseLayout.addView(matchNoCourseView(MAX_SECTION + 1 - courseModels.get(i).getEndSection(), dayOfWeek, courseModels.get(i).getEndSection()));
                }

            }
        }

        return llOneDayCourseLayout;
    }

    /**
     * 获取一个课程项
     *
     * @param courseModel
     * @return
     */
    private View getCourseItemLayout(final CourseModel courseModel) {

        LinearLayout llCourseItemLayout = new LinearLayout(getContext());
        llCourseItemLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tvCourseItem = new TextView(getContext());
        int section = courseModel.getEndSection() - courseModel.getStartSection();
        tvCourseItem.setVisibility(VISIBLE);
        // A course covering sections start..end is end - start + 1 rows tall plus the dividers
        // between them. Sections 3 to 4 at density 2 give 100 + 2 = 202 px. With the divider added
        // below, that matches two blank rows and their dividers (204 px).
        tvCourseItem.setHeight(dp2px((section + 1) * gridItemHeight) + gridDividerWidth * section);
        Log.i("lin", "----lin---->settext  height" + (dp2px((section + 1) * gridItemHeight) + gridDividerWidth * section));
        tvCourseItem.setTextColor(getContext().getResources().getColor(android.R.color.white));//这里设置课名字体的颜色
        tvCourseItem.setWidth(dp2px(gridItemHeight));
        Log.i("lin", "----lin---->settext  weidth" + dp2px(gridItemHeight));
        tvCourseItem.setTextSize(12);
        tvCourseItem.setGravity(Gravity.CENTER);
        tvCourseItem.setText(courseModel.getCname() + "\n" + "@" + courseModel.getClassroom());
        Log.i("lin", "----lin---->settext" + courseModel.getCname() + "\n" + "@" + courseModel.getClassroom());
        Log.i("lin", "----lin----->有执行到这里");
        llCourseItemLayout.addView(tvCourseItem);
        llCourseItemLayout.addView(gridHorizontalDivider());
        // The background uses the slot that matchCourseName recorded for the name. A name missing
        // from courseColors gets index 0, the first color.
        llCourseItemLayout.setBackgroundDrawable(getContext().getResources().getDrawable(colors[getColorIndex(courseModel.getCname()) % colors.length]));
        llCourseItemLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (mListener != null) {
                    mListener.onCourseItemClick(courseModel);
                }
            }
        });


        return llCourseItemLayout;
    }


    // dp 转 px
    public int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating; 13 dp
        // at density 1.5 gives 19.5 + 0.5, which becomes 20.
        return (int) (dpValue * scale + 0.5f);
    }

    public void loadCourses(List<CourseModel> mList) {

        mCourseModelList.clear();
        // Keeps a copy of the caller's list, so a list loaded again is not cleared.
        mCourseModelList.addAll(mList);
        // Registers each name before the grid is built, because getCourseItemLayout reads
        // courseColors while initView runs.
        for (CourseModel c : mList) {
            matchCourseName(c.getCname());//给每个不同的课名字，映射不一样的背景颜色
            Log.i("lin", "----lin---request-->c.getname" + c.getCname());

        }

        // Builds the grid from the list and colors set above, in place of the last one.
        removeAllViews();
        initView();
        invalidate();
    }

    /**
     * 为每个课程分配一个背景颜色
     */

    private void matchCourseName(String courseName) {
        boolean isRepeat = true;

        // Scans all 20 slots. Empty slots are null and never equal a name, so isRepeat ends true
        // only if the name is already stored.
        for (int i = 0; i < courseColors.length; i++) {

            if (courseName.equals(courseColors[i])) {
                isRepeat = true;
                break;
            } else
                isRepeat = false;

        }

        // New names take the next slot until all 20 are used. Later new names are not stored and
        // fall back to color index 0 in getColorIndex.
        if (!isRepeat && CourseColorArrIndex < courseColors.length) {

            courseColors[CourseColorArrIndex] = courseName;
            Log.i("lin", "----lin---request-->courseName" + courseName);
            CourseColorArrIndex++;
        }

    }

    public static int getColorIndex(String courseName) {
        // Returns the last slot holding the name, or 0 when none does, so unknown names share the
        // first slot's color.
        int index = 0;
        for (int i = 0; i < courseColors.length; i++)
            if (courseName.equals(courseColors[i]))
                index = i;
        return index;
    }

    public void refreshCourse() {
        Log.i("lin", "888888888888888888888888");


    }

    /**
     * 点击课程事件
     *
     * @param listener
     */
    public void setOnCourseItemClickListener(
            OnCourseItemClickListener listener) {
        // Replaces any earlier listener; passing null stops taps from being reported.
        this.mListener = listener;
    }

    /**
     * Callback for taps on a course cell; it receives the CourseModel that the cell was built
     * from.
     */
    public interface OnCourseItemClickListener {
        void onCourseItemClick(CourseModel bean);
    }


}
