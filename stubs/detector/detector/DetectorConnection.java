/*
 * Part of the USB gas detector stand-in (see GasDetector): Robolectric's UsbDeviceConnection
 * shadow, made to carry bulk transfers and the line coding to and from the detector.
 */
package detector;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@Implements(UsbDeviceConnection.class)
public class DetectorConnection extends ShadowUsbDeviceConnection {

    /** CDC SET_LINE_CODING, host to interface. */
    private static final int SET_LINE_CODING = 0x20;

    GasDetector detector;

    @Implementation
    @Override
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        // Unlike Android, which sends every control request, this passes only SET_LINE_CODING on,
        // gives -1 otherwise and ignores requestType, value, index and timeout.
        return request == SET_LINE_CODING ? detector.setLineCoding(buffer, length) : -1;
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        return endpoint.getDirection() == UsbConstants.USB_DIR_OUT
                ? detector.fromHost(buffer, offset, length)
                : detector.toHost(buffer, offset, length, timeout);
    }
}
