/*
 * Stand-in for the USB gas detector, a device: a plain replacement that lets the app's serial code
 * run on Robolectric's USB host. It answers each poll with one frame of its warm-up count and gas
 * reading, and answers a permission request as the caller chose.
 */
package detector;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsbManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** The detector: vendor 0x16d0, product 0x087e, a CDC data interface with bulk OUT and IN. */
public final class GasDetector {

    /** 02 31 30 03 CR LF. */
    private static final String POLL = "\u0002" + "10" + "\u0003\r\n";

    /** The detector plugged in now, which the USB shadows serve. */
    static GasDetector plugged;

    public final UsbDevice device;
    private final boolean userGrants;
    private int count;
    private volatile int gas;
    private boolean attached = true;
    private String commands = "";
    private String replies = "";
    private byte[] lineCoding;
    private int permissionRequests;

    private GasDetector(int count, int gas, boolean userGrants) {
        this.count = count;
        this.gas = gas;
        this.userGrants = userGrants;
        UsbInterface data = new UsbInterface(0, 0, "data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new UsbEndpoint[] {
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "detector", 0, 50);
        configuration.setInterfaces(new UsbInterface[] {data});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x16d0, 0x087e, 0, 0, 0, "detector",
                "gas detector", "1.0", new UsbConfiguration[] {configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    /**
     * Plugs a detector in. Its warm-up count starts at {@code count} and goes down by one per poll
     * to 0; every frame reads {@code gas}. With {@code permitted} the app may open it at once;
     * otherwise a permission request is answered granted or denied as {@code userGrants} says.
     */
    public static GasDetector plugIn(int count, int gas, boolean permitted, boolean userGrants) {
        GasDetector detector = new GasDetector(count, gas, userGrants);
        plugged = detector;
        usbHost().addOrUpdateUsbDevice(detector.device, permitted);
        return detector;
    }

    private static ShadowUsbManager usbHost() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class));
    }

    public void setGas(int gas) {
        this.gas = gas;
    }

    /** Pulls the plug: the device leaves the list and every transfer fails. */
    public synchronized void unplug() {
        attached = false;
        usbHost().removeUsbDevice(device);
        notifyAll();
    }

    /** The last SET_LINE_CODING the host sent: rate (LE), stop bits, parity, data bits. */
    public synchronized byte[] lineCoding() {
        return lineCoding;
    }

    public synchronized int permissionRequests() {
        return permissionRequests;
    }

    synchronized boolean askUser() {
        permissionRequests++;
        return userGrants;
    }

    synchronized int setLineCoding(byte[] buffer, int length) {
        if (!attached) {
            return -1;
        }
        lineCoding = Arrays.copyOf(buffer, length);
        return length;
    }

    /** Bulk OUT: each complete poll queues one reply frame. */
    synchronized int fromHost(byte[] buffer, int offset, int length) {
        if (!attached) {
            return -1;
        }
        commands += new String(buffer, offset, length, StandardCharsets.ISO_8859_1);
        for (int end; (end = commands.indexOf(POLL)) >= 0; ) {
            commands = commands.substring(end + POLL.length());
            replies += String.format(Locale.ROOT, "\u00021%02d%04d\u0003", count, gas);
            count = Math.max(count - 1, 0);
        }
        notifyAll();
        return length;
    }

    /** Bulk IN: the queued bytes, waiting up to the timeout for some; -1 when none came. */
    synchronized int toHost(byte[] buffer, int offset, int length, int timeout) {
        long end = System.currentTimeMillis() + timeout;
        for (long left = timeout; attached && replies.isEmpty() && left > 0; left = end - System.currentTimeMillis()) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
        }
        if (!attached || replies.isEmpty()) {
            return -1;
        }
        int n = Math.min(length, replies.length());
        System.arraycopy(replies.substring(0, n).getBytes(StandardCharsets.ISO_8859_1), 0, buffer, offset, n);
        replies = replies.substring(n);
        return n;
    }
}
