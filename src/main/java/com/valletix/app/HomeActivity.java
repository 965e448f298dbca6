/*
 * Runs the home screen. Three buttons open MainActivity, open MyCreationActivity, or show a bottom
 * sheet grid of other apps fetched from a web service. On creation it sets up ads using stored IDs
 * when preferences hold them and built-in constants otherwise. It also starts
 * AdverticementAPICallingService, listens for a push token broadcast, and handles a launch from a
 * notification by opening its URL and reporting its ID to MyService. Three seconds later it
 * registers the device token with the server. The fetched list lives in AppJsonArray, which the
 * button handler, getHomeAppData and AppListAdapter share, so reopening the sheet reuses it
 * without a new request.
 */
package com.valletix.app;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valletix.app.util.AdverticementAPICallingService;
import com.valletix.app.util.ClsComman;
import com.valletix.app.util.MarginDecoration;
import com.valletix.app.util.MyService;
import com.valletix.app.util.SharePrefrClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    Intent in;
    TextView txtStart, txtCreation, txtMore, txtappName;
    RelativeLayout rlAdContainer;
    AdView mAdView;
    LinearLayout btnStart, btnCreation, btnMoreApps;
    YourPreference yourPreference;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Other-apps list. It stays empty until getHomeAppData succeeds, and the More Apps handler
     * fetches only while it is empty.
     */
    JSONArray AppJsonArray = new JSONArray();
    RecyclerView mRecyclerViewBottomSheet;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Push token delivered by tokenReceiver. callHomeScreenData sends whatever value it holds when
     * its delayed runnable fires, which is the empty string if no broadcast has arrived by then.
     */
    String regid = "";
    String date = "";
    GridLayoutManager gLayout;
    RelativeLayout progress_containerAppList;
    Button man_btn;
    AppListAdapter adapterApp;
    SharePrefrClass sharePrefrClass;

    /**
     * Registered in onCreate for the local action "tokenReceiver"; keeps the broadcast's "token"
     * extra for device registration.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            regid = intent.getStringExtra("token");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Typeface fontKaushan = Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.ttf");
        txtappName = findViewById(R.id.txtappName);
        txtappName.setTypeface(fontKaushan);
        txtStart = findViewById(R.id.txtStart);
        txtStart.setTypeface(fontKaushan);

        txtCreation = findViewById(R.id.txtCreation);
        txtCreation.setTypeface(fontKaushan);
        txtMore = findViewById(R.id.txtMore);
        txtMore.setTypeface(fontKaushan);


        btnStart = findViewById(R.id.btnStart);
        btnCreation = findViewById(R.id.btnCreation);
        btnMoreApps = findViewById(R.id.btnMoreApps);


        // Finishing right after starting the next screen removes home from the back stack. The
        // creation button does the same.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in = new Intent(HomeActivity.this, MainActivity.class);
                startActivity(in);
                finish();
            }
        });

        btnCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in = new Intent(HomeActivity.this, MyCreationActivity.class);
                startActivity(in);
                finish();
            }
        });
        btnMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and view and reassigns the shared fields. The async
                // task later updates those fields, so it always targets the most recently opened
                // sheet.
                bottomSheetDialog = new BottomSheetDialog(HomeActivity.this);
                View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_layout, null);
                mRecyclerViewBottomSheet = sheetView.findViewById(R.id.rvAppNavigations);

                TextView txtCancel = sheetView.findViewById(R.id.txtCancel);
                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.dismiss();
                    }
                });
                progress_containerAppList = sheetView.findViewById(R.id.progress_container);
                mRecyclerViewBottomSheet.addItemDecoration(new MarginDecoration(1, 1, false));
                mRecyclerViewBottomSheet.setHasFixedSize(true);
                gLayout = new GridLayoutManager(HomeActivity.this, 3);
                mRecyclerViewBottomSheet.setLayoutManager(gLayout);
                bottomSheetDialog.setContentView(sheetView);
                bottomSheetDialog.show();
                // A list from an earlier fetch is shown at once. Otherwise callHomeScreenDataApp
                // shows the progress view and requests it.
                if (AppJsonArray.length() > 0) {
                    mRecyclerViewBottomSheet.setVisibility(View.VISIBLE);
                    adapterApp = new AppListAdapter(HomeActivity.this, AppJsonArray);
                    mRecyclerViewBottomSheet.setAdapter(adapterApp);
                } else {
                    callHomeScreenDataApp();
                }
            }
        });
        // DATE is the dd/MM/yyyy cutoff used by the More Apps visibility check below.
        date = ClsComman.DATE;
        sharePrefrClass=new SharePrefrClass(getApplicationContext());

        // isContains reports whether stored ad settings exist. When they do, their IDs replace the
        // ClsComman constants here and in bindAdvertisement.
        if(sharePrefrClass.isContains()){
            MobileAds.initialize(this, sharePrefrClass.getAdvAppId());
        }else{
            MobileAds.initialize(this, ClsComman.ADV_APP_ID);
        }
        Intent serviceIntent = new Intent(this,AdverticementAPICallingService.class);
        startService(serviceIntent);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Must be found before bindAdvertisement, which adds the banner into this container.
        // mFirebaseAnalytics is also needed first, because the banner listener logs through it.
        rlAdContainer = findViewById(R.id.adViewBanner);
        bindAdvertisement();
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("From")) {
                // For a notification launch, the JSON extra must hold AppURL and NotificationID. A
                // missing key throws JSONException, which skips everything after it, including
                // starting the service.
                if (intent.getStringExtra("From").equals("NotiticationPage")) {
                    try {
                        JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("NotificationJSONObject"));
                        if (!jsonObject.getString("AppURL").equals("")) {
                            if (jsonObject.getString("AppURL").contains("play.google.com")) {
                                String[] url = jsonObject.getString("AppURL").split("=");
                                String[] url1 = url[1].split("&");
                                openPlayStore(url1[0]);
                            } else {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(jsonObject.getString("AppURL")));
                                startActivity(i);
                            }
                        }
                        // Runs whether or not AppURL was empty, reporting the notification ID with
                        // type "Notification".
                        Intent i = new Intent(HomeActivity.this, MyService.class);
                        i.putExtra("KEY1", jsonObject.getString("NotificationID"));//Notification
                        i.putExtra("type", "Notification");//Notification
                        startService(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The More Apps button is shown only once the configured date has passed
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // If DATE fails to parse, the catch leaves the button with the visibility the layout gave
        // it.
        Date strDate = null;
        try {
            strDate = sdf.parse(date);
            Date todayDate = new Date();
            // Formatting today and parsing it back drops the time of day, so the comparison is by
            // calendar day. With DATE "01/03/2020", the button shows from 02/03/2020 onward and
            // stays hidden on 01/03/2020 itself.
            String currentDate = sdf.format(todayDate);
            Date convertedCurrentDate = sdf.parse(currentDate);
            if (strDate.compareTo(convertedCurrentDate) < 0) {
                btnMoreApps.setVisibility(View.VISIBLE);
            }else{
                btnMoreApps.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The global ImageLoader must be initialised before AppListAdapter calls displayImage. The
        // sheet can only be opened after onCreate returns, so this runs first.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(ContextCompat.getDrawable(this, R.mipmap.ic_launcher))
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);
        callHomeScreenData();
    }

    public void openPlayStore(String appPackage) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
    }

    private boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns true while a network is still connecting as well as when it is connected.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /**
     * Reads bottomSheetDialog and progress_containerAppList, so it must run after the More Apps
     * handler has built the sheet. When offline, it closes the sheet without fetching.
     */
    public void callHomeScreenDataApp() {
        if (isInternetAvailable()) {
            Log.e("Netowrk available", "available");
            try {
                progress_containerAppList.setVisibility(View.VISIBLE);
                // The three strings go unchanged to ClsComman.CallWebserviceApps on a background
                // thread.
                new getHomeAppData().execute("getAPPList", "AppID", ClsComman.APP_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bottomSheetDialog.dismiss();
            progress_containerAppList.setVisibility(View.GONE);
        }
    }

    public void callHomeScreenData() {
        if (isInternetAvailable()) {
            // regid is read when the runnable runs, not when it is posted, so a token broadcast
            // that arrives within the three seconds is included. Nothing is scheduled when
            // offline.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new CheckVersion().execute("InsertDeviceID", "DeviceID", regid, "DeviceType", "Android", "AppID", ClsComman.APP_ID);
                }
            }, 3000);
        }
    }

    public void bindAdvertisement() {
        // The banner is built in code so its unit ID can be picked at runtime. Size and unit ID
        // must both be set before loadAd.
        mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(AdSize.SMART_BANNER);
        Log.e("Check"," Check "+sharePrefrClass.isContains());
        if(sharePrefrClass.isContains()){
            mAdView.setAdUnitId(sharePrefrClass.getAdvBannerId());
        }else{
            mAdView.setAdUnitId(ClsComman.ADV_BANNER_ID);
        }
        // When a banner tap leaves the app, this logs an analytics event whose item ID, name and
        // content type are all the app name followed by " Banner".
        mAdView.setAdListener(new AdListener() {
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, getResources().getString(R.string.app_name) + " Banner");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.app_name) + " Banner");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getResources().getString(R.string.app_name) + " Banner");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
            }
        });
        mAdView.loadAd(ClsComman.GetAdRequest());
        rlAdContainer.addView(mAdView);
    }

    /**
     * Back does not close the screen directly; it opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        ExitAlertDialogBox();
    }

    public void ExitAlertDialogBox() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(HomeActivity.this);
        alertBuilder
                .setTitle(R.string.app_name)
                .setMessage("Like " + getResources().getString(R.string.app_name) + "\nPlease share it with your friends.")
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "Later" finishes this activity and every activity below it in the task.
                        finish();
                        finishAffinity();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rateApp();
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * First tries a view intent on the bare package name. If starting that throws, it falls back
     * to the market link built by rateIntentForUrl.
     */
    public void rateApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getPackageName())));
        } catch (Exception e) {
            startActivity(rateIntentForUrl("market://details"));
        }
    }

    @SuppressLint("InlinedApi")
    private Intent rateIntentForUrl(String url) {
        Log.e("rateIntentForUrl", "" + Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // Lollipop and later add NEW_DOCUMENT; older releases add CLEAR_WHEN_TASK_RESET instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Sends the device registration request. The result is only logged and changes nothing on
     * screen.
     */
    public class CheckVersion extends AsyncTask<String, Void, Boolean> {
        boolean noInternet = false;
        String response = "";

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                response = ClsComman.CallWebservice(params);
                Log.d("response", "RESPONSE " + response);
                // The error marker and the InternetProblem sentinel both count as failure, and so
                // does any exception. Any other response counts as success.
                if (response.contains("[{'Error':'Error'}]")) {
                    noInternet = true;
                    return false;
                } else if (response.equals(ClsComman.InternetProblem)) {
                    noInternet = true;
                    return false;
                } else {
                    noInternet = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                Log.e("1", "Updated");
            } else {
                Log.e("2", "not Updated");
            }
        }

        /**
         * Starts the intent and returns false instead of throwing when no activity can handle it.
         */
        private boolean MyStartActivity(Context c, Intent aIntent) {
            try {
                c.startActivity(aIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        protected void onCancelled() {

        }

    }

    /**
     * Fetches the other-apps list. It writes AppJsonArray on a background thread, and
     * onPostExecute reads it on the main thread after the task completes.
     */
    public class getHomeAppData extends AsyncTask<String, Void, Boolean> {
        JSONObject ResultJsonObject = new JSONObject();
        boolean noInternet = false;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String response = ClsComman.CallWebserviceApps(params);
                if (response.contains("[{'Error':'Error'}]")) {
                    noInternet = true;
                    return false;
                } else if (response.equals(ClsComman.InternetProblem)) {
                    noInternet = true;
                    return false;
                } else {
                    noInternet = false;
                    ResultJsonObject = new JSONObject(response);
                    // An empty Message means success, and Data is copied into a fresh array. A
                    // non-empty Message empties the list. A missing Message or Data key throws,
                    // and the task returns false.
                    if (ResultJsonObject.getString("Message").equals("")) {
                        AppJsonArray = new JSONArray(ResultJsonObject.getJSONArray("Data").toString());
                    } else {
                        AppJsonArray = new JSONArray();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                // An empty result closes the sheet instead of showing an empty grid.
                if (AppJsonArray.length() > 0) {
                    progress_containerAppList.setVisibility(View.GONE);
                    mRecyclerViewBottomSheet.setVisibility(View.VISIBLE);
                    adapterApp = new AppListAdapter(HomeActivity.this, AppJsonArray);
                    mRecyclerViewBottomSheet.setAdapter(adapterApp);
                } else {
                    bottomSheetDialog.dismiss();
                }
            } else {
                // Failures caused by an exception leave noInternet false, so no toast appears and
                // the sheet stays open.
                if (noInternet) {
                    progress_containerAppList.setVisibility(View.GONE);
                    Toast.makeText(HomeActivity.this, "Internet connection not available. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }
            // Hides the progress view for every outcome, including the success paths that already
            // hid it.
            progress_containerAppList.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
            progress_containerAppList.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one grid cell per JSON object, reading its AppName, ImagePath, AppURL and AppID keys.
     */
    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.MyViewHolder> {
        JSONArray array = null;
        private Context mContext;

        AppListAdapter(final Context c, JSONArray items) {
            mContext = c;
            array = items;
        }

        @Override
        public AppListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_single_app_list, parent, false);
            return new AppListAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AppListAdapter.MyViewHolder holder, final int position) {
            try {
                // A missing key throws and skips the rest of this cell's binding, including both
                // click listeners.
                holder.gridText.setText(array.getJSONObject(position).getString("AppName"));
                loadImageHorizontalList(array.getJSONObject(position).getString("ImagePath"), holder.imgView);
                // The image and the card do the same thing: open the store page, then report the
                // AppID to MyService with an empty type. The position is captured when the cell is
                // bound.
                holder.imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String[] url = array.getJSONObject(position).getString("AppURL").split("=");
                            String[] url1 = url[1].split("&");
                            openPlayStore(url1[0]);
                            Intent i = new Intent(HomeActivity.this, MyService.class);
                            i.putExtra("KEY1", array.getJSONObject(position).getString("AppID"));
                            i.putExtra("type", "");
                            startService(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String[] url = array.getJSONObject(position).getString("AppURL").split("=");
                            String[] url1 = url[1].split("&");
                            openPlayStore(url1[0]);
                            Intent i = new Intent(HomeActivity.this, MyService.class);
                            i.putExtra("KEY1", array.getJSONObject(position).getString("AppID"));
                            i.putExtra("type", "");
                            startService(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A null URL clears the image, so a recycled cell does not keep the previous app's icon.
         * An empty URL shows the launcher icon through showImageForEmptyUri.
         */
        public void loadImageHorizontalList(String imgURL, ImageView imgview) {
            try {
                if (imgURL != null) {
                    DisplayImageOptions aoption = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_launcher)
                            .showImageForEmptyUri(R.mipmap.ic_launcher).cacheInMemory(true).cacheOnDisk(true).build();
                    ImageLoader.getInstance().displayImage(imgURL, imgview, aoption);
                } else {
                    imgview.setImageDrawable(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return array.length();
        }

        /**
         * Looks up the three child views once per holder so binding does not search the view tree
         * again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView gridText;
            LinearLayout cardView;
            ImageView imgView;

            MyViewHolder(View view) {
                super(view);
                gridText = view.findViewById(R.id.grid_text);
                cardView = view.findViewById(R.id.cardView);
                imgView = view.findViewById(R.id.imgView);
            }

        }
    }
}
