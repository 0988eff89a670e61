/*
 * Builds Java-WebSocket clients that put a cookie header into the opening handshake and pass
 * socket events on to a small listener interface. Each defaultNN method makes an anonymous Draft
 * subclass for one protocol draft. Its handshake hook adds the cookie header from cookiesToString
 * and saves the request builder in req. It then hands the draft to createWebsocketClient, which
 * wraps the listener. The uri and cookies fields are read when a client is built or its handshake
 * is made, so setters called before connecting change what that client uses.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.constant.UrlConstant;

import java.net.URI;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.drafts.Draft_75;
import org.java_websocket.drafts.Draft_76;
import org.java_websocket.exceptions.InvalidHandshakeException;
import org.java_websocket.handshake.ClientHandshakeBuilder;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 
 * 描述：websocket工厂类，在这个类里创建weboscket对象
 */
public class WebsocketClientCreater {

	/**
	 * Target address passed to every WebSocketClient this creator builds.
	 */
	private URI uri = null;
	/**
	 * Read lazily by cookiesToString during each handshake; a null list makes the header value
	 * empty.
	 */
	private List<Cookie> cookies = null;
	/**
	 * Last handshake request builder seen by any draft from this creator, overwritten on every
	 * handshake.
	 */
	private ClientHandshakeBuilder req = null;

	public WebsocketClientCreater(URI uri, List<Cookie> cookies) {
		this.setUri(uri);
		setCookies(cookies);
	}

	public WebsocketClientCreater(List<Cookie> cookies) {
		// URI.create throws IllegalArgumentException if the configured handshake string is not a
		// valid URI.
		this(URI.create(defaultUri()), cookies);
	}

	/**
	 * 
	 * 描述：如果当前websocket是否支持17，创建17的websocket
	 * 
	 */
	public WebSocketClient default17WebSocketClient(WebSocketLintener lintener) {
		// The library calls postProcessHandshakeRequestAsClient while it builds the client
		// handshake, so the cookie header is added before the draft's own headers.
		return createWebsocketClient(new Draft_17() {
			@Override
			public ClientHandshakeBuilder postProcessHandshakeRequestAsClient(
					ClientHandshakeBuilder request) {
				cookiesToString();
				request.put("cookie", cookiesToString());
				setReq(request);
				return super.postProcessHandshakeRequestAsClient(request);
			}

			// Returning this instead of a fresh Draft_17 means any copy the library asks for is
			// this same object, and the cookie override stays in effect.
			@Override
			public Draft copyInstance() {
				return this;
			}
		}, lintener);
	}

	/**
	 * 
	 * 描述：如果当前websocket是否支持10，创建10的websocket
	 * 
	 */
	public WebSocketClient default10WebSocketClient(WebSocketLintener lintener) {
		return createWebsocketClient(new Draft_10() {
			@Override
			public ClientHandshakeBuilder postProcessHandshakeRequestAsClient(
					ClientHandshakeBuilder request) {
				request.put("cookie", cookiesToString());
				setReq(request);
				return super.postProcessHandshakeRequestAsClient(request);
			}
		}, lintener);
	}

	/**
	 * 
	 * 描述：如果当前websocket是否支持75，创建75的websocket
	 * 
	 */
	public WebSocketClient default75WebSocketClient(WebSocketLintener lintener) {
		return createWebsocketClient(new Draft_75() {
			@Override
			public ClientHandshakeBuilder postProcessHandshakeRequestAsClient(
					ClientHandshakeBuilder request)
					throws InvalidHandshakeException {
				request.put("cookie", cookiesToString());
				setReq(request);
				return super.postProcessHandshakeRequestAsClient(request);
			}
		}, lintener);

	}

	/**
	 * 
	 * 描述：如果当前websocket是否支持76，创建76的websocket
	 * 
	 */
	public WebSocketClient default76WebSocketClient(WebSocketLintener lintener) {
		return createWebsocketClient(new Draft_76() {
			@Override
			public ClientHandshakeBuilder postProcessHandshakeRequestAsClient(
					ClientHandshakeBuilder request) {
				request.put("cookie", cookiesToString());
				setReq(request);
				return super.postProcessHandshakeRequestAsClient(request);
			}
		}, lintener);
	}

	/**
	 * 
	 * 描述：创建WebSocketClient对象
	 * 
	 */
	protected WebSocketClient createWebsocketClient(Draft draft,
			final WebSocketLintener listener) {
		// The returned client is not connected yet; the caller still has to call connect on it.
		// The listener must be non-null by the time events arrive, because every callback calls it
		// directly.
		return new WebSocketClient(getUri(), draft) {
			@Override
			public void onOpen(ServerHandshake handshakedata) {
				// The server handshake data is dropped, because the listener's onOpen takes no
				// arguments.
				listener.onOpen();
			}

			@Override
			public void onMessage(String message) {
				listener.onMessage(message);
			}

			@Override
			public void onError(Exception e) {
				listener.onError(e);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				listener.onClose(code, reason, remote);
			}

		};

	}

	/**
	 * Keeps only cookies whose path contains the main cookie path and joins them as name=value;
	 * inside brackets. For example, a=1 and b=2 give "[a=1;b=2]". If nothing matches, the last
	 * character is the opening bracket, so "]" is appended and the result is "[]".
	 */
	private String cookiesToString() {
		if (this.cookies != null) {
			StringBuffer strb = new StringBuffer();
			strb.append("[");
			for (Cookie cookie : this.cookies) {
				if (cookie.getPath().contains(UrlConstant.getMainCookiePath())) {
					strb.append(cookie.getName());
					strb.append("=");
					strb.append(cookie.getValue());
					strb.append(";");
				}
			}

			// A trailing semicolon is swapped for the closing bracket; otherwise the bracket is
			// appended.
			return strb.charAt(strb.length() - 1) == ';' ? strb
					.replace(strb.length() - 1, strb.length(), "]").toString() : strb.append("]").toString();

		} else {
			return "";
		}
	}

	private static String defaultUri() {
		return Constant.getHandsShakeStr();
	}

	/**
	 * 
	 * 描述：设置cookies
	 * 
	 */
	public void setCookies(List<Cookie> cookies) {
		this.cookies = cookies;
	}

	/**
	 * 
	 * 描述：websocket事件回调接口
	 * 
	 */
	public static interface WebSocketLintener {
		public void onOpen();

		public void onMessage(String message);

		public void onError(Exception e);

		public void onClose(int code, String reason, boolean remote);
	}

	/**
	 * 
	 * 描述：设置访问的uri
	 * 
	 */
	public void setUri(URI uri) {
		this.uri = uri;
	}

	public URI getUri() {
		return uri;
	}

	public ClientHandshakeBuilder getReq() {
		return req;
	}

	public void setReq(ClientHandshakeBuilder req) {
		this.req = req;
	}
}
