/*
 * Stand-in for the CA Reward SDK's offer wall screen. Its pages come from the reward server, which
 * cannot be reached from here: the screen shows the loading message it was given and nothing else.
 */
package jp.co.CAReward_Media;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CARMIntent extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("loading_msg"));
		setContentView(text);
	}
}
