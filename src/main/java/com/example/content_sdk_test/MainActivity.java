/*
 * Sets static fields on CARController and reports the app launch, fills the input fields with
 * fixed values, then runs a chain of synchronous checks through CARCheck and CARMCommon and shows
 * their results, joined into one string, in textLog. Those checks read the timeout, app key and
 * IDs back from the fields just filled, so the fill must happen before the checks. Later, the
 * button reads whatever the fields hold at click time and passes it as string extras when starting
 * the CARMIntent activity.
 */
package com.example.content_sdk_test;

import java.util.List;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetia.worldictionaryLite.R;

import jp.co.CAReward_Ack.CARController;
import jp.co.CAReward_Common.CARCheck;
import jp.co.CAReward_Media.CARMCommon;
import jp.co.CAReward_Media.CARMIntent;

public class MainActivity extends Activity {
	/**
	 * These fields are assigned in onCreate and read again by the click listener, so they must
	 * stay bound to the same views for every later click.
	 */
	public EditText edtPlatformId;
	public EditText edtOwnerId;
	public EditText edtMid;
	public EditText edtUserId;
	public EditText edtUrl;
	public EditText edtApiKey;
	public EditText edtAppKey;
	public EditText edtLoadingMsg;
	public EditText edtTimeout;
	
	public Button btnContent;
	public TextView textLog;
	
	/**
	 * Every step here, including the network checks, runs each time the activity is created.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_main);

		// The static values are assigned first so they are already set when notifyAppLaunch runs.
		CARController.appkey = "ack_appkey";
		CARController.cid = "cid";
		CARController.pid = "1";
		CARController.mcwait = false;
		
		CARController.nor = 1;
		CARController.cpi = "1";
		CARController.analytics = false;
		
		CARController.notifyAppLaunch(getApplicationContext(),getIntent());
		
		// Network checks below run on the UI thread
		if(Build.VERSION.SDK_INT >= 10){
			 // permitAll turns off every thread-policy detection, so the HTTP calls later in this
			 // method don't throw NetworkOnMainThreadException. The SDK_INT check keeps the
			 // StrictMode calls away from releases below API 10.
			 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	         StrictMode.setThreadPolicy(policy);
		}
		
		edtPlatformId = (EditText)findViewById(R.id.edtPlatformId);
		edtOwnerId = (EditText)findViewById(R.id.edtOwnerId);
		edtMid = (EditText)findViewById(R.id.edtMid);
		edtUserId = (EditText)findViewById(R.id.edtUserId);
		edtUrl = (EditText)findViewById(R.id.edtUrl);
		edtApiKey = (EditText)findViewById(R.id.edtApiKey);
		edtAppKey = (EditText)findViewById(R.id.edtAppKey);
		edtLoadingMsg = (EditText)findViewById(R.id.edtLoadingMsg);
		edtTimeout = (EditText)findViewById(R.id.edtTimeout);
		
		btnContent = (Button)findViewById(R.id.btnContent);
		textLog = (TextView)findViewById(R.id.textLog);

		// デバッグ用コード
		edtPlatformId.setText("0");
		
		// Each later setText replaces the earlier text, so the fields end up holding owner ID 51,
		// mid 282, user ID CAR, the second API key and the last URL set, on port 8001.
		edtOwnerId.setText("10");
		edtOwnerId.setText("328");
		edtMid.setText("1805");
		edtUserId.setText("CAR20130118001");
		edtApiKey.setText("YOUR_API_KEY_1");
		edtUrl.setText("http://reward.example/spg/sp/328/1805/index.php");
		
		edtOwnerId.setText("51");
		edtMid.setText("282");
		edtUserId.setText("CAR");
		edtApiKey.setText("YOUR_API_KEY_2");
		edtUrl.setText("http://apps.example/apl/android/ameba/index.php");

		edtUrl.setText("http://reward.example:8001/spg/sp/ad/_test/beeline_smurf/index.php");
		edtAppKey.setText("YOUR_APP_KEY");
		edtLoadingMsg.setText("Now Loading...");
		edtTimeout.setText("30000");
		
		edtAppKey.setText("YOUR_APP_KEY");
		edtLoadingMsg.setText("Now Loading...");
		edtTimeout.setText("30000");
				
		String log = "";
		/** 起動時check start **/
        CARCheck checkSystem = new CARCheck(this.getApplicationContext());
        if (checkSystem.isSuperUserCustomized())
            log += "Root化:true¥n";
        else
        	log += "Root化:false¥n";

        log += "--- サーバ日時 -----¥n";
		// The timeout text was just set to 30000, so parseInt succeeds. If that default became
		// non-numeric, it would throw NumberFormatException and onCreate would fail.
		int timeout = Integer.parseInt(edtTimeout.getText().toString());
		CARMCommon carmCommon = new CARMCommon();
        String serverTime = carmCommon.getHttpDate(timeout);
		log += serverTime+"¥n";

