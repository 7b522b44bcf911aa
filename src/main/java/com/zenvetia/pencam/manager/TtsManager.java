/*
 * Speaks text aloud, either through the device TextToSpeech engine when it reports the requested
 * locale as available, or else by downloading audio from a web speech service on a background
 * thread and playing it with a MediaPlayer. One shared instance holds both the engine and the
 * current player, so the stop and status methods cover both paths. doSpeak is the entry point and
 * acts as a toggle: if anything is already sounding it stops it and returns. The remote path
 * splits the text into 100-character chunks, requests each one, appends every response to one temp
 * file, then plays that file.
 */
package com.zenvetia.pencam.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.WebDict;
import com.zenvetia.pencam.main.R;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.ppbasicsupport.PPLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TtsManager {

	private final String TAG = "TtsManager";
	/**
	 * Shared instance created lazily by getInstance and cleared by close, so the next getInstance
	 * call builds a fresh engine.
	 */
	private static TtsManager instance = null;
	/**
	 * Created in the constructor, replaced in doSpeak when speak reports ERROR, and set to null by
	 * close.
	 */
	private TextToSpeech mTts;
	/**
	 * Player for downloaded audio; set from the download thread and released by the completion
	 * listeners, stopMedia or stopSpeak, and null whenever no downloaded audio is loaded.
	 */
	private MediaPlayer mediaPlayer = null;
	
	/**
	 * Milliseconds, applied to both the connect and the read timeout of every chunk request.
	 */
	protected static final int NETWORK_CONNECT_TIMEOUT = 15000;

	/**
	 * Written only by initListener: true once the engine reports SUCCESS from onInit.
	 */
	private boolean mBoolLocalTtsBound = false;
			
	/**
	 * Engine binding finishes asynchronously; initListener receives the result later.
	 */
	private TtsManager(Context context) {
		mTts = new TextToSpeech(context, initListener);
		PPLog.debugLog(TAG, "Default TTS engine = " + mTts.getDefaultEngine());
	}

	/***
	 * Make sure the TtsManager is a singleton.
	 * 
	 * @param context
	 * @return the shared instance
	 */
	public static TtsManager getInstance(Context context) {
		// The context is used only on the first call; later calls return the existing instance and
		// ignore their argument.
		if (instance == null) {
			instance = new TtsManager(context);
		}
		return instance;
	}

	
	/***
	 * When the app finished/quited/not active, you have to call this "stop" or "close" function
	 * to release the TextToSpeech resource.
	 */
	public void stop() {
		try {
			mTts.stop();
		} catch (Exception e) {
			PPLog.debugLog("Dev20180725", e.getMessage(), e);
			e.printStackTrace();
		}
	}
	
	/**
	 * The fields are cleared both inside the try and after it, so they end up null even when
	 * shutdown throws.
	 */
	public void close() {
		try {
			mTts.shutdown();
			instance = null;
			mTts = null;
		} catch (Exception e) {
			PPLog.debugLog("Dev20180725", e.getMessage(), e);
			e.printStackTrace();
		} 

		instance = null;
		mTts = null;
	}
	
	/**
	 * Releasing and nulling the player makes isSpeaking report false for the remote path; the
	 * Google completion listener relies on this.
	 */
	public void stopMedia() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isLanguageAvailable returns non-negative codes for supported locales and negative codes for
	 * missing data or no support. A null locale from convertToLocale, or an exception, leaves the
	 * result false, which sends doSpeak to the remote path.
	 */
	public boolean isSupportLocalTts(String lang) {
		PPLog.debugLog(TAG, "isSupportLocalTts");
		PPLog.debugLog(TAG, "lang = " + lang);

		boolean isSupport = false;
		Locale loc = Utility.convertToLocale(lang);
		if (loc != null) {
			try {
				int supportLanguageAvailable = mTts.isLanguageAvailable(loc);
				if (supportLanguageAvailable >= 0) {
					isSupport = true;
				} else {
					isSupport = false;
				}
			} catch (Exception e) {
				PPLog.debugLog("Dev20180725", e.getMessage(), e);
				e.printStackTrace();
			} 
		}

		PPLog.debugLog(TAG, "isSupport = " + isSupport);

		return isSupport;
	}

	/**
	 * Checks the engine first, then the player; a null player or an IllegalStateException from the
	 * player yields false.
	 */
	public boolean isSpeaking() {
		try {
			if (mTts.isSpeaking()) {
				return true;
			} else {
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						return true;
					} else {
						return false;
					}
				}
			}
		} catch (IllegalStateException e) {
			PPLog.debugLog("Dev20180725", e.getMessage(), e);
			e.printStackTrace();
		} 

		return false;

	}

	/**
	 * Stops only one source: the engine if it is speaking, otherwise a playing MediaPlayer.
	 */
	public void stopSpeak() {
		try {
			if (mTts.isSpeaking()) {
				mTts.stop();
			} else {
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}
			}
		} catch (Exception e) {
			PPLog.debugLog("Dev20180725", e.getMessage(), e);
			e.printStackTrace();
		} 
		
	}

	public void doSpeak(final String data, final String lang, final Context context, boolean mIsLocalTTS) {
		PPLog.debugLog(TAG, "doSpeak");
		PPLog.debugLog(TAG, "data = " + data);
		PPLog.debugLog(TAG, "lang = " + lang);

		// This check comes before the empty-data check, so a call with empty data still stops
		// whatever is playing.
		if (isSpeaking()) {
			stopSpeak();

			return;
		}

		if (data == null || data.length() == 0) {
			Toast.makeText(context,
					context.getText(R.string.Menu_no_data_for_operation),
					Toast.LENGTH_SHORT).show();
			return;
		}

		Locale loc = Utility.convertToLocale(lang);
		
		// True when the engine reports the locale as available; that choice decides between local
		// speech and download.
		final boolean isStillInit = isSupportLocalTts(lang);
		if (isStillInit) {
			try {
				if (mTts.isSpeaking()) {
					mTts.stop();
				}

				// loc is non-null here because isSupportLocalTts returns false for a null locale.
				PPLog.debugLog(TAG, "loc.getLanguage(): " + loc.getLanguage());
				mTts.setLanguage(loc);

				int returnCode = mTts.speak(data, TextToSpeech.QUEUE_FLUSH,
						null);
				PPLog.debugLog(TAG, "returnCode = " + returnCode);
				if (returnCode == TextToSpeech.ERROR) {
					// On ERROR a new engine is built with the same listener and speak is retried
					// once; the second result is only logged.
					mTts = new TextToSpeech(context, initListener);
					returnCode = mTts.speak(data, TextToSpeech.QUEUE_FLUSH,
							null);
				}
				PPLog.debugLog(TAG, "returnCode = " + returnCode);
			} catch (Exception e) {
				PPLog.debugLog("Dev20180725", e.getMessage(), e);
				e.printStackTrace();
			}

		} else {
			// These checks run on the calling thread before the worker thread starts, so the
			// dialog and toast appear on the caller's thread.
			if (!Utility.isSDCardExist()) {
				PPLog.debugLog(TAG, "Utility.isSDCardExist =  false");

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.Menu_sdcard_not_exist_title);
				builder.setMessage(R.string.Menu_sdcard_not_exist);
				builder.setPositiveButton(R.string.Menu_ok, null);
				builder.show();
				return;
			}

			if (!Utility.hasInternetConnection(context)) {
				Toast.makeText(
						context,
						context.getText(R.string.Net_network_failed_alert_dlg_message),
						Toast.LENGTH_SHORT).show();
				return;
			}

			new Thread(new Runnable() {
				public void run() {
					// Prepares a Looper so the Toast calls inside the download methods can be made
					// from this worker thread; the loop itself is never started.
					Looper.prepare();

					// Engine mode 6 speaks through Baidu, every other mode through Google
					if (PreferenceInfoManager.getInstance(context).getEngineMode() != 6) {
						PPLog.debugLog("Dev20180725","Google 發音");
						speakByGoogle(context, data, lang);
					}else {
						PPLog.debugLog("Dev20180725","Baidu 發音");
						speakByBaidu(context, data, lang);
					}

				}
			}).start();
		}

	}

	private void speakByGoogle(Context context, String data, String lang) {

		if (data.length() == 0) {
			return;
		}

		// Drops everything after the last hyphen when the code contains "Hor" or "Ver", e.g.
		// "zh-TW-Ver" becomes "zh-TW".
		if (lang.indexOf("Hor") != -1 || lang.indexOf("Ver") != -1) {
			int verPosition = lang.lastIndexOf("-");
			String realVar = new String(lang.substring(0, verPosition).toCharArray());
			lang = realVar;
		}

		// Ceiling division: 250 characters give 2 + 1 = 3 chunks, [0,100), [100,200), [200,250);
		// exactly 200 characters give 2.
		int len = data.length() / 100;
		if (data.length() % 100 != 0) {
			len = len + 1;
		}

		String[] wav = new String[len];

		for (int i = 0; i < len; i++) {
			if (i == len - 1) {
				wav[i] = data.substring(i * 100, data.length());
			} else {
				wav[i] = data.substring(i * 100, (i + 1) * 100);
			}
		}

		FileOutputStream outstream = null;
		HttpURLConnection connection = null;
		File outfile = null;
		try {

			for (int i = 0; i < wav.length; i++) {
				// Each chunk is a separate GET, with the chunk URL-encoded in q and the language
				// code in tl.
				String url = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=32&client=tw-ob&q="
						+ URLEncoder.encode(wav[i])
						+ "&tl="
						+ lang;
				URL soundUrl = new URL(url);
				connection = (HttpURLConnection) soundUrl.openConnection();
				connection.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
				connection.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
				connection.setRequestMethod("GET");
				connection.setRequestProperty(
						"User-Agent",
						"Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
				connection
						.connect();

				Map<String, List<String>> respHeaders = connection
						.getHeaderFields();

				InputStream in = connection.getInputStream();
				if (in != null) {

					// The temp file and stream are opened only for the first chunk, and its type
					// comes from the first response's Content-Type; later responses are appended
					// to the same stream.
					if (null == outfile) {
						String mimeType = null;
						List<String> mimeTypes = respHeaders.get("Content-Type");
						if(mimeTypes != null)
							mimeType = mimeTypes.get(0);

						if ("audio/mpeg".equalsIgnoreCase(mimeType)
								|| "audio/x-mpeg".equalsIgnoreCase(mimeType)) {
							outfile = File.createTempFile("tts", ".mpe");
						}

						outstream = new FileOutputStream(outfile);
					}
					// Download/write audio stream to file output stream.
					byte[] buffer = new byte[16 * 1024];
					int size = 0;
					// read returns -1 at end of stream, which ends the copy loop.
					while ((size = in.read(buffer)) > 0) {
						outstream.write(buffer, 0, size);
					}
					in.close();
				} else {
					Toast.makeText(context,
							context.getText(R.string.Net_network_failed_alert_dlg_message),
							Toast.LENGTH_SHORT).show();
					// Skips the remaining chunks; any audio already written is still played below.
					break;
				}
			}

			if (outstream != null)
				outstream.close();

			// The stream is closed before playback, and any previous player is released first so
			// only one MediaPlayer exists.
			if (outfile != null) {
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							// stopMedia releases the player and nulls the field, so isSpeaking
							// turns false once playback ends.
							public void onCompletion(MediaPlayer mp) {
								if (mediaPlayer != null) {
									stopMedia();
									PPLog.debugLog(TAG, "playTTS play completion");
								}
							}
						});
				mediaPlayer.setVolume((float) 100.0,
						(float) 100.0);
				mediaPlayer.setDataSource(outfile.getAbsolutePath());
				mediaPlayer.prepare();
				mediaPlayer.start();

				// clean.
				outfile.delete();
				outfile = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != connection)
				connection.disconnect();
		}
		
	}

	private void speakByBaidu(Context context, String data, String lang) {
		
		if (data.length() == 0) {
			return;
		}

		if (lang.indexOf("Hor") != -1 || lang.indexOf("Ver") != -1) {
			int verPosition = lang.lastIndexOf("-");
			String realVar = new String(lang.substring(0, verPosition).toCharArray());
			lang = realVar;
		}
		
		int len = data.length() / 100;
		if (data.length() % 100 != 0) {
			len = len + 1;
		}

		String[] wav = new String[len];

		for (int i = 0; i < len; i++) {
			if (i == len - 1) {
				wav[i] = data.substring(i * 100, data.length());
			} else {
				wav[i] = data.substring(i * 100, (i + 1) * 100);
			}
		}

		FileOutputStream outstream = null;
		HttpURLConnection connection = null;
		File outfile = null;
		try {

			for (int i = 0; i < wav.length; i++) {
				// The chunk text and the language code mapped by WebDict.MappingLangForBaidu go
				// into the query; the other parameters are fixed.
				String url = "http://fanyi.baidu.com/gettts?lan="
						+ WebDict.MappingLangForBaidu(lang)
						+ "&text="
						+ java.net.URLEncoder.encode(wav[i])
						+ "&spd=2" + "&source=wise";

				URL soundUrl = new URL(url);
				connection = (HttpURLConnection) soundUrl
						.openConnection();
				connection.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
				connection.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
				connection.setRequestMethod("GET");
				connection.setRequestProperty(
						"User-Agent",
						"Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
				connection
						.connect();

				InputStream in = connection.getInputStream();
				if (in != null) {
					if (null == outfile) {
						// Unlike the Google path, the temp file is always created here, without
						// checking the Content-Type.
						outfile = File.createTempFile("tts", ".mp3");
						outstream = new FileOutputStream(outfile);
					}

					// Download/write audio stream to file output stream.
					byte[] buffer = new byte[16 * 1024];
					int size = 0;
					while ((size = in.read(buffer)) > 0) {
						outstream.write(buffer, 0, size);
					}
					in.close();
				} else {
					Toast.makeText(context,
							context.getText(R.string.Net_network_failed_alert_dlg_message),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

			if (outstream != null)
				outstream.close();

			if (outfile != null) {
				if (mediaPlayer != null) {
					PPLog.debugLog(TAG,"playTTS mediaplayer is playing");
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							// Releases and nulls the field directly instead of calling stopMedia.
							public void onCompletion(MediaPlayer mp) {
								mediaPlayer.release();
								mediaPlayer = null;
								PPLog.debugLog(TAG, "playTTS play completion");
							}
						});
				mediaPlayer.setVolume((float) 100.0,
						(float) 100.0);
				mediaPlayer.setDataSource(outfile.getAbsolutePath());
				mediaPlayer.prepare();
				mediaPlayer.start();

				// clean.
				outfile.delete();
				outfile = null;
				PPLog.debugLog(TAG, "playTTS after play");
			}

		} catch (Exception e) {
			PPLog.debugLog(TAG, "playTTS error " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (null != connection)
				connection.disconnect();
		}

	}

	/**
	 * Invoked when an engine finishes binding, for both the constructor's engine and one rebuilt
	 * in doSpeak, and records whether binding succeeded.
	 */
	private TextToSpeech.OnInitListener initListener = new TextToSpeech.OnInitListener(){

		@Override
		public void onInit(int status) {
			if (status == TextToSpeech.SUCCESS) {
				PPLog.debugLog("Dev20180725","已經綁定 Local TTS");
				mBoolLocalTtsBound = true;
			}else {
				PPLog.debugLog("Dev20180725","無法綁定 Local TTS");
				mBoolLocalTtsBound = false;
			}
		}};
}
