/*
 * Shared setup for the recognition tests. A fixed page image from the test resources is copied
 * into a folder on external storage, values kept for the whole process are reset, and permissions
 * are granted. sentenceRecognizeIntent drives the sentence preview screen to produce the intent
 * that starts Recognize. waitFor pumps the Robolectric main looper between short sleeps, so that
 * results posted by background work get delivered. Each flow calls prepareDevice before building a
 * screen.
 */
package com.zenvetia.recognize;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.zenvetia.preview.SentenceImagePreviewActivity;
import com.zenvetia.setting.PreferenceInfoManager;
import com.zenvetia.worldictionaryLite.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Test helper for the recognition screens: a photographed page and a patient main looper. */
public final class RecogTestSupport {
    private RecogTestSupport() {
    }

    /** The pictures' folder, as the camera and the sentence screen use it. */
    public static File pictureFolder() {
        // mkdirs returns false when the folder already exists. The result is ignored, so repeated
        // calls are harmless.
        File folder = new File(Environment.getExternalStorageDirectory(), "Worldictionary");
        folder.mkdirs();
        return folder;
    }

    /**
     * The photographed page the tests read: three lines, "Hello brave world", "john@example.com"
     * and "Tel 555 0123", in black on white, 900 x 360 pixels ("brave" lies at x 220-380, y 60-100).
     */
    public static byte[] pageJpeg() throws Exception {
        // The resource is looked up relative to this class's package. A missing page.jpg gives a
        // null stream, and readAllBytes then throws a NullPointerException.
        try (InputStream in = RecogTestSupport.class.getResourceAsStream("page.jpg")) {
            return in.readAllBytes();
        }
    }

    /** The page saved in the pictures' folder under the given name. */
    public static File page(String aName) throws Exception {
        File file = new File(pictureFolder(), aName);
        // FileOutputStream replaces any file of the same name, so each call writes the untouched
        // page again.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pageJpeg());
        }
        return file;
    }

    /**
     * The intent the sentence screen builds for recognition, after the page was taken as A001.jpg
     * and the user chose "recognize" without turning it.
     */
    public static Intent sentenceRecognizeIntent() throws Exception {
        // Follows the same steps as SentenceImagePreviewActivityTest but without the rotate tap,
        // and it waits only for the static bitmap.
        prepareDevice();
        File picture = page("A001.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SentenceImagePreviewActivity.class)
                .putExtra(SentenceImagePreviewActivity.INPUT_IMAGE_PATH, picture.getPath())
                .putExtra(SentenceImagePreviewActivity.INPUT_IMAGE_SOURCE, SentenceImagePreviewActivity.FROM_CAMERA);
        ActivityController<SentenceImagePreviewActivity> controller =
                Robolectric.buildActivity(SentenceImagePreviewActivity.class, intent).setup().visible();
        SentenceImagePreviewActivity screen = controller.get();
        waitFor(() -> ReflectionHelpers.getStaticField(SentenceImagePreviewActivity.class, "mRecogBitmap") != null);
        screen.findViewById(R.id.ll_sentence_preview_done).performClick();
        Intent recognize = shadowOf(screen).getNextStartedActivity();
        // The screen is destroyed before returning, so callers get only the started intent.
        controller.pause().stop().destroy();
        return recognize;
    }

    /** An installed app has a signing certificate; the word reader hands it to the engine. */
    public static void signApp() {
        // The shadow returns its own PackageInfo object, so changing it changes what later package
        // queries report for this app.
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Replaces any earlier signatures with this single one.
        app.signatures = new Signature[] {new Signature("3082")};
    }

    /**
     * Storage and camera are allowed. The file provider's storage roots and the sentence
     * languages' store, both kept for the whole process, are dropped: they belong to an earlier
     * test's files.
     */
    public static void prepareDevice() {
        // The field gets a new, empty map rather than null. FileProvider then finds no cached
        // entry and reads its path roots again.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Clearing the singleton makes the next getInstance build a new store.
        ReflectionHelpers.setStaticField(PreferenceInfoManager.class, "mInstance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Runs the main looper until the condition holds; background tasks post their results to it. */
    public static void waitFor(BooleanSupplier aCondition) throws InterruptedException {
        // At most 3000 rounds of about 10 ms each, roughly 30 seconds. If the condition never
        // holds, the loop just ends and the caller's assertions report the failure.
        for (int i = 0; i < 3000 && !aCondition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs anything posted during the final round, even when the condition already
        // held at the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
