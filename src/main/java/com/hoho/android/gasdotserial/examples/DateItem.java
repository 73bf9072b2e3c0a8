/*
 * Holds one date string, fixed at construction, for a date row.
 */
package com.hoho.android.gasdotserial.examples;

public class DateItem {

    private String date;

    public DateItem(String date) {
        this.date = date;
    }

    public String getDate(){
        return this.date;
    }

}
