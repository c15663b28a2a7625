package com.dalmerex.ssx.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.dalmerex.logging.NAMLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Every path here except getExternalDirectory is rooted in the app's private files directory, and
 * most getters call mkdirs so the returned directory already exists when the caller gets it.
 */
public class StorageUtils {
    private static final String TAG = StorageUtils.class.getName();

    /** storage path variables **/

    public static final String FILE_PREFIX = "file:///";
    /**
     * Android's media scanner skips any directory holding a file with this name, so images saved
     * under the external folder stay out of the device gallery.
     */
    public static final String NO_MEDIA_FILENAME = ".nomedia";

    // external directory
    public static final String STORAGE_PATH_APP_FOLDER = "demo";

    // perishable asset paths
    public static final String STORAGE_PATH_CONTENT = "content";
    public static final String STORAGE_PATH_GALLERY = "gallery";
    /**
     * Assets under this folder are copied into the "perishables" folder, not into a folder of
     * their own name.
     */
    public static final String STORAGE_PATH_PERISHABLES_FIRST = "perishables_first";
    public static final String STORAGE_PATH_PERISHABLES = "perishables";

    public static final String STORAGE_PATH_LOGS = "logs";
    public static final String STORAGE_PATH_LOG_FILE = "ssx_log.txt";

    // perishable assets
    public static final String PERISHABLE_LICENSE_ZXING = "zxing_license.htm";
    public static final String PERISHABLE_LICENSE_GSON = "gson_license.htm";
    public static final String PERISHABLE_PRIVACY_POLICY = "PrivacyPolicy.htm";
    public static final String PERISHABLE_TERMS_OF_USE = "TermsofUse.htm";
    public static final String PERISHABLE_SHARE_VIA_EMAIL = "share_email.htm";
    /**
     * This name holds subfolders, so it resolves to
     * files/perishables/faq_website/SsxDesk/index.html.
     */
    public static final String PERISHABLE_FAQ = "faq_website/SsxDesk/index.html";

    public static final String PERISHABLE_VERSIONS_FILE = "perishable_versions.json";

    // banner perishable asset paths
    public static final String STORAGE_PATH_BANNERS = "banners";
    /**
     * Both banner image folders sit inside the banners folder, e.g.
     * files/perishables/banners/current and files/perishables/banners/upcoming.
     */
    public static final String STORAGE_PATH_BANNER_IMAGES = "current";
    public static final String STORAGE_PATH_BANNER_IMAGES_UPCOMING = "upcoming";
    public static final String PERISHABLE_BANNERS = "banners.xml";
    public static final String PERISHABLE_BANNERS_UPCOMING = "banners_upcoming.xml";

    // relative paths to velocity templates
    public static final String STORAGE_PATH_VELOCITY = "velocity";
    public static final String STORAGE_PATH_VELOCITY_TEMPLATE_SHARE_SHOPPINGLIST = "share_shoppinglist.vm";
    public static final String STORAGE_PATH_VELOCITY_TEMPLATE_SHARE_COUPON = "share_coupon.vm";
    public static final String STORAGE_PATH_VELOCITY_TEMPLATE_SHARE_APPLICATION = "share_application.vm";

    /**
     * Get the gallery directory
     *
     * @param context
     * @return
     */
    public static File getGalleryFolder(Context context) {
        // mkdirs returns false when the folder already exists; the result is ignored, so repeated
        // calls are harmless.
        File returnFile = new File(getAppDirectory(context), StorageUtils.STORAGE_PATH_GALLERY);
        returnFile.mkdirs();
        return returnFile;
    }

    /**
     * Get the content directory
     *
     * @param context
     * @return
     */
    public static File getContentFolder(Context context) {
        File returnFile = new File(getAppDirectory(context), StorageUtils.STORAGE_PATH_CONTENT);
        returnFile.mkdirs();
        return returnFile;
    }

    /**
     * Get the array of gallery xml files
     *
     * @param context
     * @return
     */
    public static File[] getGalleryXmlFiles(Context context) {
        File file = getGalleryFolder(context);
        // listFiles returns null if the folder cannot be read, and an empty array if it holds no
        // files; callers must handle both.
        return file.listFiles();
    }

