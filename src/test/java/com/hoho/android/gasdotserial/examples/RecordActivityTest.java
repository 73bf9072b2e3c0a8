/*
 * Builds RecordActivity over fresh records and reads back what its RecyclerView shows. One test
 * checks the empty state and the way home. The other stores one check last month by direct writes
 * and two today through recordToday, then binds every adapter row by hand and compares the rows as
 * text. The rows are a date header per day, one line per check with its type, status and colour,
 * and a footer.
 */
package com.hoho.android.gasdotserial.examples;

import static com.hoho.android.gasdotserial.examples.Host.assertHome;
import static com.hoho.android.gasdotserial.examples.Host.click;
import static com.hoho.android.gasdotserial.examples.Host.next;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The record list of this month and last month. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Test
    public void withoutRecordsTheEmptyStateShowsAndSomeIdGoesHome() throws ReflectiveOperationException {
        Host.freshRecords();
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertEquals(View.VISIBLE, records.iv_some1.getVisibility());
        assertEquals(View.VISIBLE, records.some_id2.getVisibility());
        assertEquals(View.VISIBLE, records.some_id3.getVisibility());
        assertEquals(View.GONE, records.recyclerView.getVisibility());
        click(records.findViewById(R.id.some_id));
        assertHome(next());
        records.onBackPressed();
        assertHome(next());
    }

    @Test
    public void listsThisMonthThenLastMonthNewestFirst() throws ReflectiveOperationException {
        RecordPreferences prefs = Host.freshRecords();
        // Day 5 exists in every month, so the date is valid whatever the current day is.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        last.set(Calendar.DAY_OF_MONTH, 5);
        // Month and day keys use the same formats the list reads back, which RulesTest shows for
        // thisMonth and todayDate.
        String lastMonth = new SimpleDateFormat("yyyy-MM").format(last.getTime());
        String day = new SimpleDateFormat("yyyy-MM-dd").format(last.getTime());
        // Writes every key one check needs: month count 1, the day at month index 1, day count 1,
        // type 2 at index 1, and result 1 (gas found).
        prefs.setMonthNumber(lastMonth, 1);
        prefs.setMonthDayList(lastMonth, 1, day);
        prefs.setDayNumber(day, 1);
        prefs.setMonthDayType(day, 1, 2);
        prefs.setMonthDayResult(day, 1, 1);
        Host.recordToday(0, false);
        Host.recordToday(3, true);

        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertEquals(View.GONE, records.iv_some1.getVisibility());
        Calendar today = Calendar.getInstance();
        // Today's checks come newest first, the type 3 gas check before the type 0 clean one;
        // result 1 shows red and 0 shows green.
        assertEquals(List.of(header(today), "신속점검 누출 감지 red", "가스&벨브 양호 green",
                header(last), "계량기 누출 감지 red", "footer"), rows(records.recyclerView));
    }

    private static String header(Calendar date) {
        // Two-digit year, with month and day unpadded, so day 5 shows as "5일".
        return new SimpleDateFormat("yy").format(date.getTime()) + "년 " + (date.get(Calendar.MONTH) + 1)
                + "월 " + date.get(Calendar.DAY_OF_MONTH) + "일";
    }

    /** Each row as the adapter binds it: a date, "type status colour", or the footer. */
    private static List<String> rows(RecyclerView list) {
        // Creating and binding a holder for every position reads all the rows, including those not
        // laid out on screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView date = holder.itemView.findViewById(R.id.tv_date);
            TextView type = holder.itemView.findViewById(R.id.tv_type);
            TextView status = holder.itemView.findViewById(R.id.tv_statue);
            // A row is told apart by its views: tv_date for a header, tv_type for a check, and
            // neither for the footer.
            if (date != null) {
                rows.add(date.getText().toString());
            } else if (type != null) {
                int green = list.getContext().getColor(R.color.record_green);
                // Any colour other than record_green is reported as red.
                rows.add(type.getText() + " " + status.getText() + (status.getCurrentTextColor() == green ? " green" : " red"));
            } else {
                rows.add("footer");
            }
        }
        return rows;
    }
}
