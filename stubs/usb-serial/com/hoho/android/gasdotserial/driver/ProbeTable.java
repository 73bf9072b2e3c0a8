/*
 * Stand-in for the USB serial driver library the app imports, which no registry here serves:
 * a small working replacement with only the members the app calls.
 */
package com.hoho.android.gasdotserial.driver;

import java.util.HashMap;
import java.util.Map;

/** Maps a USB vendor and product id pair to the driver class for it. */
public class ProbeTable {

    private final Map<String, Class<? extends UsbSerialDriver>> products = new HashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        products.put(vendorId + ":" + productId, driverClass);
        return this;
    }

    Class<? extends UsbSerialDriver> findDriver(int vendorId, int productId) {
        return products.get(vendorId + ":" + productId);
    }
}
