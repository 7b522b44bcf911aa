/*
 * Shared setup for the record tests. Each test gets an empty database obtained after resetting
 * process-wide singletons by reflection. Helpers write history, bookmarks and categories through
 * the database's own methods. Dialog answering, Play store presence and a polling wait let tests
 * drive screens whose work finishes on background threads.
 */
package com.zenvetia.record;

import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.wddatabaseaar.PPSQLite;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: a fresh record database for each test, and records stored the way the program stores them. */
public final class RecordsTestSupport {
    private RecordsTestSupport() {
    }

    /**
     * PPSQLite, the local broadcast manager and the speech manager keep one instance per process;
     * each test starts on its own empty database, with no receiver or speech engine of an earlier
     * test's screens.
     */
    public static PPSQLite freshDatabase() throws Exception {
        // All three fields are cleared first, so the getInstance call below runs with mInstance
        // null.
        clear(PPSQLite.class, "mInstance");
        clear(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance");
        clear(com.zenvetia.pencam.manager.TtsManager.class, "instance");
        return PPSQLite.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets a static field to null. setAccessible lets it reach private fields, and a wrong name
     * throws NoSuchFieldException, which fails the test.
     */
    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void addHistory(PPSQLite db, String word, String trans, long time) {
        // Every history row is English to Traditional Chinese ("en" to "zh-TW"). The translation
        // is stored both plain and wrapped in html, and tests look for the plain text inside the
        // loaded result page.
        db.addHistoryResultToDB("en", "zh-TW", "google", word, trans, "<html>" + trans + "</html>", time, "");
    }

    public static void addBookmark(PPSQLite db, String word, String trans, String type, String rating, String tags, String uuid) {
        // Bookmarks use the same language pair and html wrapping as history rows, stamped with the
        // current time.
        db.addBookMarkToDB("en", "zh-TW", "google", word, trans, "<html>" + trans + "</html>",
                type, rating, tags, System.currentTimeMillis(), "-1", uuid, "");
    }

    public static String word() {
        // The type is stored as the enum constant's name, "WORD".
        return BookmarkProtos.Bookmarks.Item.Type.WORD.name();
    }

    /** Adds a user category the way ManageMyCategoryActivity stores one. */
    public static com.zenvetia.wddatabaseaar.CategoryField addCategory(PPSQLite db, String name, int order) {
        com.zenvetia.wddatabaseaar.CategoryField category = new com.zenvetia.wddatabaseaar.CategoryField();
        // The id is generated against the tbBookMarkCategories table, and the modify time uses the
        // program's standard time format.
        category.mCategoryUUID = com.zenvetia.util.Utility.ConfirmedUniqueID(RuntimeEnvironment.getApplication(), null, "tbBookMarkCategories");
        category.mCategoryName = name;
        category.mCategoryOrder = order;
        category.mCategoryModifyTime = com.zenvetia.util.Utility.getStandardTimeFormat();
        db.addCategory(category);
        return category;
    }

    /** Names of the stored categories in their order. */
    public static java.util.List<String> categoryNames(PPSQLite db) {
        java.util.List<com.zenvetia.wddatabaseaar.CategoryField> all = db.getAllCategories();
        // Sorts the fetched list in place by mCategoryOrder, so the names follow display order
        // whatever order the query returns them in.
        all.sort(java.util.Comparator.comparingInt(c -> c.mCategoryOrder));
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.zenvetia.wddatabaseaar.CategoryField c : all) {
            names.add(c.mCategoryName);
        }
        return names;
    }

    /** Types a text into the latest dialog's input box and presses its button. */
    public static void answerDialog(String text, int button) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Null skips the input box, for confirmation dialogs that only need a button.
        if (text != null) {
            ((android.widget.EditText) dialog.findViewById(com.zenvetia.worldictionaryLite.R.id.edittext_user_input)).setText(text);
        }
        dialog.getButton(button).performClick();
        // Idles so the click's handlers run before the caller checks their effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A device with the Play store: VersionManage then reports the Google Play lite version. */
    public static void installGooglePlay() {
        android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    }

    /** Runs the main looper until the condition holds (AsyncTasks finish on a background thread). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 3000 rounds of idle plus a 10 ms sleep, about 30 s, and returns without
        // failing. The caller's assertions then report a timeout. The last idle runs anything
        // posted by work that finished during the final sleep.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
