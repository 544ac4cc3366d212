/*
 * Shows a single-choice AlertDialog whose title comes from its arguments and whose rows come from
 * PackagesMapAppAdapter, then reports the package string of the clicked row to an optional
 * listener and dismisses. getInstance stores the title in the argument Bundle. onCreate reads the
 * title back and loads the package list, which onCreateDialog uses to map a clicked position to a
 * package. show skips adding a second dialog under a tag already present in the FragmentManager.
 */
package by.alreza.webview.location;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import by.alreza.webview.R;

import java.util.ArrayList;
import java.util.List;

public class RouteDialog extends DialogFragment {
    public static final String TAG = "RouteDialog";
    public static final String TITLE = "title";
    private OnSelectPackageListener onSelectPackageListener;
    private String title;
    private List<String> mPackages = new ArrayList<>();

    /**
     * get list of packages for the dialog
     * from PackagesMapAppAdapter
     *
     * @return List of package names shown in the dialog
     */
    public static List<String> getPackages(Context context) {
        return PackagesMapAppAdapter.Companion.getDialogPackages(context);
    }

    /**
     * Return instance of DialogFragment with parameters title
     * for dialog
     *
     * @return RouteDialog instance
     */
    public static RouteDialog getInstance(String title) {
        final Bundle args = new Bundle();
        args.putString(TITLE, title);

        RouteDialog routeDialog = new RouteDialog();
        routeDialog.setArguments(args);

        return (routeDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            title = getArguments().getString(TITLE);
        }

        // The list is loaded here and indexed by click position in onCreateDialog, so its order
        // has to match the rows the adapter shows.
        mPackages = getPackages(getContext());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setTitle(title);
        // Row 0 starts checked, and picking any row, including that one, still runs the click
        // handler.
        builder.setSingleChoiceItems(new PackagesMapAppAdapter(getActivity(), android.R.layout.simple_list_item_1), 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onSelectPackageListener != null) {
                    onSelectPackageListener.onSelectPackage(mPackages.get(which));
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });

        return (builder.create());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // A fragment already registered under the same tag means the dialog was already added,
            // so nothing new is shown.
            if (manager.findFragmentByTag(tag) == null) {
                super.show(manager, tag);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * sets listener for the clicking items from dialog
     */
    public void setOnSelectPackageListener(OnSelectPackageListener onSelectPackageListener) {
        this.onSelectPackageListener = onSelectPackageListener;
    }

    /**
     * interface for the listener of clicking to the items of dialog
     */
    public interface OnSelectPackageListener {
        /**
         * called with the package of the selected dialog item
         */
        void onSelectPackage(String position);
    }

    /**
     * Returns 0 until onCreate loads the list, since the field starts as an empty list.
     */
    public int getItemNumbers() {
        return mPackages.size();
    }

    public List<String> getPackages() {
        return mPackages;
    }
}
