/*
 * Runs the image editor screen on a prepared page picture and checks what it saves. start wraps an
 * ImageProcessPref in the intent and waits until the screen's private photo view exists. The
 * pen-camera setup uses a four-corner frame. tapFinish taps finish and drains the main looper, and
 * the dialog that follows chooses between saving and sharing. Saved results are checked by the
 * JPEG dimensions read from the target file, while the card test reads a field from the result
 * bundle instead.
 */
package com.zenvetia.imageprocess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.zenvetia.bcr.JNISDK;
import com.zenvetia.model.Const;
import com.zenvetia.recognize.RecogTestSupport;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The image editor crops with its four-corner frame and saves; on a card it reads a field. */
@RunWith(RobolectricTestRunner.class)
public class ImageProcessMainTest {

    private File mSource;
    private File mTarget;

    /**
     * Runs before each test: prepares the recognition device, writes the page picture and fixes
     * the output path.
     */
    @Before
    public void takePicture() throws Exception {
        RecogTestSupport.prepareDevice();
        mSource = RecogTestSupport.page("screen.jpg");
        mTarget = new File(RecogTestSupport.pictureFolder(), "edited.jpg");
    }

    /** Started as the pen camera's dictionary screen and camera screen start it. */
    private ImageProcessMain start(ImageProcessPref aPref) throws InterruptedException {
        Bundle data = new Bundle();
        data.putSerializable("ImageProcessPref", aPref);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageProcessMain.class).putExtras(data);
        ImageProcessMain screen = Robolectric.buildActivity(ImageProcessMain.class, intent).setup().visible().get();
        // The photo view is created after setup returns, so the test polls the private field
        // instead of touching the view too early.
        RecogTestSupport.waitFor(() -> ReflectionHelpers.getField(screen, "mPhotoView") != null);
        return screen;
    }

    /**
     * The source comes first and the target second, and every size check reads the file at the
     * second path.
     */
    private ArrayList<String> paths() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(mSource.getPath());
        paths.add(mTarget.getPath());
        return paths;
    }

    private static void tapFinish(ImageProcessMain aScreen) {
        aScreen.getActionBar().getCustomView().findViewById(R.id.linearlayout_cut_finish).performClick();
        // Finish posts its dialog and related work, and idling runs them so the following dialog
        // lookup finds the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cropsWithTheFrameAndSaves() throws Exception {
        // The page is 900 by 360, as the size-preserving light save shows, so the starting frame
        // is 360 / 3 = 120 on each side.
        ImageProcessMain screen = startAsPenCamera();

        screen.findViewById(R.id.linearLayout_cut_two).performClick();
        waitForEdit(screen);
        tapFinish(screen);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save completes asynchronously, so the test polls until the screen is finishing.
        RecogTestSupport.waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // the starting frame is the middle third of the shorter side: 120 x 120 pixels
        assertArrayEquals(new int[] {120, 120}, savedSize());
    }

    @Test
    public void volumeKeyLeavesThePictureToCropAndSave() throws Exception {
        ImageProcessMain screen = startAsPenCamera();

        // A full volume-up press, down then up, leaves the screen open, and editing carries on as
        // usual afterwards.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.linearLayout_cut_two).performClick();
        waitForEdit(screen);
        tapFinish(screen);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecogTestSupport.waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertArrayEquals(new int[] {120, 120}, savedSize());
    }

    private ImageProcessMain startAsPenCamera() throws InterruptedException {
        // The pen-camera form of the pref, and setFrameCornerMode selects the four-corner frame.
        ImageProcessPref pref = new ImageProcessPref(paths(), 3, null, Const.ContentProvider);
        pref.setFrameCornerMode(4, true);
        return start(pref);
    }

    private static void waitForEdit(ImageProcessMain aScreen) throws InterruptedException {
        // One second of looper time runs the delayed start of the edit. The test then waits for
        // the progress dialog, read by reflection, to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecogTestSupport.waitFor(() -> !((ProgressDialog) ReflectionHelpers.getField(aScreen, "mImageProcessDialog")).isShowing());
    }

    private int[] savedSize() {
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the header is decoded, which gives the width and height without loading the pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mTarget.getPath(), size);
        return new int[] {size.outWidth, size.outHeight};
    }

    @Test
    public void turnedPictureIsSavedAndShared() throws Exception {
        // a photo app that takes shared pictures
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
        // A resolvable activity for ACTION_SEND with image/jpeg, so the share has a target to
        // start.
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "org.example.photos";
        sharer.activityInfo.name = "org.example.photos.Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, sharer);
        ImageProcessMain screen = startAsPenCamera();

        // Unlike the crop and light edits, no progress wait follows the turn.
        screen.findViewById(R.id.linearLayout_turn_right_two).performClick();
        tapFinish(screen);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Negative on the finish dialog shares instead of closing, and the test waits for the send
        // intent.
        RecogTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent shared = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("image/jpeg", shared.getType());
        // Turning right swaps the sides, so the 900 by 360 page is saved as 360 by 900.
        assertArrayEquals(new int[] {360, 900}, savedSize());
    }

    @Test
    public void lightIsCorrectedBeforeSaving() throws Exception {
        ImageProcessMain screen = startAsPenCamera();

        screen.findViewById(R.id.linearLayout_light_two).performClick();
        waitForEdit(screen);
        tapFinish(screen);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecogTestSupport.waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Light correction keeps the size. The byte check only proves that the saved file is not a
        // copy of the source JPEG.
        assertArrayEquals(new int[] {900, 360}, savedSize());
        assertFalse(Arrays.equals(RecogTestSupport.pageJpeg(), Files.readAllBytes(mTarget.toPath())));
    }

    @Test
    public void businessCardModeReadsTheChosenField() throws Exception {
        // Parallel lists, each with a single English entry: a language name resource and its
        // matching language code.
        ArrayList<Integer> names = new ArrayList<>();
        names.add(R.string.recogaar_Lang_recog_english);
        ArrayList<Byte> codes = new ArrayList<>();
        codes.add(JNISDK.EN_LANG);
        ImageProcessPref pref = new ImageProcessPref(paths(), names, codes, 2, JNISDK.EN_LANG, JNISDK.EN_LANG,
                R.string.recogaar_Lang_recog_english, RecogTestSupport.pictureFolder().getPath(), 0,
                JNISDK.EN_LANG, R.string.recogaar_Lang_recog_english, Const.ContentProvider);
        ImageProcessMain screen = start(pref);

        screen.findViewById(R.id.button_ident_select_all_frame).performClick();   // the frame takes the whole card
        // In card mode, finish opens a popup of field buttons instead of the save dialog.
        tapFinish(screen);
        // The popup is read by reflection, since the screen keeps it in a private field.
        View fields = ((PopupWindow) ReflectionHelpers.getField(screen, "mIdentENGPopWindow")).getContentView();
        fields.findViewById(R.id.btn_eng_email).performClick();
        RecogTestSupport.waitFor(screen::isFinishing);

        Bundle result = shadowOf(screen).getResultIntent().getExtras();
        // The result carries a judge code and the recognised field as a char array, and the field
        // is trimmed before it is compared.
        assertEquals(3, result.getInt("JUDGE_CODE_ID"));
        char[] field = result.getCharArray("IDENT_RESULT");
        assertEquals("john@example.com", new String(field).trim());
    }
}
