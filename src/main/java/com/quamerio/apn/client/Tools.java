package com.quamerio.apn.client;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ml.net.NetworkEngine;
import com.ml.utils.Config;

import java.util.Random;
import java.util.UUID;

/**
 * Process-wide singleton holding the Context passed to the first getInstance(ctx) call.
 */
public class Tools {
	Context ctx;
	static Tools instance;
	private Tools(Context ctx){
		this.ctx=ctx;
	}
	
	/**
	 * Only the first call's Context is kept; Contexts passed on later calls are ignored.
	 */
	public static Tools getInstance(Context ctx){
		if(instance==null)
			instance=new Tools(ctx);
		return instance;
	}
	
	/**
	 * Returns null until getInstance(Context) has been called once.
	 */
	public static Tools getInstance(){
		return instance;
	}
	
	/**
	 * Builds "quamerio" + device id (or a random long if none) + a random UUID, with hyphens
	 * removed, so every call gives a different value.
	 */
	public String genDeviceID(){
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		if(deviceid==null||deviceid.trim().length()<=0){
			Random r1 = new Random( System.currentTimeMillis() );
			deviceid=r1.nextLong()+"";
		}
		String x="quamerio"+deviceid+UUID.randomUUID().toString();
		return x.replaceAll("-", "");
	}
	
	/**
	 * The token is generated once and stored under DEVICE_TOKEN; later calls return the stored
	 * value unchanged.
	 */
	public String getToken(){
		ProjectDB pdb=null;
		if(ProjectDB.getInstance()!=null)
			pdb=ProjectDB.getInstance();		
		else pdb=ProjectDB.getInstance(ctx);	
		String token=pdb.getAVPValue("DEVICE_TOKEN");
		if(token!=null)
			return token;
		String _token=genDeviceID();
		// A blank generated value is not stored, and null is returned in that case.
		if(_token!=null&&_token.trim().length()>0){
			token=_token;
			pdb.putAVPKey("DEVICE_TOKEN", token);
		}
		return token;
	}
	
	public void submitDeviceInfo(){
		String deviceID = Secure.getString(ctx.getContentResolver(), Secure.ANDROID_ID);
		String appid=Config.getInstance().getValue("appID", null);
		final String token=getToken();
		if(null==token||token.trim().length()<=0)
			return;
		
		final LocationManager locationManager= (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		
		// The first of a fix, a provider-unavailable signal or the timeout triggers the submit;
		// unknown position is reported as 0,0.
		final CustomLocationListener locationListener = new CustomLocationListener(){
			boolean submitted=false;
			public void onLocationChanged(Location location) {
				// Called when a new location is found by the network location provider.
				 Log.d("location","x:"+ location.getLatitude()+"   y:"+location.getLongitude());
				submit(location.getLatitude(), location.getLongitude());
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
				Log.d("xxx","status change:"+status);
				if(status!=LocationProvider.AVAILABLE){
					Log.d("xxx","LBS not abailable");
					submit(0,0);
				}
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
				Log.d("xxx","LBS not abailable");
				submit(0,0);
			}
	
			public boolean isSubmitted(){
				return submitted;
			}
			// Updates are removed before sending so no further callbacks reach this listener.
			public void submit(double lat,double lon){
				locationManager.removeUpdates(this);
				submitted=true;
				(NetworkEngine.getInstance()).submitDeviceInfo(token, deviceID, "NOTDEFINED", appid, "1.0", "3", lat+"", lon+"", ctx.getApplicationContext(), null);
			}
		};
		
		try{
			if(locationManager!=null)
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
			Log.d("xxx","register the  locationManager");
			// Fall back to an unknown location if no fix arrives within 10 seconds
			new Handler().postDelayed(new Runnable(){
				public void run(){
					// Skip the fallback if a callback has already submitted.
					if(!locationListener.isSubmitted()){
						Log.d("xxx","Have no response from locationManager....");						
						locationListener.submit(0,0);
					}
				}
			}, 10000);
		}catch(Exception e){
			// If registration fails, still report the device, with an unknown position.
			Log.d("xxx","Exception found in locationManager");
			(NetworkEngine.getInstance()).submitDeviceInfo(token, deviceID, "NOTDEFINED", appid, "1.0", "3", 0.0+"", 0.0+"", ctx.getApplicationContext(), null);
		}
	}
	
	abstract class CustomLocationListener implements LocationListener{
		abstract boolean isSubmitted();
		abstract void submit(double lat,double lon);
		
	}
	
}
