package com.galleto.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.galleto.fragments.ChannelFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ChannelFragment(this))
                    .commit();
        }
    }
}
