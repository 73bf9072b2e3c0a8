/*
 * Stand-in for the USB serial driver library the app imports, which no registry here serves:
 * a small working replacement with only the members the app calls.
 */
package com.hoho.android.gasdotserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** Driver for a USB CDC-ACM device with one serial port. */
public class CdcAcmSerialDriver implements UsbSerialDriver {

    private static final int SET_LINE_CODING = 0x20;
    /** Host to device, class request, to an interface. */
    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;

    private final UsbDevice device;
    private final UsbSerialPort port = new CdcAcmPort();

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    class CdcAcmPort implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint, writeEndpoint;
        private int controlIndex;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (connection == null) {
                throw new IOException("No connection to the device");
            }
            if (this.connection != null) {
                throw new IOException("Already open");
            }
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                    controlIndex = usbInterface.getId();
                } else if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && dataInterface == null) {
                    dataInterface = usbInterface;
                }
            }
            if (dataInterface == null) {
                throw new IOException("No CDC data interface");
            }
            if (!connection.claimInterface(dataInterface, true)) {
                throw new IOException("Could not claim the data interface");
            }
            for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = dataInterface.getEndpoint(i);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    readEndpoint = endpoint;
                } else {
                    writeEndpoint = endpoint;
                }
            }
            this.connection = connection;
            if (readEndpoint == null || writeEndpoint == null) {
                close();
                throw new IOException("No bulk IN and OUT endpoints");
            }
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            checkOpen();
            // The library checks the rate and data bits and codes 1.5 stop bits as 1; this stub
            // checks nothing and sends 2 for any stop bits but STOPBITS_1.
            byte[] lineCoding = {
                    (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    (byte) (stopBits == STOPBITS_1 ? 0 : 2), (byte) parity, (byte) dataBits};
            if (connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_LINE_CODING, 0, controlIndex,
                    lineCoding, lineCoding.length, 5000) < 0) {
                throw new IOException("SET_LINE_CODING failed");
            }
        }

        @Override
        public int read(byte[] buffer, int timeout) throws IOException {
            checkOpen();
            // A failed transfer, as after unplugging, comes back as 0 here like a timeout; the
            // library throws IOException when the connection is lost.
            return Math.max(connection.bulkTransfer(readEndpoint, buffer, buffer.length, timeout), 0);
        }

        @Override
        public void write(byte[] data, int timeout) throws IOException {
            checkOpen();
            // One bulk transfer carries all the data; the library writes in pieces until done or
            // the timeout passes.
            if (connection.bulkTransfer(writeEndpoint, data, data.length, timeout) < data.length) {
                throw new IOException("Bulk OUT transfer failed");
            }
        }

        @Override
        public void close() throws IOException {
            checkOpen();
            connection.releaseInterface(dataInterface);
            connection.close();
            connection = null;
            dataInterface = null;
            readEndpoint = writeEndpoint = null;
        }

        private void checkOpen() throws IOException {
            if (connection == null) {
                throw new IOException("Port not open");
            }
        }
    }
}
