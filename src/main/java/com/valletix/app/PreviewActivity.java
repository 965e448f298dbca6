/*
 * Shows the image paths passed in the "array" extra in a ViewPager with a circle indicator,
 * opening on the "pos" page. A page listener keeps pos on the visible image, and both share and
 * delete act on that path. Share decodes the file, inserts it into MediaStore and sends the
 * resulting URI through a chooser. Delete removes the matching MediaStore row and reopens
 * MyCreationActivity so its grid rescans. Leaving shows the interstitial when one can be shown and
 * always ends at MyCreationActivity.
 */
package com.valletix.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valletix.app.adapters.Single_pager;
import com.valletix.app.util.ClsComman;
import com.valletix.app.util.SharePrefrClass;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class PreviewActivity extends AppCompatActivity {

    TextView header_title;
    ImageView btn_share,
            btn_del,
            btn_back;
    Single_pager pager_adapter;
    CircleIndicator circleIndicator;
    ViewPager viewPager;

    /**
     * Filled from the "array" extra; it stays null when the intent has no extras.
     */
    ArrayList<String> paths;
    /**
     * pos is the index into paths of the image on screen, first from the "pos" extra and then from
     * page changes.
     */
    int pos, scroll;
    FirebaseAnalytics mFirebaseAnalytics;
    InterstitialAd mInterstitialAd;

    SharePrefrClass sharePrefrClass;

    /**
     * Same ad setup as the grid screen, except that closing the ad returns to MyCreationActivity
     * instead of HomeActivity.
     */
    private void setupInterstialAd() {

        mInterstitialAd = new InterstitialAd(this);

        if (sharePrefrClass.isContains()) {
            mInterstitialAd.setAdUnitId(sharePrefrClass.getAdvInterId());
        } else {
            mInterstitialAd.setAdUnitId(ClsComman.ADV_INTERSTITIAL_ID);
        }

        mInterstitialAd.loadAd(ClsComman.GetAdRequest());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded", "onAdLoaded");
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                Log.e("onAdClosed", "onAdClosed");
                super.onAdClosed();

                Intent in = new Intent(PreviewActivity.this, MyCreationActivity.class);
                startActivity(in);
                finish();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.ttf");

        header_title = findViewById(R.id.header_title);
        header_title.setTypeface(typeface);

        btn_share = findViewById(R.id.btn_share);
        btn_del = findViewById(R.id.btn_del);
        // Kept so the delete listener can finish this screen.
        activity = this;

        viewPager = findViewById(R.id.view_pager);

        Bundle b = getIntent().getExtras();

        // Without extras, paths stays null and pos stays 0.
        if (b != null) {
            paths = b.getStringArrayList("array");
            pos = b.getInt("pos");
        }

        circleIndicator = findViewById(R.id.circleIndicator);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        sharePrefrClass = new SharePrefrClass(this);
        setupInterstialAd();

        pager_adapter = new Single_pager(PreviewActivity.this, paths);
        viewPager.setAdapter(pager_adapter);
        viewPager.setCurrentItem(pos);

        circleIndicator.setViewPager(viewPager);

        // Keeps pos in step with swipes, so share and delete act on the page the user sees.
        viewPager.addOnPageChangeListener(new PageChangeListener());
        btn_share.setOnClickListener(new ShareClickListener());
        btn_del.setOnClickListener(new DeleteClickListener());

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When online with a loaded ad, the ad is shown and onAdClosed navigates.
                // Otherwise the user goes back to MyCreationActivity at once.
                if (ClsComman.isNetworkAvailable(PreviewActivity.this)) {
                    Log.e("1", "1");
                    if (mInterstitialAd.isLoaded()) {
                        Log.e("2", "2");
                        mInterstitialAd.show();
                    } else {
                        Intent in = new Intent(PreviewActivity.this, MyCreationActivity.class);
                        startActivity(in);
                        finish();
                    }
                } else {
                    Intent in = new Intent(PreviewActivity.this, MyCreationActivity.class);
                    startActivity(in);
                    finish();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {

        if (ClsComman.isNetworkAvailable(this)) {
            Log.e("1", "1");
            if (mInterstitialAd.isLoaded()) {
                Log.e("2", "2");
                mInterstitialAd.show();
            } else {
                Intent in = new Intent(PreviewActivity.this, MyCreationActivity.class);
                startActivity(in);
                finish();
            }
        } else {
            Intent in = new Intent(PreviewActivity.this, MyCreationActivity.class);
            startActivity(in);
            finish();
        }
    }

    Bitmap bitmap = null;
    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {


            // Decodes the current file again on each tap.
            bitmap = BitmapFactory.decodeFile(paths.get(pos));

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new ByteArrayOutputStream());

            // insertImage adds a new MediaStore image titled Title and returns its content URI
            // string, which becomes the shared stream, so each share adds one more entry.
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null)));
            startActivity(Intent.createChooser(share, "Select"));


        }
    }

    class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Deletes the MediaStore row whose DATA column equals the current path. The path is
            // bound to the ? placeholder rather than spliced into the selection text.
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{paths.get(pos)});

            // Finishing here and starting a new MyCreationActivity makes its grid rescan the
            // folder.
            activity.finish();
            startActivity(new Intent(PreviewActivity.this, MyCreationActivity.class));
            Toast.makeText(PreviewActivity.this, "Successfully Deleted.!", Toast.LENGTH_SHORT).show();

        }


    }

    Activity activity;

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only page selection is tracked; the scroll callbacks do nothing.
            pos = position;

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
