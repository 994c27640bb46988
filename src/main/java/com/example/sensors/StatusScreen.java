/*
 * Builds a status screen that shows the camera preview beside live sensor readouts. onCreate
 * places a new SurfaceView into the layout's frame and hands its holder to Cumera.make, then
 * registers eight sensor callbacks with the system SensorManager, each formatting its numbers into
 * one TextView. onDestroy releases those registrations through Sensual.stop.
 */
package com.example.sensors;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StatusScreen extends Activity {
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_status_screen);
    // Cumera.make opens the camera at once; the preview itself starts from the holder callbacks
    // when this view's surface is created.
    SurfaceView surf = new SurfaceView(this);
    ((FrameLayout) 
    		this.findViewById(R.id.frameView)).addView(surf);
   
    Cumera.make(surf.getHolder());
    // One manager serves every registration below; each callback rebuilds its string and looks its
    // TextView up by id on every reading.
    SensorManager sensorMan =  
            (SensorManager) 
            getSystemService(Context.SENSOR_SERVICE);
  //ACCEL
    Sensual.initLinear(new Sensual.Axis() {               
		@Override
		public void eval(float x, float y, float z) {
			// Linear acceleration excludes gravity, so this shows device motion only.
			String accelTxt = "accel { " + x + ", " + y + ", " + z + "}";
		    ((TextView) findViewById(R.id.accel)).setText(accelTxt);
		}
	}, sensorMan);     
    Sensual.initRotation(new Sensual.Axis() {               
		@Override
		public void eval(float x, float y, float z) {
			// Rotation vector components are written to the view with id gyro.
			String rotationTxt = "rotation { " + x + ", " + y + ", " + z + "}";
		    ((TextView) findViewById(R.id.gyro)).setText(rotationTxt);
		}
	}, sensorMan);     
    Sensual.initCompass(new Sensual.Axis() {               
		@Override
		public void eval(float x, float y, float z) {
			String compassTxt = "compass { " + x + ", " + y + ", " + z + "}";
		    ((TextView) findViewById(R.id.compass)).setText(compassTxt);
		}
	}, sensorMan);     
    Sensual.initThermometer(new Sensual.Value() {               
		@Override
		public void eval(float val) {
			String tempTxt = "temp { " + val + " celsius }";
		    ((TextView) findViewById(R.id.temp)).setText(tempTxt);
		}
	}, sensorMan);     
    Sensual.initBarometer(new Sensual.Value() {               
		@Override
		public void eval(float val) {
			String pressureTxt = "pressure { " + val + " hpa }";
		    ((TextView) findViewById(R.id.pressure)).setText(pressureTxt);
		}
	}, sensorMan);     
    Sensual.initHygrometer(new Sensual.Value() {               
		@Override
		public void eval(float val) {
			String humidityTxt = "humidity { " + val + " % }";
		    ((TextView) findViewById(R.id.humidity)).setText(humidityTxt);
		}
	}, sensorMan);     
    Sensual.initLumens(new Sensual.Value() {               
		@Override
		public void eval(float val) {
			String lightTxt = "light { " + val + " lx }";
		    ((TextView) findViewById(R.id.light)).setText(lightTxt);
		}
	}, sensorMan);     
    Sensual.initProximity(new Sensual.Value() {               
		@Override
		public void eval(float val) {
			String distanceTxt = "distance from your head { " + val + " cm }";
		    ((TextView) findViewById(R.id.proxim)).setText(distanceTxt);
		}
	}, sensorMan);      
}

/**
 * Sensual.stop finds listeners by the manager object, so this depends on getSystemService
 * returning the instance onCreate registered with.
 */
@Override
protected void onDestroy() {
	// The sensor listeners go with this screen, so that a new one does not add to them.
	Sensual.stop((SensorManager) getSystemService(Context.SENSOR_SERVICE));
	super.onDestroy();
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.status_screen, menu);
	// Returning true shows the inflated menu.
	return true;
}

}
