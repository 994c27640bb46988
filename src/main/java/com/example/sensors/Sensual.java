/*
 * Adapts Android sensor readings to small float callbacks. Each init method writes its handling as
 * an old-style SensorListener, and register wraps that in a SensorEventListener for the default
 * sensor of one type. Every wrapper is kept in one static map keyed by the SensorManager, which is
 * the only state the class shares across calls. A reading travels from the system into the
 * wrapper's onSensorChanged, then into the init method's listener with the sensor type in place of
 * the Sensor object, and finally to the caller's Axis or Value as three floats or one. Calling an
 * init method again adds another listener rather than replacing one, and a manager's listeners
 * stay active until stop is called with that same manager.
 */
package com.example.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each init method builds one listener, registers it with the given SensorManager and forwards
 * readings to a callback. No listener reference is returned; stop unregisters a manager's.
 */
public final class Sensual {

	public interface SixAxis {
		void eval(float x, float y, float z, float x1, float y1, float z1);
	}

	/**
	 * Receives the three components of one reading, in the order of values indices 0, 1 and 2.
	 */
	public interface Axis {
		void eval(float x, float y, float z);
	}

	public interface Value {
		void eval(float val);
	}

	// The listeners registered with each manager, until stop.
	private static final Map<SensorManager, List<SensorEventListener>> registered = new HashMap<>();

	private Sensual() {
	}

	/**
	 * Unregisters every listener that the init methods registered with this manager.
	 */
	public static void stop(SensorManager sensorMan) {
		// remove both takes the list and drops the key, so a second stop on the same manager finds
		// null and does nothing, and later init calls start a fresh list.
		List<SensorEventListener> listeners = registered.remove(sensorMan);
		if (listeners != null) {
			for (SensorEventListener listener : listeners) {
				sensorMan.unregisterListener(listener);
			}
		}
	}

