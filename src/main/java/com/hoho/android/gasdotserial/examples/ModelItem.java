/*
 * Pairs a row type code with its payload; RecordAdapter reads type 0 as a DateItem and type 1 as a
 * StatusItem.
 */
package com.hoho.android.gasdotserial.examples;

public class ModelItem {
    Object payload;
    int type;

    public ModelItem(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Object getPayload() {
        return this.payload;
    }

    public int getType() {
        return this.type;
    }
}
