/*
 * Shows the language picker as a full-screen overlay fragment whose list and choices are driven by
 * LanguagePresenterImpl. The presenter is created in onCreate, and in onCreateView it fills the
 * RecyclerView through showLanguages once the layout manager is set. resizeViews then scales the
 * header, list area and cancel button from the dialog's declared width. The header text is looked
 * up through a context localized to the stored language, both on resume and when the presenter
 * asks after a change. Cancel clicks go to the presenter, and onDestroy tells it to drop its
 * references.
 */
package com.game.difference.image.find.clean.presentation.settings.language;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.clean.locale.LocaleHelper;
import com.game.difference.image.find.clean.level.ItemModel;

import find.image.difference.game.com.ver.three.red.R;

import java.util.List;

public class LanguageDialogFragment extends Fragment implements View.OnClickListener,
        LanguageContract.View {

    private RelativeLayout dialogContainer;

    private RelativeLayout headerBase;
    private RelativeLayout dialogBase;
    private FrameLayout languageLayout;
    private TextView headerText;
    private ImageView cancelButton;

    private RecyclerView recyclerView;
    private LanguageAdapter adapter;

    private LanguageContract.Presenter presenter;

    public LanguageDialogFragment() {
    }

    public static LanguageDialogFragment newInstance() {

        LanguageDialogFragment fragment = new LanguageDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor caches getHostActivity, so it must run after the fragment is
        // attached, as it is by onCreate.
        presenter = new LanguagePresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.settings_language_layout, container, false);

        dialogContainer = view.findViewById(R.id.dialog_container);
        // Consumes every touch on the overlay so taps do not reach views behind the dialog.
        dialogContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        dialogBase = view.findViewById(R.id.dialog_base);
        languageLayout = view.findViewById(R.id.language_layout);

        headerBase = view.findViewById(R.id.header_base);
        headerText = view.findViewById(R.id.header_text);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        cancelButton = view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
        // Must follow setLayoutManager, since showLanguages sets the adapter on this RecyclerView.
        presenter.onViewReady();
        resizeViews();

        return view;
    }

    private void resizeViews() {
        // All sizes derive from dialogBase's declared layout width. Example with 600: header 300
        // by 80, header text padding 12, and a dialog top margin of 40 so the header straddles its
        // top edge. The list area is 600 high with 30 side and 60 vertical padding, and the cancel
        // button is 52 square, placed 14 from the top and shifted 26 past the right edge.
        float width = dialogBase.getLayoutParams().width;

        headerBase.getLayoutParams().width = (int) (width /2f);
        headerBase.getLayoutParams().height = (int) (headerBase.getLayoutParams().width /3.75f);
        int dp = (int) (headerBase.getLayoutParams().height * 0.15);
        headerText.setPadding(dp, dp, dp, dp);

        RelativeLayout.LayoutParams headerBaseLayout = (RelativeLayout.LayoutParams) dialogBase.getLayoutParams();
        headerBaseLayout.setMargins(0, headerBase.getLayoutParams().height /2, 0, 0);


        dp = (int) (width / 10f);
        languageLayout.getLayoutParams().height = (int) width;
        languageLayout.setPadding(dp /2, dp, dp /2, dp);


        int cancelSize = (int) (width / 11.5f);
        cancelButton.getLayoutParams().width = cancelSize;
        cancelButton.getLayoutParams().height = cancelSize;

        RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        imageLayout.setMargins(0, headerBase.getLayoutParams().height /2 - cancelSize /2, -cancelSize /2, 0);

    }



    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the header so it matches the stored language after returning.
        updateHeader();
    }

    @Override
    public void onClick(View v) {

        // Only the cancel button is registered with this listener.
        switch (v.getId()) {
            case R.id.button_cancel:
                presenter.onCancelClicked();
                break;
        }
    }


    @Override
    public AppCompatActivity getHostActivity() {
        return (AppCompatActivity) getActivity();
    }

    @Override
    public void showLanguages(List<ItemModel> languages, LanguageSelectListener listener) {

        adapter = new LanguageAdapter(languages, listener);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void updateHeader() {
        // A context localized to the stored language is used, so the header shows in that language
        // even if this fragment's resources are still on the previous locale.
        String currentLocale = LocaleHelper.getLanguage(getContext());
        Context context = LocaleHelper.applyLocale(getActivity(), currentLocale);
        Resources res = context.getResources();
        headerText.setText(res.getString(R.string.setting_language_header));
    }



    @Override
    public void onDestroy() {

        // Notifies the presenter before the fragment finishes destroying.
        presenter.onViewDestroyed();
        super.onDestroy();
    }
}
