/*
 * Keeps the check records in one private SharedPreferences file, through a singleton created on
 * first use. getInstance must run before any getter or setter, because it fills the static prefs
 * and editor that all of them use. Each setter writes one key and commits at once. Each getter
 * reads the same key back, with a default when the key is absent.
 */
package com.hoho.android.gasdotserial.examples;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A singleton over one private preferences file. Keys are a prefix joined to the date, plus "/idx"
 * for list entries, e.g. "MONTH_DAY_LIST_KEY" + date + "/3".
 */
public class RecordPreferences {

    /**
     * All three are static and are set together only inside getInstance, so prefs and editor stay
     * null until it has run once.
     */
    private static RecordPreferences instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * The context is used only on the first call; later calls ignore it.
     */
    public static synchronized RecordPreferences getInstance(Context context){
        // Host.freshRecords clears instance by reflection, so the next call rebinds prefs and
        // editor to the context it is given.
        if(instance == null){
            instance = new RecordPreferences();
            prefs = context.getSharedPreferences("pref_sharedpreferences_data", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }

        return instance;
    }

    /**
     * The date string is joined into the key unchanged, so a reader must pass exactly the string
     * the writer used, or it gets the default 0.
     */
    public int getDayNumber(String date){
        return prefs.getInt("DAY_NUMBER_KEY" + date, 0);
    }

    public int getMonthDayResult(String date, int idx) {
        return prefs.getInt("MONTH_DAY_RESULT_LIST_KEY" + date + "/" + idx, 0);
    }

    public int getMonthDayType(String date, int idx) {
        return prefs.getInt("MONTH_DAY_TYPE_LIST_KEY" + date + "/" + idx, 0);
    }

    /**
     * A missing entry reads as the string "0", not null. The int getters default to 0.
     */
    public String getMonthDayList(String date, int index){
        return prefs.getString("MONTH_DAY_LIST_KEY" + date + "/" + index, "0");
    }

    /**
     * Called with a month string rather than a day: RecordActivityTest writes "yyyy-MM" here and
     * the day "yyyy-MM-dd" under setDayNumber.
     */
    public int getMonthNumber(String date){
        return prefs.getInt("MONTH_NUMBER_KEY" + date, 0);
    }

    public void setMonthDayResult(String date, int idx, int val) {
        editor.putInt("MONTH_DAY_RESULT_LIST_KEY" + date + "/" + idx, val);
        // Every setter shares one editor, and commit() writes synchronously on the caller's
        // thread. Its success result is ignored.
        editor.commit();
    }

    public void setMonthDayType(String date, int idx, int val) {
        editor.putInt("MONTH_DAY_TYPE_LIST_KEY" + date + "/" + idx, val);
        editor.commit();
    }

    public void setDayNumber(String date, int dayNumber){
        editor.putInt("DAY_NUMBER_KEY" + date, dayNumber);
        editor.commit();
    }

    public void setMonthDayList(String date, int index, String values){
        editor.putString("MONTH_DAY_LIST_KEY" + date + "/" + index, values);
        editor.commit();
    }

    public void setMonthNumber(String date, int monthNumber){
        editor.putInt("MONTH_NUMBER_KEY" + date, monthNumber);
        editor.commit();
    }

}
