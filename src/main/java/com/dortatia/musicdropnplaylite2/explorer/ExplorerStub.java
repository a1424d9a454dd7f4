/*
 * ExplorerBase subtype with no members beyond the inherited explorer field.
 */
package com.dortatia.musicdropnplaylite2.explorer;

public final class ExplorerStub
extends ExplorerBase {
}
