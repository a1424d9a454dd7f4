/*
 * An interface that exposes a Locale, a boolean flag, a String and an HttpClient. It also declares
 * two request hooks, overloaded on HttpRequest and HttpUriRequest.
 */
package com.dropbox.client2.a;

import java.util.Locale;

import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public interface p {

    Locale d();
    
    boolean e();

    String i();

    m c();

    k g();

    HttpClient h();

    void a(HttpRequest request);

    void a(HttpUriRequest request);
}
