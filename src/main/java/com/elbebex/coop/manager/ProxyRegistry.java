/*
 * Collects AdProxy implementations loaded by name into a map, where each proxy picks its own key,
 * and creates banner views from that map. The constructor tries each class name, builds the
 * classes it finds through a public no-argument constructor and lets each one register itself.
 * getInstance returns null until initialize has run.
 */
package com.elbebex.coop.manager;

import android.app.Activity;

import com.elbebex.coop.utils.AdProxy;
import com.elbebex.coop.utils.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ProxyRegistry {
   private static ProxyRegistry instance = null;
   /**
    * The map is filled only by register calls during construction; for example, g keys itself by
    * its platform name. A proxy using an existing key replaces the earlier entry.
    */
   private HashMap<String, AdProxy> proxies = new HashMap();

   // Proxy classes missing from the build are skipped.
   private ProxyRegistry() {
      Iterator iterator = (new ArrayList() {
         {
            try {
               Class proxyClass = Class.forName("com.elbebex.coop.gdt.g");
               this.add(proxyClass);
            } catch (ClassNotFoundException e) {
               ;
            }

            try {
               Class proxyClass = Class.forName("com.elbebex.coop.ad.baidumob.Proxy");
               this.add(proxyClass);
            } catch (ClassNotFoundException e) {
               ;
            }

            try {
               Class proxyClass = Class.forName("com.elbebex.coop.ad.easoumads.Proxy");
               this.add(proxyClass);
            } catch (ClassNotFoundException e) {
               ;
            }

            try {
               Class proxyClass = Class.forName("com.elbebex.coop.ad.goapkfeiwo.Proxy");
               this.add(proxyClass);
            } catch (ClassNotFoundException e) {
               ;
            }

         }
      }).iterator();

      while(iterator.hasNext()) {
         Class proxyClass = (Class)iterator.next();

         try {
            // Any exception from construction, the cast or register is printed, and only that
            // proxy is skipped.
            AdProxy proxy = (AdProxy)proxyClass.getConstructor(new Class[0]).newInstance(new Object[0]);
            proxy.register(this.proxies);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   public static ProxyRegistry getInstance() {
      return instance;
   }

   public static void initialize() {
      if(instance == null) {
         instance = new ProxyRegistry();
      }

   }

   public static void quit() {
      if(instance != null) {
         ;
      }

   }

   // Only the first registered proxy is used.
   public final BannerView createAdView(Activity activity) {
      BannerView view;
      if(this.proxies.size() > 0) {
         // The entry taken is the first in HashMap iteration order, which follows key hashes
         // rather than registration order. With a single proxy, it is that proxy.
         Map.Entry entry = (Map.Entry)this.proxies.entrySet().iterator().next();
         view = ((AdProxy)entry.getValue()).createView(activity);
      } else {
         // If the map is empty, for example when no proxy class was found, callers receive null.
         view = null;
      }

      return view;
   }
}
