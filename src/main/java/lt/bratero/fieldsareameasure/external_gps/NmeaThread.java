/*
 * A Thread type with STATUS_ codes and a static slot for one shared instance, which getNmeaThread
 * reads and setNmeaThread replaces. The constructor, disconnect and stopNmea have empty bodies,
 * and getStatus returns STATUS_INDETERMINE in every case.
 */
package lt.bratero.fieldsareameasure.external_gps;

import android.bluetooth.BluetoothDevice;
import android.location.LocationListener;

import lt.bratero.fieldsareameasure.App;

public class NmeaThread extends Thread{
	/**
	 * Built during field initialization from App.getContext(), so each instance has its own
	 * GPSLocationMaker before the constructor body runs.
	 */
	private GPSLocationMaker mock =new GPSLocationMaker(App.getContext());
	public static final int STATUS_INDETERMINE = 0;
	public static final int STATUS_CONNECTING = 1;
	public static final int STATUS_CONNECTED = 2;
	public static final int STATUS_CONNECTING_FAILED = 3;
	public static final int STATUS_DISCONNECTED = 4;
	public static final int STATUS_IO_EXCEPTION = 5;
	
	public static NmeaThread nmeaThread;

	public static NmeaThread getNmeaThread() {
		return nmeaThread;
	}


	public static void setNmeaThread(NmeaThread thread) {
		nmeaThread = thread;
	}


	public NmeaThread(BluetoothDevice device,LocationListener listener) {

	}

	public GPSLocationMaker getMock() {
		return mock;
	}

	public void disconnect() {

	}

	public int getStatus() {
		return STATUS_INDETERMINE;
	}

	public static void stopNmea() {

	}

}
