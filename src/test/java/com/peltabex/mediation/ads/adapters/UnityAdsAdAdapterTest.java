/*
 * Tests how the Unity Ads adapter turns load parameters, placement states, SDK errors and show
 * outcomes into listener events. UnityAds keeps its served placements, initialized flag and single
 * listener in static fields, and MediationMetaData does the same with what was sent. State set in
 * one case therefore carries into the next: rewardedVideo, served READY with a COMPLETED outcome
 * in the a_ case, is what later cases load and display.
 */
package com.peltabex.mediation.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.peltabex.mediation.ads.model.AdapterLoadError;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.UnityAds.PlacementState;
import com.unity3d.ads.UnityAds.UnityAdsError;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The adapter initializes the SDK once per process, so the cases run in name order, the first
 * load first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnityAdsAdAdapterTest {

    /** What the mediation layer hears from an adapter, in order. */
    public static class Heard extends ArrayList<String> implements NetworkWrapper.Listener {
        /**
         * Each callback appends one label, and a load failure appends the error's enum name, so
         * failures are checked as strings such as PROVIDER_NO_FILL.
         */
        public void onAdLoaded() { add("loaded"); }
        public void onAdFailedToLoad(AdapterLoadError error) { add(error.name()); }
        public void onAdDisplayed() { add("displayed"); }
        public void onAdFailedToDisplay() { add("failed to display"); }
        public void onAdSkipped() { add("skipped"); }
        public void onAdCompleted() { add("completed"); }
        public void onRewardedVideoCompleted() { add("reward"); }
        public void onAdClosed() { add("closed"); }
    }

    private final Heard heard = new Heard();
    private final Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

    private UnityAdsAdAdapter adapter() {
        UnityAdsAdAdapter adapter = new UnityAdsAdAdapter();
        // The listener is set before init because NetworkWrapper forwards every event to its
        // listener field, which stays null until setListener is called.
        adapter.setListener(heard);
        adapter.init();
        return adapter;
    }

    private static HashMap<String, String> params(String id, String zone, String version) {
        HashMap<String, String> params = new HashMap<>();
        params.put("applifier_id", id);
        params.put("applifier_zone_id", zone);
        params.put("isRewarded", "true");
        params.put("fuse_sdk_version", version);
        return params;
    }

    private void assertHeard(String... expected) {
        assertEquals(Arrays.asList(expected), heard);
        // Clearing makes each check cover only the events since the previous one; a call with no
        // arguments asserts that nothing was heard.
        heard.clear();
    }

    @Test
    public void a_firstLoadInitializesTheSdkAndReportsReady() {
        // interstitial is served before the SDK is initialized, so UnityAds.initialize reports it
        // as ready while initializing.
        UnityAds.serve("interstitial", PlacementState.READY, FinishState.COMPLETED);
        adapter().loadAd(activity, params("0123", "rewardedVideo", "2.1"));
        assertHeard();
        assertEquals("PeltabexMediation", MediationMetaData.sent.get("name"));

        // A second adapter loads while the first still waits for its placement.
        Heard second = new Heard();
        UnityAdsAdAdapter other = new UnityAdsAdAdapter();
        other.setListener(second);
        // other never calls init; its load passes version 9.9, yet the committed version is
        // expected to stay 2.1.
        other.loadAd(activity, params("0123", "interstitial", "9.9"));
        assertEquals("2.1", MediationMetaData.sent.get("version"));

        // With the SDK now initialized, serve calls onUnityAdsReady on the one listener UnityAds
        // holds, and both adapters are expected to hear loaded.
        UnityAds.serve("rewardedVideo", PlacementState.READY, FinishState.COMPLETED);
        assertHeard("loaded");
        assertEquals(Arrays.asList("loaded"), second);
    }

    @Test
    public void b_laterLoadsReportThePlacementState() {
        UnityAds.serve("disabled", PlacementState.DISABLED, null);
        UnityAds.serve("unavailable", PlacementState.NOT_AVAILABLE, null);
        UnityAdsAdAdapter adapter = adapter();
        // Traced: DISABLED gives PROVIDER_LOAD_NOT_STARTED; a never-served placement reads as
        // NO_FILL and NOT_AVAILABLE is also reported as PROVIDER_NO_FILL; rewardedVideo is still
        // READY from the a_ case, so it loads.
        adapter.loadAd(activity, params("1", "disabled", "2.1"));
        adapter.loadAd(activity, params("1", "neverServed", "2.1"));
        adapter.loadAd(activity, params("1", "unavailable", "2.1"));
        adapter.loadAd(activity, params("1", "rewardedVideo", "2.1"));
        assertHeard("PROVIDER_LOAD_NOT_STARTED", "PROVIDER_NO_FILL", "PROVIDER_NO_FILL", "loaded");
    }

    @Test
    public void c_badParametersFailTheLoad() {
        UnityAdsAdAdapter adapter = adapter();
        // A non-numeric game id and a null zone id are each expected to fail as
        // PROVIDER_ADAPTER_ERROR.
        adapter.loadAd(activity, params("llama", "rewardedVideo", "2.1"));
        adapter.loadAd(activity, params("1", null, "2.1"));
        assertHeard("PROVIDER_ADAPTER_ERROR", "PROVIDER_ADAPTER_ERROR");
    }

    @Test
    public void d_sdkErrorsMapToLoadOrDisplayFailures() {
        UnityAdsAdAdapter adapter = adapter();
        // The SDK callback is called directly here. Initialization and internal errors count as
        // load failures, SHOW_ERROR counts as a display failure, and INVALID_ARGUMENT counts as
        // invalid parameters.
        adapter.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "init");
        adapter.onUnityAdsError(UnityAdsError.INTERNAL_ERROR, "internal");
        adapter.onUnityAdsError(UnityAdsError.SHOW_ERROR, "show");
        adapter.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "argument");
        assertHeard("PROVIDER_ADAPTER_ERROR", "PROVIDER_ADAPTER_ERROR", "failed to display", "INVALID_PARAMETERS");
    }

    @Test
    public void e_displayShowsAReadyPlacementAndRewardsACompletedOne() {
        UnityAdsAdAdapter adapter = adapter();
        adapter.loadAd(activity, params("1", "rewardedVideo", "2.1"));
        // show reports the start and then the finish with the placement's served outcome, here
        // COMPLETED, which the adapter relays as displayed, completed, reward and closed.
        adapter.displayAd();
        assertEquals(0, MediationMetaData.sent.get("ordinal"));
        adapter.displayAd();
        assertEquals(1, MediationMetaData.sent.get("ordinal"));
        assertHeard("loaded", "displayed", "completed", "reward", "closed", "displayed", "completed", "reward", "closed");

        // A SKIPPED outcome yields skipped and closed, with no reward.
        UnityAds.serve("skippable", PlacementState.READY, FinishState.SKIPPED);
        adapter.loadAd(activity, params("1", "skippable", "2.1"));
        adapter.displayAd();
        assertHeard("loaded", "displayed", "skipped", "closed");
    }

    @Test
    public void f_displayWithNothingReadyFails() {
        UnityAdsAdAdapter adapter = adapter();
        adapter.loadAd(activity, params("1", "neverServed", "2.1"));
        assertFalse(adapter.isAdAvailable());
        // With nothing ready, display is expected to report failed to display after the load's
        // PROVIDER_NO_FILL.
        adapter.displayAd();
        assertHeard("PROVIDER_NO_FILL", "failed to display");
    }
}
