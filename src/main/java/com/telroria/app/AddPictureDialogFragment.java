/*
 * Shows a titled list of picture sources and reports the tapped position, together with the Pic it
 * was created with, to the host activity. The Pic travels in the arguments bundle, so onCreate
 * reads it back and it survives recreation of the fragment. The host is taken as the listener in
 * onAttach and released in onDetach.
 */
package com.telroria.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.telroria.app.datastructure.Pic;
import com.ralnolia.pive.R;

public class AddPictureDialogFragment extends DialogFragment {
    private static final String ARG_PIC = "pic";

    /**
     * Indexes of the entries in the add_picture_array list; the host compares the reported
     * position against these.
     */
    public static final int POSITION_CAMERA = 0;
    public static final int POSITION_GALLERY = 1;

    private OnDialogChoiceListener mListener;
    private Pic mPic;

    /**
     * onCreate reads the Pic from the arguments, so a fragment built with the bare constructor has
     * no arguments to read.
     */
    public static AddPictureDialogFragment newInstance(Pic pic) {
        AddPictureDialogFragment fragment = new AddPictureDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PIC, pic);
        fragment.setArguments(args);
        return fragment;
    }

    public AddPictureDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mPic = bundle.getParcelable(ARG_PIC);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time, with a clearer message, when the host does not implement the
            // callback.
            mListener = (OnDialogChoiceListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnDialogChoiceListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_picture_dialog_title)
                .setItems(R.array.add_picture_array, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        mListener.onDialogChoice(position, mPic);
                    }
                });
        return builder.create();
    }

    public interface OnDialogChoiceListener {
        public void onDialogChoice(int position, Pic pic);
    }
}
