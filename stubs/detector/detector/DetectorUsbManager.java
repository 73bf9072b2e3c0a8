/*
 * Part of the USB gas detector stand-in (see GasDetector): Robolectric's UsbManager shadow, made
 * to refuse a connection without permission and to answer a permission request as a user would.
 */
package detector;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbManager;

@Implements(UsbManager.class)
public class DetectorUsbManager extends ShadowUsbManager {

    @Resetter
    public static void reset() {
        ShadowUsbManager.reset();
        GasDetector.plugged = null;
    }

    @Implementation
    @Override
    protected UsbDeviceConnection openDevice(UsbDevice device) {
        if (!hasPermission(device)) {
            return null;
        }
        UsbDeviceConnection connection = super.openDevice(device);
        ((DetectorConnection) Shadow.extract(connection)).detector = GasDetector.plugged;
        return connection;
    }

    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent pi) {
        // Unlike Android, which sends a grant without asking when the device is already permitted,
        // this always asks the user and counts the request.
        boolean granted = GasDetector.plugged.askUser();
        if (granted) {
            grantPermission(device);
        }
        try {
            pi.send(RuntimeEnvironment.getApplication(), 0, new Intent()
                    .putExtra(UsbManager.EXTRA_DEVICE, device)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }
}
