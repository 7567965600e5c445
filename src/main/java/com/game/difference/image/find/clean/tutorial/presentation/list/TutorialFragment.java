/*
 * Shows the tutorial's level grid and money bar, and carries out view commands from a
 * ListTutorialPresenter that it creates in onCreateView. Card taps, the back button and the plus
 * button all go to the presenter. The presenter answers through TutorialView methods that rebind
 * cards, animate unlocking, scroll, update the coin count or start intents. onResume reads the
 * step, hint and money-lock state from the presenter and sets the hint arrow and plus button to
 * match. adapterClickPosition carries the last open card tapped into the next resumeView call and
 * is then reset to -1.
 */
package com.game.difference.image.find.clean.tutorial.presentation.list;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.GameSettings;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.util.animation.ViewAnimations;
import com.game.difference.image.find.clean.util.screen.CenterLayoutManager;
import com.game.difference.image.find.clean.util.screen.ScreenUtils;

import find.image.difference.game.com.ver.three.red.R;

import java.util.List;

/**
 * Serves as its own adapter's card listener and as the activity's back handler, so these user
 * actions end in presenter calls.
 */
public class TutorialFragment extends Fragment implements
        View.OnClickListener,
        CardClickListener,
        BackHandler,
        TutorialContract.TutorialView {

    private TutorialContract.TutorialPresenter presenter;
    private CardAdapter adapter;
    private TextView moneyText;
    private ImageView moneyPlusButton;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private ImageView verticalArrowHint;
    /**
     * Position of the open card the user last tapped, or -1. It is passed to presenter.resumeView
     * on return and then reset.
     */
    private int adapterClickPosition;
    private ImageView moneyIcon;
    private boolean firstShow = true;
    private TextView messageText;
    private RelativeLayout messageContainer;
    private ImageView moneyLayout;
    /**
     * Built once per view. showHintArrow attaches it and hideHintArrow detaches it, so the arrow
     * is placed only while the presenter reports the hint as shown.
     */
    private ViewTreeObserver.OnGlobalLayoutListener hintLayoutListener;

    private CenterLayoutManager layoutManager;

    public static TutorialFragment newInstance() {
        return new TutorialFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means no card was tapped, the same value getAdapterPosition gives for a holder with
        // no position.
        adapterClickPosition = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TAG_ListTutFragment", "onCreateView: ");
        View root = inflater.inflate(R.layout.fragment_list_game_tutorial, container, false);
        // A new presenter is made each time the view is inflated, and onDestroy detaches it.
        presenter = new ListTutorialPresenter(this);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        // The column count comes from ScreenUtils. CenterLayoutManager also carries the scroll
        // lock used by setScrollEnabled.
        layoutManager = new CenterLayoutManager(getActivity(), ScreenUtils.getGridSpanCount(getActivity()));
        recyclerView.setLayoutManager(layoutManager);

        verticalArrowHint = (ImageView) root.findViewById(R.id.vertical_arrow_hint);

        // The adapter gets this fragment as its click listener and the host activity as its
        // context, which CardAdapter casts to Activity.
        adapter = new CardAdapter(this, getActivity());
        recyclerView.setAdapter(adapter);
        // This listener is not removed here, so presenter.animateLockLevel runs on every layout
        // pass of the list, not only the first.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                presenter.animateLockLevel();
            }
        });

        messageText = (TextView) root.findViewById(R.id.message_tutorial);
        messageContainer = (RelativeLayout) root.findViewById(R.id.container_message);

        moneyText = (TextView) root.findViewById(R.id.text_money);
        moneyIcon = (ImageView) root.findViewById(R.id.moneyIcon);
        moneyLayout = (ImageView) root.findViewById(R.id.money_layout);
        moneyPlusButton = (ImageView) root.findViewById(R.id.money_button_plus);

        moneyPlusButton.setOnClickListener(this);
        final View parentView = (View) moneyPlusButton.getParent();
        // Posted so it runs after the parent is laid out, when getHitRect returns the button's
        // real bounds.
        parentView.post(new Runnable() {
            public void run() {
                // Half the button's width is added on every side. A 60 px button gets a 120 px
                // square hit area centered on it.
                final int extraTouchSize = moneyPlusButton.getLayoutParams().width / 2;
                final Rect rect = new Rect();
                TutorialFragment.this.moneyPlusButton.getHitRect(rect);

                rect.top -= extraTouchSize;    // increase top hit area
                rect.left -= extraTouchSize;   // increase left hit area
                rect.bottom += extraTouchSize; // increase bottom hit area
                rect.right += extraTouchSize;  // increase right hit area

                parentView.setTouchDelegate(new TouchDelegate(rect,
                        TutorialFragment.this.moneyPlusButton));
            }
        });
        backButton = (ImageView) root.findViewById(R.id.back_button_list);
        backButton.setOnClickListener(this);
        Log.e("TAG_ListTutFragment", "onCreate: mAdapterClickPosition = " + adapterClickPosition);

        // The anonymous listener keeps its own shown flag, so the arrow is positioned only on the
        // first layout after it is attached. The flag stays set when the listener is removed and
        // added again for the same view.
        hintLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown = false;

            @Override
            public void onGlobalLayout() {
                if (!shown) {
                    verticalArrowHint.setVisibility(View.VISIBLE);
                    Animation hintAnim = AnimationUtils.loadAnimation(
                            getActivity(),
                            R.anim.anim_for_vertical_arrow_hint);
                    verticalArrowHint.startAnimation(hintAnim);

                    // Requires the card at adapter position 1 to have a laid-out holder when this
                    // first layout fires, because its itemView is read directly.
                    View card1 = recyclerView.findViewHolderForAdapterPosition(1).itemView;
                    // The arrow sits a quarter of the card's width in from its left and a third of
                    // its height above its bottom. A 300 by 300 card at (100, 200) puts the arrow
                    // at (175, 400).
                    float toX = (float) (card1.getX() + card1.getWidth() * 0.25);
                    float toY = (card1.getY() + card1.getHeight() - card1.getHeight() / 3);
                    verticalArrowHint.setX(toX);
                    verticalArrowHint.setY(toY);

                    // The message box goes one and a half message heights below the arrow. With
                    // toY at 400 and a 40 px message, it lands at 460.
                    messageContainer.setY((float) (toY + messageText.getHeight() * 1.5));
                    shown = true;
                }
            }
        };

        sizeMoneyViews();

        return root;
    }

    /**
     * Derives the money bar sizes from the plus button's layout width before the first layout, so
     * that layout uses the changed params. For a unit of 100: bar 250 by 80, icon 64 by 50, side
     * margins 12.
     */
    private void sizeMoneyViews() {
        int unit = moneyPlusButton.getLayoutParams().width;
        moneyLayout.getLayoutParams().width = (int) (unit * 2.5f);
        moneyLayout.getLayoutParams().height = (int) (moneyLayout.getLayoutParams().width / 3.125f);

        moneyIcon.getLayoutParams().width = (int) (unit / 1.54f);
        moneyIcon.getLayoutParams().height = (int) (moneyIcon.getLayoutParams().width / 1.26f);

        int margin = moneyIcon.getLayoutParams().width / 5;
        ((RelativeLayout.LayoutParams) moneyIcon.getLayoutParams()).setMargins(
                margin, 0, margin, 0
        );

        final View parentView = (View) moneyPlusButton.getParent();
        // Builds the same enlarged hit area as the task posted in onCreateView. It is posted after
        // that task, and a parent holds one touch delegate, so this delegate is the one that
        // remains.
        parentView.post(new Runnable() {
            public void run() {
                final int extraTouchSize = moneyPlusButton.getLayoutParams().width / 2;
                final Rect rect = new Rect();
                TutorialFragment.this.moneyPlusButton.getHitRect(rect);

                rect.top -= extraTouchSize;    // increase top hit area
                rect.left -= extraTouchSize;   // increase left hit area
                rect.bottom += extraTouchSize; // increase bottom hit area
                rect.right += extraTouchSize;  // increase right hit area

                parentView.setTouchDelegate(new TouchDelegate(rect,
                        TutorialFragment.this.moneyPlusButton));
            }
        });

        observeMoneyIcon();
    }

    private void observeMoneyIcon() {
        // Runs after the first layout, when the icon has a position.
        moneyIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Stores the icon position in the static GameSettings fields. getX and getY are
                // relative to the icon's parent, not the screen.
                GameSettings.moneyIconX = (int) moneyIcon.getX();
                GameSettings.moneyIconY = (int) moneyIcon.getY();
                // Removed after the first call, so later layouts do not overwrite the stored
                // position.
                moneyIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Levels are reloaded only at tutorial steps 4 and 5. At other steps the existing list
        // stays as it is.
        if (presenter.getStep() == 4 || presenter.getStep() == 5) {
            presenter.loadLevels();
        }
        // resumeView must see the tapped position before it is cleared below, so returning from a
        // screen not opened by an open card passes -1.
        presenter.resumeView(adapterClickPosition);
        presenter.refreshMoney();
        adapterClickPosition = -1;
        // The presenter's money lock decides, on every resume, whether the plus button accepts
        // taps.
        if (presenter.isMoneyLocked()) {
            moneyPlusButton.setEnabled(false);
        } else {
            moneyPlusButton.setEnabled(true);
        }

        // The hint arrow is shown or hidden again on every resume from the presenter's current
        // state.
        if (presenter.isHintShown()) {
            showHintArrow();
        } else {
            hideHintArrow();
        }

        // The plus button replays its scale-in animation on every resume.
        ViewAnimations.scaleFromZero(getActivity(), moneyPlusButton);

    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPauseView();
    }

    private void hideHintArrow() {
        // Removing the listener also stops a pending layout from showing the arrow after it has
        // been hidden.
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(hintLayoutListener);
        verticalArrowHint.clearAnimation();
        verticalArrowHint.setVisibility(View.GONE);
    }

    private void showHintArrow() {
        // The arrow appears only on the next layout of the list, through hintLayoutListener.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(hintLayoutListener);
    }

    @Override
    public void updateMoney(int[] coins) {
        int from = coins[0];
        int to = coins[1];
        if (from == to) {
            moneyText.setText(String.valueOf(to));
        } else {
            ViewAnimations.animateTextCount(moneyText, from, to);
        }
    }

    @Override
    public void showLevels(List<Level> levels) {
        // The adapter keeps this list itself and every card is rebound, so later setOpen calls
        // write into the same Level objects.
        adapter.setCards(levels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_list: {
                presenter.exitGame();
                break;
            }

            case R.id.money_button_plus: {
                presenter.openBankFragment();
            }
        }
    }

    @Override
    public void animateLevelOpen(final int position) {
        // Marks the level open in the data first, so a later rebind shows it unlocked. With a
        // holder present the overlay is animated out; otherwise adapter.notifyItemChanged is called for the
        // position.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        List<Level> levels = adapter.getCards();
        if (levels != null) {
            levels.get(position).setOpen(true);
        }
        if (holder != null) {
            ViewAnimations.transparentAndScale(getActivity(),
                    holder.itemView.findViewById(R.id.level_close_layout));
            // Set INVISIBLE at once, matching what bind shows for an open level.
            holder.itemView.findViewById(R.id.level_close_layout).setVisibility(View.INVISIBLE);
            ViewAnimations.scaleAndRotate(getActivity(),
                    holder.itemView.findViewById(R.id.card_view_proxy));
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * the level in the list is opened now
     *
     * @param level model of the level that now is open
     */
    @Override
    public void updateLevel(Level level) {
        if (level == null) {
            return;
        }
        // The level number is used as the list index, so the list must hold levels in number order
        // starting at 0.
        int position = level.getLevelNumber();
        // Copies the points into the adapter's own Level and rebinds only that card, so its stars
        // reflect the new points.
        adapter.getCards().get(position).setPoints(level.getPoints());
        adapter.getCards().get(position).setOpen(true);
        adapter.notifyItemChanged(position);
    }

    /**
     * open the level in the list
     *
     * @param level model of the level that is open
     */
    @Override
    public void openLevel(Level level) {
        if (level == null) {
            return;
        }
        int position = level.getLevelNumber();
        // Only the data changes and no notifyItemChanged is called, so the card shows as unlocked
        // when it is next bound.
        adapter.getCards().get(position).setOpen(true);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showDialog(AlertDialog alertDialog) {
        alertDialog.show();
    }

    @Override
    public void animateMoneyButton() {
        // Plays the coin icon's scale-in animation, separate from the plus button's animation on
        // resume.
        ViewAnimations.scaleFromZero(getActivity(), moneyIcon);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the fragment's own teardown.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onCardClick(int position) {
        // A -1 position is what getAdapterPosition gives for a holder with no position, and such
        // taps are dropped.
        if (position == -1) {
            return;
        }
        // Only open cards are remembered, so resumeView gets a position only after returning from
        // an open level.
        if (adapter.getCards().get(position).isOpen()) {
            this.adapterClickPosition = position;
        } else {
            this.adapterClickPosition = -1;
        }
        presenter.clickToView(position);
    }

    @Override
    public void openUrl(String path) throws ActivityNotFoundException {
        // ActivityNotFoundException from startActivity reaches the caller when no app handles the
        // URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        startActivity(intent);
    }

    @Override
    public void scrollToLockedLevel(final int position) {
        if (position == -1) {
            return;
        }
        // With no holder at the position, opening waits until scrolling stops, and the listener
        // removes itself after the first idle state. Otherwise the list only scrolls; the
        // presenter's own animateLevelOpen call then animates the card.
        if (recyclerView.findViewHolderForAdapterPosition(position) == null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        animateLevelOpen(position);
                        recyclerView.removeOnScrollListener(this);
                    }
                }
            });
            recyclerView.smoothScrollToPosition(position);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void scrollToLevel(int position) {
        // -1 means there is no level to scroll to, so nothing is done.
        if (position != -1) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void setScrollEnabled(boolean enable) {
        // Forwarded to CenterLayoutManager, whose flag decides whether the list scrolls.
        layoutManager.setScrollEnabled(enable);
    }

    @Override
    public void setMoneyButtonEnabled(boolean enabled) {
        moneyPlusButton.setEnabled(enabled);
    }

    @Override
    public void openGame(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void handleBack() {
        // The activity's back key and the on-screen back button both end in presenter.exitGame.
        presenter.exitGame();
    }
}
