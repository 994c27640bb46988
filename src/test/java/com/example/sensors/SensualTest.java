/*
 * Checks Sensual's init methods against Robolectric's shadow SensorManager. Each test registers
 * fake sensors, gives Sensual a callback and the manager, pushes readings, then inspects what
 * reached the callback.
 */
package com.example.sensors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensualTest {
	private final SensorManager sensorMan = (SensorManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.SENSOR_SERVICE);

	/**
	 * Registering the shadow sensor lets the manager return it when asked for a sensor of that
	 * type.
	 */
	private Sensor add(int type) {
		Sensor sensor = ShadowSensor.newInstance(type);
		shadowOf(sensorMan).addSensor(sensor);
		return sensor;
	}

	private void send(Sensor sensor, float... values) {
		shadowOf(sensorMan).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
	}

	@Test
	public void accelRemovesTheFilteredGravity() {
		Sensor accel = add(Sensor.TYPE_ACCELEROMETER);
		// Lambdas cannot assign captured locals, so a one-element array carries the callback's
		// value back to the test.
		float[] got = new float[1];
		Sensual.initAccel((x, y, z) -> got[0] = z, sensorMan);
		send(accel, 0, 0, 9.8f);
		// The expectations fit a gravity estimate that starts at zero and moves a fifth of the way
		// toward each reading: 9.8 - 1.96 = 7.84, then 9.8 - (1.568 + 1.96) = 6.272.
		assertEquals(7.84f, got[0], 1e-4f);
		send(accel, 0, 0, 9.8f);
		assertEquals(6.272f, got[0], 1e-4f);
	}

	@Test
	public void accelWithoutCallbackDropsReadings() {
		Sensor accel = add(Sensor.TYPE_ACCELEROMETER);
		Sensual.initAccel(null, sensorMan);
		// There is no assertion, so the test passes as long as delivering a reading with a null
		// callback throws nothing.
		send(accel, 1, 2, 3);
	}

	@Test
	public void gravityAndGyroEachGetTheirOwnSensor() {
		Sensor gravity = add(Sensor.TYPE_GRAVITY);
		Sensor gyro = add(Sensor.TYPE_GYROSCOPE);
		float[][] got = new float[2][];
		Sensual.initGravity((x, y, z) -> got[0] = new float[] { x, y, z }, sensorMan);
		Sensual.initGyro((x, y, z) -> got[1] = new float[] { x, y, z }, sensorMan);
		send(gravity, 1, 2, 3);
		assertArrayEquals(new float[] { 1, 2, 3 }, got[0], 0);
		assertNull(got[1]);
		send(gyro, 4, 5, 6);
		assertArrayEquals(new float[] { 4, 5, 6 }, got[1], 0);
		assertArrayEquals(new float[] { 1, 2, 3 }, got[0], 0);
	}
}
