/*
 * Requests a UUAS token and reports the outcome to the given UUASTokenListen.
 */
package com.neusoft.im.ui;

public interface TokenEvent {
	void getUUASToken(UUASTokenListen listen);
}