    /**
     * Get the external directory
     *
     * @return
     */
    public static File getExternalDirectory() {
        // This lives in shared external storage, unlike every other folder here.
        File returnFile = new File(Environment.getExternalStorageDirectory(), STORAGE_PATH_APP_FOLDER);
        returnFile.mkdirs();

        // If creating the marker fails, the error is only logged and the folder is still returned.
        File noMediaFile = new File(returnFile, NO_MEDIA_FILENAME);
        try {
            if (!noMediaFile.exists()) {
                NAMLog.d(TAG, "Creating .nomedia file");
                noMediaFile.createNewFile();
            } else {
                NAMLog.d(TAG, ".nomedia file already exists");
            }
        } catch (IOException e) {
            NAMLog.e(TAG, "IO Error creating .nomedia file", e);
        }

        return returnFile;
    }

    /**
     * Get the application directory
     *
     * @param context
     * @return
     */
    public static File getAppDirectory(Context context) {
        // This is the root for all internal paths in this class.
        return context.getFilesDir();
    }

    /**
     * Get the perishables directory for all data
     *
     * @param context
     * @return
     */
    public static File getPerishableDirectoryAll(Context context) {
        File returnFile = new File(getAppDirectory(context), STORAGE_PATH_PERISHABLES);
        returnFile.mkdirs();
        return returnFile;
    }

    /**
     * Get the perishable version information file
     *
     * @param context
     * @return
     */
    public static File getPerishableVersionsFile(Context context) {
        // This resolves to files/perishables/perishable_versions.json.
        File returnFile = new File(getPerishableDirectoryAll(context), PERISHABLE_VERSIONS_FILE);
        returnFile.getParentFile().mkdirs();
        return returnFile;
    }

    /**
     * Get the FAQ index path
     *
     * @param context
     * @return
     */
    public static File getPerishableFAQ(Context context) {
        File returnFile = new File(getPerishableDirectoryAll(context), PERISHABLE_FAQ);
        returnFile.getParentFile().mkdirs();
        return returnFile;
    }

    /**
     * Get the perishable banners xml
     *
     * @param context
     * @return
     */
    public static File getPerishableBanners(Context context) {
        File returnFile = new File(getBannerDirectory(context), PERISHABLE_BANNERS);
        returnFile.getParentFile().mkdirs();
        return returnFile;
    }

    /**
     * Gets upcoming banners xml
     *
     * @param context
     * @return
     */
    public static File getPerishableBannersUpcoming(Context context) {
        File returnFile = new File(getBannerDirectory(context), PERISHABLE_BANNERS_UPCOMING);
        returnFile.getParentFile().mkdirs();
        return returnFile;
    }

    /**
     * Get the perishable banner directory
     *
     * @param context
     * @return
     */
    public static File getBannerDirectory(Context context) {
        File returnFile = new File(getPerishableDirectoryAll(context), STORAGE_PATH_BANNERS);
        returnFile.mkdirs();
        return returnFile;
    }

    /**
     * Get the perishable banner image directory
     *
     * @param context
     * @return
     */
    public static File getBannerImagesDirectory(Context context) {
        File returnFile = new File(getBannerDirectory(context), STORAGE_PATH_BANNER_IMAGES);
        returnFile.mkdirs();
        return returnFile;
    }

    /**
     * Get the perishable banner images upcoming directory
     *
     * @param context
     * @return
     */
    public static File getBannerImagesUpcomingDirectory(Context context) {
        File returnFile = new File(getBannerDirectory(context), STORAGE_PATH_BANNER_IMAGES_UPCOMING);
        returnFile.mkdirs();
        return returnFile;
    }

    /**
     * Get the logs directory
     *
     * @param context
     */
    public static File getLogsDirectory(Context context) {
        File returnFile = new File(getAppDirectory(context), STORAGE_PATH_LOGS);
        returnFile.mkdirs();
        return returnFile;
    }

    /**
     * Get the log file
     *
     * @param context
     * @return
     */
    public static File getLogFile(Context context) {
        File returnFile = new File(getLogsDirectory(context), STORAGE_PATH_LOG_FILE);
        returnFile.getParentFile().mkdirs();
        return returnFile;
    }

