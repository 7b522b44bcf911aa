/*
 * Speaks text through the device's TextToSpeech engine or, when the language has no local voice,
 * downloads audio from an online speech service on a background thread and plays it with a
 * MediaPlayer. doSpeak is the entry point: it stores the caller's Context, asks mHandler to show a
 * progress dialog, then uses the local engine or hands off to speakByGoogle or speakByBaidu,
 * chosen by mLanguageEngine. mHasTTSManagerInitSuccess gates each use of the engine and is set
 * only from an init callback, so calls made before initialisation finishes do nothing. mediaPlayer
 * is shared by the download threads and the stop and query methods, and most ending paths post
 * stop_progress to close the dialog.
 */
package com.zenvetia.recognize;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class : TtsManager<br>
 * 管理手機內建語音與網路語音的控制類別
 */
public class TtsManager {
    private final String TAG = "TtsManager";
    /**
     * Because this is false, log() never writes anything.
     */
    private final boolean DEBUG = false;

    /**
     * Shared instance handed out by getInstance and cleared by close().
     */
    private static TtsManager instance = null;
    private TextToSpeech mTts;
    /**
     * Chooses the online service: 6 selects speakByBaidu, any other value selects speakByGoogle.
     */
    private int mLanguageEngine;
    /**
     * Set by each doSpeak call so the handler has a Context for the progress dialog.
     */
    private Context mContext;
    private ProgressDialog mWaitSpeak;
    /**
     * Holds the downloaded audio while it plays. The completion listener releases it and sets it
     * back to null, so a non-null value means a clip was started and has not finished or been
     * stopped.
     */
    private MediaPlayer mediaPlayer = null; //播放音檔用

    /** 判斷TTS是否初始成功*/
    private boolean mHasTTSManagerInitSuccess = false;

