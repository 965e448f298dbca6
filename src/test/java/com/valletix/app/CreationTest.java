/*
 * Drives the signature flow through its screens. Home's start button opens MainActivity, and
 * saving a name there writes an image to the mysignatures folder and opens MyCreationActivity.
 * That screen's grid opens PreviewActivity, where pages are swiped, shared and deleted. Each
 * screen is built from the intent the previous one started, so the order of starts matters and
 * each check consumes its intent. Files saved by an earlier saveSignature call in the same test
 * stay on disk, which is how the two-image grids are made.
 */
package com.valletix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class CreationTest extends AppTest {

    static File signatures() {
        return new File(Environment.getExternalStorageDirectory(), "mysignatures");
    }

    /**
     * Takes the next activity intent that from started and fails unless it targets the expected
     * class. It then runs the activity through create, start and resume with that same intent, so
     * the new screen sees the extras it was sent.
     */
    static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Returns MainActivity without taking the intent it starts, so callers can follow it with
     * next.
     */
    static MainActivity saveSignature(String name) {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.btnStart.performClick();
        MainActivity main = (MainActivity) next(home, MainActivity.class);
        main.edt_name.setText(name);
        main.btn_save.performClick();
        return main;
    }

    @Test
    public void savingANameWritesTheSignatureAndOpensMyCreation() {
        MainActivity main = saveSignature("Jane Doe");
        File[] saved = signatures().listFiles();
        assertEquals(1, saved.length);
        // The file name begins with the entered name, with its space turned into an underscore,
        // and the file must not be empty.
        assertTrue(saved[0].getName().startsWith("Jane_Doe_") && saved[0].length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        // Saving must also set the gal flag in YourPreference to true.
        assertTrue(YourPreference.getInstance(main).get_gal("gal"));
        MyCreationActivity creation = (MyCreationActivity) next(main, MyCreationActivity.class);
        assertEquals(1, creation.imagegrid.getAdapter().getCount());
    }

    @Test
    public void anEmptyNameOnlyToasts() {
        // A single space counts as an empty name. Nothing is written, the signatures folder is not
        // even created, and MainActivity stays open.
        MainActivity main = saveSignature(" ");
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertFalse(signatures().exists());
        assertFalse(main.isFinishing());
    }

    @Test
    public void myCreationWithNothingSavedToasts() {
        MyCreationActivity creation = Robolectric.setupActivity(MyCreationActivity.class);
        // With no saved images, the screen toasts and leaves its grid with no adapter at all
        // rather than an empty one.
        assertEquals("No Data found in Creation", ShadowToast.getTextOfLatestToast());
        assertEquals(null, creation.imagegrid.getAdapter());
    }

    @Test
    public void myCreationOpensTheTappedImageAndBackShowsTheAdThenHome() {
        saveSignature("Ann");
        // The file from the first call is still on disk, so the grid opened after the second save
        // lists two images.
        MyCreationActivity creation = (MyCreationActivity) next(saveSignature("Bob"), MyCreationActivity.class);
        assertEquals(2, creation.imagegrid.getAdapter().getCount());
        // Tapping item 1 sends its position as pos and the whole path list as array. Tapping item
        // 0 sends that same list, so a tap never reorders or trims it.
        shadowOf(creation.imagegrid).performItemClick(1);
        Intent preview = shadowOf(creation).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("pos", -1));
        assertEquals(creation.filePaths, preview.getStringArrayListExtra("array"));
        shadowOf(creation.imagegrid).performItemClick(0);
        assertEquals(creation.filePaths, shadowOf(creation).getNextStartedActivity().getStringArrayListExtra("array"));

        // The interstitial is not loaded here, yet back must still finish the screen and start
        // Home.
        creation.btn_back.performClick();
        assertFalse(creation.mInterstitialAd.isLoaded());
        assertTrue(creation.isFinishing());
        next(creation, HomeActivity.class);
    }

    @Test
    public void previewPagesSharesAndDeletes() {
        saveSignature("Ann");
        MyCreationActivity creation = (MyCreationActivity) next(saveSignature("Bob"), MyCreationActivity.class);
        shadowOf(creation.imagegrid).performItemClick(1);
        PreviewActivity preview = (PreviewActivity) next(creation, PreviewActivity.class);
        ArrayList<String> paths = preview.paths;
        // Preview opens on the tapped page with only one page view attached, while the indicator
        // has one dot per path and the tapped one selected.
        assertEquals(1, preview.viewPager.getCurrentItem());
        assertEquals(1, preview.viewPager.getChildCount());
        assertEquals(2, preview.circleIndicator.getChildCount());
        assertTrue(preview.circleIndicator.getChildAt(1).isSelected());

        long now = SystemClock.uptimeMillis();
        // A 300-pixel rightward drag within a single instant acts as a fling to the previous page,
        // which must update pos and move the selected dot to 0. Setting the page back to 1 must
        // move the dot again, so the indicator follows page changes whichever way they happen.
        preview.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        preview.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 100, 0));
        assertEquals(0, preview.pos);
        assertTrue(preview.circleIndicator.getChildAt(0).isSelected());
        preview.viewPager.setCurrentItem(1);
        assertTrue(preview.circleIndicator.getChildAt(1).isSelected());

        // Share must wrap an ACTION_SEND intent inside a chooser, with the image carried as
        // EXTRA_STREAM.
        preview.btn_share.performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Registering ScannedMedia under the media authority routes the app's delete through it.
        // Afterwards the file must be gone, the success toast shown and the reopened grid must
        // list one image.
        ShadowContentResolver.registerProviderInternal("media", new ScannedMedia());
        preview.btn_del.performClick();
        assertFalse(new File(paths.get(1)).exists());
        assertEquals("Successfully Deleted.!", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
        assertEquals(1, ((MyCreationActivity) next(preview, MyCreationActivity.class)).imagegrid.getAdapter().getCount());
    }

    /** The device's media store as far as Delete needs it: the scanned images, deleted by their path. */
    public static class ScannedMedia extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public int delete(Uri uri, String selection, String[] args) {
            // Only a delete on the external images table, selected by the _data column, is
            // accepted. Any other uri or selection fails the test inside the app's own call.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "|_data=?", uri + "|" + selection);
            // Returns a row count of 1 only when the path was handed to the media scanner and the
            // file could be removed, and 0 otherwise.
            return ShadowMediaScannerConnection.getSavedPaths().contains(args[0]) && new File(args[0]).delete() ? 1 : 0;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Delete is the only operation these tests need, so the remaining methods give null or
            // 0.
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void backFromPreviewShowsTheAdThenMyCreation() {
        // An empty path list is enough for Preview to start. Back must still finish it and start
        // MyCreationActivity.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putStringArrayListExtra("array", new ArrayList<String>())).setup().get();
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        next(preview, MyCreationActivity.class);
    }
}
