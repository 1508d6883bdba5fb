/*
 * Receives location updates requested by DeviceInfo.locate, writes the first fix into DeviceInfo's
 * coordinate fields and then stops listening; provider events are only logged.
 */
package com.qq.e.device;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationUpdater implements LocationListener {
	private LocationManager manager;

	LocationUpdater(LocationManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onLocationChanged(Location location) {
				
					DeviceInfo.latitude = "" + location.getLatitude();
					DeviceInfo.longitude = "" + location.getLongitude();
					// Unregisters itself after the first fix, so the coordinates are written only
					// once per listener.
					manager.removeUpdates(this);
				 
	}

	@Override
	public final void onProviderDisabled(String provider) {
		DeviceLogger.log(provider);
	}

	@Override
	public final void onProviderEnabled(String provider) {
		DeviceLogger.log(provider);
	}

	@Override
	public final void onStatusChanged(String provider, int status,
			Bundle extras) {
		DeviceLogger.log(provider);
	}
}
