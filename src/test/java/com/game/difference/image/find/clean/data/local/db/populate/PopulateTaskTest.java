/*
 * Checks how start-up population brings the levels table into line with the level records. On a
 * plain later launch, levels missing from the table are inserted and stored rows keep their
 * completion and found points. With the migration flag set, a shorter table is rebuilt to the full
 * set and keeps its found points. Both tests launch once to create the database, change it through
 * LevelDao and a raw delete, then start again and expect eight levels numbered 0 to 7.
 */
package com.game.difference.image.find.clean.data.local.db.populate;

import android.view.View;

import com.game.difference.image.find.GameTestSupport;
import com.game.difference.image.find.clean.data.db.LevelDao;
import com.game.difference.image.find.clean.data.db.LevelDbHelper;
import com.game.difference.image.find.clean.data.repository.preferences.GameSettingsImpl;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.tutorial.presentation.start.StartTutorialActivity;
import com.game.difference.image.find.clean.tutorial.state.TutorialManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import find.image.difference.game.com.ver.three.red.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A later launch: levels that point_record.xml has beyond the stored ones are added and the
 * stored progress stays; a database not yet migrated is rebuilt carrying its progress.
 */
@RunWith(RobolectricTestRunner.class)
public class PopulateTaskTest {

    @Before
    public void setUp() {
        GameTestSupport.reset();
    }

    @Test
    public void laterLaunchAddsNewLevelsAndKeepsProgress() {
        StartTutorialActivity first = GameTestSupport.launch();
        LevelDao dao = LevelDao.getInstance(first);
        Level played = dao.getLevel(2);
        // Level 2 is marked complete with only its second point found, so the checks after the
        // relaunch can tell kept progress apart from a freshly inserted row.
        played.setComplete(true);
        played.getPoints()[1].setVisible(true);
        dao.updateLevel(played);
        // The database of an earlier release that shipped levels 0-5 only.
        LevelDbHelper.getInstance(first).getWritableDatabase()
                .delete("levels", "level_number > ?", new String[]{"5"});

        // The second launch runs population again, this time against the trimmed table.
        GameTestSupport.launch();

        List<Level> levels = dao.getAllLevels();
        assertEquals(8, levels.size());
        // Levels come back ordered by number with no gaps, so each list index equals the level
        // number.
        for (int i = 0; i < levels.size(); i++) {
            assertEquals(i, levels.get(i).getLevelNumber());
        }
        Level kept = dao.getLevel(2);
        assertTrue(kept.isComplete());
        assertTrue(kept.getPoints()[1].isVisible());
        assertFalse(kept.getPoints()[0].isVisible());
        // Level 7 is one of the rows added back: it is locked and carries the recorded
        // coordinates, 639 and 335 for its fifth point.
        Level added = dao.getLevel(7);
        assertFalse(added.isOpen());
        assertEquals(639, added.getPoints()[4].getPointX());
        assertEquals(335, added.getPoints()[4].getPointY());
    }

    @Test
    public void migrationOfAShorterDatabaseKeepsItsProgress() {
        StartTutorialActivity first = GameTestSupport.launch();
        LevelDao dao = LevelDao.getInstance(first);
        Level played = dao.getLevel(1);
        played.getPoints()[3].setVisible(true);
        dao.updateLevel(played);
        // Three levels of an earlier release, not migrated yet.
        LevelDbHelper.getInstance(first).getWritableDatabase()
                .delete("levels", "level_number > ?", new String[]{"2"});
        // The flag sends the next start-up down the migration path instead of only adding the
        // missing levels.
        GameSettingsImpl.getInstance().setMigrationNeeded(true);

        // The activity is built directly, and the test waits until the db_populate overlay is
        // hidden before it checks the database.
        StartTutorialActivity second = Robolectric.buildActivity(StartTutorialActivity.class).setup().get();
        View overlay = second.findViewById(R.id.db_populate);
        GameTestSupport.idleUntil(() -> overlay.getVisibility() == View.GONE);

        assertEquals(8, dao.getAllLevels().size());
        // The point found on stored level 1 before the rebuild is expected on level 2 afterwards.
        assertTrue(dao.getLevel(2).getPoints()[3].isVisible());
        // After the migration the tutorial counts as complete.
        assertTrue(TutorialManager.create().isComplete());
    }
}
