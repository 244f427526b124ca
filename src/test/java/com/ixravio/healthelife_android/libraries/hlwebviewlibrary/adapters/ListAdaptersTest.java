/*
 * Two adapter checks: SearchCursorAdapter must rebind a recycled row to its new cursor position,
 * and NotificationsViewAdapter must count the item added to the very list it was built with after
 * refreshData is given that same list.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.NotificareValues;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    @Test
    public void aRecycledSuggestionRowShowsTheSuggestionItIsBoundTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // CursorAdapter needs an _id column; the text and drawable column names come from the
        // constants in the adapter's Kotlin file.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", SearchCursorAdapterKt.CURSOR_COLUMN_TEXT, SearchCursorAdapterKt.CURSOR_COLUMN_DRAWABLE});
        cursor.addRow(new Object[] {1, "Appointments", 0});
        cursor.addRow(new Object[] {2, "Messages", 0});
        SearchCursorAdapter adapter = new SearchCursorAdapter(activity, cursor);
        FrameLayout parent = new FrameLayout(activity);

        // A null convertView makes the adapter create a fresh row.
        View first = adapter.getView(0, null, parent);
        adapter.getView(1, null, parent);
        // Passing the first row as convertView for position 1 requires the adapter to rebind it,
        // replacing Appointments with Messages.
        adapter.getView(1, first, parent); // the first row, recycled for the second suggestion
        assertEquals("Messages", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void notificationsRefreshFromTheListTheAdapterWasGiven() {
        ArrayList<NotificareValues> shown = new ArrayList<>();
        // The same list object is given to the constructor and later to refreshData.
        NotificationsViewAdapter adapter = new NotificationsViewAdapter(shown);
        shown.add(new NotificareValues("messaging", "Unread messages", 3, "/messaging", "200"));
        adapter.refreshData(shown);
        // A count of 1 shows the added item survives a refresh from the adapter's own list.
        assertEquals(1, adapter.getItemCount());
    }
}
