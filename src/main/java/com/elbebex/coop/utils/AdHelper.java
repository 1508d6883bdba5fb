/*
 * Declares no members, and being final it cannot be subclassed.
 */
package com.elbebex.coop.utils;

public final class AdHelper {

}
