/*
 * Starts MainActivity under Robolectric and checks that its log view opens with a fixed prefix and
 * shows null for both uuids. It then clicks the content button and checks the screen that the
 * click starts.
 */
package com.example.content_sdk_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.zenvetia.worldictionaryLite.R;

import jp.co.CAReward_Media.CARMIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensAndItsButtonStartsTheRewardScreen() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        String log = ((TextView) screen.findViewById(R.id.textLog)).getText().toString();
        assertTrue(log, log.startsWith("Root化:false¥n--- サーバ日時 -----¥nnull¥n"));
        assertTrue(log, log.contains("new_uuid:null¥n") && log.contains("spf_uuid:null¥n"));

        screen.findViewById(R.id.btnContent).performClick();
        // getNextStartedActivity takes the intent that the click recorded. The asserts show the
        // button opens CARMIntent with fixed ids, a url, a 30000 timeout passed as a string, and a
        // blue background passed as an int.
        Intent reward = shadowOf(screen).getNextStartedActivity();
        assertEquals(CARMIntent.class.getName(), reward.getComponent().getClassName());
        assertEquals("282", reward.getStringExtra("m_id"));
        assertEquals("51", reward.getStringExtra("m_owner_id"));
        assertEquals("http://reward.example:8001/spg/sp/ad/_test/beeline_smurf/index.php", reward.getStringExtra("url"));
        assertEquals("30000", reward.getStringExtra("timeout"));
        assertEquals(Color.BLUE, reward.getIntExtra("bk_color", 0));
    }
}
