/*
 * Shows the level grid, the coin counter and the back and bank buttons, and passes every user
 * action to a GameListPresenter, which answers through the ListContract.ListView methods. The
 * adapter is built in onCreate. The presenter and views are built in onCreateView, which then
 * loads the levels and sizes the money views. Tapping an open level stores its position in
 * pendingLevel, and onResume hands it to the presenter so that level's points are refreshed on
 * return. The static GameSettings.userMovingInGame flag is set before leaving for a game or
 * exiting and is cleared in onResume; the presenter reads it to decide whether to pause or resume
 * music.
 */
package com.game.difference.image.find.clean.presentation.list;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.GameSettings;
import com.game.difference.image.find.clean.level.Level;
import com.game.difference.image.find.clean.util.animation.ViewAnimations;
import com.game.difference.image.find.clean.util.screen.CenterLayoutManager;
import com.game.difference.image.find.clean.util.screen.ScreenUtils;

import java.util.List;

import find.image.difference.game.com.ver.three.red.R;

public class GameListFragment extends Fragment implements View.OnClickListener,
        OnLevelClickListener, ListContract.ListView {
    private RecyclerView recyclerView;
    private ImageView backButton;
    private ImageView moneyPlusButton;
    private ImageView moneyLayout;
    private ImageView moneyIcon;
    private TextView moneyText;

    private ListContract.ListPresenter presenter;
    private CardAdapter levelAdapter;
    /**
     * Adapter position of the open level the user last tapped, or -1 when there is none; onResume
     * reads it and then clears it.
     */
    private int pendingLevel;

    public static GameListFragment newInstance(String param1, String param2) {
        GameListFragment fragment = new GameListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, so a recreated view reuses the same adapter and its
        // cards; level taps come back to this fragment through onLevelClick.
        levelAdapter = new CardAdapter(this, getActivity());
        pendingLevel = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_game, container, false);
        // The presenter asks this view for its host activity in its constructor, so it is built
        // here, once the fragment is attached.
        presenter = new GameListPresenter(this);

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new CenterLayoutManager(getActivity(),
                ScreenUtils.getGridSpanCount(getActivity())));
        recyclerView.setAdapter(levelAdapter);
        // This listener stays registered and fires on every layout pass. animateLockLevel acts
        // only while replay mode is on and switches it off when it finds a level to unlock, so the
        // unlock animation plays once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                GameListFragment.this.presenter.animateLockLevel();
            }
        });

        moneyText = (TextView) root.findViewById(R.id.text_money);
        moneyIcon = (ImageView) root.findViewById(R.id.moneyIcon);
        moneyLayout = (ImageView) root.findViewById(R.id.money_layout);
        moneyPlusButton = (ImageView) root.findViewById(R.id.money_button_plus);
        moneyPlusButton.setOnClickListener(this);

        backButton = (ImageView) root.findViewById(R.id.back_button_list);
        backButton.setOnClickListener(this);

        // Loading fills the adapter before the first layout, so animateLevelOpen has cards to
        // update when the layout listener fires.
        presenter.loadLevels();

        setupMoneyViews();

        return root;
    }

    private void setupMoneyViews() {
        // All money sizes derive from the plus button's layout width, which must be a fixed pixel
        // size. Example: a width of 100 gives a 280 x 83 money background, a 64 x 64 icon and 12
        // px side margins.
        final int moneyButtonSize = moneyPlusButton.getLayoutParams().width;

        moneyLayout.getLayoutParams().width = (int) (moneyButtonSize * 2.8f);
        moneyLayout.getLayoutParams().height = (int) (moneyLayout.getLayoutParams().width / 3.34f);

        moneyIcon.getLayoutParams().width = (int) (moneyButtonSize / 1.55f);
        moneyIcon.getLayoutParams().height = moneyIcon.getLayoutParams().width;
        int margin = moneyIcon.getLayoutParams().width / 5;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moneyIcon.getLayoutParams();
        params.setMargins(margin,0,margin,0);

        // Enlarge the touch area of the plus button by half its width on every side
        final View parent = (View) moneyPlusButton.getParent();
        // Posted so getHitRect runs after layout and returns the button's real bounds in the
        // parent's coordinates, as TouchDelegate expects. A view holds one delegate, so this
        // replaces any earlier one on the parent.
        parent.post(new Runnable() {
            @Override
            public void run() {
                final int delta = moneyPlusButton.getLayoutParams().width / 2;
                final Rect rect = new Rect();
                moneyPlusButton.getHitRect(rect);
                rect.top -= delta;
                rect.left -= delta;
                rect.bottom += delta;
                rect.right += delta;
                parent.setTouchDelegate(new TouchDelegate(rect, moneyPlusButton));
            }
        });

        setupMoneyIconListener();
    }

    private void setupMoneyIconListener() {
        moneyIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Stores the icon's center, relative to its parent, in shared static settings; for
                // example, x 40 and width 64 give moneyIconX 72. The listener removes itself, so
                // only the first laid-out position is recorded.
                GameSettings.moneyIconX = (int) moneyIcon.getX() + moneyIcon.getMeasuredWidth() / 2;
                GameSettings.moneyIconY = (int) moneyIcon.getY() + moneyIcon.getMeasuredHeight() / 2;
                moneyIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Tag", "*** resumeData  mCheckClickMoreOneLevel: onResume");
        // The presenter reads GameSettings.userMovingInGame inside resumeView, so the flag must be
        // reset only after this call. pendingLevel is cleared so the same level is not refreshed
        // again on the next resume.
        presenter.resumeView(pendingLevel);
        presenter.refreshMoney();
        pendingLevel = -1;
        GameSettings.userMovingInGame = false;
    }

    @Override
    public void updateMoney(int[] amount) {
        int start = amount[0];
        int end = amount[1];
        if (start == end) {
            moneyText.setText(String.valueOf(end));
        } else {
            ViewAnimations.animateTextCount(moneyText, start, end);
        }
    }

    @Override
    public void showLevels(List<Level> data) {
        // The whole card list is replaced, so a full rebind is needed.
        levelAdapter.setCards(data);
        levelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_list:
                presenter.exitGame();
                break;
            case R.id.money_button_plus:
                presenter.openBankFragment();
                break;
        }
    }

    @Override
    public void animateLevelOpen(int levelIndex) {
        // The card's open flag is set first so any later rebind shows the level unlocked. A
        // visible holder is animated in place, while an off-screen one is only rebound;
        // scrollToLockedLevel calls this again once scrolling stops, so the animation still plays.
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(levelIndex);
        List<Level> levels = levelAdapter.getCards();
        if (levels != null)
            levels.get(levelIndex).setOpen(true);
        if (vh != null) {
            ViewAnimations.transparentAndScale(getActivity(),
                    vh.itemView.findViewById(R.id.level_close_layout));
            vh.itemView.findViewById(R.id.level_close_layout).setVisibility(View.INVISIBLE);
            ViewAnimations.scaleAndRotate(getActivity(),
                    vh.itemView.findViewById(R.id.card_view_proxy));
        } else {
            levelAdapter.notifyItemChanged(levelIndex);
        }
    }

    @Override
    public void updateLevel(Level level) {
        if (level == null) {
            return;
        }
        // The level number serves as the adapter position, so points and the open flag are copied
        // into that card and only that card is rebound.
        int position = level.getLevelNumber();
        levelAdapter.getCards().get(position).setPoints(level.getPoints());
        levelAdapter.getCards().get(position).setOpen(true);
        levelAdapter.notifyItemChanged(position);
    }

    @Override
    public void openLevel(Level level) {
        if (level == null) {
            return;
        }
        // Only the model flag changes here, with no rebind; during a purchase the presenter has
        // already called animateLevelOpen, which updated the card's views.
        levelAdapter.getCards().get(level.getLevelNumber()).setOpen(true);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showDialog(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPauseView();
    }

    @Override
    public void animateMoneyButton() {
        ViewAnimations.scaleFromZero(getActivity(), moneyPlusButton);
    }

    @Override
    public void openUrl(String url) throws ActivityNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void openGame(Intent intent) {
        // Set before starting the game so that onPause and the next onResume leave background
        // music alone.
        GameSettings.userMovingInGame = true;
        startActivity(intent);
    }

    @Override
    public void scrollToLockedLevel(final int position) {
        // -1 means there is no locked level to show.
        if (position == -1) {
            return;
        }
        // No holder means the card is off screen. A one-shot listener waits for the smooth scroll
        // to go idle, plays the unlock animation and removes itself. The presenter also calls
        // animateLevelOpen directly, so a visible card animates at once and an off-screen one is
        // first only rebound.
        if (recyclerView.findViewHolderForAdapterPosition(position) == null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Log.d("Beta", "animate lockLevelNumber: goToFirstLockView: " + position);
                        GameListFragment.this.animateLevelOpen(position);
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
    public void scrollToLevel(int levelIndex) {
        // resumeView passes -1 when no open level was tapped, which leaves the scroll position as
        // it is.
        if (levelIndex == -1) {
            return;
        }
        recyclerView.smoothScrollToPosition(levelIndex);
    }

    @Override
    public void onDestroy() {
        // The presenter drops its reference to this view before the fragment is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onLevelClick(int adapterPosition) {
        // Only open levels are remembered for refresh on resume. A tap on a locked level leads to
        // the buy dialog instead, so pendingLevel is cleared.
        if (levelAdapter.getCards().get(adapterPosition).isOpen()) {
            pendingLevel = adapterPosition;
        } else {
            pendingLevel = -1;
        }
        presenter.clickToView(adapterPosition);
    }
}
