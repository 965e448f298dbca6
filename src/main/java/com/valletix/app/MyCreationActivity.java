/*
 * Shows a grid of the files found in the mysignatures folder under external storage and opens a
 * swipeable preview of the tapped one. The grid is filled only when the stored gal flag is set.
 * The adapter scans the folder once, when it is built, into filePaths. Each tap scans the folder
 * again into previewPaths before starting PreviewActivity. Leaving the screen, by the header back
 * button or the system back key, shows the interstitial ad when one can be shown. In every case
 * the user ends at HomeActivity and this screen is finished.
 */
package com.valletix.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valletix.app.util.ClsComman;
import com.valletix.app.util.SharePrefrClass;

import java.io.File;
import java.util.ArrayList;

public class MyCreationActivity extends AppCompatActivity {

    TextView header_title;
    ImageView btn_back;

    GridView imagegrid;
    /**
     * Every entry of the folder, in listing order, read by the adapter by position; nothing clears
     * it, so each getFromSdcard call appends the folder's entries again.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Latest raw folder listing, overwritten by both getFromSdcard and the grid click listener.
     */
    File[] listFile;
    FirebaseAnalytics mFirebaseAnalytics;

    private ImageAdapter imageAdapter;


    InterstitialAd mInterstitialAd;
    SharePrefrClass sharePrefrClass;

    /**
     * Builds the one interstitial used by both exit paths. The ad unit ID comes from the stored
     * preference when one is present, else the ClsComman default. Loading starts at once so the ad
     * may be ready when the user leaves, and sharePrefrClass must be set before this runs.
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

                // Closing the ad ends where skipping it does: HomeActivity, with this screen
                // finished.
                Intent in = new Intent(MyCreationActivity.this, HomeActivity.class);
                startActivity(in);
                finish();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        // Must be set before the gal check below reads it.
        yourPreference = YourPreference.getInstance(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.ttf");

        header_title = findViewById(R.id.header_title);
        header_title.setTypeface(typeface);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Created before setupInterstialAd, which reads it to choose the ad unit.
        sharePrefrClass = new SharePrefrClass(this);
        setupInterstialAd();

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The ad is shown only when the device is online and the ad has already loaded,
                // and navigation then waits for onAdClosed. Any other case goes straight to
                // HomeActivity.
                if (ClsComman.isNetworkAvailable(MyCreationActivity.this)) {
                    Log.e("1", "1");
                    if (mInterstitialAd.isLoaded()) {
                        Log.e("2", "2");
                        mInterstitialAd.show();
                    } else {
                        Intent in = new Intent(MyCreationActivity.this, HomeActivity.class);
                        startActivity(in);
                        finish();
                    }
                } else {
                    Intent in = new Intent(MyCreationActivity.this, HomeActivity.class);
                    startActivity(in);
                    finish();
                }

            }
        });

        imagegrid = findViewById(R.id.PhoneImageGrid);
        imagegrid.setOnItemClickListener(new ItemClickListener());

        // Without the gal flag no adapter is set, so the grid stays empty and only the toast
        // appears.
        if (yourPreference.get_gal("gal")) {
            imageAdapter = new ImageAdapter(this);
            imagegrid.setAdapter(imageAdapter);
        } else {
            Toast.makeText(this, "No Data found in Creation", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends the absolute path of each entry in <external storage>/mysignatures to filePaths. If
     * that path is missing or not a directory, nothing is added and the grid count stays 0.
     * Entries are not filtered, so subfolders and non-image files are listed too.
     */
    public void getFromSdcard() {
        File file = new File(
                Environment.getExternalStorageDirectory(),
                "mysignatures");

        if (file.isDirectory()) {
            listFile = file.listFiles();
            for (File aListFile : listFile) {
                filePaths.add(aListFile.getAbsolutePath());
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    class ViewHolder {
        ImageView imageview;
    }

    /**
     * Backs the grid with filePaths. Its constructor runs the folder scan, so the count is fixed
     * when the adapter is made, and both the item and the ID of a row are simply its position.
     */
    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapter(Context c) {
            getFromSdcard();
            mInflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return filePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view gets its ImageView cached in a ViewHolder tag, and a recycled view gets
            // it back from the tag. Each call decodes the whole file and scales it to 180 by 230
            // px without filtering. When decoding returns null, a recycled view keeps the image it
            // already shows.
            MyCreationActivity.ViewHolder holder;
            if (convertView == null) {

                holder = new MyCreationActivity.ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.gelleryitem, null);
                holder.imageview = convertView.findViewById(R.id.thumbImage);

                convertView.setTag(holder);
            } else {
                holder = (MyCreationActivity.ViewHolder) convertView.getTag();
            }

            Bitmap myBitmap = BitmapFactory.decodeFile(filePaths.get(position));
            if (myBitmap != null) {
                holder.imageview.setImageBitmap(Bitmap.createScaledBitmap(myBitmap, 180, 230, false));
            }
            return convertView;
        }

    }

    /**
     * Fresh listing handed to the preview, cleared and refilled on each tap.
     */
    ArrayList<String> previewPaths = new ArrayList<String>();

    class ItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Rescans the folder so the preview gets the current files. It then starts PreviewActivity
         * with the list under "array" and the tapped grid position under "pos", the keys
         * PreviewActivity reads. If the folder is gone, the previous list is sent unchanged.
         */
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            File file = new File(
                    Environment.getExternalStorageDirectory(),
                    "mysignatures");

            if (file.isDirectory()) {
                listFile = file.listFiles();
                previewPaths.clear();

                for (File aListFile : listFile) {
                    previewPaths.add(aListFile.getAbsolutePath());
                }
            }

            Intent intent = new Intent(MyCreationActivity.this, PreviewActivity.class);
            Bundle b = new Bundle();
            b.putStringArrayList("array", previewPaths);
            b.putInt("pos", position);
            intent.putExtras(b);
            startActivity(intent);
        }


    }

    YourPreference yourPreference;
    private String my_fonts[] = {"font_16", "font_17", "font_18", "font_19", "font_20", "font_21", "font_22", "font_23", "font_24", "font_25", "font_26", "font_27", "font_28", "font_29", "font_30", "font_31", "font_32", "font_33", "font_34", "font_35", "font_36", "font_37", "font_38", "font_39", "font_41", "font_42", "font_43", "font_44", "font_45", "font_46", "font_47", "font_48", "font_49", "font_50", "font_51", "font_52", "font_53", "font_54", "font_55", "font_56", "font_57", "font_58", "font_59", "font_60", "font_61", "font_62", "font_63", "font_64", "font_65", "font_66", "font_67", "font_68", "font_69", "font_70", "font_71", "font_72", "font_73", "font_74", "font_75", "font_76", "font_77", "font_78", "font_79", "font_80", "font_81", "font_82", "font_83", "font_84", "font_85", "font_86", "font_87", "font_88", "font_89", "font_90", "font_91", "font_92", "font_93", "font_94", "font_95", "font_96", "font_97", "font_98", "font_99", "font_100", "font_101", "font_102", "font_103", "font_104", "font_105", "font_106", "font_107", "font_108", "font_109"};

    /**
     * Follows the same route as the header back button.
     */
    @Override
    public void onBackPressed() {

        if (ClsComman.isNetworkAvailable(this)) {
            Log.e("1", "1");
            if (mInterstitialAd.isLoaded()) {
                Log.e("2", "2");
                mInterstitialAd.show();
            } else {
                Intent in = new Intent(this, HomeActivity.class);
                startActivity(in);
                finish();
            }
        } else {
            Intent in = new Intent(this, HomeActivity.class);
            startActivity(in);
            finish();
        }
    }
}
