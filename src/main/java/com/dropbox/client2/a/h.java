/*
 * A DefaultHttpClient built on a supplied connection manager and params. It stores the b config
 * and replaces the default keep-alive and connection-reuse strategies with new l and g instances.
 */
package com.dropbox.client2.a;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

final class h extends DefaultHttpClient {

    private b a;

    h(b config, ClientConnectionManager conman, HttpParams params) {
        super(conman, params);
        this.a = config;
    }

    protected ConnectionKeepAliveStrategy createConnectionKeepAliveStrategy() {
       return new l();
    }

    protected ConnectionReuseStrategy createConnectionReuseStrategy() {       
       return new g();
    }

}
