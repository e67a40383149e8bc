/*
 * Declares an empty class with no fields or methods.
 */
package com.fenvorix.pingfix;

public class GuiMultiplayerHook {}
