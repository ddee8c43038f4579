/*
 * Builds the home list from one string array of titles and, on a tap, reads the class name at the
 * same position from a parallel array. An Activity class is started through Navigator, so the ad
 * layer's interstitial can come first; any other class is created by its no-argument constructor
 * and given this activity as the Context for runIntent.
 */
package com.mivorio.dev5592.app352257;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home: lists the entries of R.array.activity_000_classes under the titles beside them. An
 * Activity entry is opened; any other entry is created and its runIntent(Context) called.
 */
public class Activity000 extends MivorioActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_000);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(this);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The classes array is indexed by the list position, so it must hold as many entries
            // as the titles array, in the same order.
            Class<?> entryClass = Class.forName(getResources().getStringArray(R.array.activity_000_classes)[position]);
            if (Activity.class.isAssignableFrom(entryClass)) {
                Navigator.launch(this, new Intent(this, entryClass));
            } else {
                entryClass.getMethod("runIntent", Context.class).invoke(entryClass.newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
