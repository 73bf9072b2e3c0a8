/*
 * Builds a USB serial prober whose lookup table maps one vendor and product id pair to the CDC ACM
 * driver.
 */
package com.hoho.android.gasdotserial.examples;

import com.hoho.android.gasdotserial.driver.CdcAcmSerialDriver;
import com.hoho.android.gasdotserial.driver.ProbeTable;
import com.hoho.android.gasdotserial.driver.UsbSerialProber;

class ProberFactory {
    static UsbSerialProber createProber() {
        ProbeTable customTable = new ProbeTable();
        // Arguments are vendor id, product id, then the driver class to use on a match.
        customTable.addProduct(0x16d0, 0x087e, CdcAcmSerialDriver.class);
        return new UsbSerialProber(customTable);
    }
}
