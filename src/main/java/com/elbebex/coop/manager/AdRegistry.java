/*
 * Builds the singleton AdManager by loading a fixed list of initializer classes by name and
 * letting each one configure it. Names not found at runtime are left out of the list. Classes that
 * are found are built through a public no-argument constructor, cast to AdInitializer and handed
 * this instance. getInstance returns null until initialize has run.
 */
package com.elbebex.coop.manager;

import com.elbebex.coop.utils.AdInitializer;
import com.elbebex.coop.utils.AdManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class AdRegistry extends AdManager {
   private static AdRegistry instance = null;

   // Register classes missing from the build are skipped.
   private AdRegistry() {
      // The list is filled in the instance initializer of an anonymous ArrayList subclass, in the
      // order written. The initializers therefore configure the manager in that order.
      Iterator iterator = (new ArrayList() {
         {
            try {
               Class registerClass = Class.forName("com.elbebex.coop.ad.chukong.Register");
               this.add(registerClass);
            } catch (ClassNotFoundException e) {
               ;
            }

            try {
               Class registerClass = Class.forName("com.elbebex.coop.gdt.h");
               this.add(registerClass);
            } catch (ClassNotFoundException e) {
               ;
            }

            try {
               Class registerClass = Class.forName("com.elbebex.coop.ad.baidumob.Register");
               this.add(registerClass);
            } catch (ClassNotFoundException e) {
               ;
            }

            try {
               Class registerClass = Class.forName("com.elbebex.coop.ad.easoumads.Register");
               this.add(registerClass);
            } catch (ClassNotFoundException e) {
               ;
            }

            try {
               Class registerClass = Class.forName("com.elbebex.coop.ad.goapkfeiwo.Register");
               this.add(registerClass);
            } catch (ClassNotFoundException e) {
               ;
            }

            try {
               Class registerClass = Class.forName("com.elbebex.coop.ad.wifimob.Register");
               this.add(registerClass);
            } catch (ClassNotFoundException e) {
               ;
            }

         }
      }).iterator();

      while(iterator.hasNext()) {
         Class registerClass = (Class)iterator.next();

         try {
            // A class without a public no-argument constructor, a constructor that throws, or a
            // class that is not an AdInitializer raises an exception here. That exception is
            // printed and the class is skipped, so the remaining initializers still run.
            AdInitializer adRegister = (AdInitializer)registerClass.getConstructor(new Class[0]).newInstance(new Object[0]);
            adRegister.configure(this);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Not synchronized; the first call builds the instance and also makes it the current
    * AdManager.
    */
   public static void initialize() {
      if(instance == null) {
         instance = new AdRegistry();
         // The instance is also stored in AdManager.instance, so code that reads the base-class
         // field sees this registry.
         AdManager.instance = instance;
      }

   }

   /**
    * Returns null until initialize has been called.
    */
   public static AdRegistry getInstance() {
      return instance;
   }

   public static void quit() {
      if(instance != null) {
         ;
      }

   }
}
