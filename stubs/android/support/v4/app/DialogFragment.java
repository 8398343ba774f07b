package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for the support library's dialog fragment: the fragment's view, if it makes one, is
 * shown in the dialog that c(Bundle) creates; the dialog lives while the fragment is started.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener {

    private int style;
    private int theme;
    private boolean cancelable = true;
    private boolean dismissed;
    private int backStackId = -1;
    private Dialog dialog;

    public void setStyle(int style, int theme) {
        this.style = style;
        this.theme = theme;
    }

    /** create the dialog */
    public Dialog c(Bundle savedInstanceState) {
        return new Dialog(getActivity(), theme);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        dialog = c(savedInstanceState);
        if (style == 1 || style == 2) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return (LayoutInflater) dialog.getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setOwnerActivity(getActivity());
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        dialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissed = true;
        dialog.dismiss();
    }

    /** cancelable */
    public void b(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /** the dialog */
    public Dialog b() {
        return dialog;
    }

    /** show in a transaction */
    public int a(FragmentTransaction transaction, String tag) {
        dismissed = false;
        transaction.transaction.add(this, tag);
        backStackId = transaction.a();
        return backStackId;
    }

    /** dismiss: a dialog shown on the back stack takes its entry off */
    public void a() {
        if (!dismissed) {
            dismissed = true;
            if (backStackId >= 0) {
                getFragmentManager().popBackStack(backStackId, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                backStackId = -1;
            } else {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        a();
    }
}
