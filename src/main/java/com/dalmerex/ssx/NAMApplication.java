package com.dalmerex.ssx;

import android.app.Application;

/**
 * The app's Application class, named in the manifest.
 */
public class NAMApplication extends Application {
}
