package com.example.sensors;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class Cumera {
	private Cumera() {
	}

	/**
	 * Opens the camera immediately and ties the preview to the holder's surface lifecycle. The
	 * camera stays held until surfaceDestroyed runs, and surfaceCreated opens it again. There is no
	 * preview while there is no back camera or another app holds it.
	 */
	public static void make(SurfaceHolder surfaceHolder) {
		final Camera camera;
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			return;
		}
		if (camera == null) {
			return;
		}
		
		//set camera orientation
		Camera.Parameters param = camera.getParameters();
		param.set("orientation", "portrait");
		camera.setParameters(param);
		
		//Show the preview while the surface exists and release the camera when it goes away
		SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
			// The camera in use, or null from its release until it is opened again.
			private Camera held = camera;

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				if (held == null) {
					return;
				}
				try {
					// The preview is rebound on both creation and change so that it follows
					// whichever surface the holder currently has.
					held.setPreviewDisplay(holder);
					held.startPreview();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (held == null) {
					try {
						held = Camera.open();
					} catch (RuntimeException e) {
						return;
					}
					held.setParameters(param);
				}
				try {
					held.setPreviewDisplay(holder);
					held.startPreview();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (held == null) {
					return;
				}
				// The preview is stopped before the camera is released.
				held.stopPreview();
				held.release();
				held = null;
			}

		};
		surfaceHolder.addCallback(callback);
		// Legacy camera preview draws into a push-buffer surface.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

}
