/*
 * Lays out a RecyclerView using ContactViewAdapter in a fixed 480 by 2000 area and checks the
 * section header shown on each row. For Ann Lee, Amy Fox and Bob Ray the headers are "A", "" and
 * "B": a row shows the initial only when its first letter differs from the previous row's.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Contact;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactViewAdapterTest {

    @Test
    public void rowsShowTheInitialOnlyWhereALetterStarts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FrameLayout root = new FrameLayout(activity);
        // The fixed height leaves room for all three rows, so every one is laid out and can be
        // read back.
        root.addView(list, 480, 2000);
        activity.setContentView(root);
        // Starts with an empty list; updateList then supplies the contacts.
        ContactViewAdapter adapter = new ContactViewAdapter(new ArrayList<>());
        list.setAdapter(adapter);

        adapter.updateList(List.of(new Contact("Ann Lee", "1", null), new Contact("Amy Fox", "2", null),
                new Contact("Bob Ray", "3", null)));
        // Measuring and laying out by hand makes the RecyclerView bind and attach its rows without
        // waiting for a frame.
        list.measure(480, 2000);
        list.layout(0, 0, 480, 2000);

        assertEquals(3, list.getChildCount());
        String[] headers = new String[3];
        for (int i = 0; i < 3; i++) {
            headers[i] = ((TextView) list.getChildAt(i).findViewById(R.id.header)).getText().toString();
        }
        assertEquals(List.of("A", "", "B"), List.of(headers));
    }
}
