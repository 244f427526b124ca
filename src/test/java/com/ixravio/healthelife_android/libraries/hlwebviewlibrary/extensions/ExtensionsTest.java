/*
 * Checks small helpers: masking and redacting URLs for logs, an inclusive date range, age from a
 * date-of-birth string, span-aware text replacement, and reading the quoted header of a message's
 * HTML into a parsed copy.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannedString;

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.PersonalDetails;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import okhttp3.HttpUrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {

    @Test
    public void loggedUrlsHideIdsAndQueryValues() {
        HttpUrl url = HttpUrl.get("https://portal.example/messaging/trash/1001/m-7?q=ann&page=2");
        // maskUrl turns the path segment equal to the value into *** and leaves the query alone,
        // so it is applied once per id; redactQueryParameters keeps the path and the parameter
        // names and sets every value to REDACTED.
        assertEquals("https://portal.example/messaging/trash/***/***?q=ann&page=2",
                HttpUrlExtensionKt.maskUrl(HttpUrlExtensionKt.maskUrl(url, "1001"), "m-7").toString());
        assertEquals("https://portal.example/messaging/trash/1001/m-7?q=REDACTED&page=REDACTED",
                HttpUrlExtension.redactQueryParameters(url).toString());
    }

    @Test
    public void isBetweenCountsBothEnds() {
        // Bounds are in milliseconds, so 999 and 2001 each lie one millisecond outside the range.
        Date start = new Date(1000), end = new Date(2000);
        assertTrue(DateExtension.isBetween(start, start, end));
        assertTrue(DateExtension.isBetween(end, start, end));
        assertFalse(DateExtension.isBetween(new Date(2001), start, end));
        assertFalse(DateExtension.isBetween(new Date(999), start, end));
    }

    @Test
    public void ageCountsOnlyBirthdaysAlreadyReached() {
        LocalDate thirtyYearsAgo = LocalDate.now().minusYears(30);
        assertEquals(30, person(thirtyYearsAgo.toString()).getAge());
        // Born thirty years ago tomorrow, the person has not yet reached this year's birthday and
        // is 29; a date that does not parse gives -1.
        assertEquals(29, person(thirtyYearsAgo.plusDays(1).toString()).getAge());
        assertEquals(-1, person("May 17").getAge());
    }

    @Test
    public void replacingShiftsLaterMatchesByWhatEarlierOnesChanged() {
        // Each replacement grows the text by one, so the second dash, at index 3 in the source, is
        // found at index 4 once the first is replaced.
        assertEquals("a--b--c", StringExtension.replace(new SpannedString("a-b-c"), "-", "--").toString());
    }

    @Test
    public void aQuotedHeaderIsReadAndTheContentsRebuiltWithoutDeclarations() {
        Message message = new Message();
        message.setContents("<div>Thanks<blockquote>----Original Message----<div>Viewable by: Ann, Bob</div>\n"
                + "<div>Subject: Visit</div></blockquote>Jane</div>");
        // The copy takes its viewers from the "Viewable by" line, split at commas, and its rebuilt
        // contents keep the opening markup but drop that line and any XML declaration.
        Message parsed = MessageExtension.parseCopy(message);
        assertEquals(List.of("Ann", "Bob"), parsed.getViewableBy());
        assertFalse(parsed.getContents(), parsed.getContents().contains("<?xml") || parsed.getContents().contains("Viewable by"));
        assertTrue(parsed.getContents(), parsed.getContents().startsWith("<div>Thanks<blockquote>"));
    }

    private static PersonalDetails person(String dateOfBirth) {
        return new PersonalDetails("", "", "", "", "", "Ann Lee", "", dateOfBirth, "", "", "");
    }
}
