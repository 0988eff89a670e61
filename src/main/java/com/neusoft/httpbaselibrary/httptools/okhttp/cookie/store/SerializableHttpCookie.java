/*
 * Wraps an OkHttp Cookie so it can pass through Java serialization by writing the cookie's fields
 * itself. writeObject writes the fields in a fixed order, and readObject must read them back in
 * exactly that order. The rebuilt cookie goes into clientCookie because the transient final cookie
 * field stays null after deserialization. getCookie returns the rebuilt cookie when there is one,
 * and otherwise the cookie given to the constructor.
 */
package com.neusoft.httpbaselibrary.httptools.okhttp.cookie.store;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableHttpCookie implements Serializable {

    private static final long serialVersionUID = 6374381323722046732L;

    /**
     * Transient, so it stays null in a deserialized instance, where only clientCookie holds a
     * value.
     */
    private transient final Cookie cookie;
    private Cookie clientCookie;

    public SerializableHttpCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    /**
     * Writes no default fields. The order is name, value, expiry, domain, path and then four
     * flags: secure, httpOnly, hostOnly and persistent.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

        String name = (String) in.readObject();
        String value = (String) in.readObject();

        long expiresAt =  in.readLong();
        String domain =  (String) in.readObject();
        String path =  (String) in.readObject();

        boolean secure =  in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly =  in.readBoolean();
        // persistent flag, not used when rebuilding the cookie
        in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        // Setting an expiry through the builder marks the rebuilt cookie persistent, whatever
        // persistent flag was stored.
        builder = builder.expiresAt(expiresAt);
        // A host-only cookie must be rebuilt with hostOnlyDomain; building it with domain would
        // let it also match subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        // Builder flags can only be switched on, so a false value leaves the builder unchanged.
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;

        clientCookie = builder.build();
    }
}
