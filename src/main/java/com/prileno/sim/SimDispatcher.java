package com.prileno.sim;

import android.content.Context;

import com.prileno.sim.provider.DefaultSimProvider;
import com.prileno.sim.provider.ExtSimProvider;
import com.prileno.common.sim.provider.FallbackSimProvider;
import com.prileno.sim.provider.GeminiSimProvider;
import com.prileno.sim.provider.YulongSimProvider;

/**
 * SIM provider dispatcher that picks the first available provider among
 * the supported dual-SIM telephony APIs.
 * 
 * @see SimProvider
 * @see GeminiSimProvider
 * @see YulongSimProvider
 * @see ExtSimProvider
 * @see DefaultSimProvider
 * @see FallbackSimProvider
 */
public final class SimDispatcher {

    Context context = null;

    SimProvider provider = null;

    /**
     * Tries the backends in a fixed order and keeps the first whose isAvailable returns true. The
     * most specific hidden APIs come first and FallbackSimProvider comes last. Reordering changes
     * which backend wins on a device that exposes several API families. If none is available,
     * provider stays null and every call degrades to a no-op or null.
     */
    public SimDispatcher(Context context) {
        this.context = context;

        // Each block below runs only while nothing has been chosen yet, so later candidates are
        // never built once one matches.
        this.provider = null;
        if(this.provider == null) {
            final SimProvider provider = new GeminiSimProvider(this.context);
            if(provider.isAvailable()) {
                this.provider = provider;
            }
        }
        if(this.provider == null) {
            final SimProvider provider = new YulongSimProvider(this.context);
            if(provider.isAvailable()) {
                this.provider = provider;
            }
        }
        if(this.provider == null) {
            final SimProvider provider = new ExtSimProvider(this.context);
            if(provider.isAvailable()) {
                this.provider = provider;
            }
        }
        if(this.provider == null) {
            final SimProvider provider = new DefaultSimProvider(this.context);
            if(provider.isAvailable()) {
                this.provider = provider;
            }
        }
        if(this.provider == null) {
            final SimProvider provider = new FallbackSimProvider(this.context);
            if(provider.isAvailable()) {
                this.provider = provider;
            }
        }
    }

    /**
     * Reads the subscriber ID of the given SIM slot through the selected
     * provider.
     * 
     * @param subscription The SIM slot index.
     * @return The subscriber ID, or null if no provider is available.
     */
    public final String getSubscriberId(int subscription) {
        // A null return covers two cases: no backend was selected, or the backend itself returned
        // null.
        return (this.provider == null ? null : this.provider.getSubscriberId(subscription));
    }

    /**
     * Sends a text message from the given SIM slot through the selected
     * provider. Does nothing if no provider is available.
     * 
     * @param destinationAddress The address to send the message to.
     * @param text The body of the message to send.
     * @param subscription The SIM slot index.
     */
    public final void sendTextMessage(String destinationAddress, String text,
            int subscription) {
        // With no backend selected, the message is silently dropped and the caller gets no signal.
        if(this.provider != null) {
            this.provider.sendTextMessage(destinationAddress, text,
                    subscription);
        }
    }

    /**
     * Check the availability of dispatcher.
     * 
     * @return true if a provider was selected, otherwise false.
     */
    public final boolean isAvailable() {
        // Reflects the one-time choice made in the constructor. It never changes afterwards.
        return (this.provider != null);
    }
}
