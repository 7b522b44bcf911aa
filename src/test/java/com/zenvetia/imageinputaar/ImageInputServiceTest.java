/*
 * Drives the accessibility input service through the pen camera screen and through direct
 * settings, with a simulated pen from PenCamTestSupport. turnServiceOn stands in for the system
 * enabling the service: it lists the service as enabled in the AccessibilityManager, then creates
 * it and calls onServiceConnected. Focus events built from real views are fed to
 * onAccessibilityEvent. The service's overlay is found as the last view held by the shadow window
 * manager. Settings are reset before each test, and the pen screen, the pen and the crash handler
 * are cleared after it.
 */
package com.zenvetia.imageinputaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.zenvetia.pencam.main.PenCamTestSupport;
import com.zenvetia.pencam.main.UsbPenCamActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageInputServiceTest {
    /**
     * Set only by the test that opens the pen screen, and destroyed in tearDown when present.
     */
    private ActivityController<UsbPenCamActivity> mController;

    @Before
    public void setUp() {
        // Each test starts from reset settings, so a device class or layout stored by one test
        // does not carry over to the next.
        PenCamTestSupport.freshSettings();
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.destroy();
        }
        // Unplugged after every test, because the tests that never open the pen screen plug the
        // pen as well.
        PenCamTestSupport.unplugPen();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** What the system does when the user turns the service on in its accessibility settings. */
    private static ImageInputService turnServiceOn(Context context) {
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = context.getPackageName();
        resolveInfo.serviceInfo.name = ImageInputService.class.getName();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.setResolveInfo(resolveInfo);
        // The enabled list is what the app reads to decide whether the service is on. It stays set
        // after onUnbind, which the activation test relies on.
        shadowOf((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(info));
        // Robolectric creates the service but does not bind it, so onServiceConnected is called by
        // hand.
        ImageInputService service = Robolectric.setupService(ImageInputService.class);
        service.onServiceConnected();
        return service;
    }

    /** The service starts, shows its window on an editable field, and pastes the scanned word there. */
    @Test
    public void scannedWordIsPastedIntoFocusedField() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Storage and microphone rights are granted before the pen screen starts, so that it does
        // not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        PenCamTestSupport.makeAppFolder();
        PenCamTestSupport.signApp();
        // The simulated pen will report the word apple, and the two numbers are passed as they
        // stand.
        PenCamTestSupport.plugPenSeeing("apple", 640, 562);

        // the pen-camera settings turned the input service on: the pen screen asks to start it
        Intent ask = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(context.getPackageName(),
                "com.zenvetia.pencam.main.UsbPenCamActivity")).putExtra("ReactivateService", true);
        // ReactivateService makes the pen screen offer the button that leads to the accessibility
        // settings, and the started action below confirms it.
        mController = PenCamTestSupport.setup(Robolectric.buildActivity(UsbPenCamActivity.class, ask));
        UsbPenCamActivity activity = mController.get();
        activity.findViewById(com.zenvetia.pencam.main.R.id.btn_redirect_to_setting).performClick();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        ImageInputService service = turnServiceOn(context);
        View testArea = activity.findViewById(com.zenvetia.pencam.main.R.id.ll_test_area);
        // The test area becomes visible only once the screen sees the service enabled, and
        // idleUntil runs the looper for up to 10 s waiting for it.
        PenCamTestSupport.idleUntil("the service to be seen", 10000, () -> testArea.getVisibility() == View.VISIBLE);
        // the user goes to another app; the pen screen lets the pen go
        mController.pause().stop();

        // A plain activity hosts the editable field and stands in for another app.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(other);
        other.setContentView(field);
        AccessibilityEvent focused = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        // The source node is made from the real EditText, so the service receives an editable
        // node.
        shadowOf(focused).setSourceNode(field.createAccessibilityNodeInfo());
        service.onAccessibilityEvent(focused);

        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        // The overlay is the most recently added window view.
        View window = windows.get(windows.size() - 1);
        assertEquals(View.VISIBLE, window.getVisibility());
        assertTrue(window.findViewById(R.id.pencamInput_camera_view) != null);

        // the system routes a paste on the focused node to its field
        shadowOf(ImageInputService.mFocusedInputView).setOnPerformActionListener((action, arguments) ->
                action == AccessibilityNodeInfo.ACTION_PASTE && field.onTextContextMenuItem(android.R.id.paste));
        // The pen is free again now that the pen screen has stopped. The device in mGlobalPref
        // must reach preview before a button press can start a scan.
        PenCamTestSupport.idleUntil("the pen to preview", 10000, () -> ImageInputService.mGlobalPref.mDevice.isPreviewing());
        // Simulates the pen button press that starts the scan.
        UVCCameraHandler.pressButton(1);
        // Recognition completes asynchronously, so this waits up to 60 s for any text. The word is
        // trimmed before it is compared.
        PenCamTestSupport.idleUntil("the word to be pasted", 60000, () -> field.getText().length() > 0);
        assertEquals("apple", field.getText().toString().trim());
        service.onUnbind(new Intent());
    }

    /**
     * Builds a focus event whose source node comes from the given view, so the view's own class
     * decides whether the service treats it as editable.
     */
    private static AccessibilityEvent focusOn(View view) {
        AccessibilityEvent focused = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        shadowOf(focused).setSourceNode(view.createAccessibilityNodeInfo());
        return focused;
    }

    /** The window hides when focus leaves for a plain view, and stays hidden once its close button was pressed. */
    @Test
    public void windowFollowsEditableFocusUntilClosed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No pen screen runs here, so the device class and the window layout it would register are
        // written directly, before the service connects.
        PenCamTestSupport.plugPenSeeing("apple", 640, 562);
        // what the pen screen registers before sending the user to the accessibility settings
        Settings settings = Settings.getInstance(context);
        settings.setDeviceClassName(context, "com.zenvetia.pencam.main.PenCamDevice");
        settings.setServiceMainWndLayout(R.layout.pencam_input);
        ImageInputService service = turnServiceOn(context);

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(other);
        // The label is never attached to a window, and only its accessibility node is used.
        TextView label = new TextView(other);
        service.onAccessibilityEvent(focusOn(field));
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        View window = windows.get(windows.size() - 1);
        assertEquals(View.VISIBLE, window.getVisibility());

        // Focus on a non-editable view hides the overlay without removing it, and clears the
        // static focused node.
        service.onAccessibilityEvent(focusOn(label));
        assertEquals(View.INVISIBLE, window.getVisibility());
        assertNull(ImageInputService.mFocusedInputView);
        // The same window view is shown again when focus returns to an editable field.
        service.onAccessibilityEvent(focusOn(field));
        assertEquals(View.VISIBLE, window.getVisibility());

        // The close button opens the accessibility settings from the application context, so the
        // started intent is read from the application's shadow.
        window.findViewById(R.id.imageButtonClose).performClick();
        assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // After the close, editable focus no longer brings the window back for this service
        // instance.
        service.onAccessibilityEvent(focusOn(field));
        assertEquals(View.INVISIBLE, window.getVisibility());
        service.onUnbind(new Intent());
    }

    /** The service's settings screen shows what is missing, and closes once both are done. */
    @Test
    public void activationScreenClosesWhenPermissionsAndServiceAreOn() {
        Context context = RuntimeEnvironment.getApplication();
        // The screen checks rights and service state when it starts. At this point no rights are
        // granted and the enabled list is empty.
        ActivityController<ActivateServiceActivity> screen = Robolectric.buildActivity(ActivateServiceActivity.class).setup();
        ActivateServiceActivity activity = screen.get();
        assertEquals(activity.getString(R.string.Com_permissions_result_not_granted),
                ((TextView) activity.findViewById(R.id.check_permission_result)).getText().toString());
        assertEquals(activity.getString(R.string.Com_service_is_not_activated),
                ((TextView) activity.findViewById(R.id.check_service_state)).getText().toString());
        // While something is missing, the switch button stays enabled.
        assertTrue(activity.findViewById(R.id.button_activate_service_switch).isEnabled());
        assertFalse(activity.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // The service is unbound right away, but its entry in the enabled list remains, and that
        // is what the screen reads.
        turnServiceOn(context).onUnbind(new Intent());
        // The check runs again on resume, so a pause and resume lets the screen see both
        // conditions met and finish.
        screen.pause().resume();
        assertTrue(activity.isFinishing());
    }
}
