/*
 * Shows the open source license notices screen with a fixed header title and hidden system bars.
 * The back key, the toolbar home item and the back button all go through gotoParent, which opens
 * MainActivity and finishes this activity.
 */
package com.samsung.knox.kmmobile.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.samsung.knox.kmmobile.R;

public class LicenseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        TextView txtHeaderTitle = findViewById(R.id.tb_header);
        txtHeaderTitle.setText("Open Source License Notices");
    }

    @Override
    public void onResume() {
        super.onResume();

        setFullScreen();
    }

    public void setFullScreen() {
        final View decorView = getWindow().getDecorView();
        // Adds hide navigation (API 14+), fullscreen (API 16+) and sticky immersive (API 19+) to
        // the current flags; reapplied on each resume.
        int uiOption = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        decorView.setSystemUiVisibility(uiOption);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item is handled like the back key, and super is still called
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        gotoParent();
    }

    public void gotoParent() {
        Intent gotoMain = new Intent(this, MainActivity.class);
        startActivity(gotoMain);

        finish();
    }

    public void onBtnClick(View view) {
        int id = view.getId();
        // Any view id other than btn_back is ignored.
        if (id == R.id.btn_back) {
            gotoParent();
        }
    }
}
