/*
 * Speaks dictionary text aloud, first through the device's Android TextToSpeech engine. When that
 * engine cannot handle the language or does not start in time, it downloads MP3 audio from
 * Google's or Baidu's online speech service and plays it with a MediaPlayer. One shared instance
 * comes from getInstance; its constructor starts the engine, and the engine's init callback sets
 * two ready flags and wakes any thread waiting on TTSWaitObj. doSpeak is the entry point: it stops
 * speech already in progress, otherwise waits briefly for the engine, then picks the local or
 * online path. close shuts the engine down and clears the singleton so the next getInstance builds
 * a new one.
 */
package com.zenvetia.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import com.zenvetia.engine.BaiDuEngine;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps one TextToSpeech engine and at most one MediaPlayer. doSpeak may replace the engine when
 * it is null, slow to start, or fails to speak.
 */
public class TtsManager {
    final private String TAG = "TtsManager";
    final private boolean DEBUG = true;
    /**
     * Applied as both the connect and the read timeout of every chunk request, so each is limited
     * to 15 * 1000 ms = 15 s.
     */
    protected static final int NETWORK_CONNECT_TIMEOUT = 15 * 1000; // 15 seconds        

    /**
     * Created lazily by getInstance and cleared by close.
     */
    private static TtsManager instance = null;
    /**
     * Set from the constructor's context. It is used for toasts, the package-name check and the
     * engine-mode setting, and as the fallback when doSpeak gets a null context.
     */
    private static Context mContext;

    /**
     * doSpeak replaces this in three cases: when it is null, on the second wait pass without
     * readiness, and after speak returns ERROR.
     */
    private TextToSpeech mTts;
    /**
     * Plays downloaded online audio. It is null when nothing online is playing, because both the
     * completion listener and stopSpeak release and clear it.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * stop, close, isSpeaking and isSupportLocalTts read this flag without locking, while doSpeak
     * polls the copy kept inside TTSWaitObj.
     */
    private boolean isTTSEngineReady = false;    
    
    /**
     * Monitor plus flag that doSpeak waits on. Init callbacks set the flag and call notifyAll
     * under the same lock, and close clears it.
     */
    private class WaitInitReady {
        public boolean ttsEngineReady = false;
    }

    private WaitInitReady TTSWaitObj = new WaitInitReady();
    
    /**
     * Lazily creates the single instance; while an instance exists, the context passed on later
     * calls is ignored.
     */
    public static TtsManager getInstance(Context context) {
        if (instance == null) {
            instance = new TtsManager(context);
        }
        return instance;
    }

    /**
     * Engine start-up is asynchronous, and isTTSEngineReady stays false until initListener sees
     * SUCCESS. Until then every ready-guarded method does nothing or returns false.
     */
    private TtsManager(Context context) {
        // Init TTS Engine
        isTTSEngineReady = false;
        mTts = new TextToSpeech(context, initListener);
        
        // The default engine name is only logged.
        String currentEngine = mTts.getDefaultEngine();
        log("Default TTS engine = " + currentEngine);
        
        mContext = context;
    }
    
    /**
     * Does nothing before the engine reports ready. Unlike stopSpeak, it leaves any online
     * MediaPlayer playing.
     */
    public void stop() {
        if (isTTSEngineReady) {            
            if (mTts != null) {            
                mTts.stop();
            }
        }
    }
    
    /**
     * Shutdown and the flag reset happen under TTSWaitObj, so a waiter in doSpeak woken by
     * notifyAll sees the engine as not ready.
     */
    public void close() {
        if (isTTSEngineReady) {            
            if (mTts != null) {
                synchronized (TTSWaitObj) {
                    mTts.shutdown();
                    
                    TTSWaitObj.ttsEngineReady = false;
                    isTTSEngineReady = false;
                    TTSWaitObj.notifyAll();
                }
                Log.i("SearchBunker", "tts engine debounded");
            }
        }
        
        // These two lines run even when the engine never became ready, so the next getInstance
        // always constructs a fresh instance and engine.
        instance = null;
        mTts = null;
    }

