/*
 * Adapts one Unity Ads placement to the mediation wrapper. loadAd checks the parameters, then
 * either initializes the SDK or reports the placement's current state. The first load in the
 * process initializes the SDK once and returns without a result; its outcome arrives later through
 * onUnityAdsReady or onUnityAdsError. displayAd shows a ready placement. The listener callbacks
 * turn the SDK's ready, start, finish and error events into the wrapper's load and display
 * callbacks. The static initialized and waiting fields are shared by every instance.
 */
package com.peltabex.mediation.ads.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;
import com.peltabex.mediation.ads.model.AdapterLoadError;

import java.util.HashMap;

/**
 * Bridges one Unity Ads placement into the mediation callbacks; it registers itself as the SDK
 * listener before each show, and before each load state query while no other adapter's first load
 * waits.
 */
public class UnityAdsAdAdapter extends NetworkWrapper implements IUnityAdsListener {

    public static final String name = "UnityAds";
    /**
     * Set under the class lock and never cleared here, so only the first loadAd in the process
     * calls initialize, whether or not that initialization succeeds.
     */
    private static boolean initialized;
    /** The adapter whose first load waits for the SDK's ready or error callback, if any. */
    private static UnityAdsAdAdapter waiting;
    private String placementId;
    /**
     * Counts ad starts since init; it is committed as the mediation ordinal before each show.
     */
    private int adsShown;
    private Activity currentActivity;
    private boolean isRewarded;

    @Override public String getName() {
        return name;
    }

    @Override public void init() {
        adsShown = 0;
    }

    @Override public void loadAd(@NonNull Activity activity, @NonNull HashMap<String, String> params) {
        currentActivity = activity;

        // A non-empty id is normalized through int parsing, so "0042" becomes "42". Text that is
        // not an int fails the load. A null or empty id skips parsing and goes to initialize
        // unchanged.
        String id = params.get("applifier_id");
        if (id != null && id.length() > 0) {
            try {
                id = Integer.toString(Integer.parseInt(id));
            } catch (Exception e) {
                logError("Could not parse id: " + id);
                onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
                return;
            }
        }

        placementId = params.get("applifier_zone_id");

        if (placementId == null || placementId.length() == 0) {
            logError("Could not parse zone id: " + placementId);
            onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
            return;
        }

        // Any value other than a case-insensitive "true", including a missing key, gives false.
        isRewarded = Boolean.parseBoolean(params.get("isRewarded"));

        boolean testMode = false;
        boolean debugMode = false;

        // The check and the set of initialized run under one lock, so concurrent first loads
        // initialize the SDK only once.
        synchronized (getClass()) {
            if (!initialized) {
                initialized = true;
                // Until this adapter's ready or error callback clears it, other adapters leave the
                // SDK listener with this one.
                waiting = this;

                String fuseVersion = params.get("fuse_sdk_version");
                MediationMetaData metaData = new MediationMetaData(activity);
                metaData.setName("PeltabexMediation");
                metaData.setVersion(fuseVersion);
                metaData.commit();
                UnityAds.initialize(currentActivity, id, this, testMode);
                UnityAds.setDebugMode(debugMode);
                // No load result is reported here; it comes through the callbacks.
                return;
            }
        }

        // The SDK holds one listener, so the adapter making this call takes the callbacks from
        // here on, unless another adapter still waits for the result of its first load.
        if (waiting == null || waiting == this) UnityAds.setListener(this);
        // READY reports loaded at once, and the listed failure states fail the load; any other
        // state reports nothing here.
        UnityAds.PlacementState state = UnityAds.getPlacementState(placementId);
        switch (state) {
            case DISABLED:
                logError("Could not load disabled placement " + placementId);
                // DISABLED counts as a load that never started, while NO_FILL and NOT_AVAILABLE
                // both count as no fill.
                onAdFailedToLoad(AdapterLoadError.PROVIDER_LOAD_NOT_STARTED);
                break;
            case NO_FILL:
                log("No fill for placement " + placementId);
                onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);
                break;
            case NOT_AVAILABLE:
                log("Ad not available for placement " + placementId);
                onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);
                break;
            case READY:
                onAdLoaded();
                break;
        }
    }

    @Override public void displayAd() {
        if (!isAdAvailable()) {
            onAdFailedToDisplay();
            return;
        }

        MediationMetaData metaData = new MediationMetaData(currentActivity);
        metaData.setOrdinal(adsShown);
        metaData.commit();
        // Taking the listener again is needed because another adapter's loadAd may have taken it
        // since this one loaded.
        UnityAds.setListener(this);
        UnityAds.show(currentActivity, placementId);
    }

    @Override public boolean isAdAvailable() {
        // Checking initialized first avoids asking the SDK about readiness before initialize has
        // been called.
        return initialized && UnityAds.isReady(placementId);
    }

    @Override public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // Any error ends this adapter's first-load wait, so other adapters can take the listener
        // again.
        if (waiting == this) waiting = null;
        switch (error) {
            case INIT_SANITY_CHECK_FAIL:
            case INITIALIZE_FAILED:
            case NOT_INITIALIZED:
                logError("Init error: " + message);
                onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
                break;
            case DEVICE_ID_ERROR:
            case FILE_IO_ERROR:
            case INTERNAL_ERROR:
            case AD_BLOCKER_DETECTED:
                logError("Error: " + message);
                onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
                break;
            case VIDEO_PLAYER_ERROR:
            case SHOW_ERROR:
                logError("Display error: " + message);
                onAdFailedToDisplay();
                break;
            case INVALID_ARGUMENT:
                logError("Invalid arguments: " + message);
                onAdFailedToLoad(AdapterLoadError.INVALID_PARAMETERS);
                break;
            default:
                logError("Unknown error: " + message);
                onAdFailedToLoad(AdapterLoadError.PROVIDER_UNDEFINED);
        }
    }

    @Override public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        // With default listed first, every finish state other than SKIPPED or COMPLETED reports a
        // display failure.
        switch (result) {
            default:
                onAdFailedToDisplay();
                break;
            case SKIPPED:
                onAdSkipped();
                break;
            case COMPLETED:
                onAdCompleted();
                // The reward callback is sent only for placements loaded with isRewarded true.
                if (isRewarded) onRewardedVideoCompleted();
                break;
        }
        // Runs after each finish outcome, so the ad is reported closed even when display failed.
        onAdClosed();
    }

    @Override public void onUnityAdsReady(String placementId) {
        // The SDK tells of every placement; only this adapter's own is its load.
        if (placementId.equals(this.placementId)) {
            if (waiting == this) waiting = null;
            onAdLoaded();
        }
    }

    @Override public void onUnityAdsStart(String placementId) {
        // Counting at start means the next show commits an ordinal one higher.
        adsShown++;
        onAdDisplayed();
    }
}
