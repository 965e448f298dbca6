/*
 * Turns a typed name into a signature image: the name is drawn in a script font on a white bitmap,
 * saved as a JPEG in a folder on external storage and passed to the media scanner, then a flag is
 * stored and control moves to MyCreationActivity. onCreate must run first, because saveSignature
 * uses the font and the text field that it sets up. Back goes to HomeActivity rather than to the
 * previous screen.
 */
package com.valletix.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends AppCompatActivity {

    EditText edt_name;
    Button btn_save;
    Typeface fontKaushan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fontKaushan = Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.ttf");
        edt_name = findViewById(R.id.edt_name);
        edt_name.setTypeface(fontKaushan);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSignature();
            }
        });
    }

    public void saveSignature() {
        // The text is trimmed, so a name made only of spaces is rejected below.
        String name = edt_name.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(fontKaushan);
        paint.setTextSize(120);
        paint.setColor(Color.BLACK);
        // The width is the text's measured width plus 80, which leaves 40 px on each side: a name
        // measuring 300 px gives a 380 by 240 bitmap, with the text baseline at y 160.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(name) + 80, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawText(name, 40, 160, paint);

        File dir = new File(Environment.getExternalStorageDirectory(), "mysignatures");
        dir.mkdirs();
        // Each run of non-word characters becomes one underscore, and a millisecond time is
        // appended, so "my name" gives my_name_<millis>.jpg and repeated saves go to separate
        // files.
        File file = new File(dir, name.replaceAll("\\W+", "_") + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the signature", Toast.LENGTH_SHORT).show();
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        YourPreference.getInstance(this).save_gal("gal", true);
        startActivity(new Intent(this, MyCreationActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
