/*
 * Fragment that lists probe results for attached USB devices and opens a TerminalFragment for the
 * first usable one when tv_connect is tapped. onResume and the refresh menu item both rebuild
 * entries; the baud-rate and read-mode menu items change the settings that Connect then passes as
 * arguments. Connect reads entries as last built, so a device plugged in later is only seen after
 * the next refresh.
 */
package com.hoho.android.gasdotserial.examples;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hoho.android.gasdotserial.driver.UsbSerialDriver;
import com.hoho.android.gasdotserial.driver.UsbSerialProber;

import java.util.ArrayList;
import java.util.Arrays;

public class DevicesFragment extends Fragment {

    public String logTag="HTJ";
    /**
     * One openable port: driver is null when neither prober matched the device, and port is then
     * 0; otherwise port indexes driver.getPorts().
     */
    static class DeviceEntry {
        UsbDevice device;
        int port;
        UsbSerialDriver driver;

        DeviceEntry(UsbDevice device, int port, UsbSerialDriver driver) {
            this.device = device;
            this.port = port;
            this.driver = driver;

        }
    }

    /**
     * Rebuilt from scratch by refreshDevices; Connect only ever reads element 0.
     */
    private final ArrayList<DeviceEntry> entries = new ArrayList<>();

    private int baudRate = 19200;
    private boolean withIoManager = true;

    @BindView(R.id.tv_connect)
    TextView tv_connect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_devices, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        AlertDialog.Builder builder;
        if (id == R.id.refresh) {
            refreshDevices();
            return true;
        } else if (id == R.id.baud_rate) {
            final String[] values = getResources().getStringArray(R.array.baud_rates);
            // pos is the index of the current rate in the array, or -1 when the string form of
            // baudRate is not listed, which leaves no item checked in the dialog.
            int pos = Arrays.asList(values).indexOf(String.valueOf(baudRate));
            builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Baud rate");
            builder.setSingleChoiceItems(values, pos, (dialog, which) -> onBaudRateSelected(values, dialog, which));
            builder.create().show();
            return true;
        } else if (id == R.id.read_mode) {
            final String[] values = getResources().getStringArray(R.array.read_modes);
            // Item 0 of read_modes stands for the I/O manager mode, so the dialog preselects it
            // when withIoManager is true.
            int pos = withIoManager ? 0 : 1;
            builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Read mode");
            builder.setSingleChoiceItems(values, pos, (dialog, which) -> onReadModeSelected(dialog, which));
            builder.create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onBaudRateSelected(String[] values, DialogInterface dialog, int which) {
        // values[which] must be a decimal integer string, or parseInt throws; picking an entry
        // "9600" would set baudRate to 9600.
        baudRate = Integer.parseInt(values[which]);
        dialog.dismiss();
    }

    private void onReadModeSelected(DialogInterface dialog, int which) {
        // Index 0 turns the I/O manager on; any other index turns it off.
        withIoManager = (which == 0);
        dialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragement_device, container, false);
        ButterKnife.bind(this, view);
        return  view;

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(logTag,"onresulme");
        refreshDevices();
    }

    void refreshDevices() {
        UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        UsbSerialProber usbDefaultProber = UsbSerialProber.getDefaultProber();
        UsbSerialProber usbCustomProber = ProberFactory.createProber();
        entries.clear();
        // Each device is tried with the default prober first and the custom prober only when that
        // returns null.
        for(UsbDevice device : usbManager.getDeviceList().values()) {
            UsbSerialDriver driver = usbDefaultProber.probeDevice(device);
            if(driver == null) {
                driver = usbCustomProber.probeDevice(device);
            }
            if(driver != null) {
                for(int port = 0; port < driver.getPorts().size(); port++)
                    entries.add(new DeviceEntry(device, port, driver));
            } else {
                entries.add(new DeviceEntry(device, 0, null));
            }
        }

    }

    @OnClick
    void Connect(){
        // Nothing happens with no devices, or when the first entry has no driver.
        if (entries.isEmpty()) {
            return;
        }
        DeviceEntry entry = entries.get(0);
        if (entry.driver != null) {
            Bundle args = new Bundle();
            args.putInt("device", entry.device.getDeviceId());
            args.putInt("port", entry.port);
            args.putInt("baud", baudRate);
            args.putBoolean("withIoManager", withIoManager);
            Fragment fragment = new TerminalFragment();
            fragment.setArguments(args);
            // The terminal replaces this fragment in R.id.fragment under tag terminal and goes on
            // the back stack, so Back returns here and onResume refreshes the list.
            getParentFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "terminal").addToBackStack(null).commit();
        }

    }
}
