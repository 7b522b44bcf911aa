/*
 * Keeps a SentenceBroadcastReceiver registered for three custom actions while the service lives,
 * registering it on creation and unregistering it on destruction. The service cannot be bound, and
 * start requests fall through to the default Service handling.
 */
package com.zenvetia.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.zenvetia.ppbasicsupport.PPLog;

public class BroadCastReceiveService extends Service
{
    public static final String TAG = "BroadCastReceiveService";
    /**
     * Being static, each onCreate replaces the instance other code reaches, and onDestroy
     * unregisters whichever instance the field then holds.
     */
    public static SentenceBroadcastReceiver mSentenceBookmarkReceiver;

    private static final int CHANNEL_DEFAULT_IMPORTANCE = 0;
    private static final int ONGOING_NOTIFICATION_ID = 32001;
    /**
     * The channel id is the notification id as text, "32001".
     */
    private static final String DEFAULT_NOTIFICATION_CHANNEL_ID = String.valueOf(ONGOING_NOTIFICATION_ID);

    @Override
    public void onCreate()
    {
        super.onCreate();
		PPLog.releaseLog(TAG, "onCreate");
        this.mSentenceBookmarkReceiver = new SentenceBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ADD_INTENT");
        intentFilter.addAction("BROADCAST_DElETE_INTENT");
        intentFilter.addAction("BROADCAST_UPDATE_INTENT");
        // RECEIVER_NOT_EXPORTED, available from API 33, keeps other apps from delivering these
        // actions to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(mSentenceBookmarkReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(mSentenceBookmarkReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
		PPLog.releaseLog(TAG, "onStartCommand, Leave soon");
        // The base implementation returns START_STICKY, or its compatibility form for very old
        // target SDKs.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        PPLog.releaseLog(TAG, "onDestroy");
        // Throws IllegalArgumentException if this receiver is not currently registered.
        unregisterReceiver(mSentenceBookmarkReceiver);
        if (Build.VERSION.SDK_INT < 26)
            stopForeground(true);
        stopSelf();
        PPLog.releaseLog(TAG, "onDestroy Leave");
        PPLog.releaseLog(TAG, "WD_USB Add/Update/Delete Bookmark receiver doomed.");
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        PPLog.releaseLog(TAG, "onBind, Leave soon");
        return null;
    }
}
