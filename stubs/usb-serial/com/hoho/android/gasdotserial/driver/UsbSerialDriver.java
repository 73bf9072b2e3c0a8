/*
 * Stand-in for the USB serial driver library the app imports, which no registry here serves:
 * a small working replacement with only the members the app calls.
 */
package com.hoho.android.gasdotserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

/** A driver for one USB device, with its serial ports. */
public interface UsbSerialDriver {

    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
