package com.ixravio.healthelife_android.libraries.hldownloadmanagerlib;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.CalendarContract;
import android.widget.Toast;

import com.ixravio.healthelife_android.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.util.CompatibilityHints;

/**
 * Class that is used to open ics calendar event form on the user's default calendar app
 */
public class HLCalendarIntent {

    private Uri uri;

    private Context context;

    /**
     * Constructs a new {@code HLCalendarIntent} with uri and context.
     * @param uri Uri for the file needs to be opened.
     * @param context Context to resolve the intent
     */
    public HLCalendarIntent(Uri uri, Context context) {
        this.uri = uri;
        this.context = context;
    }

    /**
     * Gets the FileInputStream from the download source.
     * @param uri The Uri with the source of the content
     * @return The inputstream from the uri.
     */
    public FileInputStream getStreamFromOtherSource(Uri uri) throws FileNotFoundException {
        // Opens read-only through the application context's resolver. The caller owns the returned
        // stream and must close it.
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        FileInputStream inputStream = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(uri, "r");
            // closing the stream closes the descriptor too
            inputStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
        } catch (FileNotFoundException fileNotFoundException) {

            HashMap errorParams = new HashMap() {{
                put("download", "error");
            }};
            // Logged and then rethrown, so callers still see the failure.
            HLDownLoadListener.logger.logHandledException(fileNotFoundException, errorParams);
            throw fileNotFoundException;
        }
        return inputStream;
    }

    /**
     * Opens the calendar event form to add an event.
     * @throws IOException
     * @throws ParserException
     */
    public void openCalendarEvent() throws IOException, ParserException {
        startIntent(getCalendarEvents());
    }

    /**
     * Parses the source into calendar object. And gives the component iterator.
     * @return The Iterator calendar component details list such as startTime,endTime,EventTitle, etc.
     * @throws IOException
     * @throws ParserException
     */
    public Iterator getCalendarEvents() throws IOException, ParserException {
        // This hint is global to ical4j, so relaxed unfolding stays on for all later parsing in
        // the process, not just this call.
        CompatibilityHints.setHintEnabled("ical4j.unfolding.relaxed", true);
        // The calendar is fully parsed by build, so the returned iterator stays usable after the
        // stream is closed here.
        try (InputStream in = getStreamFromOtherSource(uri)) {
            CalendarBuilder builder = new CalendarBuilder();
            Calendar calendar = builder.build(in);
            return calendar.getComponents(Component.VEVENT).iterator();
        }
    }

    /**
     * Trigger an intent to resolve the calendar details to view in user's default calendar
     * @param events contains the iterator of the details of the calendar event
     */
    public void startIntent(Iterator events) {
        // One insert form per VEVENT, started in sequence. A file with no events opens nothing and
        // shows no message.
        while (events.hasNext()) {
            VEvent vEvent = (VEvent) events.next();

            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setType("vnd.android.cursor.item/event");

            if (vEvent.getStartDate() != null) {
                // Times are epoch milliseconds. Begin and end are each sent both as the calendar
                // extra and as the Events column.
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, vEvent.getStartDate().getDate().getTime());
                intent.putExtra(CalendarContract.Events.DTSTART, vEvent.getStartDate().getDate().getTime());
            }

            if (vEvent.getEndDate() != null) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, vEvent.getEndDate().getDate().getTime());
                intent.putExtra(CalendarContract.Events.DTEND, vEvent.getEndDate().getDate().getTime());
            }

            if (vEvent.getSummary() != null) {
                intent.putExtra(CalendarContract.Events.TITLE, vEvent.getSummary().getValue());
            }

            if (vEvent.getDescription() != null) {
                intent.putExtra(CalendarContract.Events.DESCRIPTION, vEvent.getDescription().getValue());
            }

            if (vEvent.getLocation() != null) {
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, vEvent.getLocation().getValue());
            }

            // The recurrence rule is passed on as its raw text value.
            if (vEvent.getProperty("RRULE") != null) {
                intent.putExtra(CalendarContract.Events.RRULE, vEvent.getProperty("RRULE").getValue());
            }
            // Every inserted event is requested with private access, whatever the file says.
            intent.putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException actException) {
                HLDownLoadListener.logger.logUserAction("download", "activity_not_found", null);
                // Failure is reported per event, so a file with several events can show the
                // message several times.
                Toast.makeText(context, R.string.CALENDAR_FILE_OPEN_FAIL, Toast.LENGTH_LONG).show();
            }
        }
    }
}
