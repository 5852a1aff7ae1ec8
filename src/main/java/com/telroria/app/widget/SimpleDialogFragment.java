/*
 * Keeps the id, message and button texts in the fragment's arguments Bundle, which the setters
 * fill and onCreateDialog reads. Setters must run after newInstance, which creates that Bundle,
 * and before the dialog is shown. With neither button set, the dialog is an indeterminate
 * ProgressDialog; otherwise it is an AlertDialog whose clicks go to the listener with the dialog's
 * id. The listener is a plain field, so after the fragment is recreated it is null until set
 * again, and clicks are not passed on.
 */
package com.telroria.app.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * A message dialog whose buttons report to an OnDialogDoneListener with the dialog's id. Without
 * buttons it shows the message as progress. Its settings live in its arguments.
 */
public class SimpleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String ARG_ID = "id";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_MESSAGE_ID = "message_id";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";

    public interface OnDialogDoneListener {
        void onDialogDone(DialogInterface dialog, int id, int which);
    }

    private OnDialogDoneListener mListener;

    /**
     * The id serves as the tag suffix and is passed to onDialogDone; -1 gives the tag
     * "simple_dialog_-1".
     */
    public static SimpleDialogFragment newInstance(int id) {
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    public SimpleDialogFragment setMessage(int messageId) {
        getArguments().putInt(ARG_MESSAGE_ID, messageId);
        return this;
    }

    public SimpleDialogFragment setMessage(String message) {
        getArguments().putString(ARG_MESSAGE, message);
        return this;
    }

    public SimpleDialogFragment setPositiveButton(int textId) {
        getArguments().putInt(ARG_POSITIVE, textId);
        return this;
    }

    public SimpleDialogFragment setNegativeButton(int textId) {
        getArguments().putInt(ARG_NEGATIVE, textId);
        return this;
    }

    public SimpleDialogFragment setOnDialogDoneListener(OnDialogDoneListener listener) {
        mListener = listener;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        // Dialogs with the same id share a tag.
        show(fragmentManager, "simple_dialog_" + getArguments().getInt(ARG_ID));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A message resource id wins over a string when both are set; with neither set, the
        // message is null.
        CharSequence message = args.containsKey(ARG_MESSAGE_ID)
                ? getText(args.getInt(ARG_MESSAGE_ID)) : args.getString(ARG_MESSAGE);
        if (!args.containsKey(ARG_POSITIVE) && !args.containsKey(ARG_NEGATIVE)) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage(message);
            dialog.setIndeterminate(true);
            return dialog;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(message);
        if (args.containsKey(ARG_POSITIVE)) {
            // Buttons report which as DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
            builder.setPositiveButton(args.getInt(ARG_POSITIVE), this);
        }
        if (args.containsKey(ARG_NEGATIVE)) {
            builder.setNegativeButton(args.getInt(ARG_NEGATIVE), this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mListener != null) {
            // The id is read from the arguments, so it survives recreation even though the
            // listener does not.
            mListener.onDialogDone(dialog, getArguments().getInt(ARG_ID), which);
        }
    }
}
