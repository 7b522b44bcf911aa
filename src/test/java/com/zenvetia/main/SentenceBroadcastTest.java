/*
 * Drives the sentence-bookmark broadcasts end to end under Robolectric, against a fresh record
 * database. An add broadcast starts the bookmark screen, and that screen's done button stores the
 * sentence. Update and delete broadcasts then carry the returned UUID to change and remove that
 * same row. The steps must run in this order, because update and delete need the UUID that only
 * the add produces.
 */
package com.zenvetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenvetia.exchange.BookmarkProtos;
import com.zenvetia.recognize.RecognizeContentComponent;
import com.zenvetia.record.AddBookmarkProcess;
import com.zenvetia.record.RecordsTestSupport;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SentenceBroadcastTest {
    private Application mApp;
    /**
     * Handle from freshDatabase, queried directly after each broadcast to see what it left in the
     * bookmark table.
     */
    private PPSQLite mDb;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mDb = RecordsTestSupport.freshDatabase();
        // Only the service's creation is run, before any broadcast is sent; the broadcasts below
        // rely on whatever it sets up there.
        Robolectric.buildService(BroadCastReceiveService.class).create();
    }

    /** Sends a broadcast the way the sentence translation screen (Recognize.finishRecognize) does. */
    private void send(String action, String text, String trans, String uuid) {
        Intent intent = new Intent(action);
        // kernel language 5 is English, engine 0 is Google
        intent.putExtra("RECOGNIZE_CONTENT", new RecognizeContentComponent(text, trans, 5, "zh-TW", 0, 0));
        // The add passes a null UUID; update and delete pass the one the add returned, which picks
        // the row they act on.
        intent.putExtra("RECOGNIZE_UUID", uuid);
        mApp.sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so idling it runs the receiver before
        // this method returns and the caller can query the database at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addUpdateAndDeleteBroadcastsChangeTheSentenceBookmark() {
        send("BROADCAST_ADD_INTENT", "How are you", "你好嗎", null);
        // The add broadcast does not write a row itself: it starts AddBookmarkProcess with
        // BookmarkType "Sentence", and nothing is stored until that screen is confirmed.
        Intent add = shadowOf(mApp).getNextStartedActivity();
        assertEquals(AddBookmarkProcess.class.getName(), add.getComponent().getClassName());
        assertEquals("Sentence", add.getStringExtra("BookmarkType"));

        ActivityController<AddBookmarkProcess> ab = Robolectric.buildActivity(AddBookmarkProcess.class, add).setup();
        // The done button sits in the action bar's custom view, not in the activity's content, so
        // it is looked up there.
        ab.get().getSupportActionBar().getCustomView().findViewById(com.zenvetia.worldictionaryLite.R.id.fl_btn_done_operation).performClick();
        // The new row's UUID comes back only in the activity's result intent, under BookmarkUUID.
        String uuid = shadowOf(ab.get()).getResultIntent().getStringExtra("BookmarkUUID");
        assertNotNull(uuid);
        DictWordField saved = mDb.queryBookMarkByUUID(uuid);
        assertEquals("How are you", saved.mData);
        // The stored type is the proto enum name SENTENCE, not the "Sentence" extra that was
        // handed to the screen.
        assertEquals(BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name(), saved.mType);

        // Update keys on the UUID and replaces text and translation in place, leaving the type
        // SENTENCE.
        send("BROADCAST_UPDATE_INTENT", "How are you today", "你今天好嗎", uuid);
        DictWordField updated = mDb.queryBookMarkByUUID(uuid);
        assertEquals("How are you today", updated.mData);
        assertEquals("你今天好嗎", updated.mTrans);
        assertEquals(BookmarkProtos.Bookmarks.Item.Type.SENTENCE.name(), updated.mType);

        send("BROADCAST_DElETE_INTENT", "How are you today", "你今天好嗎", uuid);
        // Once deleted, a lookup by the same UUID returns null rather than an empty record.
        assertNull(mDb.queryBookMarkByUUID(uuid));
    }
}
