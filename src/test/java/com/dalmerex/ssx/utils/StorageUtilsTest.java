/*
 * Checks that each of the five file getters gives a path that is no directory and that one byte
 * can be written to, leaving a regular file behind.
 */
package com.dalmerex.ssx.utils;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    @Test
    public void eachFileGetterGivesAPathThatAFileCanBeWrittenTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File[] files = {StorageUtils.getPerishableVersionsFile(app), StorageUtils.getPerishableFAQ(app),
                StorageUtils.getPerishableBanners(app), StorageUtils.getPerishableBannersUpcoming(app),
                StorageUtils.getLogFile(app)};
        for (File file : files) {
            assertFalse(file.getPath(), file.isDirectory());
            // Opening the stream creates the file and throws if its parent folder is missing, so
            // each getter must leave that folder in place.
            FileOutputStream out = new FileOutputStream(file);
            out.write('x');
            out.close();
            assertTrue(file.getPath(), file.isFile());
        }
    }
}
