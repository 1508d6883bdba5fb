/*
 * Declares no members of its own. It only extends com.google.android.gms.common.a.a, typed with
 * itself.
 */
package com.google.android.gms.plus.a.b;

public interface a extends com.google.android.gms.common.a.a<a> {
}
