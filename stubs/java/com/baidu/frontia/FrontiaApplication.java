// Stand-in for FrontiaApplication of the Baidu Frontia SDK (sign-in and share service), which no
// package registry serves. The app's Application class extends it; there is no service to set up
// here, so it is a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
