package com.dropbox.client2.a;

import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * A connection manager that ensures an idle connection reaper
 * is alive when a new connection request takes place.
 */
final class c extends ThreadSafeClientConnManager {

    public c(HttpParams params, SchemeRegistry schemeRegistry) {
        super(params, schemeRegistry);
    }

    /**
     * Every request makes sure the reaper runs. n.a starts a new one only if none is active, and
     * it does so before the connection is taken.
     */
    @Override
    public ClientConnectionRequest requestConnection(HttpRoute route, Object state) {
        n.a(this);
        return super.requestConnection(route, state);
    }
}
