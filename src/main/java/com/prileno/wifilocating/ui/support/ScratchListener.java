package com.prileno.wifilocating.ui.support;

/**
 * Listener a ScratchcardView keeps for its scratch strokes; the view calls nothing on it yet.
 */
public interface ScratchListener {
}
