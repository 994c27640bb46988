package com.example.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

@RunWith(RobolectricTestRunner.class)
public class StatusScreenTest {
	private static final int[] LINES = { R.id.accel, R.id.gyro, R.id.compass, R.id.temp,
			R.id.pressure, R.id.humidity, R.id.light, R.id.proxim };

	private static StatusScreen start() {
		return Robolectric.buildActivity(StatusScreen.class).setup().get();
	}

	private static String line(StatusScreen screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static SurfaceView preview(StatusScreen screen) {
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
		SurfaceHolder.Callback callback = holder.getCallbacks().iterator().next();
		// Cumera keeps its camera only inside the callback.
		Field field = callback.getClass().getDeclaredField("val$camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(callback);
		ShadowCamera shadow = shadowOf(camera);

		callback.surfaceCreated(holder);
		assertTrue(shadow.isPreviewing());
		assertSame(holder, shadow.getPreviewDisplay());
		assertEquals("portrait", camera.getParameters().get("orientation"));

		callback.surfaceDestroyed(holder);
		assertFalse(shadow.isPreviewing());
		assertTrue(shadow.isReleased());
	}
}
