/*
 * Wraps a platform ProgressDialog in a DialogFragment whose title and message come from its
 * arguments bundle. newInstance seeds the message, updateTitleMessage replaces both, and
 * onCreateDialog reads them when the dialog is built. Callers set a shown flag through setShown,
 * and each dismissal clears it.
 */
package quadatro.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class IGIProgressDialogFragment extends DialogFragment {
    public IGIProgressDialogFragment() {
    }

    /**
     * Only setShown and onDismiss change this flag; showing the dialog does not set it.
     */
    private boolean isShown = false;

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    private IGIProgressDialogFragment(Bundle args) {
        this.setArguments(args);
    }

    /**
     * Create a new instance showing the given "message"
     */
    public static IGIProgressDialogFragment newInstance(final String message) {
        Bundle args = new Bundle();
        args.putString("message", message);

        IGIProgressDialogFragment f = new IGIProgressDialogFragment(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null or empty values are skipped below, so the dialog keeps its default title or
        // message.
        String title = getArguments() == null ? "" : getArguments().getString("title");
        String message = getArguments() == null ? "" : getArguments().getString("message");

        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        if (title != null && !title.equals("")) {
            progressDialog.setTitle(title);
        }
        if (message != null && !message.equals("")) {
            progressDialog.setMessage(message);
        }
        return progressDialog;
    }

    /**
     * The new values are read only when onCreateDialog next builds the dialog; a dialog already on
     * screen keeps its text.
     */
    public void updateTitleMessage(String title, String message) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);

        this.setArguments(args);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.setShown(false);
    }
}
