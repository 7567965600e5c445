/*
 * Builds level data from pairs of asset pictures and shows what was found. onCreate sets up the
 * views, the level interactor and a RecordWriter, then calls loadLevels. loadLevels opens each
 * numbered picture and its mask on the UI thread and starts one AsyncTask per pair. Each task
 * decodes both images, finds the difference regions with its own DifferenceFinder and stores them
 * by level number. It then adds a row naming both paths and each region. The scan stops at the
 * first level whose picture or mask asset is missing.
 */
package com.game.difference.image.find.clean.data.repository.search;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.difference.image.find.clean.data.repository.search.processing.RecordWriter;
import com.game.difference.image.find.clean.level.LevelInteractor;
import com.game.difference.image.find.clean.level.LevelInteractorImpl;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.level.PointDifference;

import find.image.difference.game.com.ver.three.red.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the level database from the picture pairs in the assets.
 */

public class FillDBActivity extends AppCompatActivity {

    private ScrollView scrollView;

    private LinearLayout linearLayout;

    private StringBuilder pathBuilder;

    private StringBuilder maskPathBuilder;

    private DifferenceFinder differenceFinder;

    private LevelInteractor levelDatabase;

    private int currentLevel;

    private List<Level> levels;

    private RecordWriter cellWriter;

    /**
     * Only sizes the placeholder array a task holds before its search replaces it.
     */
    private final int levelCellCount = 5;

    private final String logPrefix = "***** FillDBActivity: ";

    private final String successMessage = "Fill DB successfully";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_db);

        scrollView = (ScrollView) findViewById(R.id.scroll_layout);
        linearLayout = (LinearLayout) findViewById(R.id.linear_layout);

        pathBuilder = new StringBuilder();
        maskPathBuilder = new StringBuilder();
        differenceFinder = new DifferenceFinder();

        levelDatabase = LevelInteractorImpl.getInstance(FillDBActivity.this);
        // -1 marks that no level has been probed yet; loadLevels sets it to each index in turn.
        currentLevel = -1;

        levels = new ArrayList<Level>();
        // The writer gets the same list object that is held in levels.
        cellWriter = new RecordWriter(FillDBActivity.this, levels);

        loadLevels();
    }

    private void loadLevels(){
        AssetManager assets = getAssets();

        differenceFinder = new DifferenceFinder();

        // Probes level_0, level_1 and so on until an asset is missing, so level files must be
        // numbered without gaps.
        for(int i = 0; ; i++){
            currentLevel = i;
            // For i = 3 the builders hold pictures/level_3.jpg and pictures/level_3_.jpg. They are
            // emptied at the end of each pass so that paths do not run together.
            pathBuilder.append("pictures/level_" + currentLevel + ".jpg");
            maskPathBuilder.append("pictures/level_" + currentLevel + "_.jpg");
            try {
                final InputStream pictureStream = assets.open(pathBuilder.toString());
                final InputStream maskStream;
                try {
                    maskStream = assets.open(maskPathBuilder.toString());
                } catch (IOException e) {
                    // Closes the picture stream that is already open before rethrowing, so a
                    // missing mask ends the loop without leaving that stream open.
                    pictureStream.close();
                    throw e;
                }

                final String imagePath = pathBuilder.toString();
                final String maskPath = maskPathBuilder.toString();

                // Copied to a final local because currentLevel changes on the next pass while the
                // task still needs this number.
                final int level = currentLevel;

                new AsyncTask<Void, Void, Void>(){

                    private PointDifference[] cells = new PointDifference[levelCellCount];

                    // Each task has its own finder, because DifferenceFinder keeps its last result
                    // in a field and the tasks must not share it.
                    private DifferenceFinder finder = new DifferenceFinder();

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Decoded here, off the UI thread, so only the pair being searched is held
                        // in memory.
                        Bitmap image = BitmapFactory.decodeStream(pictureStream);
                        Bitmap mask = BitmapFactory.decodeStream(maskStream);
                        try {
                            pictureStream.close();
                            maskStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        finder.findDifferences(image, mask);
                        // getCells returns the regions computed by the findDifferences call just
                        // made.
                        cells = finder.getCells();
                        // Levels 0 to 50 go to the level database. Higher numbers go through
                        // RecordWriter instead.
                        if(level <= 50){
                            saveLevel(cells, level);
                        } else {
                            cellWriter.saveLevel(cells, level);
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Runs on the UI thread, and this is the only path by which the layout
                        // gets new rows.
                        addLevelView(imagePath, maskPath, cells);
                    }
                }.execute();

            } catch (IOException e){
                // A missing picture or mask is the normal end of the scan. The builders are not
                // cleared here because the method returns.
                return;
            }
            pathBuilder.setLength(0);
            maskPathBuilder.setLength(0);
        }
    }

    private void saveLevel(PointDifference[] cells, int levelNumber){
        Level level = new Level();
        // Only levels 0 to 4 start unlocked, and every level starts incomplete.
        if(levelNumber > 4){
            level.setOpen(false);
        } else {
            level.setOpen(true);
        }
        level.setComplete(false);
        level.setLevelNumber(levelNumber);
        level.setPoints(cells);

        levelDatabase.insertLevel(level);
    }

    private void addLevelView(String imagePath, String maskPath, PointDifference[] cells) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent; addView attaches it below.
        View levelView = inflater.inflate(R.layout.temp_text_layout, null);
        TextView topText = (TextView) levelView.findViewById(R.id.text_top);
        topText.setText(imagePath + "  |  " + maskPath);
        TextView bottomText = (TextView) levelView.findViewById(R.id.text_bottom);
        // Each region's text is appended on its own line after the previous ones.
        for(PointDifference cell : cells){
            bottomText.setText(bottomText.getText() + "\n" + cell.toString());
        }

        linearLayout.addView(levelView);
    }
}
