package com.renderedideas.platform;

/**
 * In-app billing; this platform has none, so GameMIDlet.iapProvider stays null.
 */
public interface IapProvider {
    /**
     * Callers check GameMIDlet.iapProvider for null before calling purchase.
     */
    void purchase();
}
