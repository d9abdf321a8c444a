/*
 * Launch screen with no layout of its own that picks the next screen from stored store info,
 * starts it, and closes itself.
 */
package com.welratia.cardiy.ui.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.ui.city.CityActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity closes without
        // starting another screen.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // With no stored store info, city selection opens with the extra "first" set to true;
        // otherwise the tabbed main screen opens.
        if (AppApplication.getStoreInfo() == null) {
            startActivity(new Intent(SplashActivity.this, CityActivity.class)
                    .putExtra("first", true));
        } else {
            startActivity(new Intent(SplashActivity.this, TabbarActivity.class));
        }
        finish();
    }
}