    /**
     * Gets the privacy policy perishable path
     *
     * @param context
     * @return
     */
    public static File getPerishablePrivacyPolicy(Context context) {
        // Unlike the folder getters, these only build a path: the perishables folder is created,
        // but the file itself may not exist.
        return new File(getPerishableDirectoryAll(context), PERISHABLE_PRIVACY_POLICY);
    }

    /**
     * Gets the terms of use perishable path
     *
     * @param context
     * @return
     */
    public static File getPerishableTermsOfUse(Context context) {
        return new File(getPerishableDirectoryAll(context), PERISHABLE_TERMS_OF_USE);
    }

    /**
     * Gets the share via email perishable path
     *
     * @param context
     * @return
     */
    public static File getPerishableShareViaEmail(Context context) {
        return new File(getPerishableDirectoryAll(context), PERISHABLE_SHARE_VIA_EMAIL);
    }


    /**
     * Gets the perishable file for the ZXing license
     *
     * @param context
     * @return
     */
    public static File getPerishableLicenseZxing(Context context) {
        return new File(getPerishableDirectoryAll(context), PERISHABLE_LICENSE_ZXING);
    }

    /**
     * Gets the perishable file for the Gson license
     *
     * @param context
     * @return
     */
    public static File getPerishableLicenseGson(Context context) {
        return new File(getPerishableDirectoryAll(context), PERISHABLE_LICENSE_GSON);
    }

    /**
     * Gets the perishable folder for velocity
     *
     * @param context
     * @return
     */
    public static File getVelocityFolder(Context context) {
        // Only the perishables folder is created here; the velocity folder itself may not exist.
        return new File(getPerishableDirectoryAll(context), STORAGE_PATH_VELOCITY);
    }

    /**
     * Moves assets from the assets folder (perishables) to the application folder (perishables)
     *
     * @param context
     */
    public static void movePerishableAssetsToAppFolderAll(Context context) {
        // The flag is set even if some files failed, because copy errors are logged and swallowed
        // below.
        copyAssetFileOrDir(context, StorageUtils.STORAGE_PATH_PERISHABLES);
        PrefUtils.setHaveCopiedPerishableData(context);
    }

    /**
     * Moves assets from the assets folder (perishables_first) to the application folder (perishables)
     *
     * @param context
     */
    public static void movePerishableAssetsToAppFolderFirst(Context context) {
        // This maps perishables_first/x in the assets to files/perishables/x, and it sets no
        // preference flag.
        copyAssetFileOrDirToDiffPath(context, StorageUtils.STORAGE_PATH_PERISHABLES_FIRST, StorageUtils.STORAGE_PATH_PERISHABLES);
    }

    /**
     * This is a recursive function to create folders/directories and copy over all the contents of each file
     * into that new file
     *
     * @param context
     * @param path
     */
    public static void copyAssetFileOrDir(Context context, String path) {
        NAMLog.d(TAG, "copyFileOrDir:" + path);

        AssetManager assetManager = context.getAssets();
        String assets[] = null;
        try {
            // AssetManager.list returns an empty array for a plain file, so that case is copied as
            // a file. A missing path or an empty asset folder lands there too, and its open then
            // fails and is logged.
            assets = assetManager.list(path);
            if (assets.length == 0) {
                copyAssetFile(context, path);
            } else {
                // The target folder mirrors the asset path, e.g. "perishables/banners" becomes
                // files/perishables/banners. It must exist before the children are copied into it.
                File dir = new File(getAppDirectory(context), path);
                if (!dir.exists()) {
                    if (dir.mkdirs()) {
                        NAMLog.d(TAG, "mkdirs:" + dir.getAbsolutePath());
                    }
                }

                for (int i = 0; i < assets.length; ++i) {
                    // Asset paths always use "/" as the separator. Each recursive call catches its
                    // own errors, so one failing child does not stop its siblings.
                    copyAssetFileOrDir(context, path + "/" + assets[i]);
                }
            }
        } catch (IOException ex) {
            NAMLog.e(TAG, "I/O Exception on:" + path, ex);
        }
    }

