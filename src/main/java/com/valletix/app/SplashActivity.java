/*
 * Shows the splash layout for 3000 ms on a background thread, then finishes itself and opens
 * HomeActivity.
 */
package com.valletix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    public int touch = 0;
    private Thread splashThread;
    protected int _splashTime = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashThread = new SplashThread();
        splashThread.start();
    }

    class SplashThread extends Thread {
        @Override
        public void run() {
            try {
                sleep(_splashTime);
            } catch (Exception e) {
                return;
            } finally {
                // The finally block runs even after the early return in the catch, so an
                // interrupted sleep still leads to HomeActivity.
                finish();
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            }

        }
    }
}
