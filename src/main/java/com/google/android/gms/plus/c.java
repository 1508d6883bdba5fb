/*
 * Callback interface whose single method receives a common.a_2 result together with a du value.
 */
package com.google.android.gms.plus;

import com.google.android.gms.internal.du;

public interface c {
   void a(com.google.android.gms.common.a_2 result, du data);
}