    /**
     * Shared by the constructor and doSpeak's rebuilds. Only SUCCESS marks the engine ready; a
     * failed init leaves both flags false, so doSpeak's wait runs all six passes unless another
     * init succeeds.
     */
    private TextToSpeech.OnInitListener initListener = new TextToSpeech.OnInitListener() {
        public void onInit(int status) {
            Log.i("SearchBunker", "******** first init status = " + status);

            if (status == TextToSpeech.SUCCESS) {
                synchronized (TTSWaitObj) {
                    isTTSEngineReady = true;
                    TTSWaitObj.ttsEngineReady = true;
                    TTSWaitObj.notifyAll();
                }
            }
        }
    };
    
    /**
     * Returns true only when the engine is ready and isLanguageAvailable returns LANG_AVAILABLE or
     * a more specific country or variant match, all of which are zero or above. A null locale, an
     * unready engine, or the negative missing-data and not-supported codes give false.
     */
    public boolean isSupportLocalTts(String lang) {
        log("isSupportLocalTts");
        log("lang = " + lang);
        boolean isSupport = false;
        
        Locale loc = Utility.convertToLocale(lang);
        if (loc != null) {
            /* Language availability */
            int result;
            if (isTTSEngineReady) {
                if (mTts != null) {
                    result = mTts.isLanguageAvailable(loc);
                    log("result = " + Utility.getStringResult(result));
                    
                    String msg = Utility.getStringResult(result);
                    Log.i("SearchBunker", msg);
                    
                    if (result >= TextToSpeech.LANG_AVAILABLE) {
                        isSupport = true;
                    }
                }
            }
        }
        
        log("isSupport = " + isSupport);
        return isSupport;
    }
    
    /**
     * && binds tighter than ||, so this is true when the engine is speaking or the MediaPlayer is
     * playing. Before the engine is ready it returns false even while online audio plays.
     */
    public boolean isSpeaking() {
        if (isTTSEngineReady)
        {
            if (mTts != null && mTts.isSpeaking() || (mediaPlayer != null && mediaPlayer.isPlaying()) )
                return true;
            else
                return false;
        }
        return false;
    }
    
