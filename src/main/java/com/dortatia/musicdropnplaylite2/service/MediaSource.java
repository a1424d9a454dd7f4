/*
 * Empty marker type; case 10 casts a message argument to it.
 */
package com.dortatia.musicdropnplaylite2.service;

public interface MediaSource {
}
