/*
 * A connection-per-route policy that allows 10 connections for every route, whatever the route is.
 */
package com.dropbox.client2.a;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

final class e implements ConnPerRoute {

    private b a;
    
    e(b config){
        this.a = config;
    }
    
    // fixed limit of connections per route
    public final int getMaxForRoute(HttpRoute route){
        return 10;
    }

}
