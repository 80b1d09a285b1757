/*
 * Holds one timetable entry as Gson fills it from the server's JSON. The fields have no setters,
 * so each field must have the same name as its JSON key.
 */
package com.example.lin_sir.ibookpa.model;

/**
 * One course of the timetable. dayOfWeek runs from 1 (Monday) to 7 (Sunday); sections and weeks
 * are inclusive ranges.
 */
public class CourseModel {

    private String cname;
    private String teacher;
    private String classroom;
    private int dayOfWeek;
    /**
     * Section and week bounds are both inclusive: startSection 7 with endSection 8 covers two
     * sections.
     */
    private int startSection;
    private int endSection;
    private int startWeek;
    private int endWeek;

    public String getCname() {
        return cname;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getClassroom() {
        return classroom;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public int getStartSection() {
        return startSection;
    }

    public int getEndSection() {
        return endSection;
    }

    public int getStartWeek() {
        return startWeek;
    }

    public int getEndWeek() {
        return endWeek;
    }
}
