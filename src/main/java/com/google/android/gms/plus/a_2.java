/*
 * Implements com.google.android.gms.common.b by passing every call, with unchanged arguments, to
 * the eh held in field a, and returns that object's result where there is one.
 */
package com.google.android.gms.plus;

import android.net.Uri;

import com.google.android.gms.internal.eh;

public final class a_2 implements com.google.android.gms.common.b {
   /**
    * This field is package-private and never assigned in this class. It must be set before any
    * method is called, or each call fails with a NullPointerException.
    */
   eh a;

   public final void a(com.google.android.gms.common.c callbacks) {
      this.a.a(callbacks);
   }

   public final void a(com.google.android.gms.common.d listener) {
      this.a.a(listener);
   }

   public final void a(b callback, Uri uri, int i) {
      this.a.a(callback, uri, i);
   }

   public final void a(c callback, String value) {
      this.a.a(callback, value);
   }

   /**
    * This forwards to e on the delegate rather than to a.
    */
   public final boolean a() {
      return this.a.e();
   }

   public final boolean b(com.google.android.gms.common.c callbacks) {
      return this.a.b(callbacks);
   }

   public final boolean b(com.google.android.gms.common.d listener) {
      return this.a.b(listener);
   }

   public final void c(com.google.android.gms.common.c callbacks) {
      this.a.c(callbacks);
   }

   public final void c(com.google.android.gms.common.d listener) {
      this.a.c(listener);
   }
}
