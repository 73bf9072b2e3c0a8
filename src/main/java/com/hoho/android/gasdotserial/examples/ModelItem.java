package com.hoho.android.gasdotserial.examples;

/**
 * RecordAdapter uses getType as the row's view type: 0 expects a DateItem, 1 a StatusItem.
 */
public class ModelItem {
    Object type;
    int payload;

    public ModelItem(int payload, Object type) {
        this.payload = payload;
        this.type = type;
    }

    public Object getPayload() {
        return this.type;
    }

    public int getType() {
        return this.payload;
    }
}
