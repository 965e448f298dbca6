/*
 * Shared helpers for ads, connectivity checks and SOAP calls. Both call methods take a web method
 * name plus name/value pairs, build a ksoap2 request and post it to one of two endpoints. They
 * return the reply text, the InternetProblem marker for host or socket failures, or an empty
 * string for any other failure, and callers check these before parsing. The ad helpers build
 * requests that mark listed test devices and show an interstitial only once it has loaded.
 */
package com.valletix.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.net.SocketException;
import java.net.UnknownHostException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ClsComman {

    public static final String NAMESPACE = "http://tempuri.org/";
    public static final String URL = "http://app8.backend.example/service.asmx";
    public static final String URLAPP = "http://admin.backend.example/service.asmx";
    /**
     * The call methods return this sentinel on UnknownHostException or SocketException, and
     * callers compare the reply against it with equals.
     */
    public static final String InternetProblem = "NetworkException";
    public static final String DATE = "06/01/2018";
    public static final String PACKAGE = "com.plusrecharge.tatooeditor";
    /**
     * Prefixed to the method name to form the SOAP action, so a call to getAppDetail uses this
     * prefix followed by getAppDetail.
     */
    public static String SOAP_ACTION_PRE = "http://tempuri.org/";
    public static String ADV_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static String ADV_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
    public static String ADV_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000001";
    public static String APP_ID = "292";
    public static final String APPID = "292";// Application ID

    /**
     * Builds a fresh request on each call, and devices registered with addTestDevice get test ads
     * instead of live ones.
     */
    public static AdRequest GetAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("639AD835AC9393FD7D542BD32E1FB8B3")
                .addTestDevice("D733942A5AEF16769ECF4467113F2183")
                .addTestDevice("4D578CAB99046AA46FD5B2004A422573")
                .addTestDevice("09739F105D18F325C19E54994FE4B521")
                .build();
    }

    /**
     * Returns true only when the ad is non-null and already loaded, and in that case it is shown.
     * A null or still-loading ad returns false, and nothing is shown.
     */
    public static boolean ShowInterstitial(InterstitialAd mInterstitialAd) {
        Boolean isLoaded = false;
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                isLoaded = true;
            } else {
                isLoaded = false;
            }
        }

        return isLoaded;
    }

    /**
     * The ad must be non-null. Loading is asynchronous, so ShowInterstitial can still report false
     * right after this returns.
     */
    public static void LoadInterstitial(InterstitialAd mInterstitialAd) {
        mInterstitialAd.loadAd(GetAdRequest());
    }

    /**
     * params must be the method name followed by name/value pairs. For example,
     * ("InsertAppClick","AppID",a,"ClickedAppID",b,"type","") walks i = 1, 3, 5 and adds three
     * properties. An unpaired trailing name makes params[i + 1] throw inside the try, which ends
     * in an empty reply.
     */
    public static String CallWebservice(String... params) throws Exception {
        String responseStr = "";
        try {

            SoapObject request = new SoapObject(NAMESPACE, params[0]);
            Log.d("SERVICE", "SERVICE " + params[0]);
            for (int i = 1; i < params.length; i += 2) {
                // Only non-empty values are logged, but every pair is still added as a property,
                // null or empty values included.
                if (params[i + 1] != null && params[i + 1].length() > 0) {
                    Log.d("SERVICE", "PARAM " + params[i] + "=" + params[i + 1]);
                }
                request.addProperty(params[i], params[i + 1]);
            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
            envelope.encodingStyle = "UTF-8";
            // dotNet mode makes ksoap2 write the request in the form .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE ht = new HttpTransportSE(URL);
            Log.i("URL", URL);

            ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");


            ht.call(SOAP_ACTION_PRE + params[0], envelope);

            // The reply must be a simple value. A complex object fails this cast, and the generic
            // catch turns that into an empty string.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            responseStr = response.toString();

        } catch (UnknownHostException e) {
            Log.i("Error message", e.getMessage());
            responseStr = InternetProblem;
        } catch (SocketException e) {
            Log.i("Error message", e.getMessage());
            responseStr = InternetProblem;
        } catch (Exception e) {
            Log.i("Error message", e.getMessage());
        }
        return responseStr;

    }


    /**
     * Returns true on the first network whose state is CONNECTED. A missing ConnectivityManager, a
     * null network list or no connected entry all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            Log.d("isNetworkAvailable", " connectivity is null");
            isConnected = false;
        } else {
            Log.d("isNetworkAvailable", " connectivity is not null");
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                Log.d("isNetworkAvailable", " info is not null");
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        return isConnected;
                    } else {
                        Log.d("isNetworkAvailable", " info[" + i + "] is not connected");
                    }
                }
            } else {
                Log.d("isNetworkAvailable", " info is null");
            }
        }

        return isConnected;
    }

    /**
     * Builds requests and maps errors the same way as CallWebservice, but posts to URLAPP instead
     * of URL.
     */
    public static String CallWebserviceApps(String... params) throws Exception {
        String responseStr = "";

        try {

            SoapObject request = new SoapObject(NAMESPACE, params[0]);
            Log.d("SERVICE", "SERVICE " + params[0]);
            for (int i = 1; i < params.length; i += 2) {
                if (params[i + 1] != null && params[i + 1].length() > 0) {
                    Log.d("SERVICE", "PARAM " + params[i] + "=" + params[i + 1]);
                }
                request.addProperty(params[i], params[i + 1]);
            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
            envelope.encodingStyle = "UTF-8";
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE ht = new HttpTransportSE(URLAPP);
            Log.i("URL", URLAPP);

            ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");


            ht.call(SOAP_ACTION_PRE + params[0], envelope);

            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            responseStr = response.toString();

        } catch (UnknownHostException e) {
            Log.i("Error message", e.getMessage());
            responseStr = InternetProblem;
        } catch (SocketException e) {
            Log.i("Error message", e.getMessage());
            responseStr = InternetProblem;
        } catch (Exception e) {
            Log.i("Error message", e.getMessage());
        }
        return responseStr;

    }


}
