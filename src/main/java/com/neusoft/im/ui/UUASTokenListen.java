/*
 * Outcome of a UUAS token request, either failure with an error message or success.
 */
package com.neusoft.im.ui;

public interface UUASTokenListen {
	void uuasTokenFail(String error);
	void uuasTokenSuccess();
}
