/*
 * Receives app invite dialog results; a success result is cast and passed to handleResult, and
 * handleResult, cancel and error all have empty bodies.
 */
package com.RalsaRio.RailBuilder.android;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.AppInviteDialog;

class AppInviteCallback implements FacebookCallback {
	final AndroidGDXFacebook facebook;
	
	AppInviteCallback(AndroidGDXFacebook fb) {
		facebook = fb;
	}
	
	@Override
	public void onSuccess(Object result) {
		// A result of any other type throws ClassCastException here.
		handleResult((AppInviteDialog.Result)result);
	}
	
	public void handleResult(AppInviteDialog.Result result) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(FacebookException error) {
	}

}
