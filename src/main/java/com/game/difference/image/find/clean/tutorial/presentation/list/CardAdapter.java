/*
 * Binds a list of Level objects to grid cards in a RecyclerView. Each card shows a level number, a
 * picture from the app's assets, a lock overlay and five star slots. Each holder inflates and
 * sizes its views once, and bind fills them from the Level. setCards must be given a list before
 * any item is bound. A tap on a card goes to the CardClickListener with the holder's current
 * adapter position.
 */
package com.game.difference.image.find.clean.tutorial.presentation.list;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.level.PointDifference;
import com.game.difference.image.find.clean.presentation.list.CardLayoutSizer;
import com.game.difference.image.find.clean.util.screen.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import find.image.difference.game.com.ver.three.red.R;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference and read on every bind, so changes made to these Level objects show the
     * next time a card is rebound. It is null until setCards is called, and getItemCount then
     * reports zero.
     */
    private List<Level> cards;

    public void setCards(List<Level> cards) {
        this.cards = cards;
    }

    public List<Level> getCards() {
        return cards;
    }

    /**
     * context of the mother activity
     */
    private Context context;

    /**
     * a reference to this view click listener
     */
    private CardClickListener cardClickListener;

    /**
     * a helper class to calculate the size of the game card
     */
    private CardLayoutSizer cardHelper;

    /**
     * the image card size in pixels
     */
    private int imageSize;

    /**
     * Constructor
     *
     * @param context           activity context
     * @param cardClickListener a click listener for the cell click action
     */
    public CardAdapter(CardClickListener cardClickListener, Context context) {
        this.cardClickListener = cardClickListener;
        this.context = context;
        // The context must be an Activity, because CardLayoutSizer is built from it by a cast.
        this.cardHelper = new CardLayoutSizer((Activity) this.context);
        // One square pixel size is computed here once and used for every card's picture.
        this.imageSize = ScreenUtils.getItemSize(this.context);
    }


    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCardHolder((CardHolder) holder, position);
    }

    /**
     * Caches the card's child views and the Level last bound to it, and reports its own taps.
     */
    class CardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout cardView;
        private ImageView starView1;
        private ImageView starView2;
        private ImageView starView3;
        private ImageView starView4;
        private ImageView starView5;
        private RoundedImageView topImage;
        private TextView levelNumberText;
        private FrameLayout closeLayout;

        private Level level;


        public CardHolder(View itemView) {
            super(itemView);
            // The whole card is the click target.
            itemView.setOnClickListener(this);
            cardView = (RelativeLayout) itemView.findViewById(R.id.card_view);
            starView1 = (ImageView) itemView.findViewById(R.id.star_view_1);
            starView2 = (ImageView) itemView.findViewById(R.id.star_view_2);
            starView3 = (ImageView) itemView.findViewById(R.id.star_view_3);
            starView4 = (ImageView) itemView.findViewById(R.id.star_view_4);
            starView5 = (ImageView) itemView.findViewById(R.id.star_view_5);
            topImage = (RoundedImageView) itemView.findViewById(R.id.image_top);
            levelNumberText = (TextView) itemView.findViewById(R.id.level_number_text);
            closeLayout = (FrameLayout) itemView.findViewById(R.id.level_close_layout);

            // Sizing is done once per holder rather than per bind, because recycled holders keep
            // their size.
            cardHelper.sizeCard(cardView);
        }

        public void bind(Level level) {
            this.level = level;
            int levelNumber = this.level.getLevelNumber();

            // card text
            String cardText = itemView.getContext().getResources().getString(R.string.level_card_text);
            // The level number is the single format argument of the level_card_text pattern.
            cardText = String.format(cardText, levelNumber);
            levelNumberText.setText(cardText);

            // The picture is loaded from assets/pictures/level_<number>.jpg, then resized to
            // imageSize square and center cropped, so each card shows a square image whatever the
            // source shape. For level 3 the path ends in level_3.jpg.
            Picasso.with(itemView.getContext())
                    .load("file:///android_asset/pictures/level_" + levelNumber + ".jpg")
                    .resize(imageSize, imageSize)
                    .centerCrop()
                    .into(topImage);

            PointDifference[] points = this.level.getPoints();
            ImageView[] stars = {
                    starView1,
                    starView2,
                    starView3,
                    starView4,
                    starView5
            };

            // Open levels hide the lock overlay and fill the stars from both ends. Found points
            // light stars from the first slot forward, and unfound points dim stars from the last
            // slot back. For points found, not found, found, not found, not found: slots 0 and 1
            // light, and slots 4, 3 and 2 dim, in that order.
            if (this.level.isOpen()) {
                closeLayout.setVisibility(View.INVISIBLE);
                int visiblePointCount = 0;
                // Starts at the last slot index, which is 4 for five points. Points must number at
                // most five, one per star view.
                int hiddenPointCount = points.length - 1;
                for (int i = 0; i < points.length; i++) {
                    if (points[i].isVisible()) {
                        stars[visiblePointCount].setImageResource(R.drawable.ic_star_open);
                        visiblePointCount++;
                    } else {
                        // reverse order from last to first
                        stars[hiddenPointCount].setImageResource(R.drawable.ic_star_hide);
                        hiddenPointCount--;
                    }
                }
            } else {
                // Locked levels show the overlay and dim one star slot per point.
                closeLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < points.length; i++) {
                    stars[i].setImageResource(R.drawable.ic_star_hide);
                }
            }

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives -1 when the holder has no current position, and
            // TutorialFragment.onCardClick drops that case.
            cardClickListener.onCardClick(getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    public CardHolder createCardHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_game, parent, false);
        return new CardHolder(view);
    }

    public void bindCardHolder(CardHolder holder, int position) {
        holder.bind(cards.get(position));
    }

}
