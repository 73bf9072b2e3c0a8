/*
 * Stand-in for the USB serial driver library the app imports, which no registry here serves:
 * a small working replacement with only the members the app calls.
 */
package util;

import com.hoho.android.gasdotserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.Arrays;

/** Reads a serial port on its own thread and hands what arrives to a listener. */
public class SerialIoManager implements Runnable {

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private static final int READ_TIMEOUT = 100;

    private final UsbSerialPort port;
    private volatile Listener listener;
    private volatile boolean running;

    public SerialIoManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        running = true;
        Thread thread = new Thread(this, "SerialIoManager");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            while (running) {
                int len = port.read(buffer, READ_TIMEOUT);
                Listener current = listener;
                if (len > 0 && current != null) {
                    current.onNewData(Arrays.copyOf(buffer, len));
                }
            }
        } catch (IOException e) {
            Listener current = listener;
            if (running && current != null) {
                current.onRunError(e);
            }
        } finally {
            running = false;
        }
    }
}
