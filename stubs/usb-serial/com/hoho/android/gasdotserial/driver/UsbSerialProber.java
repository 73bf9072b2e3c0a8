/*
 * Stand-in for the USB serial driver library the app imports, which no registry here serves:
 * a small working replacement with only the members the app calls.
 */
package com.hoho.android.gasdotserial.driver;

import android.hardware.usb.UsbDevice;

/** Finds the driver for a USB device by its vendor and product id. */
public class UsbSerialProber {

    private final ProbeTable table;

    public UsbSerialProber(ProbeTable table) {
        this.table = table;
    }

    /** A prober over the default table, which lists no products in this stand-in. */
    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber(new ProbeTable());
    }

    /** Returns a new driver for the device, or null when the table has no driver for it. */
    public UsbSerialDriver probeDevice(UsbDevice device) {
        Class<? extends UsbSerialDriver> driverClass = table.findDriver(device.getVendorId(), device.getProductId());
        if (driverClass == null) {
            return null;
        }
        try {
            return driverClass.getConstructor(UsbDevice.class).newInstance(device);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
