/*
 * Holds a status row's type label and status text, both fixed at construction; the adapter colors
 * rows by the status text.
 */
package com.hoho.android.gasdotserial.examples;

public class StatusItem {

    private String status;
    private String type;

    public StatusItem(String type, String status) {
        this.type = type;
        this.status = status;
    }

    public String getStatus(){ return this.status; }

    public String getType(){
        return this.type;
    }

}
