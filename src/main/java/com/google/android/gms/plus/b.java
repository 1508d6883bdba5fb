/*
 * Callback interface whose single method receives a common.a_2 result together with a
 * ParcelFileDescriptor.
 */
package com.google.android.gms.plus;

import android.os.ParcelFileDescriptor;

public interface b {
   void a(com.google.android.gms.common.a_2 result, ParcelFileDescriptor descriptor);
}
