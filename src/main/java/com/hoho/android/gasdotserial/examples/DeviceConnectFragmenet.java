/*
 * Fragment that probes attached USB devices and replaces itself with a TerminalFragment for the
 * first entry found, passing fixed connection settings as arguments. onResume drives the probe,
 * the terminalOpened flag keeps it to one launch, and a click handler leaves for SelectActivity1
 * instead.
 */
package com.hoho.android.gasdotserial.examples;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hoho.android.gasdotserial.driver.UsbSerialDriver;
import com.hoho.android.gasdotserial.driver.UsbSerialProber;

import java.util.ArrayList;

/**
 * Until a terminal has been opened, each time onResume runs, this opens a terminal for the first USB
 * device found, with no list and no user choice.
 */
public class DeviceConnectFragmenet extends Fragment {
  public String logTag="HTJ";
  private final ArrayList<DevicesFragment.DeviceEntry> entries = new ArrayList<>();
  /**
   * Nothing in this fragment changes baudRate or withIoManager, so every terminal it opens gets
   * 19200 and the I/O manager mode.
   */
  private int baudRate = 19200;
  private boolean withIoManager = true;
  /** Set once the terminal is opened, so that Back from it does not open another. */
  private boolean terminalOpened = false;

  @Override
  public void onResume() {
    super.onResume();
    Log.e(logTag,"onresulme");
    if(!terminalOpened) openFirstDevice();




  }
  void openFirstDevice() {
    UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
    UsbSerialProber usbDefaultProber = UsbSerialProber.getDefaultProber();
    UsbSerialProber usbCustomProber = ProberFactory.createProber();
    entries.clear();
    // getDeviceList returns a HashMap, so which device ends up first is not a stable order when
    // several are attached.
    for(UsbDevice device : usbManager.getDeviceList().values()) {
      UsbSerialDriver driver = usbDefaultProber.probeDevice(device);
      if(driver == null) {
        driver = usbCustomProber.probeDevice(device);
      }
      // A matched driver yields one entry per port, numbered 0 upward; an unmatched device still
      // yields one entry, port 0 with a null driver, and that entry can be the one opened.
      if(driver != null) {
        for(int port = 0; port < driver.getPorts().size(); port++)
          entries.add(new DevicesFragment.DeviceEntry(device, port, driver));
      } else {
        entries.add(new DevicesFragment.DeviceEntry(device, 0, null));
      }
    }

    // With no devices nothing is opened and terminalOpened stays false, so the next onResume
    // probes again.
    if(entries.size()!=0){
      DevicesFragment.DeviceEntry entry = entries.get(0);
      Bundle args = new Bundle();
      args.putInt("device", entry.device.getDeviceId());
      args.putInt("port", entry.port );
      args.putInt("baud", baudRate);
      args.putBoolean("withIoManager", withIoManager);
      Fragment fragment = new TerminalFragment();
      fragment.setArguments(args);
      // The terminal takes this fragment's place in R.id.fragment under tag terminal, and the back
      // stack entry lets Back return here.
      getParentFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "terminal").addToBackStack(null).commit();
      terminalOpened = true;

    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View v= inflater.inflate(R.layout.fragment_device_connect_fragmenet, container, false);
    ButterKnife.bind(this, v);
    return v;
  }
  @OnClick
  void click(){
    Intent intent=new Intent(getActivity(),SelectActivity1.class);
    // Leaves for SelectActivity1 with the same task flags the activities use on Back.
    intent.setFlags(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
            :Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }


}
