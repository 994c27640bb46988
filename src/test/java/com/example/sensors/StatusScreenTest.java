/*
 * Drives StatusScreen through Robolectric and checks what it shows: empty sensor lines on a bare
 * device, a camera preview tied to its surface's lifetime, no preview without a back camera, one
 * text line per sensor, and a stable listener count across recreation.
 */
package com.example.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

@RunWith(RobolectricTestRunner.class)
public class StatusScreenTest {
	// The sensor behind each line of the screen, in the same order.
	private static final int[] TYPES = { Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_ROTATION_VECTOR,
			Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_PRESSURE,
			Sensor.TYPE_RELATIVE_HUMIDITY, Sensor.TYPE_LIGHT, Sensor.TYPE_PROXIMITY };
	/**
	 * eachLineFollowsItsOwnSensor pairs index i here with index i of TYPES, so both arrays must
	 * keep the same length and order.
	 */
	private static final int[] LINES = { R.id.accel, R.id.gyro, R.id.compass, R.id.temp,
			R.id.pressure, R.id.humidity, R.id.light, R.id.proxim };

	private static StatusScreen start() {
		// setup() creates, starts and resumes the activity before any check runs.
		return Robolectric.buildActivity(StatusScreen.class).setup().get();
	}

	private static String line(StatusScreen screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static SurfaceView preview(StatusScreen screen) {
		// The preview is taken to be the first child of frameView, so the cast fails if another
		// view sits there.
		return (SurfaceView) ((FrameLayout) screen.findViewById(R.id.frameView)).getChildAt(0);
	}

	@Test
	public void startsWithEmptyLinesPreviewAndMenuOnADeviceWithoutSensors() {
		StatusScreen screen = start();
		for (int id : LINES) {
			assertEquals("", line(screen, id));
		}
		assertTrue(preview(screen) instanceof SurfaceView);
		assertTrue(screen.onCreateOptionsMenu(new RoboMenu(screen)));
	}

	@Test
	public void previewRunsWhileTheSurfaceExists() throws Exception {
		FakeSurfaceHolder holder = shadowOf(preview(start())).getFakeSurfaceHolder();
		// The test takes the first callback registered on the preview's holder and calls it by
		// hand, since no real surface is ever created.
		SurfaceHolder.Callback callback = holder.getCallbacks().iterator().next();
		// Cumera keeps the camera in use only inside the callback.
		Field held = callback.getClass().getDeclaredField("held");
		held.setAccessible(true);
		// The same Field is read again at the end, when it must yield a different camera instance.
		Camera camera = (Camera) held.get(callback);
		ShadowCamera shadow = shadowOf(camera);

		callback.surfaceCreated(holder);
		assertTrue(shadow.isPreviewing());
		assertSame(holder, shadow.getPreviewDisplay());
		assertEquals("portrait", camera.getParameters().get("orientation"));

		callback.surfaceDestroyed(holder);
		assertFalse(shadow.isPreviewing());
		assertTrue(shadow.isReleased());

		// Back on the screen, the preview runs on a camera opened again, not on the released one.
		callback.surfaceCreated(holder);
		assertFalse(shadow.isPreviewing());
		ShadowCamera again = shadowOf((Camera) held.get(callback));
		assertTrue(again.isPreviewing());
		assertFalse(again.isReleased());
	}

	// A device without a back camera, where Camera.open() gives null.
	@Implements(Camera.class)
	public static class ShadowNoBackCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowNoBackCamera.class)
	public void startsWithoutPreviewOnADeviceWithoutBackCamera() {
		// With no camera, the screen is expected to register no surface callback at all, so
		// nothing tries to preview a null camera.
		assertTrue(shadowOf(preview(start())).getFakeSurfaceHolder().getCallbacks().isEmpty());
	}

	@Test
	public void eachLineFollowsItsOwnSensor() {
		ShadowSensorManager sensorMan = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		Sensor[] sensors = new Sensor[TYPES.length];
		// Sensors are registered before start() so the screen can find them while it is being
		// created.
		for (int i = 0; i < TYPES.length; i++) {
			sensors[i] = ShadowSensor.newInstance(TYPES[i]);
			sensorMan.addSensor(sensors[i]);
		}
		StatusScreen screen = start();
		for (int i = 0; i < TYPES.length; i++) {
			String[] before = new String[LINES.length];
			for (int j = 0; j < LINES.length; j++) {
				before[j] = line(screen, LINES[j]);
			}
			// Each sensor gets exactly one event with values 1, 2, 3, so its line must differ from
			// the snapshot while every other line stays the same.
			sensorMan.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors[i]).setValues(new float[] { 1, 2, 3 }).build(), sensors[i]);
			for (int j = 0; j < LINES.length; j++) {
				if (i == j) {
					assertNotEquals(before[j], line(screen, LINES[j]));
				} else {
					assertEquals(before[j], line(screen, LINES[j]));
				}
			}
		}
		// The compass line shows all three values, while the proximity line shows only the first
		// value, in centimetres.
		assertEquals("compass { 1.0, 2.0, 3.0}", line(screen, R.id.compass));
		assertEquals("distance from your head { 1.0 cm }", line(screen, R.id.proxim));
	}

	@Test
	public void recreatingTheScreenKeepsOneListenerPerSensor() {
		// setup() then recreate() creates the screen twice, yet the count must equal the length of
		// TYPES, eight, not grow with each instance.
		Robolectric.buildActivity(StatusScreen.class).setup().recreate();
		assertEquals(TYPES.length, shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE)).getListeners().size());
	}
}
