/*
 * Credit summary that Gson reads from the server's JSON by field name, and that Shared caches as
 * JSON.
 */
package com.example.lin_sir.ibookpa.model;

public class CreditModel {

    private double passCredit;
    private double failedCredit;
    private double gpa;

    public double getPassCredit() {
        return passCredit;
    }

    public double getFailedCredit() {
        return failedCredit;
    }

    public double getGpa() {
        return gpa;
    }
}
