package com.zenvetia.pencam.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvetia.ppbasicsupport.PPLog;
import com.serenegiant.widget.CameraViewInterface;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PreviewImageFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class PreviewImageFragment extends Fragment {
    private static final String TAG = "PreviewImageFragment";

    private View mView;

    private OnFragmentInteractionListener mListener;

    private Activity mActivity;

    protected Handler mHandler;
    private CameraViewInterface mUVCCameraView;


    public CameraViewInterface getPreviewWidget() {

        return mUVCCameraView;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public PreviewImageFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PPLog.debugLog("Boris20180402", "PreviewImageFragment.onCreate");
    }



    /**
     * The returned view may be null if inflation yields nothing; mUVCCameraView stays null then
     * and getPreviewWidget returns null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.pencam_previewimage_layout, container, false);

        if (mView != null) {
            mUVCCameraView = (CameraViewInterface) mView.findViewById(R.id.camera_view);
            if (mUVCCameraView != null) {
                // Aspect ratio is 1280 divided by 720 as a double, about 1.778; integer division
                // would give 1, hence the D suffix.
                mUVCCameraView.setAspectRatio(1280 / 720D);
            }


        }

        return mView;
    }

    /**
     * Attaching to a context that does not implement OnFragmentInteractionListener throws, so a
     * host activity must implement it before adding this fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PPLog.debugLog("Boris20180402", "PreviewImageFragment.onAttach(Context)");
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity)context;
        }

    }

    /**
     * This overload casts without checking, so attaching to an Activity that is not an
     * AppCompatActivity throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        PPLog.debugLog("Boris20180402", "PreviewImageFragment.onAttach(Activity)");
        mActivity = (AppCompatActivity)activity;



    }

    /**
     * Only the listener is cleared; mActivity and mHandler keep their references after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        PPLog.debugLog("Boris20180402", "PreviewImageFragment.onDetach");
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        PPLog.debugLog("Boris20180402", "PreviewImageFragment.onStart");
        // Forces a fresh layout and redraw of the inflated view each time the fragment starts, so
        // the preview is sized again when it returns to the screen.
        if (mView != null) { mView.requestLayout(); }
        if (mView != null) { mView.invalidate(); }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String uri);
    }
}
