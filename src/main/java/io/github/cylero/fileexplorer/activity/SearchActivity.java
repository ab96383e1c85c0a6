/*
 * Shows a screen built entirely from its inflated layout, with no behaviour of its own beyond what
 * AppCompatActivity provides.
 */
package io.github.cylero.fileexplorer.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.cylero.fileexplorer.R;

public class SearchActivity extends AppCompatActivity {
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }
}
