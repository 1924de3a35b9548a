/*
 * Sets the contract an ad network adapter implements and relays its events to the mediation layer.
 * Subclasses supply their name and the init, load, display and availability steps, and raise
 * events by calling the protected on* methods. Each of those passes the event unchanged to the one
 * Listener given to setListener. That listener must be set before any event is raised, since the
 * field starts null and every forward calls it directly. log and logError write to the Android log
 * under the subclass's getName().
 */
package com.peltabex.mediation.ads.adapters;

import android.app.Activity;
import android.util.Log;

import com.peltabex.mediation.ads.model.AdapterLoadError;

import java.util.HashMap;

/**
 * Base of one ad network's adapter; its callbacks are handed on to the mediation layer's listener.
 */
public abstract class NetworkWrapper {

    /**
     * What the mediation layer that loaded the adapter hears from it.
     */
    public interface Listener {
        void onAdLoaded();
        void onAdFailedToLoad(AdapterLoadError error);
        void onAdDisplayed();
        void onAdFailedToDisplay();
        void onAdSkipped();
        void onAdCompleted();
        void onRewardedVideoCompleted();
        void onAdClosed();
    }

    /**
     * The single receiver of every forwarded event; each setListener call replaces it and does not
     * add to it.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract String getName();

    public abstract void init();

    public abstract void loadAd(Activity activity, HashMap<String, String> params);

    public abstract void displayAd();

    public abstract boolean isAdAvailable();

    /**
     * The tag is the subclass's getName(), so log entries from different adapters can be told
     * apart by network.
     */
    protected void log(String message) {
        Log.d(getName(), message);
    }

    protected void logError(String message) {
        Log.e(getName(), message);
    }

    protected void onAdLoaded() {
        listener.onAdLoaded();
    }

    protected void onAdFailedToLoad(AdapterLoadError error) {
        listener.onAdFailedToLoad(error);
    }

    protected void onAdDisplayed() {
        listener.onAdDisplayed();
    }

    protected void onAdFailedToDisplay() {
        listener.onAdFailedToDisplay();
    }

    protected void onAdSkipped() {
        listener.onAdSkipped();
    }

    protected void onAdCompleted() {
        listener.onAdCompleted();
    }

    protected void onRewardedVideoCompleted() {
        listener.onRewardedVideoCompleted();
    }

    protected void onAdClosed() {
        listener.onAdClosed();
    }
}
