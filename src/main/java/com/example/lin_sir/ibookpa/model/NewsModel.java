/*
 * One news item; Gson fills title and date from matching JSON keys.
 */
package com.example.lin_sir.ibookpa.model;

public class NewsModel {

    private String title;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