    /**
     * This is a recursive function to create folders/directories and copy over all the contents of each file
     * into that new file
     *
     * @param context
     * @param inPath
     * @param outPath
     */
    public static void copyAssetFileOrDirToDiffPath(Context context, String inPath, String outPath) {
        NAMLog.d(TAG, "copyFileOrDirToDiffPath:" + inPath);

        AssetManager assetManager = context.getAssets();
        String assets[] = null;

        try {
            // An empty result is treated as a file, the same as in copyAssetFileOrDir.
            assets = assetManager.list(inPath);
            if (assets.length == 0) {
                copyAssetFileToDiffPath(context, inPath, outPath);
            } else {
                // The folder is created under outPath, so the recursion below can write into it.
                File dir = new File(getAppDirectory(context), outPath);
                if (!dir.exists()) {
                    if (dir.mkdirs()) {
                        NAMLog.d(TAG, "mkdirs:" + dir.getAbsolutePath());
                    }
                }

                for (int i = 0; i < assets.length; ++i) {
                    // Both paths grow by the same child name, e.g.
                    // perishables_first/banners/banners.xml becomes
                    // perishables/banners/banners.xml.
                    copyAssetFileOrDirToDiffPath(context, inPath + "/" + assets[i], outPath + "/" + assets[i]);
                }
            }
        } catch (IOException ex) {
            NAMLog.e(TAG, "I/O Exception on:" + outPath, ex);
        }
    }


    /**
     * Copy a file from the assets folder to the same relative path in the application directory.
     *
     * @param context
     * @param filename
     */
    public static void copyAssetFile(Context context, String filename) {
        NAMLog.d(TAG, "copyFile:" + filename);

        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;

        try {
            in = assetManager.open(filename);
            // The parent folder must already exist; the folder branch of the recursive copy
            // creates it first. Any existing file at this path is truncated and overwritten.
            File newFile = new File(getAppDirectory(context), filename);
            out = new FileOutputStream(newFile);

            int read;
            // Only the count returned by read is written, because the last chunk is usually
            // shorter than 8192 bytes. A read of -1 marks the end of the stream.
            byte[] buffer = new byte[8192];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            // Any failure is only logged, so callers cannot tell whether the copy succeeded.
            NAMLog.e(TAG, "Error copying file:" + filename, e);
        }
    }

    /**
     * Copy a file from the assets folder to another relative path in the application directory.
     *
     * @param context
     * @param inFilename
     * @param outFilename
     */
    public static void copyAssetFileToDiffPath(Context context, String inFilename, String outFilename) {
        NAMLog.d(TAG, "copyFileToDiffPath:" + inFilename);

        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;

        try {
            in = assetManager.open(inFilename);
            File newFile = new File(getAppDirectory(context), outFilename);
            out = new FileOutputStream(newFile);

            int read;
            byte[] buffer = new byte[8192];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            NAMLog.e(TAG, "Error copying file:" + outFilename, e);
        }
    }

    /**
     * Copy a perishable file into the database folder under the given name.
     *
     * @param context
     * @param filename
     * @param file
     */
    public static void copyPerishableFileToDatabaseFolder(Context context, String filename, File file) {
        NAMLog.d(TAG, "copyFileToDatabaseFolder:" + filename);

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(file);

            // getDatabasePath maps the name into the app's database folder. A database already
            // stored under that name is overwritten.
            File newFile = context.getDatabasePath(filename);
            out = new FileOutputStream(newFile);

            int read;
            byte[] buffer = new byte[8192];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            NAMLog.e(TAG, "Error copying file:" + filename, e);
        }
    }

    /**
     * Copies database to a perishable directory
     *
     * @param context
     * @param dbName
     * @param newFile
     */
    public static void copyDatabaseToPerishableFolder(Context context, String dbName, File newFile) {
        NAMLog.d(TAG, "copyDatabaseToPerishableFolder:" + dbName);

        InputStream in = null;
        OutputStream out = null;

        try {
            // The database file is read as raw bytes from the app's database folder.
            File dbFile = context.getDatabasePath(dbName);

            in = new FileInputStream(dbFile);

            // newFile is truncated and overwritten, and its parent folder must already exist.
            out = new FileOutputStream(newFile);

            int read;
            byte[] buffer = new byte[8192];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            NAMLog.e(TAG, "Error copying db to perishables:" + dbName, e);
        }
    }
}