    /**
     * TTS initialization callback
     */
    private TextToSpeech.OnInitListener initListener = new TextToSpeech.OnInitListener() {
        // Called by the platform once the engine is ready. Only SUCCESS sets the flag, so after a
        // failed init every engine-dependent method keeps returning early or false.
        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                mHasTTSManagerInitSuccess = true;
            }
        }
    };

    /**
     * Used as both the connect and the read timeout, in milliseconds, for each chunk request.
     */
    protected static final int NETWORK_CONNECT_TIMEOUT = 15000;

    /**
     * Instantiates a new text to speech.
     *
     * @param context the context
     */
    public TtsManager(Context context, int languageEngine) {
        // The engine starts asynchronously and becomes usable only after initListener reports
        // SUCCESS.
        mLanguageEngine = languageEngine;
        mTts = new TextToSpeech(context, initListener);
        log("Default TTS engine = " + mTts.getDefaultEngine());
    }

    /**
     * Only the first call builds the object; later calls get that same instance and their context
     * and languageEngine are ignored until close() clears it.
     */
    public static TtsManager getInstance(Context context, int languageEngine) {
        if (instance == null) {
            instance = new TtsManager(context, languageEngine);
        }

        return instance;
    }

    /**
     * Stops only the local engine, not a MediaPlayer clip; stopSpeak and stopMedia handle that.
     */
    public void stop() {
        if (mHasTTSManagerInitSuccess)
            mTts.stop();
    }

    /**
     * shutdown internal synthesizer
     */
    public void close() {
        // Clearing the flag before shutdown makes later calls on this object return early instead
        // of using the shut-down engine.
        if (mHasTTSManagerInitSuccess) {
            mHasTTSManagerInitSuccess = false;
            mTts.shutdown();
        }
        // Reset even when init never succeeded, so the next getInstance builds a fresh manager.
        instance = null;
    }

    /**
     * 判斷是否有支援內建語音
     *
     * @param lang the lang
     * @return true, if is support local tts
     */
    public boolean isSupportLocalTts(String lang) {
        // Returns true only when lang maps to a Locale, the engine is initialised and
        // isLanguageAvailable returns a non-negative result (language, country or variant
        // available). Negative results mean missing voice data or an unsupported language.
        Locale language = Utility.convertToLocale(lang);
        return language != null && mHasTTSManagerInitSuccess
                && mTts.isLanguageAvailable(language) >= 0;
    }

    /**
     * Stops and frees a playing downloaded clip. If the player is in a state where stop is not
     * allowed, the IllegalStateException is caught and the progress dialog is dismissed instead.
     */
    public void stopMedia() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            Message msg = mHandler.obtainMessage();
            msg.what = R.id.stop_progress;
            msg.sendToTarget();
        }
    }

    /**
     * Checks if is speaking.
     *
     * @return true, if is speaking
     */
    public boolean isSpeaking() {
        // Returns false before the engine is ready, even if a downloaded clip is playing.
        if (!mHasTTSManagerInitSuccess)
            return false;
        else {
            if (mTts.isSpeaking())
                return true;
            else {
                // isPlaying can throw IllegalStateException once the player has been released or
                // has errored. The dialog is then dismissed and the method reports not speaking.
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        return true;
                    }
                } catch (IllegalStateException e) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = R.id.stop_progress;
                    msg.sendToTarget();
                }
            }
            return false;
        }

    }

    /**
     * Created with no Looper argument, so it runs on the thread that built this manager. The
     * download threads post to it so that dialog work happens on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.start_progress) {
                // Uses mContext, which doSpeak assigns before it posts start_progress.
                mWaitSpeak = ProgressDialog.show(mContext, null, mContext
                        .getResources().getString(R.string.Com_downloading),
                        true);
            } else if (msg.what == R.id.stop_progress) {
                // Relies on a start_progress message having been handled first, because mWaitSpeak
                // is set only there.
                mWaitSpeak.dismiss();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Stop speak.
     */
    public void stopSpeak() {
        // Does nothing, not even closing the dialog, before the engine has initialised.
        if (!mHasTTSManagerInitSuccess)
            return;
        Message msg = mHandler.obtainMessage();
        msg.what = R.id.stop_progress;
        msg.sendToTarget();

        // Only one source is stopped: the local engine if it is speaking, otherwise the clip.
        if (mTts.isSpeaking()) {
            mTts.stop();
        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Do speak.
     *
     * @param data     the data
     * @param lang     the language
     * @param context  the context
     * @param showTips the show tips
     */
    public void doSpeak(final String data, String lang, Context context,
                        boolean showTips) {
        // Assigned before start_progress is posted, because the handler reads it to build the
        // dialog.
        mContext = context;
        Message msg = mHandler.obtainMessage();
        msg.what = R.id.start_progress;
        msg.sendToTarget();
        // Acts as a toggle: calling doSpeak while something is playing stops it and starts nothing
        // new.
        if (isSpeaking()) {
            stopSpeak();
            return;
        }
        // Empty text closes the dialog that was just requested and returns.
        if (data == null || data.length() == 0) {
            mHandler.sendEmptyMessage(R.id.stop_progress);
            return;
        }
        Locale language = Utility.convertToLocale(lang);

        if (!mHasTTSManagerInitSuccess) {
            mHandler.sendEmptyMessage(R.id.stop_progress);
            return;
        }
        // With a local voice the text is spoken at once and the dialog closes straight away.
        if (isSupportLocalTts(lang)) {
            if (mTts.isSpeaking()) {
                mTts.stop();
            }
            mTts.setLanguage(language);
            msg = mHandler.obtainMessage();
            msg.what = R.id.stop_progress;
            msg.sendToTarget();
            // QUEUE_FLUSH drops anything still queued. If speak fails, the engine is rebuilt and
            // the flag stays false until the new engine's init callback sets it and speaks the
            // same text again.
            if (mTts.speak(data, TextToSpeech.QUEUE_FLUSH, null) == TextToSpeech.ERROR) {
                mHasTTSManagerInitSuccess = false;
                mTts = new TextToSpeech(context,
                        new TextToSpeech.OnInitListener() {
                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {
                                    Message initMsg = mHandler.obtainMessage();
                                    initMsg.what = R.id.stop_progress;
                                    initMsg.sendToTarget();
                                    mHasTTSManagerInitSuccess = true;
                                    mTts.speak(data, TextToSpeech.QUEUE_FLUSH,
                                            null);
                                }
                            }
                        });
            }
        } else {
            // Checked before any network use; without external storage an alert is shown and no
            // download is tried.
            if (!Utility.isSDCardExist()) {
                AlertDialog.Builder build = new AlertDialog.Builder(context);
                build.setIcon(R.drawable.app_icon);
                build.setTitle(R.string.Menu_sdcard_not_exist_title);
                build.setMessage(R.string.Menu_sdcard_not_exist);

                build.setPositiveButton(R.string.Com_ok, null);
                build.show();
                mHandler.sendEmptyMessage(R.id.stop_progress);
                return;
            }
            // The download runs on a new thread because it does network and file I/O. Results come
            // back through mHandler and the shared mediaPlayer.
            if (Utility.checkInternetConnection(context)) {
                new Thread(new Runnable() {
                    public void run() {
                        // engine 6 speaks through Baidu, all others through Google
                        if (mLanguageEngine != 6)
							speakByGoogle(data, lang);
						else
							speakByBaidu(data, lang);
					}
				}).start();
			} else {
				// With no local voice and no network, the activity is told only when showTips is
				// set. The progress dialog is dismissed either way.
				mHandler.sendEmptyMessage(R.id.stop_progress);
				// Sent on a new Message to the activity's static handler, not to mHandler.
				if (showTips) {
					Message tempMsg = new Message();
					tempMsg.what = R.id.locale_no_language_package_and_no_network;
					Recognize.staticRecognizeActivityHandler.sendMessage(tempMsg);
				}
			}
		}
	}

    /**
     * @param data  the data
     * @param lang  the language
     */
    private void speakByGoogle(String data, String lang) {
        // Returns without posting stop_progress.
        if (data.length() == 0) {
            return;
        }
        // Strips the last dash-separated part when the tag has a Hor or Ver suffix; for example
        // "zh-TW-Hor" has its last '-' at index 5, leaving "zh-TW".
        if ((lang.indexOf("Hor") != -1) || (lang.indexOf("Ver") != -1)) {
            int i = lang.lastIndexOf("-");
            char[] tmpLang = lang.substring(0, i).toCharArray();
            lang = new String(tmpLang);
        }

        // Splits the text into pieces of at most 100 characters, one request each. For 250
        // characters: 250/100 = 2 with remainder 50, so iTimes becomes 3, giving [0,100),
        // [100,200) and [200,250). For exactly 200 characters the remainder is 0 and there are 2
        // pieces.
        int textlength = 100;
        int iTimes = data.length() / textlength;
        int iRemain = data.length() % textlength;
        if (iRemain != 0) {
            iTimes++;
        }

        String[] sStoH = new String[iTimes];
        for (int i = 0; i < iTimes; i++) {
            // The last piece runs to the end of the text, so a shorter tail is not read past the
            // string's end.
            if (i == iTimes - 1) {
                sStoH[i] = data.substring(i * textlength, data.length());
            } else {
                sStoH[i] = data.substring(i * textlength, (i + 1) * textlength);
            }

        }
        FileOutputStream fos = null;
        File mediaFile = null;
        HttpURLConnection httpConnection = null;

        InputStream input = null;

        try {

            // Every piece is written into the same temporary file, so the pieces play back in
            // order as one clip.
            for (int i = 0; i < sStoH.length; i++) {
                String spealBuildString = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=32&client=tw-ob&q="
                        + URLEncoder.encode(sStoH[i]) + "&tl=" + lang;

                URL url = new URL(spealBuildString);
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
                httpConnection.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
                httpConnection.setRequestMethod("GET");
                httpConnection
                        .setRequestProperty("User-Agent",
                                "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
                httpConnection.connect();
                // Read here so the error report in the inner catch can include the HTTP status.
                int responseCode = httpConnection.getResponseCode();

                httpConnection.getResponseMessage();
                Map<String, List<String>> header = httpConnection.getHeaderFields();
                try {
                    input = httpConnection.getInputStream();
                    // without a stream the download stops and the parts received so far are played
                    if (input == null) {
                        break;
                    }

                    // The temporary file is created from the first response only, and only when
                    // its Content-Type is audio/mpeg or audio/x-mpeg; later pieces append to the
                    // same stream.
                    if (null == mediaFile) {
                        String contentTypeForTTS = null;
                        List<String> valueForTTS = header.get("Content-Type");
                        if (valueForTTS != null) {
                            contentTypeForTTS = valueForTTS.get(0);
                        }

                        if (("audio/mpeg".equalsIgnoreCase(contentTypeForTTS))
                                || ("audio/x-mpeg".equalsIgnoreCase(contentTypeForTTS))) {
                            mediaFile = File.createTempFile("tts", ".mpe");
                        }

                        fos = new FileOutputStream(mediaFile);
                    }

                    byte buffer[] = new byte[16 * 1024];
                    int got;
                    // Copies in 16 KB blocks until read returns -1 at the end of the response.
                    while ((got = input.read(buffer)) > 0) {
                        fos.write(buffer, 0, got);
                    }

                    input.close();
                } catch (IOException e) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("responseCode", responseCode);
                    Message msg = new Message();
                    msg.setData(bundle);
                    msg.what = R.id.recognize_can_not_voice;
                    Recognize.staticRecognizeActivityHandler.sendMessage(msg);
                    Log.d("20150901devLog", "a 代表不能發音");
                    msg = mHandler.obtainMessage();
                    msg.what = R.id.stop_progress;
                    msg.sendToTarget();
                }
            }

            // The stream must be closed before playback so that all written bytes are in the file.
            if (fos != null) {
                fos.close();
            }

            if (mediaFile != null && mediaFile.exists()) {
                // A clip left over from an earlier call is stopped and released before the new
                // player is created.
                if (mediaPlayer != null) {
                    Log.i("SpeechApp", "playTTS mediaplayer is playing");
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                mediaPlayer = new MediaPlayer();

                mediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                // Releasing here and clearing the field lets isSpeaking and
                                // stopSpeak see that nothing is playing.
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        });
                mediaPlayer.setVolume(100, 100);
                mediaPlayer.setDataSource(mediaFile.getAbsolutePath());
                // prepare() runs synchronously on this background thread, so start() follows only
                // when the file can be decoded.
                mediaPlayer.prepare();
                mediaPlayer.start();

                Message msg = mHandler.obtainMessage();
                msg.what = R.id.stop_progress;
                msg.sendToTarget();
                // The temporary file is deleted right after playback starts.
                mediaFile.delete();
            }
        } catch (Exception e) {
            Message msg = mHandler.obtainMessage();
            msg.what = R.id.stop_progress;
            msg.sendToTarget();
            e.printStackTrace();
        } finally {
            // Only the connection of the last piece is still referenced here, so only that one is
            // disconnected.
            if (httpConnection != null)
                httpConnection.disconnect();
        }
    }

    /**
     * @param data the data
     * @param lang the language
     */
    private void speakByBaidu(String data, String lang) {
        // Applies the same language-suffix stripping and 100-character chunking as speakByGoogle.
        if (data.length() == 0)
            return;
        if ((lang.indexOf("Hor") != -1) || (lang.indexOf("Ver") != -1)) {
            int i = lang.lastIndexOf("-");
            char[] tmpLang = lang.substring(0, i).toCharArray();
            lang = new String(tmpLang);
        }

        int textlength = 100;
        int iTimes = data.length() / textlength;
        int iRemain = data.length() % textlength;
        if (iRemain != 0) {
            iTimes++;
        }

        String[] sStoH = new String[iTimes];
        for (int i = 0; i < iTimes; i++) {
            if (i == iTimes - 1) {
                sStoH[i] = data.substring(i * textlength, data.length());
            } else {
                sStoH[i] = data.substring(i * textlength, (i + 1) * textlength);
            }

        }
        FileOutputStream fos = null;
        File mediaFile = null;
        HttpURLConnection httpConnection = null;
        InputStream input;
        try {
            for (int i = 0; i < sStoH.length; i++) {
                // The language code passes through WebDict.MappingLangForBaidu before it goes into
                // the query, and each piece is URL-encoded.
                String spealBuildString = "http://fanyi.baidu.com/gettts?lan=" + WebDict.MappingLangForBaidu(lang) + "&text=" + URLEncoder.encode(sStoH[i]) + "&spd=2&source=wise";
                Log.i("SpeechApp", "******** playTTS urlstring= " + spealBuildString);

                URL url = new URL(spealBuildString);
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
                httpConnection.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
                httpConnection.setRequestMethod("GET");
                httpConnection
                        .setRequestProperty("User-Agent",
                                "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
                httpConnection.connect();
                // Unlike speakByGoogle, there is no per-piece catch here, so an I/O error on any
                // piece skips the rest and goes to the outer catch without playing anything.
                input = httpConnection.getInputStream();

                if (input == null) {
                    break;
                }
                // The file is always created as an .mp3 on the first piece, without checking the
                // response's Content-Type.
                if (null == mediaFile) {
                    mediaFile = File.createTempFile("tts", ".mp3");
                    fos = new FileOutputStream(mediaFile);
                }
                byte buffer[] = new byte[16 * 1024];
                int got;
                while ((got = input.read(buffer)) > 0) {
                    fos.write(buffer, 0, got);
                }
                input.close();
            }

            if (fos != null) {
                fos.close();
            }

            // Playback follows the same order as in speakByGoogle: close the stream, replace any
            // earlier player, prepare, start, close the dialog, delete the file.
            if (mediaFile != null)
            {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                mediaPlayer = new MediaPlayer();

                mediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        });
                mediaPlayer.setVolume(100, 100);
                mediaPlayer.setDataSource(mediaFile.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                Message msg = mHandler.obtainMessage();
                msg.what = R.id.stop_progress;
                msg.sendToTarget();
                mediaFile.delete();
            }
        } catch (Exception e) {
            Message msg = mHandler.obtainMessage();
            msg.what = R.id.stop_progress;
            msg.sendToTarget();
            e.printStackTrace();
        } finally {
            if (httpConnection != null)
                httpConnection.disconnect();
        }
    }

    /**
     * Writes to Logcat only when DEBUG is true.
     */
    private void log(String msg) {
        if (DEBUG)
            Log.d(TAG, msg);
    }
}
