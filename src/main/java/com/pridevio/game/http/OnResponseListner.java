/*
 * A result callback: result text on success, error text otherwise.
 */
package com.pridevio.game.http;

public interface OnResponseListner {
	void onSucess(String result);

	void onError(String error);
}