	// Hands the readings of the default sensor of this type to the listener, at the old call's rate.
	private static void register(final SensorListener listener, final int type,
			final SensorManager sensorMan) {
		// The wrapper passes event.values on directly and reports the type requested here rather
		// than the event's sensor, so the inner listener sees this TYPE_ constant.
		SensorEventListener wrapper = new SensorEventListener() {
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
				listener.onAccuracyChanged(type, accuracy);
			}

			@Override
			public void onSensorChanged(SensorEvent event) {
				listener.onSensorChanged(type, event.values);
			}
		};
		// The wrapper is recorded below whatever registerListener returns, for instance when
		// getDefaultSensor finds no sensor of this type, so stop still unregisters it.
		sensorMan.registerListener(wrapper, sensorMan.getDefaultSensor(type),
				SensorManager.SENSOR_DELAY_NORMAL);
		// computeIfAbsent creates the manager's list on first use; a second init of the same kind
		// appends a second wrapper, and both then receive readings.
		registered.computeIfAbsent(sensorMan, key -> new ArrayList<>()).add(wrapper);
	}

	public static void initAccel(final Sensual.Axis gforce,
			final SensorManager sensorMan) {
		SensorListener listener = new SensorListener() {
			@Override
			public void onAccuracyChanged(int sensor, int accuracy) {
			}

			// Smoothing weight: each reading moves the stored gravity 20 percent of the way toward
			// the raw value.
			private final float alpha = 0.8f;
			private float gravityX;
			private float gravityY;
			private float gravityZ;

			@Override
			public void onSensorChanged(int sensor, float[] values) {
				
				// Here, "alpha" are representative of a low-pass
				// filter to isolate the force of gravity
				gravityX = alpha * gravityX + (1 - alpha)
						* values[SensorManager.DATA_X];
				gravityY = alpha * gravityY + (1 - alpha)
						* values[SensorManager.DATA_Y];
				gravityZ = alpha * gravityZ + (1 - alpha)
						* values[SensorManager.DATA_Z];
				
				// Remove the gravity contribution and then do
				// and actions as necessary
				if (gforce != null) {
					// With a steady raw Z of 9.8 and gravity starting at 0, the first call sets
					// gravityZ to 1.96 and reports 7.84, the second sets it to 3.528 and reports
					// 6.272, so the output decays toward zero as the filter settles. The filter
					// state is updated even when gforce is null.
					gforce.eval(values[SensorManager.DATA_X] - gravityX,
							values[SensorManager.DATA_Y] - gravityY,
							values[SensorManager.DATA_Z] - gravityZ);
				}
			}

		};
		register(listener, Sensor.TYPE_ACCELEROMETER, sensorMan);
	}

	public static void initLinear(final Sensual.Axis gforce,
			final SensorManager sensorMan) {
		SensorListener listener = new SensorListener() {
			@Override
			public void onAccuracyChanged(int sensor, int accuracy) {
			}

			@Override
			public void onSensorChanged(int sensor, float[] values) {
				// A null gforce is accepted here, and readings are then dropped.
				if (gforce != null) {
					gforce.eval(values[SensorManager.DATA_X],
							values[SensorManager.DATA_Y],
							values[SensorManager.DATA_Z]);
				}
			}
		};
		register(listener, Sensor.TYPE_LINEAR_ACCELERATION, sensorMan);
	}


	public static void initGravity(final Sensual.Axis axis,
			final SensorManager sensorMan) {
		SensorListener listener = new SensorListener() {
			@Override
			public void onAccuracyChanged(int sensor, int accuracy) {
			}

			@Override
			public void onSensorChanged(int sensor, float[] values) {
				// axis is called without a null check, so it must be non-null, as for every init
				// method from here on.
				axis.eval(values[SensorManager.DATA_X],
						values[SensorManager.DATA_Y],
						values[SensorManager.DATA_Z]);
			}
		};
		register(listener, Sensor.TYPE_GRAVITY, sensorMan);
	}
	public static void initRotation(final Sensual.Axis axis,
			final SensorManager sensorMan) {
		SensorListener listener = new SensorListener() {
			@Override
			public void onAccuracyChanged(int sensor, int accuracy) {
			}

			@Override
			public void onSensorChanged(int sensor, float[] values) {
				// Only values 0 to 2 are passed on; any further elements of the rotation vector
				// array are left out.
				axis.eval(values[SensorManager.DATA_X],
						values[SensorManager.DATA_Y],
						values[SensorManager.DATA_Z]);
			}
		};
		register(listener, Sensor.TYPE_ROTATION_VECTOR, sensorMan);
	}

	public static void initCompass(final Sensual.Axis axis,
			final SensorManager sensorMan) {
		SensorListener listener = new SensorListener() {
			@Override
			public void onAccuracyChanged(int sensor, int accuracy) {
			}

			@Override
			public void onSensorChanged(int sensor, float[] values) {
				axis.eval(values[SensorManager.DATA_X],
						values[SensorManager.DATA_Y],
						values[SensorManager.DATA_Z]);
			}
		};
		register(listener, Sensor.TYPE_MAGNETIC_FIELD, sensorMan);
	}

	public static void initGyro(final Sensual.Axis axis,
			final SensorManager sensorMan) {
		SensorListener listener = new SensorListener() {
			@Override
			public void onAccuracyChanged(int sensor, int accuracy) {
		
			}

			@Override
			public void onSensorChanged(int sensor, float[] values) {
				axis.eval(values[SensorManager.DATA_X],
						values[SensorManager.DATA_Y],
						values[SensorManager.DATA_Z]);
			}
		};
		register(listener, Sensor.TYPE_GYROSCOPE, sensorMan);
	}
	/**
	 * The single-value sensors pass only DATA_X, without scaling. value must be non-null.
	 */
	public static void initThermometer(final Sensual.Value value, final SensorManager sensorMan) {
		SensorListener listen = new SensorListener() {

			@Override
			public void onAccuracyChanged(int sensor, int accuracy) {
				
			}
			@Override
			public void onSensorChanged(int sensor, float[] values) {
				value.eval(values[SensorManager.DATA_X]);	
			}
			
		};
		register(listen, Sensor.TYPE_AMBIENT_TEMPERATURE, sensorMan);
	}
	public static void initBarometer(final Sensual.Value value, final SensorManager sensorMan) {
		SensorListener listen = new SensorListener() {

			@Override
			public void onAccuracyChanged(int sensor, int accuracy) {
				
			}
			@Override
			public void onSensorChanged(int sensor, float[] values) {
				value.eval(values[SensorManager.DATA_X]);	
			}
			
		};
		register(listen, Sensor.TYPE_PRESSURE, sensorMan);
	}
	public static void initHygrometer(final Sensual.Value value, final SensorManager sensorMan) {
		SensorListener listen = new SensorListener() {

			@Override
			public void onAccuracyChanged(int sensor, int accuracy) {
				
			}
			@Override
			public void onSensorChanged(int sensor, float[] values) {
				value.eval(values[SensorManager.DATA_X]);	
			}
			
		};
		register(listen, Sensor.TYPE_RELATIVE_HUMIDITY, sensorMan);
	}
	public static void initLumens(final Sensual.Value value, final SensorManager sensorMan) {
		SensorListener listen = new SensorListener() {

			@Override
			public void onAccuracyChanged(int sensor, int accuracy) {
				
			}
			@Override
			public void onSensorChanged(int sensor, float[] values) {
				value.eval(values[SensorManager.DATA_X]);	
			}
			
		};
		register(listen, Sensor.TYPE_LIGHT, sensorMan);
	}
	public static void initProximity(final Sensual.Value value, final SensorManager sensorMan) {
		SensorListener listen = new SensorListener() {

			@Override
			public void onAccuracyChanged(int sensor, int accuracy) {
				
			}
			@Override
			public void onSensorChanged(int sensor, float[] values) {
				value.eval(values[SensorManager.DATA_X]);	
			}
			
		};
		register(listen, Sensor.TYPE_PROXIMITY, sensorMan);
	}


}
