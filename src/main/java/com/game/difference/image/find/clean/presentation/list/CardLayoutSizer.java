/*
 * Sizes a level card from the screen width. The host margins come off both sides, the rest is
 * split evenly across the grid's columns, and a card margin comes off both sides of each cell. The
 * image, label and star rows then get sizes proportional to that card width.
 */
package com.game.difference.image.find.clean.presentation.list;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.difference.image.find.clean.util.screen.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import find.image.difference.game.com.ver.three.red.R;

public class CardLayoutSizer {

    private Activity activity;
    private int columnCount;
    private int screenWidth;

    public CardLayoutSizer(Activity activity) {
        this.activity = activity;
        columnCount = ScreenUtils.getGridSpanCount(this.activity);
        screenWidth = ScreenUtils.getScreenWidth(this.activity);
    }

    /**
     * Writes layout params in place, so it belongs before the card's first layout, as in the
     * holder constructor; a column count of 0 would divide by zero.
     */
    public void sizeCard(RelativeLayout cardView) {
        int marginToStartRecycleView = (int) this.activity.getResources()
                                                          .getDimension(R.dimen.margin_recycler_view_host);
        int marginCard = (int) this.activity.getResources().getDimension(R.dimen.margin_card);

        // With a screen width of 1080, a host margin of 16, 3 columns and a card margin of 8:
        // (1080 - 32) / 3 = 349 by integer division, the card is 333 wide, the image is 382 high,
        // the label is 299 by 66, the stars are 83 high and the card is 531 high.
        int size = ((screenWidth - marginToStartRecycleView * 2) / columnCount);
        int cardViewWidth = size - (marginCard * 2);

        FrameLayout levelNumberLayout = (FrameLayout) cardView.findViewById(R.id.relative_layout_text);
        RoundedImageView topImage = (RoundedImageView) cardView.findViewById(R.id.image_top);
        LinearLayout starLayout = (LinearLayout) cardView.findViewById(R.id.star_layout);

        topImage.getLayoutParams().width = cardViewWidth;
        topImage.getLayoutParams().height = (int) (cardViewWidth * 1.15f);

        levelNumberLayout.getLayoutParams().width = (int) (cardViewWidth * 0.9f);
        levelNumberLayout.getLayoutParams().height = cardViewWidth / 5;

        starLayout.getLayoutParams().width = cardViewWidth;
        starLayout.getLayoutParams().height = cardViewWidth / 4;

        cardView.getLayoutParams().width = cardViewWidth;
        // The card height is the sum of the three rows it stacks.
        cardView.getLayoutParams().height = levelNumberLayout.getLayoutParams().height
                + topImage.getLayoutParams().height + starLayout.getLayoutParams().height;
    }
}
