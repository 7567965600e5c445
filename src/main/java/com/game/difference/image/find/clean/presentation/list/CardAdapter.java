/*
 * Binds a list of levels to grid cards in a RecyclerView. Each card shows a formatted level label,
 * the level's first picture loaded by Picasso as a centre-cropped square, and five star views for
 * the level's points. Open levels get the normal background with found stars packed to the left,
 * while locked levels get a grey background, a lock overlay and only hidden stars. Card sizes come
 * from one CardLayoutSizer shared by every holder, and taps go to the listener as adapter
 * positions.
 */
package com.game.difference.image.find.clean.presentation.list;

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
import com.game.difference.image.find.clean.util.screen.ScreenUtils;
import com.game.difference.image.find.clean.util.screen.ViewColorTinter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import find.image.difference.game.com.ver.three.red.R;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    /**
     * An inner class, so it can read the adapter's sizer, colours, card width and listener.
     */
    class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Level card;
        private ImageView starView1, starView2, starView3, starView4, starView5;
        private RoundedImageView topImage;
        private RelativeLayout cardView;
        private FrameLayout closeLayout;
        private TextView levelNumberText;

        public CardViewHolder(View itemView) {
            super(itemView);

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

            // Each new holder is sized once here, and recycled holders keep those sizes.
            cardSizer.sizeCard(cardView);
        }

        public void bind(Level card) {
            this.card = card;
            int levelNumber = this.card.getLevelNumber();
            String levelCardText = itemView.getContext().getResources().getString(R.string.level_card_text);
            // The level_card_text resource is used as a format string, with the level number as
            // its argument.
            String resultLevelText = String.format(levelCardText, levelNumber);
            levelNumberText.setText(resultLevelText);

            String filePath = "file:///android_asset/pictures/level_" + levelNumber + ".jpg";

            // The image is resized to a cardWidth square and centre-cropped, and the asset path
            // matches GamePresenter's first picture.
            Picasso.with(itemView.getContext())
                   .load(filePath)
                   .resize(cardWidth, cardWidth)
                   .centerCrop()
                   .into(topImage);

            PointDifference[] points = this.card.getPoints();

            // Assumes at most five points, one star view per point.
            ImageView[] stars = {starView1, starView2, starView3, starView4, starView5};

            if (this.card.isOpen()) {
                ViewColorTinter.tintBackground(cardView, R.color.colorCardBackground);
                levelNumberText.setTextColor(colorWhite);
                closeLayout.setVisibility(View.INVISIBLE);

                // Worked case: visibility [yes, no, yes, no, no] sets stars 0 and 1 open and stars
                // 4, 3 and 2 hidden, so every star up to points.length is overwritten, which
                // recycled holders need.
                int star = 0;
                int starClose = points.length - 1;

                // Found points fill stars from the left, hidden ones from the right
                for (int i = 0; i < points.length; i++) {
                    if (points[i].isVisible()) {
                        stars[star].setImageResource(R.drawable.ic_star_open);
                        star++;
                    } else {
                        stars[starClose].setImageResource(R.drawable.ic_star_hide);
                        starClose--;
                    }
                }
            } else {
                ViewColorTinter.tintBackground(cardView, R.color.colorGreyCardBackground);
                closeLayout.setVisibility(View.VISIBLE);
                levelNumberText.setTextColor(colorButtonsLite);

                // Each star with a point is reset to hidden, so a recycled holder shows no stars
                // left over from an open level.
                for (int i = 0; i < points.length; i++) {
                    stars[i].setImageResource(R.drawable.ic_star_hide);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position, not the level number.
            listener.onLevelClick(getAdapterPosition());
        }
    }

    private List<Level> cards;
    private Context context;
    private int cardWidth;
    private int colorWhite;
    private int colorCardBackground;
    private int colorGreyCardBackground;
    private OnLevelClickListener listener;
    private CardLayoutSizer cardSizer;
    private int colorButtonsLite;

    public CardAdapter(OnLevelClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        // The context must be an Activity for the sizer cast; screen metrics and colours are read
        // once here.
        cardSizer = new CardLayoutSizer((Activity) this.context);

        cardWidth = ScreenUtils.getItemSize(this.context);

        colorCardBackground = this.context.getResources().getColor(R.color.colorCardBackground);
        colorGreyCardBackground = this.context.getResources().getColor(R.color.colorGreyCardBackground);
        colorWhite = this.context.getResources().getColor(R.color.colorWhite);
        colorButtonsLite = this.context.getResources().getColor(R.color.colorButtonsLite);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.card_game, parent, false);
        return new CardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        holder.bind(cards.get(position));
    }

    /**
     * Replaces only the list reference and calls no notify method, so the grid redraws only when
     * the caller notifies the adapter.
     */
    public void setCards(List<Level> cards) {
        this.cards = cards;
    }

    public List<Level> getCards() {
        return cards;
    }

    @Override
    public int getItemCount() {
        // Before setCards is called, the null list shows zero cards.
        return (cards != null) ? cards.size() : 0;
    }
}
