/*
 * An uncaught-exception handler for the process. On a crash it writes the throwable and its cause
 * chain to a file through PPLog, logs a summary, shows a toast from its own looper thread, and
 * stores the file path in the default SharedPreferences under HAS_CRASH. It then waits for that
 * write, pauses, finishes the Activity or stops the Service held as its context, and exits the
 * process. The listener, start page and output path are static, so they are shared across
 * instances and set by the most recent constructor or crash.
 */
package com.zenvetia.ppbasicsupport;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG= "MyExceptionHandler";

    /**
     * Preference key under which the crash file path is stored.
     */
    public static final String LABEL = "HAS_CRASH";

    /**
     * Monitor for the handshake between uncaughtException and the preference-writing thread.
     */
    private Object mSharedPreferenceUpdated = new Object();

    /**
     * Static: a constructor taking a listener replaces it for every instance, and the other
     * constructors leave the previous value in place.
     */
    private static ExceptionCallbackListener mCallbackListener = null;
    /**
     * Path returned by PPLog.LogToFile for the most recent crash; it stays null, or keeps an older
     * path, when external storage is not mounted.
     */
    private static String                    mOutputFile = null;
    private        Context                   mContext = null;

    private static Class mStartupPage = null;

    public MyExceptionHandler(Context aContext, ExceptionCallbackListener aListener, Class startPage)
    {
        mContext = aContext;

        mCallbackListener = aListener;
        mStartupPage = startPage;
    }

    public MyExceptionHandler(Context aContext, Class startPage)
    {
        mContext = aContext;

        mStartupPage = startPage;
    }
    public MyExceptionHandler(Context aContext, ExceptionCallbackListener aListener)
    {
        mContext = aContext;

        mCallbackListener = aListener;
    }

    public MyExceptionHandler(Context aContext)
    {
        mContext = aContext;
    }

    /**
     * Returns false only for a null throwable and true otherwise. aContext is dereferenced before
     * that check, so it must be non-null. Being static synchronized, concurrent crashes are
     * handled one at a time.
     */
    public static synchronized boolean handleException(Throwable e, final Context aContext)
    {
        Logger.getLogger(aContext.getPackageName());
        if (e == null) return false;

        writeCrashInfoToFile(e);

        String reportStacktrace = "";
        StackTraceElement[] elements = e.getStackTrace();
        // One frame per line, joined into the summary message.
        for (StackTraceElement element : elements) {
            reportStacktrace += element.toString() + "\n";
        }
        String beutifyMsg = "Message: "+ e.getMessage() + " LocalizedMessage: "+ e.getLocalizedMessage() + " \n Cause: "+ e.getCause() + " \n StackTrace: "+ reportStacktrace;
        PPLog.releaseLog(TAG, "FATAL EXCEPTION: " + beutifyMsg, e);

        // A fresh thread prepares its own Looper so the Toast can be shown; Looper.loop keeps that
        // thread alive until the process exits.
        new Thread(){
            @Override
            public void run() {
                Looper.prepare(); //Initialize Looper

                Toast.makeText(aContext, "process error..", Toast.LENGTH_SHORT).show();

                Looper.loop();
            }
        }.start();

        return true;
    }

    /**
     * The infos map starts empty, so the loop adds nothing. The text written is the throwable's
     * printed trace followed by each cause's trace in turn.
     */
    private static String writeCrashInfoToFile(Throwable e)
    {
        Map<String, String> infos = new HashMap<String, String>();
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);

        Throwable cause = e.getCause();
        while (cause != null)
        {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        boolean bLogToFileStatus;
        // When storage is mounted, PPLog.LOG_TO_FILE is forced on for this write and its previous
        // value restored afterwards.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            bLogToFileStatus = PPLog.LOG_TO_FILE;
            PPLog.LOG_TO_FILE = true;

            mOutputFile = PPLog.LogToFile(sb.toString());

            PPLog.LOG_TO_FILE = bLogToFileStatus;
        }

        return mOutputFile;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e)
    {
        PPLog.debugLog(TAG, "uncaughtException Handler, mContext = " + mContext + ", mOutputFile = " + mOutputFile);
        if (handleException(e, mContext) == true)
        {
            // The preference commit runs on a helper thread, and this thread waits on the same
            // monitor for its notifyAll. The helper is started while this thread holds the
            // monitor, so its notifyAll can only come once the wait has begun.
            Thread prefsWriter = new Thread()
            {
                public void run() {
                    synchronized (mSharedPreferenceUpdated) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                        editor.putString(LABEL, mOutputFile);
                        editor.commit();

                        mSharedPreferenceUpdated.notifyAll();
                    }
                }
            };

            try {
                synchronized(mSharedPreferenceUpdated) {
                    prefsWriter.start();
                    mSharedPreferenceUpdated.wait();
                }
                // The 3-second pause gives the toast thread time to show its message before the
                // process is ended.
                Thread.sleep(3000);
            }
            catch (InterruptedException ex) {
            }

            // Other context types skip straight to exit.
            if (mContext instanceof Activity) {
                ((Activity)mContext).finish();
            }
            else if (mContext instanceof Service) {
                Application app = ((Service) mContext).getApplication();
                app.stopService(new Intent(app.getApplicationContext(), ((Service) mContext).getClass()));
            }
            // Ends the process with exit status 2 whatever the context type.
            System.exit(2);
        }
    }

    /**
     * Callback contract taking a context and a string.
     */
    public interface ExceptionCallbackListener
    {
        void onExceptionCaught(Context aContext, String obj);
    }
}