    /**
     * Stops the engine if it is speaking and also stops any online clip the MediaPlayer is
     * playing.
     */
    public void stopSpeak() {
        if (mTts != null) {
            if (mTts.isSpeaking()) {
                mTts.stop();
            }
        }
        {
            // Releasing and clearing the player here matches the completion listener, so the next
            // online playback starts with a new MediaPlayer.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
    
    /**
     * Works as a toggle: if anything is speaking, this call only stops it and the given text is
     * not spoken. Otherwise null or empty text returns at once.
     */
    public void doSpeak(final String data, final String lang, Context context, final boolean showToast) {
        log("doSpeak");
        log("data = " + data);
        log("lang = " + lang);
        if (isSpeaking()) {
            stopSpeak();
        } else {
            if (data == null || data.length() == 0) {
                return;
            }

            final Locale loc = Utility.convertToLocale(lang);
            
            // A null engine, as after close, can only be rebuilt from the caller's context; with
            // no context the call returns.
            if (mTts == null) {
                if (context == null) {
                    return;
                }

                mTts = new TextToSpeech(context, initListener);
            }
            // From here on a null context falls back to mContext for dialogs, toasts and engine
            // rebuilds.
            if (context == null) {
                context = mContext;
            }
            
            // Waits up to six 100 ms passes, about 600 ms, for readiness, and wait returns early
            // when an init callback calls notifyAll. On the second pass without readiness the
            // engine is recreated once. Example: ready during the third pass breaks with
            // RetryCount 3; never ready ends with RetryCount 6.
            int RetryCount = 0;
            do {
                synchronized (TTSWaitObj) {
                    Log.i("SearchBunker", "******** synchronized, ttsEngineReady = " + TTSWaitObj.ttsEngineReady);
                    try {
                        // wait releases TTSWaitObj so an init callback can take the lock and set
                        // the flag. An interrupt abandons the whole request.
                        TTSWaitObj.wait(100);
                    } catch (InterruptedException e) {
                        Log.i("SearchBunker", "******** Wait TTS Synchronize object fail = " + e.getMessage());
                        e.printStackTrace();
                        return;
                    }
                    RetryCount++;
                    if (TTSWaitObj.ttsEngineReady) {
                        break;
                    }
                    else {
                        if (RetryCount == 2) {
                            mTts = new TextToSpeech(context, initListener); 
                        }
                    }
                }
            } while (RetryCount < 6);
            
            Log.i("SearchBunker", "******** Wait TTS done, RetryCount = " + RetryCount);
                        
            // Readiness seen on the sixth pass still leaves RetryCount at 6, which fails this
            // test. That case, like a language the engine lacks, takes the online branch below.
            if (isSupportLocalTts(lang) && RetryCount < 6) {
                if (mTts.isSpeaking()) {
                    mTts.stop();
                }
                // QUEUE_FLUSH drops anything still queued, so only this text is spoken.
                mTts.setLanguage(loc);

                int returnCode = mTts.speak(data, TextToSpeech.QUEUE_FLUSH, null);
                log("returnCode = " + returnCode);
                
                Log.i("SearchBunker", "******** first play result = " + returnCode);
                
                // On ERROR both flags are cleared and the engine is replaced. The new engine's
                // one-off listener marks it ready, wakes waiters and speaks the same text once
                // after a successful init.
                if (returnCode == TextToSpeech.ERROR) {
                    isTTSEngineReady = false;
                    synchronized (TTSWaitObj) {
                        TTSWaitObj.ttsEngineReady = false;
                    }
                    
                    mTts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                        public void onInit(int status) {
                            Log.i("SearchBunker", "******** second init status = " + status);
                            
                            if (status == TextToSpeech.SUCCESS) {
                                synchronized (TTSWaitObj) {
                                    TTSWaitObj.ttsEngineReady = true;
                                    isTTSEngineReady = true;
                                    TTSWaitObj.notifyAll();
                                }
                                
                                int second_result = mTts.speak(data, TextToSpeech.QUEUE_FLUSH, null);
                                Log.i("SearchBunker", "******** second play, result = " + second_result);
                            }
                        }
                    });
                }
            } else {
                // Online audio is written to a temporary file, so without storage an alert is
                // shown and nothing plays. The icon depends on whether the package name contains
                // the lite package name.
                if (!Utility.isSDCardExist()) {
                    log("Utility.isSDCardExist =  false");
                    AlertDialog.Builder sdcard_not_exist = new AlertDialog.Builder(context);
                    if (mContext.getPackageName().contains("com.zenvetia.worldictionaryLite")) {
                        sdcard_not_exist.setIcon(R.drawable.logo_free);
                    }else {
                        sdcard_not_exist.setIcon(R.drawable.logo);
                    }
                    sdcard_not_exist.setTitle(R.string.sdcard_not_exist_title);
                    sdcard_not_exist.setMessage(R.string.sdcard_not_exist);
                    sdcard_not_exist.setPositiveButton(R.string.ok, null);
                    sdcard_not_exist.show();
                } else {
                    log("使用google 語音合成, 檢查網路可以連接之後, 就會傳送文字到 google, 再從google接收語音資料並且播送");
                    // Without a connection nothing plays, and the failure toast appears only when
                    // showToast is set.
                    if (Utility.checkInternetConnection(context)) {
                        (new Thread(new Runnable() {
                            // Network I/O and playback run on a new thread, and Looper.prepare
                            // gives that thread a Looper. An engine mode of 6 selects Baidu; any
                            // other value selects Google.
                            public void run() {
                                Looper.prepare();
                                // play online voice
                                if(Settings.getEngineMode(mContext)!=6)
                                	speakByGoogle(data, lang);
                                else
                                	speakByBaidu(data, lang);
                            }
                        })).start();
                    } else {
                        if (showToast) {
                        	Toast.makeText(context, context.getText(R.string.network_failed_alert_dlg_title), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                
            }
        }
    }
    
    /**
     * Runs on doSpeak's worker thread. It fetches MP3 audio for the text chunk by chunk, then
     * plays the combined file; failures are reported only by a toast posted through mHandler.
     */
    private void speakByGoogle(String data, String lang) {
        Log.i("ZenveTia", "speakByGoogle");
	  
        String query = data;
        
        if (query.length() != 0) {
            //play string
            if (lang.indexOf("Hor") != -1 || lang.indexOf("Ver") != -1) {
                // A lang containing Hor or Ver loses its last hyphenated part, e.g. ab-cd-Hor
                // becomes ab-cd, so such a lang must contain a hyphen.
                int index = lang.lastIndexOf("-");
                lang = new String(lang.substring(0, index).toCharArray());
            }
            
            String urlstring = null;
            
            // The chunk count is a ceiling division. For 250 characters, 250 / 100 = 2 plus 1 for
            // the remainder gives three chunks of 100, 100 and 50; 200 characters give exactly
            // two.
            int MAX_SPEAK_LEN = 100;
            int SEPERATE_COUNT = 0;
            SEPERATE_COUNT = data.length() / MAX_SPEAK_LEN;
            
            if (data.length() % MAX_SPEAK_LEN != 0) {
                SEPERATE_COUNT++;
            }
            
            String[] area = new String[SEPERATE_COUNT];
            
            // 依照 MAX_SPEAK_LEN 分割語音資料
            for (int split = 0; split < area.length; split ++) {
                // The last chunk ends at data.length(), so it may be shorter than MAX_SPEAK_LEN.
                if (split == area.length - 1) {
                    area[split] = data.substring(split * MAX_SPEAK_LEN, data.length());
                }
                else {
                    area[split] = data.substring(split * MAX_SPEAK_LEN, (split  + 1) * MAX_SPEAK_LEN);
                }
            }
            
            HttpURLConnection conn = null;
            
            InputStream inputStream = null;
            File downloadingMediaFile = null;
            FileOutputStream out = null;
            
            try {
                // Each chunk is a separate GET. Audio from every chunk is appended to the same
                // file and stream, so the chunks play back in order as one clip.
                for (int split = 0; split < area.length; split ++) {
                    query = area[split];
                    
                    // URLEncoder.encode without a charset uses the platform default encoding. The
                    // chunk goes in q and the language in tl.
                    urlstring = "http://translate.google.com.tw/translate_tts?ie=UTF8&tl=" + lang + "&client=t" + "&q=" + URLEncoder.encode(query);
                    Log.i("ZenveTia", "******** playTTS urlstring= " + urlstring);
                        
                    // Open a stream from the URL
                    URL googleVoice = new URL(urlstring);
                    conn = (HttpURLConnection) googleVoice.openConnection();
                    conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
                    conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
                    
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
                                           
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    String responseString = conn.getResponseMessage();
                    Log.i("ZenveTia", "responseCode = " + responseCode + " responseString = " + responseString);
                    
                    // A non-200 response on any chunk posts a failure toast and returns before
                    // playback, so partial audio is not played.
                    if(responseCode == HttpURLConnection.HTTP_OK)
                    {
                        Map<String, List<String>> map = conn.getHeaderFields();
                        
                        Log.i("ZenveTia", "map = " + map);
                        
                        inputStream = conn.getInputStream();
                        if (inputStream != null) {
                            // The temp file is created from the first OK response's Content-Type
                            // only when it is audio/mpeg, and later chunks reuse that file and
                            // stream.
                            if (downloadingMediaFile == null) {
                                List<String> contentTypes = map.get("Content-Type");
                                List<String> contentLen = map.get("Content-Length");
                                String format = null;
                                if(contentTypes != null){
                                    format = contentTypes.get(0);
                                }
                                 Log.i("ZenveTia", "******** format = " + format + " result = " + "audio/mpeg".equalsIgnoreCase(format));
                                
                                if ("audio/mpeg".equalsIgnoreCase(format)) {
                                    downloadingMediaFile = File.createTempFile("tts", ".mp3");                            
                                }
                                out = new FileOutputStream(downloadingMediaFile);
                            }

                            Log.i("ZenveTia", "downloadingMediaFile = " + downloadingMediaFile);

                            // Copies the body in 16384-byte reads until read returns a value of
                            // zero or less.
                            byte[] buf = new byte[16384];
                            do {
                                int numread = inputStream.read(buf);

                                if (numread <= 0) {
                                    break;
                                } else {
                                    out.write(buf, 0, numread);
                                }


                            } while (true);
                            inputStream.close();
                            
                        } else {
                            Log.i("ZenveTia", "inputStream stream = " + inputStream);
                            break;
                        }
                    }
                    else
                    {
                        // The toast is posted through mHandler so it runs on the thread that
                        // created this manager rather than the worker thread.
                        mHandler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(mContext, mContext.getString(R.string.tts_failed), Toast.LENGTH_SHORT).show();
                            }
                        });

                        if (conn != null) {
                            conn.disconnect();
                        }
                        conn = null;
                        
                        return;
                    }
                }

                // The stream is closed before MediaPlayer opens the file, so every written byte
                // has reached it.
                if (out != null) {
                    out.close();
                }
                    
                if (downloadingMediaFile != null) {
                    // here to play voice
                    if (mediaPlayer != null) {
                        // Any previous player is stopped and released, so only one online clip
                        // plays at a time.
                        log("playTTS mediaplayer is playing");
                        Log.i("ZenveTia", "playTTS mediaplayer is playing");
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                    mediaPlayer = new MediaPlayer();
                    Log.i("ZenveTia", "playTTS mediaPlayer = " + mediaPlayer);
                    // On completion the player releases itself and clears the field, which is the
                    // null that isSpeaking and stopSpeak check for.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                            log("playTTS play completion");
                        }
                    });

                    mediaPlayer.setVolume(100f, 100f);
                    Log.i("ZenveTia", "mediaPlayer.setVolume");
                    mediaPlayer.setDataSource(downloadingMediaFile.getAbsolutePath());
                    Log.i("ZenveTia", "mediaPlayer.setDataSource");
                    // prepare is the blocking form, which runs here on the worker thread.
                    mediaPlayer.prepare();
                    Log.i("ZenveTia", "mediaPlayer.prepare");
                    mediaPlayer.start();
                    Log.i("ZenveTia", "mediaPlayer.start");

                    downloadingMediaFile.delete();
                    Log.i("ZenveTia", "downloadingMediaFile.delete");

                    log("playTTS after play");
                }
            }catch (Exception e) {
                // Connection, I/O and player-setup failures all end in the same toast. The finally
                // block then disconnects the last open connection.
                Log.d(TAG, "playTTS error" + e.getMessage());
                Log.i("ZenveTia", "playOnlineTTS error : " + e.getLocalizedMessage());
                e.printStackTrace();

                mHandler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(mContext, mContext.getString(R.string.tts_failed), Toast.LENGTH_SHORT).show();
                    }
                });

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
    
    /**
     * Follows the same chunk, download and play sequence as speakByGoogle, against Baidu's
     * service. The language goes through BaiDuEngine.MappingLangForEngine, and the temp file is
     * created on the first OK response without checking Content-Type.
     */
    private void speakByBaidu(String data, String lang) {
        Log.i("ZenveTia", "speakByBaidu");
	  
        String query = data;
        
        if (query.length() != 0) {
            //play string
            if (lang.indexOf("Hor") != -1 || lang.indexOf("Ver") != -1) {
                int index = lang.lastIndexOf("-");
                lang = new String(lang.substring(0, index).toCharArray());
            }
            
            String urlstring = null;
            
            // Same ceiling split; e.g. 101 characters give chunks of 100 and 1.
            int MAX_SPEAK_LEN = 100;
            int SEPERATE_COUNT = 0;
            SEPERATE_COUNT = data.length() / MAX_SPEAK_LEN;
            
            if (data.length() % MAX_SPEAK_LEN != 0) {
                SEPERATE_COUNT++;
            }
            
            String[] area = new String[SEPERATE_COUNT];
            
            // 依照 MAX_SPEAK_LEN 分割語音資料
            for (int split = 0; split < area.length; split ++) {
                if (split == area.length - 1) {
                    area[split] = data.substring(split * MAX_SPEAK_LEN, data.length());
                }
                else {
                    area[split] = data.substring(split * MAX_SPEAK_LEN, (split  + 1) * MAX_SPEAK_LEN);
                }
            }
            
            HttpURLConnection conn = null;
            
            InputStream inputStream = null;
            File downloadingMediaFile = null;
            FileOutputStream out = null;
            
            try {
                for (int split = 0; split < area.length; split ++) {
                    query = area[split];
                    
                    // Each chunk sends the mapped language as lan and the encoded chunk as text,
                    // with spd and source fixed.
                    urlstring = "http://fanyi.baidu.com/gettts?lan="+BaiDuEngine.MappingLangForEngine(lang)+"&text="
							+ URLEncoder.encode(query)+"&spd=2&source=wise";
                    Log.i("ZenveTia", "******** playTTS urlstring= " + urlstring);
                        
                    // Open a stream from the URL
                    URL baiduVoice = new URL(urlstring);
                    conn = (HttpURLConnection) baiduVoice.openConnection();
                    conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
                    conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
                    
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
                                           
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    String responseString = conn.getResponseMessage();
                    Log.i("ZenveTia", "Baidu : responseCode = " + responseCode + " responseString = " + responseString);
                    
                    // As in the Google path, one failed chunk aborts playback with a toast.
                    if(responseCode == HttpURLConnection.HTTP_OK)
                    {
                        inputStream = conn.getInputStream();
                        if (inputStream != null) {
                            if (downloadingMediaFile == null) {
                                downloadingMediaFile = File.createTempFile("tts", ".mp3");
                                out = new FileOutputStream(downloadingMediaFile);
                            }

                            byte[] buf = new byte[16384];
                            do {
                                int numread = inputStream.read(buf);

                                if (numread <= 0) {
                                    break;
                                } else {
                                    out.write(buf, 0, numread);
                                }


                            } while (true);
                            inputStream.close();
                            
                        } else {
                            break;
                        }
                    }
                    else
                    {
                        mHandler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(mContext, mContext.getString(R.string.tts_failed), Toast.LENGTH_SHORT).show();
                            }
                        });

                        if (conn != null) {
                            conn.disconnect();
                        }
                        conn = null;
                        
                        return;
                    }
                }

                // Closed before playback so the player reads the complete file.
                if (out != null) {
                    out.close();
                }
                    
                if (downloadingMediaFile != null) {
                    // here to play voice
                    if (mediaPlayer != null) {
                        log("playTTS mediaplayer is playing");
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                    // Any earlier player was released just above, so this is the only live player.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                            log("playTTS play completion");
                        }
                    });

                    mediaPlayer.setVolume(100f, 100f);
                    mediaPlayer.setDataSource(downloadingMediaFile.getAbsolutePath());
                    mediaPlayer.prepare();
                    mediaPlayer.start();

                    downloadingMediaFile.delete();

                    log("playTTS after play");
                }
            }catch (Exception e) {
                Log.d(TAG, "playTTS error : " + e.getMessage());
                e.printStackTrace();

                mHandler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(mContext, mContext.getString(R.string.tts_failed), Toast.LENGTH_SHORT).show();
                    }
                });

            } finally {
                // Runs on success and on exceptions; the non-200 path has already disconnected and
                // nulled conn before returning.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs this instance, so that thread
     * must have one, and toasts posted here run on it.
     */
    final Handler mHandler = new Handler();
    
    /**
     * DEBUG is the constant true, so these messages always reach Log.d under TAG.
     */
    private void log(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }
    
}
