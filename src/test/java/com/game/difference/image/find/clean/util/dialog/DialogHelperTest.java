/*
 * Shows each message dialog through DialogHelper.showDialog on the start screen and finds it again
 * by its DialogType name used as the fragment tag. show() passes 3 as the number, an ok listener
 * that counts and pops the back stack, and a dismiss listener that counts. The oks and dismisses
 * counters therefore tell which path a tap took. The second test lays out with native graphics in
 * English and Russian and measures each header against its box.
 */
package com.game.difference.image.find.clean.util.dialog;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.locale.LocaleHelper;
import com.game.difference.image.find.clean.presentation.start.StartActivity;
import com.game.difference.image.find.clean.util.dialog.DialogHelper.DialogType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The message dialogs as the screens show them, and their ok, cancel, cross and outside
 * taps.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private StartActivity activity;
    /**
     * Calls of the ok listener; each one also closes its dialog by popping the back stack.
     */
    private int oks;
    /**
     * Calls of the dismiss listener, from cancel, cross or outside taps.
     */
    private int dismisses;

    @Before
    public void setUp() {
        GameTestSupport.reset();
        activity = GameTestSupport.startScreen().get();
    }

    @Test
    public void dialogsShowTheirTextsAndCloseOnOkCancelCrossAndOutsideTaps() {
        // Each row holds the type, header, body and cancel text; a null cancel text means the
        // cancel view must be GONE. The "level 3" in the open-level text is the 3 that show()
        // passes.
        Object[][] dialogs = {
                {DialogType.DIALOG_LOW_MONEY, "Not enough coins",
                        "You don't have enough coins. Get more in the bank.", "Cancel"},
                {DialogType.DIALOG_OPEN_LEVEL, "Open level", "Open level 3 for 45 coins?", "Cancel"},
                {DialogType.DIALOG_OPEN_POINT, "Hint", "Show one difference for 10 coins?", "Cancel"},
                {DialogType.DIALOG_NO_INTERNET, "Error",
                        "No internet connection. Check your connection and try again.", null},
                {DialogType.DIALOG_REWARDED_VIDEO_NOT_LOADED, "Error",
                        "The video is not ready yet. Please try again later.", null},
                {DialogType.DIALOG_FAST_CLICK, "Hint",
                        "Too many wrong taps! Look closely before you tap.", null},
        };
        for (Object[] dialog : dialogs) {
            DialogType type = (DialogType) dialog[0];
            View view = show(type);
            assertEquals(dialog[1], text(view, R.id.header_text));
            assertEquals(dialog[2], text(view, R.id.body_text));
            assertEquals("OK", text(view, R.id.text_ok));
            View cancel = view.findViewById(R.id.text_cancel);
            assertEquals(dialog[3] == null ? View.GONE : View.VISIBLE, cancel.getVisibility());
            if (dialog[3] != null) {
                assertEquals(dialog[3], text(view, R.id.text_cancel));
            }
            tap(view, R.id.button_ok);
            // The ok listener popped the back stack, so no fragment is left under the type's tag.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(type.name()));
        }
        // Every dialog closed through ok and none through dismiss.
        assertEquals(6, oks);
        assertEquals(0, dismisses);

        // The cancel text, a tap outside and the cross each dismiss one dialog, three in all.
        tap(show(DialogType.DIALOG_OPEN_LEVEL), R.id.text_cancel);
        tap(show(DialogType.DIALOG_LOW_MONEY), R.id.dialog_container);
        tap(show(DialogType.DIALOG_NO_INTERNET), R.id.button_cancel);
        assertEquals(3, dismisses);
        assertNull(top());

        // The fast-click dialog stays open on an outside tap. Its cross closes it, and neither
        // counter moves.
        View fastClick = show(DialogType.DIALOG_FAST_CLICK);
        tap(fastClick, R.id.dialog_container);
        assertNotNull(top());
        assertEquals(3, dismisses);
        tap(fastClick, R.id.button_cancel);
        assertNull(top());
        assertEquals(6, oks);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyHeaderShowsWholeInItsBoxInEnglishAndRussian() {
        for (String language : new String[]{"en", "ru"}) {
            // The locale is applied before show(), so the dialog inflates with that language's
            // strings.
            LocaleHelper.applyLocale(activity, language);
            for (DialogType type : new DialogType[]{DialogType.DIALOG_LOW_MONEY,
                    DialogType.DIALOG_OPEN_LEVEL, DialogType.DIALOG_OPEN_POINT, DialogType.DIALOG_NO_INTERNET}) {
                View dialog = show(type);
                TextView header = dialog.findViewById(R.id.header_text);
                String text = header.getText().toString();
                // The header text is the failure message, so a failing check names the header. The
                // text must take one line, and its measured width must fit the view's width minus
                // both paddings.
                assertEquals(text, 1, header.getLineCount());
                assertTrue(text, header.getPaint().measureText(text)
                        <= header.getWidth() - header.getTotalPaddingLeft() - header.getTotalPaddingRight());
                tap(dialog, R.id.button_ok);
            }
        }
    }

    private View show(DialogType type) {
        DialogHelper.showDialog(activity, type, 3, v -> {
            oks++;
            // The lookup by tag runs when ok is tapped, so the dialog is already added.
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(type.name());
            dialog.getFragmentManager().popBackStack();
        }, null, v -> dismisses++);
        // Runs the pending fragment transaction, so the dialog's view exists before it is read.
        GameTestSupport.idleUntil(() -> true);
        return activity.getSupportFragmentManager().findFragmentByTag(type.name()).getView();
    }

    private void tap(View dialog, int id) {
        dialog.findViewById(id).performClick();
        GameTestSupport.idleUntil(() -> true);
    }

    private Fragment top() {
        // Only a MessageDialogFragment in the container counts; any other fragment there reads as
        // null.
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return top instanceof MessageDialogFragment ? top : null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
