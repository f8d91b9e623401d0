/*
 * Installs one shared handler as the process default for uncaught throwables. It logs each
 * throwable and passes it to an optional listener, and when the crash is on the main thread it
 * re-enters the message loop so queued work keeps running. Registration happens only when
 * newInstance is called; the listener can be set before or after that. A separate static helper
 * shows a non-cancelable error dialog with a custom layout on an activity's UI thread.
 */
package com.quamerio.guoxuelian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class MainCrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Created on the first newInstance call and reused by every later call.
	 */
	private static MainCrashHandler sMainCrashHandler;
	/**
	 * Optional callback; while null, crashes are only logged.
	 */
	private OnCaughtExceptionListener mListener;

	public MainCrashHandler() {
	}

	/**
	 * Each call registers the same instance again as the default handler, replacing any handler
	 * set elsewhere since the last call.
	 */
	public static MainCrashHandler newInstance() {
		if (sMainCrashHandler == null) {
			sMainCrashHandler = new MainCrashHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(sMainCrashHandler);
		return sMainCrashHandler;
	}

	public void setOnCaughtExceptionListener(OnCaughtExceptionListener listener) {
		mListener = listener;
	}

	/**
	 * Runs on the thread that threw; on any thread other than main it returns after logging and
	 * notifying, and that thread then ends.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			Log.e("MainCrashHandler", Log.getStackTraceString(ex));
			try {
				if (mListener != null) {
					mListener.onCaughtException(ex);
				}
			} catch (Throwable throwable) {
				// A failing listener is only printed, so the main-loop recovery below still runs.
				throwable.printStackTrace();
			}

			// On the main thread, keep the message loop running instead of letting the app die
			if (Looper.myLooper() == Looper.getMainLooper()) {
				// Looper.loop only comes back here when a message throws; the error is logged and
				// forwarded, and the loop is entered again, so on the main thread this method
				// never returns.
				while(true){
					try { 
						Looper .loop(); 
					} catch (Throwable t) {
						Log.e("MainCrashHandler", Log.getStackTraceString(t));
						try {
							if (mListener != null) {
								mListener.onCaughtException(t);
							}
						} catch (Throwable e) {
							Log.e("MainCrashHandler", Log.getStackTraceString(e));
						}
					}
					
				}
				
				
			}
		} catch (Exception e) {
			// Only Exception is caught here, so an Error thrown before the loop starts leaves this
			// method.
			Log.e("MainCrashHandler", Log.getStackTraceString(e));
		}
	}

	public interface OnCaughtExceptionListener {
		/**
		 * Implementations may throw any Exception; both call sites catch Throwable around this
		 * call.
		 */
		void onCaughtException(Throwable t) throws Exception;
	}

	/**
	 * A null activity does nothing; otherwise showDialog is posted to the activity's UI thread, so
	 * callers may be on any thread.
	 */
	public static void showErrorDialog(final Activity activity, final String msg, final DialogInterface.OnClickListener onConfirmListener) {
		if (activity != null) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showDialog(activity, onConfirmListener, msg);
						}
					});
				} else {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showDialog(activity, onConfirmListener, msg);
						}
					});
				}
			} catch (Exception e) {
				Log.e("Error", Log.getStackTraceString(e));
			}
		}

	}

	/**
	 * Builds the dialog from a builder message and button, then swaps the window content for the
	 * inflated dialog_app_error layout so the custom message and confirm view are what appear.
	 */
	private static void showDialog(final Activity activity, final DialogInterface.OnClickListener onConfirmListener, final String msg) {
		try {
			Log.e("MainCrashHandler", "run: " + activity);
			final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_app_error, null);
			
			final AlertDialog alertDialog = new AlertDialog.Builder(activity)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (onConfirmListener != null) {
								onConfirmListener.onClick(dialog, which);
							}
						}
					}).setMessage(msg).setCancelable(false).create();
			
			// If the layout lacks either id, the NullPointerException is caught below before show,
			// and no dialog appears.
			TextView mTvMessage = (TextView) view.findViewById( R.id.tv_message);
			mTvMessage.setText(msg);
			TextView mTvConfirm= (TextView) view.findViewById(R.id.tv_confirm);
			mTvConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The inflated confirm view dismisses, then forwards to
					// onConfirmListener.
					alertDialog.dismiss();
					if (onConfirmListener != null) {
						// BUTTON_POSITIVE is passed so the caller sees the same which value as
						// from the builder button.
						onConfirmListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			// Show comes first because AlertDialog installs its own layout on first show, which
			// would replace content set earlier.
			alertDialog.show();

			final Window window = alertDialog.getWindow();
			if (window != null) {
				window.setContentView(view);
			} else {
				// Without a window the custom layout cannot be applied, so the half-built dialog
				// is closed.
				alertDialog.dismiss();
			}
		} catch (Exception e) {
			Log.e("MainCrashHandler", Log.getStackTraceString(e));
		}
	}
}
