/*
 * A fragment whose view is the inflated help layout, inflated with a null root so it is not
 * attached to the container.
 */
package com.zenvetia.record;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetia.worldictionaryLite.R;

public class OnlineTransFrag extends Fragment {	
	
	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
			Bundle aSavedInstanceState) {
		View v = aInflater.inflate(R.layout.help, null);
		return v;
	}

}
