package com.dortatia.musicdropnplaylite2;

/**
 * Lite-edition marker metadata.
 *
 * <p>Holds the character length of the "LITE_VER" marker.</p>
 */
public final class LiteVersionInfo {

    /**
     * Set once at class initialization, to 8, the length of "LITE_VER".
     */
    public static final int liteVersionLength = "LITE_VER".length();
}
