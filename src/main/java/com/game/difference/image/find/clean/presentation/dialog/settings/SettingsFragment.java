/*
 * Shows the settings dialog as a fragment and forwards every click to a SettingsPresenterImpl,
 * which it creates in onCreate. The presenter reads and toggles the sound and music state, then
 * calls back through setSoundImage and setMusicImage to swap the switch images. Widgets are looked
 * up in onCreateView, and updateSwitches runs only after that, because its callbacks write to
 * those widgets. Widget sizes are computed from the dialog base's declared width. Labels are
 * reloaded in the stored language on each onResume, and the presenter is detached in onDestroy.
 */
package com.game.difference.image.find.clean.presentation.dialog.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.clean.locale.LocaleHelper;

import find.image.difference.game.com.ver.three.red.R;

public class SettingsFragment extends Fragment implements View.OnClickListener, SettingsContract.SettingsView {

    private ImageView musicImage;
    private ImageView soundImage;
    private ImageView cancelButton;
    private ImageView languageNextButton;
    private ImageView rateNextButton;
    private SettingsContract.SettingsPresenter presenter;
    private RelativeLayout dialogContainer;
    private RelativeLayout languageLayout;
    private RelativeLayout rateLayout;
    private RelativeLayout dialogBase;
    private RelativeLayout headerBase;
    private LinearLayout contentLayout;
    private TextView headerText;
    private TextView soundText;
    private TextView musicText;
    private TextView languageText;
    private TextView rateText;
    /**
     * Saved in onAttach and read only by bindTexts to look up the stored language, so bindTexts
     * must not run before the fragment is attached.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Created before any view exists, so the presenter must not call back into the view until
        // onCreateView has looked up the widgets.
        presenter = new SettingsPresenterImpl(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialog = inflater.inflate(R.layout.settings_layout, container, false);
        dialogBase = (RelativeLayout) dialog.findViewById(R.id.dialog_base);
        headerBase = (RelativeLayout) dialog.findViewById(R.id.header_base);
        contentLayout = (LinearLayout) dialog.findViewById(R.id.content_setting_layout);
        dialogContainer = (RelativeLayout) dialog.findViewById(R.id.dialog_container);
        // consume touches so they don't pass through to views beneath
        dialogContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        cancelButton = (ImageView) dialog.findViewById(R.id.button_cancel);
        languageNextButton = (ImageView) dialog.findViewById(R.id.button_language_next);
        rateNextButton = (ImageView) dialog.findViewById(R.id.button_rate_next);
        headerText = (TextView) dialog.findViewById(R.id.header_text);
        soundText = (TextView) dialog.findViewById(R.id.text_sound_settings);
        musicText = (TextView) dialog.findViewById(R.id.text_music_settings);
        languageText = (TextView) dialog.findViewById(R.id.text_language_settings);
        rateText = (TextView) dialog.findViewById(R.id.text_rate_game);
        soundImage = (ImageView) dialog.findViewById(R.id.sound_image);
        musicImage = (ImageView) dialog.findViewById(R.id.music_image);
        languageLayout = (RelativeLayout) dialog.findViewById(R.id.setting_language_layout);
        rateLayout = (RelativeLayout) dialog.findViewById(R.id.setting_rate_layout);

        // Every clickable widget shares this fragment as its listener, and onClick tells them
        // apart by view id.
        cancelButton.setOnClickListener(this);
        languageNextButton.setOnClickListener(this);
        rateNextButton.setOnClickListener(this);
        soundImage.setOnClickListener(this);
        musicImage.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);


        // updateSwitches calls setSoundImage and setMusicImage, so it has to follow the lookups of
        // soundImage and musicImage above. adjustLayout edits layout params before the view is
        // returned and first measured, so no extra layout pass is needed.
        presenter.updateSwitches();
        adjustLayout();
        return dialog;
    }

    /**
     * Derives every size from the base width. For a base width of 900 px: the header is 450 wide
     * and 120 high (450 / 3.75), the header text padding is 12, and the base's top margin is 60.
     * The content padding is 45 at the sides and 90 at top and bottom. Each row gets a top margin
     * of 30 and padding of 45. The cancel button is 78 px square (900 / 11.5, truncated).
     */
    private void adjustLayout() {
        // This reads the width declared in the layout, not a measured one, so dialog_base needs a
        // fixed pixel width; the match_parent or wrap_content constants would give sizes near zero
        // or below it.
        float dialogBaseWidth = dialogBase.getLayoutParams().width;

        headerBase.getLayoutParams().width =  (int)(dialogBaseWidth/2f);

        headerBase.getLayoutParams().height = (int)(headerBase.getLayoutParams().width/3.75f); // ratio = width / height

        // The top margin set below pushes the dialog base down by half the header height (60 px in
        // the 900 px example).
        int paddingHeaderText = (int)(headerBase.getLayoutParams().height*0.1);

        headerText.setPadding(paddingHeaderText,
                paddingHeaderText,
                paddingHeaderText,
                paddingHeaderText);

        ((RelativeLayout.LayoutParams) dialogBase.getLayoutParams()).
                setMargins(0,
                        headerBase.getLayoutParams().height/2,
                        0,
                        0);



        // The horizontal unit is a tenth of the base width and the vertical row gap is a
        // thirtieth; both come out as 0 for a base narrower than 10 or 30 px.
        int xPaddingContent = (int)(dialogBaseWidth/10f);
        int yPaddingContent = (int)(dialogBaseWidth/30f);

        contentLayout.setPadding(xPaddingContent/2, xPaddingContent, xPaddingContent/2, xPaddingContent);


        // The cast holds because the parent is a LinearLayout, so each direct child of
        // contentLayout carries LinearLayout.LayoutParams.
        for(int i=0; i<contentLayout.getChildCount(); i++){

            View layout = contentLayout.getChildAt(i);

            ((LinearLayout.LayoutParams) layout.getLayoutParams()).setMargins(0, yPaddingContent, 0, 0);

            layout.setPadding(xPaddingContent/2,xPaddingContent/2,xPaddingContent/2,xPaddingContent/2);

        }

        // The button is square. Its top margin of half the header height minus half its own width
        // centres it on the header's middle line (60 - 39 = 21 in the example), and the negative
        // right margin of -39 moves half the button past the right edge.
        int cancelButtonWidth = (int)(dialogBaseWidth/11.5f);

        cancelButton.getLayoutParams().width = cancelButtonWidth;
        cancelButton.getLayoutParams().height = cancelButtonWidth;

        ((RelativeLayout.LayoutParams) cancelButton.getLayoutParams()).setMargins(0,
                headerBase.getLayoutParams().height / 2 - cancelButtonWidth/2,
                - cancelButtonWidth/2,
                0);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Texts are set here rather than at view creation, so every call of onResume() picks up the
        // language stored at that moment.
        bindTexts();
    }

