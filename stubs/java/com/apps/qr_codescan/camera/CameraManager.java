package com.apps.qr_codescan.camera;

import android.graphics.Bitmap;

import java.util.LinkedList;

/**
 * Stand-in for the device camera of the QR code scanner (MipcaActivityCapture): there is no
 * camera under the host, so the frames it would see are handed in here (a test or the runner
 * offers pictures) and the scanner takes them one at a time.
 */
public final class CameraManager {

	private static final LinkedList<Bitmap> FRAMES = new LinkedList<Bitmap>();

	private CameraManager() {
	}

	/** Queues a frame, as if the camera had just seen it. */
	public static synchronized void offerFrame(Bitmap frame) {
		FRAMES.add(frame);
	}

	/** The next frame the camera saw, or null when it has none yet. */
	public static synchronized Bitmap takeFrame() {
		return FRAMES.isEmpty() ? null : FRAMES.removeFirst();
	}

	/** Drops the frames not taken. */
	public static synchronized void clear() {
		FRAMES.clear();
	}
}
