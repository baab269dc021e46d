/*
 * Contact screen that loads its layout, adds the default back button and sets a fixed header
 * title.
 */
package com.lorretra.health;

import android.os.Bundle;

public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        initBackButton();
        initTitle("联系我们");
    }


}
