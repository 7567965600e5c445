/*
 * Shows a message dialog chosen by a DialogType. showDialog picks the localized header, message
 * and button strings for that type. It passes them, with the caller's three listeners, to
 * showFragment, which builds a MessageDialogFragment and adds it to the activity's fragment
 * container on the back stack.
 */
package com.game.difference.image.find.clean.util.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.game.difference.image.find.clean.locale.LocaleHelper;
import com.game.difference.image.find.clean.presentation.bank.BankActivity;

import find.image.difference.game.com.ver.three.red.R;

public class DialogHelper {

    /**
     * Only six of the eight DialogType values have a case here. DIALOG_INSTRUCTION and
     * DIALOG_SHOW_REWARDED_VIDEO match nothing, so no dialog is shown for them.
     */
    public static void showDialog(Context context, DialogType type, final int level, View.OnClickListener okListener, View.OnClickListener extraListener, View.OnClickListener dismissListener) {
        // The context must really be a BankActivity, or this cast throws ClassCastException before
        // anything is shown.
        final BankActivity activity = (BankActivity) context;
        // Strings come from the Resources of the context that LocaleHelper.applyLocale returns for
        // the language from LocaleHelper.getLanguage, not from the activity's own Resources.
        Resources resources = LocaleHelper.applyLocale(activity, LocaleHelper.getLanguage(activity)).getResources();

        switch (type) {
            case DIALOG_LOW_MONEY:
                showFragment(activity, okListener, extraListener, dismissListener,
                        resources.getString(R.string.dialog_low_money_header),
                        resources.getString(R.string.dialog_low_money_message),
                        resources.getString(R.string.dialog_button_ok),
                        resources.getString(R.string.dialog_button_cancel), true, type);
                break;
            case DIALOG_OPEN_LEVEL:
                // The open-level template gets the level as its first argument and the constant 45
                // as its second, so level 3 fills it with 3 and 45.
                showFragment(activity, okListener, extraListener, dismissListener,
                        resources.getString(R.string.dialog_open_level_header),
                        String.format(resources.getString(R.string.dialog_open_level_text), level, 45),
                        resources.getString(R.string.dialog_open),
                        resources.getString(R.string.dialog_button_cancel), true, type);
                break;
            case DIALOG_OPEN_POINT:
                // The open-point template is filled with the constant 10 and does not use the
                // level parameter.
                showFragment(activity, okListener, extraListener, dismissListener,
                        resources.getString(R.string.dialog_open_point_header),
                        String.format(resources.getString(R.string.dialog_open_point_text), 10),
                        resources.getString(R.string.dialog_open),
                        resources.getString(R.string.dialog_button_cancel), true, type);
                break;
            case DIALOG_NO_INTERNET:
                // A null cancel text makes the fragment hide its cancel link and center the OK
                // button.
                showFragment(activity, okListener, extraListener, dismissListener,
                        resources.getString(R.string.dialog_error_header),
                        resources.getString(R.string.dialog_no_internet_connection),
                        resources.getString(R.string.dialog_open), null, true, type);
                break;
            case DIALOG_REWARDED_VIDEO_NOT_LOADED:
                showFragment(activity, okListener, extraListener, dismissListener,
                        resources.getString(R.string.dialog_error_header),
                        resources.getString(R.string.problems_when_user_wants_view_ad_message),
                        resources.getString(R.string.dialog_open),
                        null, true, type);
                break;
            case DIALOG_FAST_CLICK:
                // Passing false for cancelable means a tap on the backdrop never dismisses this
                // dialog.
                showFragment(activity, okListener, extraListener, dismissListener,
                        resources.getString(R.string.dialog_open_point_header),
                        resources.getString(R.string.dialog_fast_click),
                        resources.getString(R.string.dialog_open),
                        null, false, type);
                break;
        }

    }

    /**
     * The listeners are set on the fragment before the transaction, because onCreateView reads
     * them when it wires the buttons. The back-stack entry lets
     * MessageDialogFragment.dismissDialog remove the dialog with popBackStack. The tag is the
     * DialogType name, so a fragment can be found by its type. commitAllowingStateLoss lets the
     * commit run even after the activity has saved its state.
     */
    private static void showFragment(Activity activity, View.OnClickListener okListener, View.OnClickListener extraListener, View.OnClickListener dismissListener, String header, String message, String ok, String cancel, boolean cancelable, DialogType type) {
        MessageDialogFragment fragment = MessageDialogFragment.newInstance(header, message, ok, cancel, cancelable);
        fragment.setOkListener(okListener);
        fragment.setExtraListener(extraListener);
        fragment.setDismissListener(dismissListener);
        ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction()
                .addToBackStack(MessageDialogFragment.class.getSimpleName())
                .add(R.id.fragment_container, fragment, type.name())
                .commitAllowingStateLoss();
    }

    /**
     * The name of each constant becomes the fragment tag in showFragment.
     */
    public enum DialogType {
        DIALOG_LOW_MONEY,
        DIALOG_OPEN_POINT,
        DIALOG_INSTRUCTION,
        DIALOG_OPEN_LEVEL,
        DIALOG_SHOW_REWARDED_VIDEO,
        DIALOG_REWARDED_VIDEO_NOT_LOADED, DIALOG_FAST_CLICK, DIALOG_NO_INTERNET
    }
}
