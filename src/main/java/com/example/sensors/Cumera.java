package com.example.sensors;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class Cumera {
	private Cumera() {
	}

	/**
	 * Opens the camera immediately and ties the preview to the holder's surface lifecycle. The
	 * camera stays held until surfaceDestroyed runs.
	 */
	public static void make(SurfaceHolder surfaceHolder) {
		final Camera camera = Camera.open();
		
		//set camera orientation
		Camera.Parameters param = camera.getParameters();
		param.set("orientation", "portrait");
		camera.setParameters(param);
		
		//Show the preview while the surface exists and release the camera when it goes away
		SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				try {
					// The preview is rebound on both creation and change so that it follows
					// whichever surface the holder currently has.
					camera.setPreviewDisplay(holder);
					camera.startPreview();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				try {
					camera.setPreviewDisplay(holder);
					camera.startPreview();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// The preview is stopped before the camera is released.
				camera.stopPreview();
				camera.release();
			}

		};
		surfaceHolder.addCallback(callback);
		// Legacy camera preview draws into a push-buffer surface.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

}
