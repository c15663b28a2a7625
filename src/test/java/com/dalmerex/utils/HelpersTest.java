/*
 * Exercises the date, validation, gzip, JSON, SQLite and MIME helpers on the Robolectric app,
 * pinning edge cases such as null input, a stale output file, a missing input file and a closed
 * database.
 */
package com.dalmerex.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dateDiffCountsWholeUnitsFromTheFirstDateAndAddsOne() {
        Date start = new Date(0);
        Date later = new Date(36 * DateUtils.MILLIS_PER_HOUR);
        // 36 hours is 129,600,000 ms, and each unit counts whole units plus one: 36 + 1 = 37
        // hours, 1 + 1 = 2 days, 0 + 1 = 1 week; swapped dates give 0.
        assertEquals(36 * DateUtils.MILLIS_PER_HOUR + 1, DateUtils.DateDiff(start, later, DateUtils.DateDiffType.Millis));
        assertEquals(37, DateUtils.DateDiff(start, later, DateUtils.DateDiffType.Hours));
        assertEquals(2, DateUtils.DateDiff(start, later, DateUtils.DateDiffType.Days));
        assertEquals(1, DateUtils.DateDiff(start, later, DateUtils.DateDiffType.Weeks));
        assertEquals(0, DateUtils.DateDiff(later, start, DateUtils.DateDiffType.Days));
        // The deprecated Date constructor counts years from 1900 and months from 0, and the format
        // prints the month first.
        assertEquals("01/31/2027", DateUtils.shortDateFormat().format(new Date(127, 0, 31)));
    }

    @Test
    public void validationAcceptsOnlyWellFormedEmailsZipCodesAndPasswords() {
        assertTrue(ValidationUtils.isValidEmail("ann@example.com"));
        assertFalse(ValidationUtils.isValidEmail("ann@"));
        assertFalse(ValidationUtils.isValidEmail(null));
        assertTrue(ValidationUtils.isValidPostalCode("12345"));
        assertTrue(ValidationUtils.isValidPostalCode("12345-6789"));
        // Only five digits, optionally with a dash and four more, pass: six digits or a two-digit
        // suffix fail.
        assertFalse(ValidationUtils.isValidPostalCode("123456"));
        assertFalse(ValidationUtils.isValidPostalCode("12345-67"));
        assertFalse(ValidationUtils.isValidPostalCode(null));
        assertTrue(ValidationUtils.isValidOneTimePassword("a1_B2c"));
        assertFalse(ValidationUtils.isValidOneTimePassword("a1-B2c"));
        assertFalse(ValidationUtils.isValidOneTimePassword("abcdefg"));
        assertFalse(ValidationUtils.isValidOneTimePassword(null));
    }

    @Test
    public void gzipRoundTripsAFileAndReplacesAnOldOutput() throws Exception {
        File dir = app.getCacheDir();
        File original = new File(dir, "coupons.txt");
        // 20,000 repeated characters compress well, so the packed file must be smaller.
        byte[] text = new String(new char[20000]).replace('\0', 'c').getBytes(StandardCharsets.UTF_8);
        Files.write(original.toPath(), text);
        File packed = new File(dir, "coupons.gz");
        File unpacked = new File(dir, "coupons.out");
        // The output starts as 50,000 zero bytes, more than the 20,000 unpacked, so the exact
        // match below shows that decompressing replaces the file rather than writing over its
        // start.
        Files.write(unpacked.toPath(), new byte[50000]);

        ZipUtils.gzipCompress(original, packed);
        assertTrue(packed.length() < original.length());
        ZipUtils.gzipDecompress(packed, unpacked);
        assertArrayEquals(text, Files.readAllBytes(unpacked.toPath()));

        // A missing input must not throw, as the test ends here and any exception would fail it.
        ZipUtils.gzipCompress(new File(dir, "missing.txt"), new File(dir, "missing.gz"));
    }

    @Test
    public void jsonRoundTripsAStringListAndPassesNullThrough() {
        List<String> ids = Arrays.asList("1001", "1002");
        assertEquals(ids, JsonUtils.deserializeStringList(JsonUtils.serializeStringList(ids)));
        assertNull(JsonUtils.serializeObject(null, JsonUtils.getStringListTypeToken()));
        assertNull(JsonUtils.deserializeObject(null, JsonUtils.getStringListTypeToken()));
    }

    @Test
    public void theMetadataTableIsAddedOnceAndTableChecksNeedAnOpenDatabase() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("bare.db").getPath(), null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // Opened with NO_LOCALIZED_COLLATORS, the database has no android_metadata table, so the
        // first check is false.
        assertFalse(SqlUtils.doesTableExist(db, "android_metadata"));
        assertTrue(SqlUtils.setupAndroidMetadataTable(db));
        // A second setup still returns true and, as the count shows, leaves one row with locale
        // en_US.
        assertTrue(SqlUtils.setupAndroidMetadataTable(db));
        Cursor locale = db.rawQuery("SELECT locale FROM android_metadata", null);
        assertEquals(1, locale.getCount());
        locale.moveToFirst();
        assertEquals("en_US", locale.getString(0));
        locale.close();
        db.close();
        // On a closed database the check gives false rather than throwing.
        assertFalse(SqlUtils.doesTableExist(db, "android_metadata"));
    }

    @Test
    public void mimeTypesComeFromTheUrlsExtension() {
        // The query string is ignored, so the extension comes from the path; an unknown extension
        // has no MIME type.
        assertEquals("png", MimeUtils.getFileExtensionFromUrl("http://images.example/offer/9001_200.png?size=200"));
        assertEquals("image/png", MimeUtils.getMimeTypeFromUrl("http://images.example/offer/9001_200.png"));
        assertEquals("jpg", MimeUtils.getExtensionFromMimeType("image/jpeg"));
        assertFalse(MimeUtils.getExtensionHasMimeType("coupon"));
    }
}
