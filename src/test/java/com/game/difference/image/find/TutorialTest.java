/*
 * Robolectric walkthrough of the tutorial. tapToPlay and startGame open the tutorial game from the
 * tap-to-play screen, and tap sends real touch events through the window at a level point's
 * on-screen position. step reads the tutorial step that the screens advance. The first test drives
 * steps 0 to 4 and finishes level 0. The second seeds level 0 as complete at step 4 and plays
 * level 1 through to the rate dialog. The third checks the unlock animation and a recreated list.
 */
package com.game.difference.image.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.game.difference.image.find.clean.coins.CoinInteractorImpl;
import com.game.difference.image.find.clean.level.LevelInteractor;
import com.game.difference.image.find.clean.level.LevelInteractorImpl;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.level.PointDifference;
import com.game.difference.image.find.clean.presentation.start.StartActivity;
import com.game.difference.image.find.clean.tutorial.presentation.list.ListGameTutorialActivity;
import com.game.difference.image.find.clean.tutorial.presentation.start.StartTutorialActivity;
import com.game.difference.image.find.clean.tutorial.presentation.tutorial.TutorialActivity;
import com.game.difference.image.find.clean.tutorial.state.TutorialManager;
import com.game.difference.image.find.clean.util.dialog.RateUsDialog;
import com.game.difference.image.find.clean.util.view.CircleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tutorial game on level 0, then the tutorial level list, level 1 and the rate
 * dialog that ends the tutorial.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Before
    public void setUp() {
        // Clears the singletons' static state so the level data and tutorial state are built fresh
        // for each test.
        GameTestSupport.reset();
    }

    @Test
    public void tutorialGameWalksLevelZeroStepsToLevelComplete() {
        // Goes through tap-to-play, so the game gets the same intent the app would send it.
        TutorialActivity game = startGame(tapToPlay());
        CircleView top = game.findViewById(R.id.imageViewTop);
        View interceptor = game.findViewById(R.id.click_interceptor);
        TextView message = game.findViewById(R.id.message_top);
        assertEquals(0, step());
        assertEquals(View.VISIBLE, interceptor.getVisibility());
        // The shown text may be only the start of the message string, so the check is a prefix
        // match on the trimmed text.
        assertTrue(game.getString(R.string.tutorial_step_zero_message)
                .startsWith(message.getText().toString().trim()));

        // At step 0 the interceptor covers the game; clicking it moves to step 1 and shows the
        // pointing cursor.
        interceptor.performClick();
        assertEquals(1, step());
        assertEquals(View.VISIBLE, game.findViewById(R.id.cursor).getVisibility());
        PointDifference[] points = levels(game).getLevel(0).getPoints();
        // The first found difference leaves the step at 1; the second moves it to 2.
        tap(game, top, points[0]);
        assertEquals(1, step());
        tap(game, top, points[1]);
        assertEquals(2, step());
        View cursor = game.findViewById(R.id.cursor);
        float cursorY = cursor.getY();
        GameTestSupport.idle(500);
        // At step 2 the cursor must stand still: its Y after 500 ms of looper clock must equal the
        // Y before.
        assertEquals(cursorY, cursor.getY(), 0f);
        assertEquals(View.VISIBLE, interceptor.getVisibility());

        interceptor.performClick();
        assertEquals(3, step());
        assertEquals(View.VISIBLE, game.findViewById(R.id.cursor_hint).getVisibility());
        // Index 1 of the coin snapshot is read before the hint, so the final check measures the
        // net change over the hint and the rest of the level.
        int coins = CoinInteractorImpl.getInstance().getCoinSnapshot()[1];
        // Using the hint at step 3 moves to step 4, removes the game's own interceptor and must
        // leave exactly two visible spots on level 0.
        game.findViewById(R.id.image_help).performClick();
        assertEquals(4, step());
        assertEquals(View.GONE, game.findViewById(R.id.click_interceptor_game).getVisibility());
        assertEquals(2, levels(game).getVisibleSpots(levels(game).getLevel(0)).size());

        // Taps only the still-hidden points, so each remaining difference is found exactly once.
        for (PointDifference point : levels(game).getLevel(0).getPoints()) {
            if (!point.isVisible()) {
                tap(game, top, point);
            }
        }
        assertEquals(View.VISIBLE, game.findViewById(R.id.level_complete_layout).getVisibility());
        // The net change is +4 coins against the snapshot taken before the hint.
        assertEquals(coins + 4, CoinInteractorImpl.getInstance().getCoinSnapshot()[1]);
        assertTrue(levels(game).getLevel(0).isComplete());
        game.findViewById(R.id.button_choose_next_level).performClick();
        // The next-level button leads to the tutorial level list, not straight into level 1.
        assertEquals(ListGameTutorialActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listAtStepFourLeadsToLevelOneThenRateDialogEndsTutorial() {
        StartTutorialActivity start = GameTestSupport.launch();
        LevelInteractor levels = levels(start);
        // Builds the state left by the tutorial game, which is level 0 complete and saved, then
        // sets step 4.
        levels.getLevel(0).setComplete(true);
        levels.saveLevel(levels.getLevel(0));
        TutorialManager.create().setStep(4);
        start.findViewById(R.id.container_tutorial).performClick();
        // Replays the recorded intent in a built activity, since Robolectric only records started
        // activities.
        ListGameTutorialActivity list = Robolectric.buildActivity(ListGameTutorialActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // 100 ms of looper clock lets the list bind its cards.
        GameTestSupport.idle(100);
        RecyclerView cards = list.findViewById(R.id.recycler_view);
        assertEquals(8, cards.getAdapter().getItemCount());
        assertEquals(String.valueOf(CoinInteractorImpl.getInstance().getCoinSnapshot()[1]),
                ((TextView) list.findViewById(R.id.text_money)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.vertical_arrow_hint).getVisibility());
        assertFalse(list.findViewById(R.id.money_button_plus).isEnabled());
        // At this step the list shows the arrow hint, disables the plus button and locks vertical
        // scrolling.
        assertFalse(cards.getLayoutManager().canScrollVertically());
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Cards 0 and 2 start nothing at this step; only card 1 does, and it passes level 1 in the
        // "current level" extra.
        assertNull(shadowOf(list).getNextStartedActivity());
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent levelOne = shadowOf(list).getNextStartedActivity();
        assertEquals(1, levelOne.getIntExtra("current level", -1));

        TutorialActivity game = startGame(levelOne);
        // Opening level 1 moves the tutorial to step 5.
        assertEquals(5, step());
        // None of level 1's points was found before, so every point is tapped.
        for (PointDifference point : levels.getLevel(1).getPoints()) {
            tap(game, game.findViewById(R.id.imageViewTop), point);
        }
        assertEquals(View.VISIBLE, game.findViewById(R.id.level_complete_layout).getVisibility());
        game.findViewById(R.id.button_choose_next_level).performClick();
        ListGameTutorialActivity back = Robolectric.buildActivity(ListGameTutorialActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        GameTestSupport.idle(100);
        // On returning to the list, the rate dialog shows, the step becomes -1 and the plus button
        // is enabled again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateUsDialog && dialog.isShowing());
        assertEquals(-1, step());
        assertTrue(back.findViewById(R.id.money_button_plus).isEnabled());

        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(5);
        // A five-star rating opens the store page for the app's own package.
        assertEquals("market://details?id=" + back.getPackageName(),
                shadowOf(back).getNextStartedActivity().getDataString());
        // Back from the list opens the start screen, and since the step is now -1 a fresh launcher
        // forwards there too.
        back.onBackPressed();
        assertEquals(StartActivity.class.getName(),
                shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        StartTutorialActivity next = Robolectric.buildActivity(StartTutorialActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A level unlocked while its card is on screen animates open; a list recreated from saved
     * state keeps one list fragment, which still takes back.
     */
    @Test
    public void listAnimatesLevelUnlockedOnScreenAndKeepsOneFragmentWhenRecreated() {
        LevelInteractor levels = levels(GameTestSupport.launch());
        Level two = levels.getLevel(2);
        two.setOpen(false);
        levels.saveLevel(two);
        levels.enableReplayMode();
        // Level 2 is saved locked, then reopened through openLevel with replay mode on, so the
        // list at step 4 finds a newly opened level.
        levels.openLevel(2);
        TutorialManager.create().setStep(4);
        ListGameTutorialActivity list =
                Robolectric.buildActivity(ListGameTutorialActivity.class).setup().get();
        GameTestSupport.idle(100);
        RecyclerView cards = list.findViewById(R.id.recycler_view);
        // The animation on card 2's view is the unlock animation; no animation means the card was
        // drawn as already open.
        assertNotNull(cards.findViewHolderForAdapterPosition(2).itemView.getAnimation());

        // recreate builds one instance, saves its state and builds a second from that state; the
        // second must hold exactly one fragment.
        FragmentActivity again = GameTestSupport.recreate(ListGameTutorialActivity.class, null);
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());
        // Back with that single list fragment finishes the activity.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    public static Intent tapToPlay() {
        // Returns the intent recorded by the tap-to-play click without starting it.
        StartTutorialActivity start = GameTestSupport.launch();
        start.findViewById(R.id.container_tutorial).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    /**
     * Starts the tutorial game and waits for its pictures. The host lays windows out but never
     * draws them, and a picture turns ready in a draw, so each wait draws the window as a phone
     * would.
     */
    public static TutorialActivity startGame(Intent intent) {
        // Fails at once if the intent targets any other screen.
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        TutorialActivity game = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        CircleView top = game.findViewById(R.id.imageViewTop);
        CircleView bottom = game.findViewById(R.id.imageViewBottom);
        GameTestSupport.idleUntil(() -> {
            draw(game);
            // tap and touch map level points with sourceToViewCoord, so both pictures must be
            // ready before any of them is used.
            return top.isReady() && bottom.isReady();
        });
        return game;
    }

    private static void draw(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // A bitmap of the window's size is created for each draw and then dropped; only the
        // effects of drawing matter.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888)));
    }

    /**
     * A short tap through the window on the picture at a point of the level, then the double-tap
     * timeout that confirms it.
     */
    public static void tap(Activity activity, CircleView picture, PointDifference point) {
        // Draws first, as startGame does, so picture state that changes during a draw is current
        // before points are mapped.
        draw(activity);
        // Both events share the down time; UP follows 20 ms later, which makes a short tap rather
        // than a long press.
        long time = SystemClock.uptimeMillis();
        touch(activity, picture, point, MotionEvent.ACTION_DOWN, time, time);
        touch(activity, picture, point, MotionEvent.ACTION_UP, time, time + 20);
        // Android's default double-tap timeout is 300 ms, so 400 ms of looper clock passes it and
        // the single tap is confirmed.
        GameTestSupport.idle(400);
    }

    /**
     * Sends one touch event through the window at the picture's view position of a level point.
     */
    public static void touch(Activity activity, CircleView picture, PointDifference point,
                             int action, long downTime, long time) {
        // Example: a point that maps to view position (120, 80) on a picture placed at (0, 200) in
        // the window is sent at (120, 280).
        PointF at = picture.sourceToViewCoord(point.getPointX(), point.getPointY());
        int[] origin = new int[2];
        picture.getLocationInWindow(origin);
        // Dispatching to the decor view routes the event as a real finger would, so an overlay
        // above the picture, such as the click interceptor, gets it first.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(downTime, time,
                action, origin[0] + at.x, origin[1] + at.y, 0));
    }

    private static int step() {
        // The tests see step values 0 to 5 during the tutorial and -1 once it has ended.
        return TutorialManager.create().getStep();
    }

    public static LevelInteractor levels(Activity activity) {
        // Uses the same singleton the screens use, so levels saved here are the ones the screens
        // read.
        return LevelInteractorImpl.getInstance(activity);
    }
}
