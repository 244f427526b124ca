package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.PersonalDetails;

import java.time.LocalDate;
import java.util.Date;

import okhttp3.HttpUrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {

    @Test
    public void loggedUrlsHideIdsAndQueryValues() {
        HttpUrl url = HttpUrl.get("https://portal.example/messaging/trash/1001/m-7?q=ann&page=2");
        assertEquals("https://portal.example/messaging/trash/***/***?q=ann&page=2",
                HttpUrlExtensionKt.maskUrl(HttpUrlExtensionKt.maskUrl(url, "1001"), "m-7").toString());
        assertEquals("https://portal.example/messaging/trash/1001/m-7?q=REDACTED&page=REDACTED",
                HttpUrlExtension.redactQueryParameters(url).toString());
    }

    @Test
    public void isBetweenCountsBothEnds() {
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
        assertEquals(29, person(thirtyYearsAgo.plusDays(1).toString()).getAge());
        assertEquals(-1, person("May 17").getAge());
    }

    private static PersonalDetails person(String dateOfBirth) {
        return new PersonalDetails("", "", "", "", "", "Ann Lee", "", dateOfBirth, "", "", "");
    }
}
