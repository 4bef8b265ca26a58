/*
 * Builds AlertDialogs through the shared createBuilder and returns them unshown. Each dialog gets
 * only the buttons whose text is non-empty, and none can be closed with back or an outside touch.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 提示框；按钮文字为空时不显示该按钮，图标为-1时不显示图标
 */
public class DialogTool {

    /**
     * With empty buttonText the dialog has no button, so only a dismiss call from code closes it.
     */
    public static Dialog createMessageDialog(Context context, String title, String message,
                                             String buttonText, DialogInterface.OnClickListener listener, int icon) {
        AlertDialog.Builder builder = createBuilder(context, title, message, icon);
        if (!TextUtils.isEmpty(buttonText)) {
            builder.setPositiveButton(buttonText, listener);
        }
        return builder.create();
    }

    /**
     * The two buttons are checked separately, e.g. an empty positiveText with a non-empty
     * negativeText gives a dialog with only the negative button.
     */
    public static Dialog createConfirmDialog(Context context, String title, String message,
                                             String positiveText, String negativeText,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener, int icon) {
        AlertDialog.Builder builder = createBuilder(context, title, message, icon);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    private static AlertDialog.Builder createBuilder(Context context, String title, String message, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Not cancelable, so the dialog closes only through a button, which dismisses it after its
        // listener runs, or through dismiss in code.
        builder.setCancelable(false);
        // -1 means no icon; every other value, 0 included, is passed to setIcon.
        if (icon != -1) {
            builder.setIcon(icon);
        }
        return builder;
    }
}
