/*
 * Pins down HexUtils parsing and formatting with small byte arrays, and the record keys that
 * saveDetection writes. Two checks saved today go under indexes 1 and 2 of the day, while the
 * month lists today only once.
 */
package com.hoho.android.gasdotserial.examples;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the screens rest on: hex text and the record keys. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void hexTextSkipsNonHexAndKeepsAnOddLastDigit() {
        assertArrayEquals(new byte[] {0x0A, 0x1B}, HexUtils.hexToBytes("0A 1b"));
        assertArrayEquals(new byte[] {(byte) 0xAB, 0x0C}, HexUtils.hexToBytes("ABC"));
        // These are the same frame bytes that DetectorTest feeds the terminal as hex text.
        assertArrayEquals(new byte[] {2, 0x31, 0x30, 3, 13, 10}, HexUtils.hexToBytes("02 31 30 03 0D 0A"));
    }

    @Test
    public void bytesBecomeSpacedUpperCaseHex() {
        byte[] frame = {2, 0x31, (byte) 0xFF, 3};
        assertEquals("02 31 FF 03", HexUtils.toHexString(frame));
        assertEquals("31 FF", HexUtils.toHexString(frame, 1, 3));
        StringBuilder sb = new StringBuilder("0D");
        HexUtils.appendHex(sb, new byte[] {10});
        assertEquals("0D 0A", sb.toString());
    }

    @Test
    public void aDayListsEachCheckUnderItsOwnIndexAndMonth() throws ReflectiveOperationException {
        RecordPreferences records = Host.freshRecords();
        // An unset list entry reads as "0", so callers must treat "0" as empty.
        assertEquals("0", records.getMonthDayList("2026-12", 1));
        Host.recordToday(2, true);
        Host.recordToday(1, false);
        // Fresh fragments supply the day and month keys, so the test does not repeat their
        // formats.
        String today = new TerminalFragment().todayDate();
        String month = new TerminalFragment().thisMonth();
        assertEquals(1, records.getMonthNumber(month));
        assertEquals(today, records.getMonthDayList(month, 1));
        assertEquals(2, records.getDayNumber(today));
        assertEquals(2, records.getMonthDayType(today, 1));
        assertEquals(1, records.getMonthDayResult(today, 1));
        assertEquals(1, records.getMonthDayType(today, 2));
        assertEquals(0, records.getMonthDayResult(today, 2));
    }
}
