/*
 * Checks the language dialog that the settings open over the start screen: its rows, the stored
 * language, and the words screens show once Russian is chosen. setUp takes the player's path
 * through the start screen, the settings row and the language row, waiting on the fragment
 * container after each click. One test chooses each language in turn and reads the relabelled
 * start and settings views. The other chooses Russian, then opens the tutorial, a level and the
 * level list, collecting every text in their view trees through texts().
 */
package com.game.difference.image.find.clean.presentation.settings.language;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.TutorialTest;
import com.game.difference.image.find.clean.locale.LocaleHelper;
import com.game.difference.image.find.clean.presentation.dialog.settings.SettingsFragment;
import com.game.difference.image.find.clean.presentation.game.GameActivityTest;
import com.game.difference.image.find.clean.presentation.list.ListGameActivity;
import com.game.difference.image.find.clean.presentation.start.StartActivity;
import com.game.difference.image.find.clean.tutorial.presentation.start.StartTutorialActivity;
import com.game.difference.image.find.clean.tutorial.state.TutorialManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The language dialog opened from the settings over the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageDialogTest {

    private StartActivity activity;

    @Before
    public void setUp() {
        GameTestSupport.reset();
        activity = GameTestSupport.startScreen().get();
        activity.findViewById(R.id.setting_layout).performClick();
        GameTestSupport.idleUntil(() -> top() instanceof SettingsFragment);
        activity.findViewById(R.id.setting_language_layout).performClick();
        GameTestSupport.idleUntil(() -> top() instanceof LanguageDialogFragment);
    }

    @Test
    public void choosingALanguageSavesRelabelsAndCloses() {
        RecyclerView list = activity.findViewById(R.id.rv_layout);
        // The list is ready only when both rows are bound and the second row's label has text.
        GameTestSupport.idleUntil(() -> list.getChildCount() == 2
                && ((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).length() > 0);
        ViewGroup english = (ViewGroup) list.getChildAt(0);
        ViewGroup russian = (ViewGroup) list.getChildAt(1);
        assertEquals("English", ((TextView) english.getChildAt(0)).getText().toString());
        assertEquals("Русский", ((TextView) russian.getChildAt(0)).getText().toString());
        // Each row's second child marks the current language, and after a reset it shows only on
        // the English row.
        assertEquals(View.VISIBLE, english.getChildAt(1).getVisibility());
        assertEquals(View.GONE, russian.getChildAt(1).getVisibility());

        // Choosing the language already in use keeps the dialog open and leaves the stored
        // language unchanged.
        english.performClick();
        GameTestSupport.idleUntil(() -> true);
        assertTrue(top() instanceof LanguageDialogFragment);
        assertEquals("en", LocaleHelper.getLanguage(activity));

        russian.performClick();
        // Choosing Russian stores it, closes the dialog back to the settings, and relabels the
        // start screen and the settings already on screen.
        GameTestSupport.idleUntil(() -> top() instanceof SettingsFragment);
        assertEquals("ru", LocaleHelper.getLanguage(activity));
        assertEquals("Играть", text(R.id.text_button_start));
        assertEquals("Настройки", text(R.id.header_text));
        assertEquals("Звук", text(R.id.text_sound_settings));
        assertEquals("Оценить игру", text(R.id.text_rate_game));
    }

    @Test
    public void screensOpenedAfterChoosingRussianShowTheirWordsInRussian() {
        RecyclerView list = activity.findViewById(R.id.rv_layout);
        GameTestSupport.idleUntil(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        GameTestSupport.idleUntil(() -> top() instanceof SettingsFragment);

        // The tutorial is reached from a new launch: a tap on its container starts the next
        // screen, and that intent then starts the tutorial game.
        StartTutorialActivity start = GameTestSupport.launch();
        start.findViewById(R.id.container_tutorial).performClick();
        List<String> words = Arrays.asList("Назад", "Подсказка", "Уровень пройден!", "Далее",
                "Все уровни пройдены!", "Скачать");
        Activity tutorial = TutorialTest.startGame(shadowOf(start).getNextStartedActivity());
        assertTrue(texts(tutorial.getWindow().getDecorView()).containsAll(words));
        // Ending the tutorial lets a normal level open, and that level must show the same words.
        TutorialManager.create().setStep(-1);
        assertTrue(texts(GameActivityTest.startLevel(1).getWindow().getDecorView()).containsAll(words));
        Activity levels = Robolectric.buildActivity(ListGameActivity.class).setup().get();
        assertTrue(texts(levels.getWindow().getDecorView()).contains("Назад"));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Walks the view tree depth first. The type check in the loop condition stops plain views
        // from being treated as groups, so a TextView adds its own text and a group adds its
        // children's.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
