/*
 * Runs the scan loop on a Handler made on the thread that creates the activity. onResume sets
 * mScanning and posts mScan, which takes a frame from CameraManager, decodes it, and either posts
 * itself again or passes the text to handleDecode. onPause clears the flag and removes any pending
 * post, so no frame is read while the activity is paused. handleDecode clears the flag as well, so
 * the loop stops before finish takes effect. The MultiFormatReader is set up once in onCreate and
 * reset after every frame.
 */
package com.apps.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.apps.qr_codescan.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码: the scanner the QR code page (SQScan_QRCodeLayout1Fragment) starts for a result.
 * It looks at the camera's frames a few times a second and decodes each with ZXing; the first
 * code read goes back to the caller as the extra "result" (RESULT_OK) and the scanner closes.
 * Back leaves it with RESULT_CANCELED.
 */
public class MipcaActivityCapture extends Activity {

	/**
	 * Wait between tries, in ms: 200 gives at most five decode attempts a second, plus the time
	 * each decode itself takes.
	 */
	private static final long FRAME_INTERVAL = 200;
	private final Handler mHandler = new Handler();
	private final MultiFormatReader mReader = new MultiFormatReader();
	/**
	 * True only between onResume and either onPause or the first successful decode. mScan checks
	 * it so that a run already queued does nothing once scanning stops.
	 */
	private boolean mScanning;

	private final Runnable mScan = new Runnable() {
		@Override
		public void run() {
			if (!mScanning) {
				return;
			}
			Bitmap frame = CameraManager.takeFrame();
			// A null frame is handled like a frame without a code: the loop tries again after
			// FRAME_INTERVAL.
			String text = frame == null ? null : decode(frame);
			if (text != null) {
				handleDecode(text);
			} else {
				// The next try is posted only after this one misses, so one loop keeps at most one
				// mScan waiting in the queue.
				mHandler.postDelayed(this, FRAME_INTERVAL);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView hint = new TextView(this);
		hint.setText(R.string.qrcode_scan_hint);
		hint.setGravity(Gravity.CENTER);
		setContentView(hint);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER gives up decoding speed for accuracy. The hints are set on the reader, so
		// they apply to every decodeWithState call.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		mReader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mScanning = true;
		// post, not run, so the first attempt comes after onResume has returned.
		mHandler.post(mScan);
	}

	@Override
	protected void onPause() {
		mScanning = false;
		// The flag alone would still let a queued run wake up and return; removing the run also
		// drops the Handler's reference to it.
		mHandler.removeCallbacks(mScan);
		super.onPause();
	}

	/** The text of the code in the frame, or null when the frame holds none. */
	String decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		// getPixels fills ARGB ints row by row, the layout RGBLuminanceSource reads; a 640x480
		// frame needs 307200 ints.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))));
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		} finally {
			// reset runs after every attempt, hit or miss, so reader state from one frame does not
			// carry into the next.
			mReader.reset();
		}
	}

	/** Hands the code read back to the caller and closes the scanner. */
	void handleDecode(String text) {
		// Cleared first so that an mScan run still queued returns at once instead of decoding
		// again after the result is set.
		mScanning = false;
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		resultIntent.putExtras(bundle);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
