/*
 * One exam as the server sends it; time and place stay plain strings.
 */
package com.example.lin_sir.ibookpa.model;

public class ExamModel {

    private String course;
    private String time;
    private String place;

    public String getCourse() {
        return course;
    }

    public String getTime() {
        return time;
    }

    public String getPlace() {
        return place;
    }
}
