package com.ralrobex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by the deep-boost overlay from outside the app (new task) once the boost is done. It
 * brings the running DeepBoostActivity, already switched to its RESULT page, back to the front and
 * closes itself.
 */
public class DeepBoostActivityProxy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, DeepBoostActivity.class);
        // Moves the existing instance to the front instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
}
