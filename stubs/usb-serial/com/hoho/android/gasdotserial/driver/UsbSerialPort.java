/*
 * Stand-in for the USB serial driver library the app imports, which no registry here serves:
 * a small working replacement with only the members the app calls.
 */
package com.hoho.android.gasdotserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/** One serial port of a USB device. Every operation fails with IOException. */
public interface UsbSerialPort {

    int DATABITS_8 = 8;
    int STOPBITS_1 = 1;
    int PARITY_NONE = 0;

    void open(UsbDeviceConnection connection) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /** Returns the number of bytes read, 0 when nothing arrived within the timeout (ms). */
    int read(byte[] buffer, int timeout) throws IOException;

    void write(byte[] data, int timeout) throws IOException;

    void close() throws IOException;
}
