/*
 * Checks the home screen against the BackendServer the base class starts. It covers the fonts and
 * default banner, the ad ids AdverticementAPICallingService fetches, the device registration a
 * push token triggers, the more-apps sheet with its offline and failure cases, and the
 * rate-or-exit dialog shown on back. The app starts its background work as service intents, which
 * runStarted runs, and backend replies arrive on other threads. The tests therefore poll with
 * await and check the backend's call log lines.
 */
package com.valletix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valletix.app.util.AdverticementAPICallingService;
import com.valletix.app.util.ClsComman;
import com.valletix.app.util.MyAndroidFirebaseMsgService;
import com.valletix.app.util.MyService;
import com.valletix.app.util.SharePrefrClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

public class HomeActivityTest extends AppTest {

    static AdView banner(HomeActivity home) {
        // Assumes the ad view is the first child of the ad container.
        return (AdView) home.rlAdContainer.getChildAt(0);
    }

    @Test
    public void homeShowsKaushanTextsAndTheDefaultBanner() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        for (TextView text : new TextView[]{home.txtappName, home.txtStart, home.txtCreation, home.txtMore}) {
            assertEquals("fonts/KaushanScript-Regular.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
        }
        // Before any fetch, the banner uses the id compiled into ClsComman.
        assertEquals(ClsComman.ADV_BANNER_ID, banner(home).getAdUnitId());
    }

    @Test
    public void adIdsFromTheBackendAreStoredAndUsed() throws Exception {
        Robolectric.setupActivity(HomeActivity.class);
        // The service stores the ad ids in SharePrefrClass once the backend answers, and await
        // waits for that through isContains.
        runStarted(AdverticementAPICallingService.class);
        SharePrefrClass prefs = new SharePrefrClass(RuntimeEnvironment.getApplication());
        await(prefs::isContains);
        assertEquals("ca-app-pub-2920000000000292~1000000292", prefs.getAdvAppId());
        // Screens created after the fetch must use the stored banner and interstitial ids instead
        // of the defaults. Preview is given an empty path list only so that it can start.
        assertEquals("ca-app-pub-2920000000000292/2000000292", banner(Robolectric.setupActivity(HomeActivity.class)).getAdUnitId());
        assertEquals("ca-app-pub-2920000000000292/3000000292", Robolectric.setupActivity(MyCreationActivity.class).mInterstitialAd.getAdUnitId());
        assertEquals("ca-app-pub-2920000000000292/3000000292", Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putStringArrayListExtra("array", new ArrayList<String>())).setup().get().mInterstitialAd.getAdUnitId());
    }

    @Test
    public void pushTokenRegistersTheDeviceThreeSecondsAfterStart() throws Exception {
        Robolectric.setupActivity(HomeActivity.class);
        Robolectric.setupService(MyAndroidFirebaseMsgService.class).onNewToken("token-1");
        // The registration is posted on the main looper with a delay. At 2.9 s of looper time,
        // plus 300 ms of real time for any request to land, no call may have been made. Advancing
        // the last 100 ms to 3 s must send the token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        Thread.sleep(300);
        assertTrue(backend.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> backend.calls.contains("InsertDeviceID {DeviceID=token-1, DeviceType=Android, AppID=292} -> ok"));
    }

    @Test
    public void withoutATokenTheBackendRefusesTheDevice() throws Exception {
        Robolectric.setupActivity(HomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Without onNewToken the device id is sent empty, and the backend logs its refusal as
        // Error.
        await(() -> backend.calls.contains("InsertDeviceID {DeviceID=, DeviceType=Android, AppID=292} -> Error"));
    }

    @Test
    public void moreAppsListsTheOtherAppsAndRecordsTheClick() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.btnMoreApps.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView grid = sheet.findViewById(R.id.rvAppNavigations);
        // The list fills in only after the backend's app list arrives, with three other apps here.
        await(() -> grid.getChildCount() == 3);
        assertEquals("Photo Frames", ((TextView) grid.getChildAt(0).findViewById(R.id.grid_text)).getText().toString());
        assertEquals("Tattoo Editor", ((TextView) grid.getChildAt(2).findViewById(R.id.grid_text)).getText().toString());
        // The third item lies in the same row as the first and to the right of the second, so each
        // row holds at least three items.
        assertTrue(grid.getChildAt(2).getTop() < grid.getChildAt(0).getBottom());
        assertTrue(grid.getChildAt(2).getLeft() > grid.getChildAt(1).getLeft());

        // Clicking an app opens its store page and starts MyService. That service records the
        // click with the clicked app's id and an empty type.
        grid.getChildAt(0).performClick();
        assertEquals("market://details?id=com.valletix.photoframes", shadowOf(home).getNextStartedActivity().getDataString());
        runStarted(MyService.class);
        await(() -> backend.calls.contains("InsertAppClick {AppID=292, ClickedAppID=301, type=} -> ok"));

        sheet.findViewById(R.id.txtCancel).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void moreAppsClosesWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the latest dialog must not be showing after the button is
        // pressed.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.btnMoreApps.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void moreAppsToastsWhenTheBackendCannotBeReached() throws Exception {
        // Once the server is stopped the request fails, and the app must report this as a toast
        // about the connection.
        backend.stop();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.btnMoreApps.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Internet connection not available. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksToRateOrExit() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Signature Maker", shadowOf(dialog).getTitle().toString());
        // The negative button exits the app, so Home must be finishing once the looper has run its
        // posted work.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateFallsBackToTheStorePage() {
        // Resolves the store intent to a registered app and turns on activity checking, so a start
        // that nothing resolves would throw. The positive button must then start the app's store
        // page.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valletix.app"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, storeApp);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(store.getData(), shadowOf(home).getNextStartedActivity().getData());
    }
}