		log += "--- appsテスト接続 -----¥n";
		String ajmpTest = carmCommon.getHttpResult("http://apps.example:8001/apl/android/ameba_test/aaa.html", timeout);
		log += ajmpTest+"¥n";
		
		log += "--- new uuid -----¥n";
		String[] newUuid = carmCommon.getUuid(edtAppKey.getText().toString(), timeout);
		// An index is logged only when the array is longer than it, so a two-element result logs
		// two lines and an empty array logs nothing. Only a null result logs the null marker, and
		// the HTTP and SharedPreferences blocks below follow the same pattern.
		if (newUuid != null && newUuid.length > 0)    log += "new_uuid:" + String.valueOf(newUuid[0]) + "¥n";
		if (newUuid != null && newUuid.length > 1)    log += "new_uuid_dec:" + String.valueOf(newUuid[1]) + "¥n";
		if (newUuid != null && newUuid.length > 2)    log += "new_uuid_uuid:" + String.valueOf(newUuid[2]) + "¥n";
		if (newUuid != null && newUuid.length > 3)    log += "new_uuid_date:" + String.valueOf(newUuid[3]) + "¥n";
		if (newUuid == null)	log += "new_uuid:null¥n";
		
		log += "--- HTTP uuid -----¥n";
		// The owner, user, platform and app key values sent here are those left by the final
		// setText calls.
		String[] httpUuid = carmCommon.getUuidHttp(edtOwnerId.getText().toString(), edtUserId.getText().toString(), edtPlatformId.getText().toString(), edtAppKey.getText().toString(), timeout);
		// httpUuidが取得できたか
		if (httpUuid != null && httpUuid.length > 0)    log += "http_uuid:" + String.valueOf(httpUuid[0]) + "¥n";
		if (httpUuid != null && httpUuid.length > 1)    log += "http_uuid_dec:" + String.valueOf(httpUuid[1]) + "¥n";
		if (httpUuid != null && httpUuid.length > 2)    log += "http_uuid_uuid:" + String.valueOf(httpUuid[2]) + "¥n";
		if (httpUuid != null && httpUuid.length > 3)    log += "http_uuid_date:" + String.valueOf(httpUuid[3]) + "¥n";
		if (httpUuid == null)	log += "http_uuid:null¥n";

		log += "--- SharedPreferences uuid -----¥n";
		// Unlike the two lookups above, this one takes no timeout, only the application context
		// and the app key.
		String[] spfUuid = carmCommon.getUuidSpf(this.getApplicationContext(), edtAppKey.getText().toString());
		// spfUuidが取得できたか
		if (spfUuid != null && spfUuid.length > 0)     log += "spf_uuid:" + String.valueOf(spfUuid[0]) + "¥n";
		if (spfUuid != null && spfUuid.length > 1)     log += "spf_uuid_dec:" + String.valueOf(spfUuid[1]) + "¥n";
		if (spfUuid != null && spfUuid.length > 2)     log += "spf_uuid_uuid:" + String.valueOf(spfUuid[2]) + "¥n";
		if (spfUuid != null && spfUuid.length > 3)     log += "spf_uuid_date:" + String.valueOf(spfUuid[3]) + "¥n";
		if (spfUuid == null)	log += "spf_uuid:null¥n";
		
		log += "--- インストール済パッケージ -----¥n";
		PackageManager pm = getPackageManager();
		// GET_META_DATA requests metadata for each entry, but only packageName is used, appended
		// one per line after the list is copied into an array.
		List<ApplicationInfo> listAppInfo = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		ApplicationInfo[] info = listAppInfo.toArray(new ApplicationInfo[]{});
		for(int i=0; i < info.length;i++)
			log += info[i].packageName + "¥n";
		
		// The text is set once, after all checks finish, so nothing appears until every network
		// call has returned or timed out.
		textLog.setText(log);
		/** 起動時check end **/

		btnContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The values are read when the button is pressed, so edits made after launch are
				// sent. The timeout goes as a string here, unlike the int parsed at startup.
				Intent intent = new Intent(MainActivity.this, CARMIntent.class);
				
				intent.putExtra("m_id", edtMid.getText().toString());
				intent.putExtra("m_owner_id",edtOwnerId.getText().toString());
				intent.putExtra("user_id", edtUserId.getText().toString());
				intent.putExtra("platform_id", edtPlatformId.getText().toString());
				intent.putExtra("url", edtUrl.getText().toString());
				intent.putExtra("api_key", edtApiKey.getText().toString());
				intent.putExtra("app_key", edtAppKey.getText().toString());
				intent.putExtra("loading_msg", edtLoadingMsg.getText().toString());
				intent.putExtra("timeout", edtTimeout.getText().toString());
				
				intent.putExtra("show_button", true);
				intent.putExtra("button_string", "もどるボタン");
				intent.putExtra("bk_color", Color.BLUE);
				intent.putExtra("button_gravity", Gravity.RIGHT);
		
				startActivity(intent);
			}
		});
	}
		
}
