// Stand-in for MaterialDialog (me.drakeet.materialdialog; the served aar has obfuscated members the callers do not match): only the members this app calls (obfuscated names as the callers write them).
package me.drakeet.materialdialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * MaterialDialog variant used as a base by the app's own dialogs: setTips sets the message and
 * showDialog / request show it (through a(), which subclasses override).
 */
public class a_2 extends MaterialDialog {

    public a_2(Context context) {
        super(context);
    }

    public a_2 setTips(int resId) {
        setMessage(resId);
        return this;
    }

    public a_2 setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    public void showDialog() {
        a();
    }

    public void request() {
        a();
    }
}
