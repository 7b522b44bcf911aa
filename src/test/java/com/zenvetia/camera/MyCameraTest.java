package com.zenvetia.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zenvetia.recognize.RecogTestSupport;
import com.zenvetia.worldictionaryLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The shutter or the camera key saves the JPEG and hands its path back to the screen that asked for it. */
@RunWith(RobolectricTestRunner.class)
public class MyCameraTest {

    /** Starts the camera screen on a back camera set up by setUp, with its preview surface. */
    private static MyCamera start(Consumer<Camera.Parameters> setUp) throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        CameraHolder.instance().release();
        Camera device = CameraHolder.instance().open(0);
        Camera.Parameters parameters = device.getParameters();
        setUp.accept(parameters);
        device.setParameters(parameters);
        // SentenceImagePreviewActivity's "take again" starts the camera this way.
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), MyCamera.class);
        MyCamera camera = Robolectric.buildActivity(MyCamera.class, intent).setup().get();
        SurfaceView preview = camera.findViewById(R.id.camera_preview);
        // The preview surface appears (Robolectric's holder has no Surface of its own).
        SurfaceHolder fake = preview.getHolder();
        Surface surface = Shadow.newInstanceOf(Surface.class);
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
        camera.surfaceChanged(holder, 0, 480, 640);
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    /** The focus key, its focus, then the camera key: the picture the device is asked for. */
    private static Camera.PictureCallback takeWithKeys(MyCamera camera) throws Exception {
        Camera device = CameraHolder.instance().open(0);
        camera.onKeyDown(KeyEvent.KEYCODE_FOCUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_FOCUS));
        shadowOf(device).invokeAutoFocusCallback(true, device);
        camera.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
        return ReflectionHelpers.getField(device, "mJpegCallback");
    }

    @Test
    public void shutterSavesPictureAndReturnsItsPath() throws Exception {
        // The simulated camera takes 1920x1080 pictures.
        MyCamera camera = start(p -> p.set("picture-size-values", "2592x1944,1920x1080,640x480"));
        Camera device = CameraHolder.instance().open(0);

        ShutterButton shutter = camera.findViewById(R.id.shutter_button);
        shutter.setPressed(true);                       // half press: focus
        ShadowCamera shadowDevice = shadowOf(device);
        assertTrue(shadowDevice.hasRequestedAutoFocus());
        shadowDevice.invokeAutoFocusCallback(true, device);
        shutter.performClick();                         // full press: take the picture
        shutter.setPressed(false);

        // of the sizes offered, the full-HD one is taken (held as the upright picture)
        assertEquals(1080, Global.mCameraPictureSizeW);
        assertEquals(1920, Global.mCameraPictureSizeH);

        Camera.PictureCallback jpeg = ReflectionHelpers.getField(device, "mJpegCallback");
        jpeg.onPictureTaken(RecogTestSupport.pageJpeg(), device);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra("ImagePath");
        assertTrue(path.endsWith("/Worldictionary/A001.jpg"));
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void cameraKeyTakesThePictureOnAnOpenScreen() throws Exception {
        MyCamera camera = start(p -> p.set("picture-size-values", "1920x1080"));
        assertNotNull(takeWithKeys(camera));
        assertFalse(camera.isFinishing());
    }

    @Test
    public void smallCameraTakesItsLargestPicture() throws Exception {
        // Robolectric's camera offers 320x240, 640x480 and 800x600 only.
        start(p -> { });
        assertEquals(600, Global.mCameraPictureSizeW);
        assertEquals(800, Global.mCameraPictureSizeH);
    }

    @Test
    public void cameraWithoutFlashHidesTheFlashButton() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            MyCamera camera = start(p -> { p.remove("flash-mode-values"); p.remove("flash-mode"); });
            assertEquals(View.GONE, camera.findViewById(R.id.iv_flash).getVisibility());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", crashes.toString());   // the preview worker of onCreate did not crash
    }

    @Test
    public void failedSaveReturnsNoPicture() throws Exception {
        MyCamera camera = start(p -> p.set("picture-size-values", "1920x1080"));
        // A file where the picture folder should be: the picture cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Worldictionary").createNewFile());
        takeWithKeys(camera).onPictureTaken(RecogTestSupport.pageJpeg(), CameraHolder.instance().open(0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }
}
