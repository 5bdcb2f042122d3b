/*
 * Declares only private fields: a name, a version string, an Android context, a progress dialog,
 * an index starting at 0 and a MainActivity reference.
 */
package com.example.hitpool.connection;

import android.app.ProgressDialog;
import android.content.Context;

import com.example.hitpool.main.MainActivity;

public class UpLoadByPatchConnect {
	private String name = "";
	private String AppVersion = null;
	private Context context;
	private ProgressDialog progressDialog;

	private int downindex = 0;
	
	private MainActivity splashActicity;
}
