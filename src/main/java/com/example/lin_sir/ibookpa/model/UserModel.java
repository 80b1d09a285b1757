/*
 * Student profile returned by login and stored as JSON by CurrentUser. Gson fills the fields by
 * name, and an instance made with new keeps every field null.
 */
package com.example.lin_sir.ibookpa.model;

public class UserModel {

    private String uid;
    private String realName;
    private String college;
    private String grade;
    private String speciality;

    public String getUid() {
        return uid;
    }

    public String getRealName() {
        return realName;
    }

    public String getCollege() {
        return college;
    }

    public String getGrade() {
        return grade;
    }

    public String getSpeciality() {
        return speciality;
    }
}