    @Override
    public void onClick(View view) {
        // The arrow button and its whole row lead to the same presenter action, so tapping either
        // one opens the language or rate flow.
        switch (view.getId()){
            case R.id.button_cancel:
                presenter.onCancel();
                break;
            case R.id.button_language_next:
                presenter.onLanguage();
                break;
            case R.id.button_rate_next:
                presenter.onRate();
                break;
            case R.id.setting_language_layout:
                presenter.onLanguage();
                break;
            case R.id.setting_rate_layout:
                presenter.onRate();
                break;
            case R.id.music_image:
                presenter.onMusic();
                break;
            case R.id.sound_image:
                presenter.onSound();
                break;
        }
    }

    @Override
    public AppCompatActivity getHostActivity() {
        // The cast requires the host to be an AppCompatActivity.
        return (AppCompatActivity) getActivity();
    }

    @Override
    public void setSoundImage(Drawable soundDrawable) {
        soundImage.setImageDrawable(soundDrawable);
    }

    @Override
    public void setMusicImage(Drawable musicDrawable) {
        musicImage.setImageDrawable(musicDrawable);
    }

    public void bindTexts(){

        // LocaleHelper.applyLocale yields a context whose resources use the stored language, so
        // these labels can differ from the activity's current locale until the next onResume.
        String language = LocaleHelper.getLanguage(context);
        Resources resources = LocaleHelper.applyLocale(getActivity(), language).getResources();

        headerText.setText(resources.getString(R.string.setting_text));
        soundText.setText(resources.getString(R.string.setting_sound));
        musicText.setText(resources.getString(R.string.setting_music));
        languageText.setText(resources.getString(R.string.setting_language));
        rateText.setText(resources.getString(R.string.setting_rate_game));


    }

    @Override
    public void onDestroy() {
        // After detach the presenter holds no view, so it is detached before super.onDestroy() and no
        // presenter call that touches the view may follow.
        presenter.detach();
        super.onDestroy();
    }
}
