/*
 * Carries the title, message, recipient and data strings that DHFacebook.sendRequest puts into a
 * requests dialog.
 */
package com.hz.game.be.sns;

class FBReqParam {
	public FBReqParam(String title, String message, String reqTo, String data) {
		this.title = title;
		this.message = message;
		this.reqTo = reqTo;
		this.data = data;
	}
	public String title;
	public String message;
	public String reqTo;
	public String data;
}
