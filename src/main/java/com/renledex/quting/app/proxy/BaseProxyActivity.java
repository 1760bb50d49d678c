/*
 * Base for screens that run inside a NormalActivity host instead of being activities themselves.
 * The host creates the subclass by reflection, calls setActivity and then onCreate, and forwards
 * resume, destroy, back, result and callback events. The methods here pass window and navigation
 * calls back to that host. baseActivity is null until setActivity runs, so no delegating method
 * may be called before onCreate.
 */
package com.renledex.quting.app.proxy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public abstract class BaseProxyActivity {

	public static final int RESULT_OK = android.app.Activity.RESULT_OK;
	/**
	 * Holds the runtime subclass's simple name, not "BaseProxyActivity".
	 */
	public String TAG = this.getClass().getSimpleName();
	protected NormalActivity baseActivity;
	public Dialog mProgressDialog;

	public void setActivity(NormalActivity activity) {
		baseActivity = activity;
	}

	protected abstract void onCreate(Bundle saveInstanceState);

	protected void finish() {
		baseActivity.finish();
	}

	protected boolean isFinishing() {
		return baseActivity.isFinishing();
	}

	public NormalActivity getActivity() {
		return baseActivity;
	}

	public void setContentView(View contentView) {
		baseActivity.setContentView(contentView);
	}

	public void setContentView(int contentView) {
		baseActivity.setContentView(contentView);
	}

	protected void startActivity(Intent in) {
		baseActivity.startActivity(in);
	}

	protected void startActivityForResult(Intent in, int requestCode) {
		baseActivity.startActivityForResult(in, requestCode);
	}

	protected void setResult(int resultCode) {
		baseActivity.setResult(resultCode);
	}

	protected void setResult(int resultCode, Intent data) {
		baseActivity.setResult(resultCode, data);
	}

	/**
	 * Searches the host's window, so it finds views only after setContentView has run.
	 */
	public <T extends View> T findViewById(int id) {
		return baseActivity.getWindow().findViewById(id);
	}

	public void onResume() {

	}

	public void onDestroy() {

	}

	/**
	 * Returning true lets the host run its default back handling; returning false consumes the
	 * press.
	 */
	public boolean onBackPressed() {
		return true;
	}

	public void onCallBack(int code) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
