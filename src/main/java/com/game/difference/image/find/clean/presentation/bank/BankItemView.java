/*
 * Builds one row of the coin shop: it inflates bank_item, takes a pack index from a counter shared
 * by all rows, and shows that pack's coin image, coin count and price. It stores the count and
 * product id as view tags, which the buy click reads back. Static state is shared by every
 * instance: the index counter cycles 1 to 4 across constructions and is reset when a row detaches.
 * One buy-clickable flag blocks all rows after a click until setAllButtonsBuyClickable re-enables
 * them. The smallest measured price text size becomes the upper bound for auto-sizing.
 */
package com.game.difference.image.find.clean.presentation.bank;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.TextViewCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.clean.billing.BillingInteractor;
import com.game.difference.image.find.clean.billing.BillingInteractorImpl;
import com.game.difference.image.find.clean.util.view.TouchFeedback;

import find.image.difference.game.com.ver.three.red.R;

public class BankItemView extends RelativeLayout {

    /**
     * Last pack index handed out; the next row gets it plus one, wrapping after 4, so four
     * consecutive rows get 1, 2, 3, 4.
     */
    private static int imageIndex = 0;
    /**
     * Smallest price text size in pixels seen across all rows; 0 means none measured yet.
     */
    private static float minFontSize;
    private static boolean buyClickable = true;

    private ImageView coinsImage;
    private ImageView buyButton;
    private RelativeLayout backgroundLayout;

    private TextView coinSumText;
    private TextView buySumText;

    private BankItemListener clickListener;

    private BillingInteractor billingInteractor;

    public BankItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        billingInteractor = BillingInteractorImpl.getInstance();
        // Wrapping before the increment keeps indices in 1..4; a null inflater returns before
        // incrementing, so no index is consumed.
        if (imageIndex == 4) {
            imageIndex = 0;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        imageIndex++;
        View view = inflater.inflate(R.layout.bank_item, this, true);

        backgroundLayout = view.findViewById(R.id.bank_item_background);
        coinsImage = view.findViewById(R.id.image_coins);
        setImageCoins(imageIndex);

        buyButton = view.findViewById(R.id.button_buy);
        buyButton.setOnTouchListener(TouchFeedback.getTouchListener());
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both tags come from setMoneyToView, the coin count as Integer and the product id
                // as String; the static flag makes one click lock every row until
                // setAllButtonsBuyClickable(true) is called.
                if (clickListener != null && buyClickable) {
                    Log.d("BankItem", "BankItem -> onClick: ");
                    clickListener.onItemClick((Integer) coinSumText.getTag(), (String) buySumText.getTag(), coinsImage);
                    buyClickable = false; //Disable click for all buy buttons
                }
            }
        });
        coinSumText = view.findViewById(R.id.text_coin_sum);
        buySumText = view.findViewById(R.id.text_coin_buy_sum);


        //set text coins and price
        setMoneyToView(imageIndex);
        // Measures the price text once after its first layout and then removes itself, so the
        // shared minimum reflects each row's laid-out size.
        buySumText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setMinFontSize(buySumText.getTextSize());
                buySumText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    public void setAllButtonsBuyClickable(boolean value) {
        buyClickable = value;
    }

    public BankItemView withSize(int size) {
        setSize(size);
        return this;
    }

    public BankItemView withClickListener(BankItemListener listener) {
        clickListener = listener;
        return this;
    }

    /**
     * Worked example with viewWidth 800: background padding 20, image and text padding 40, coin
     * image 160 by 95, buy button 241 by 86, coin text height 73, price text height 77.
     */
    private void setSize(int viewWidth) {

        backgroundLayout.getLayoutParams().width = viewWidth;
        int bgPadding = viewWidth / 40;
        backgroundLayout.setPadding(bgPadding, bgPadding, bgPadding, bgPadding);

        int paddingDP = bgPadding * 2;
        coinsImage.setPadding(paddingDP, 0, 0, 0);
        coinsImage.getLayoutParams().width = (int)(viewWidth / 5f);
        coinsImage.getLayoutParams().height = (int)(coinsImage.getLayoutParams().width / 1.68f);

        buyButton.getLayoutParams().width = (int)(viewWidth  / (3.31f));
        buyButton.getLayoutParams().height = (int)(buyButton.getLayoutParams().width / 2.78f);

        coinSumText.setPadding(paddingDP, 0, paddingDP, 0);
        coinSumText.getLayoutParams().height = (int)(buyButton.getLayoutParams().height * 0.85f);
        buySumText.getLayoutParams().height = (int)(buyButton.getLayoutParams().height * 0.9f);
    }

    private void setImageCoins(int index) {

        // Out-of-range indices fall back to the fourth coin image.
        if (index < 1 || index > 4) {
            index = 4;
        }
        String resIndex = "ic_coin_" + index;                                                 // ic_coin_1  ic_coin_2 ic_coin_3 ic_coin_4

        Resources res = getContext().getResources();
        int resId = res.getIdentifier(resIndex, "drawable", getContext().getPackageName());
        coinsImage.setBackgroundResource(resId);
    }

    private void setMoneyToView(int index) {

        // Expects at least three entries for the pack: coin count, price text and product id.
        String[] values = billingInteractor.getPackDetails(index);
        String coin = values[0];
        String price = values[1];
        String idBuy = values[2];

        coinSumText.setText(coin);
        buySumText.setText(price);

        // If the coin text is not an integer, the tag falls back to 100 while the label keeps the
        // raw text.
        int coinCount = 100;
        try {
            coinCount = Integer.parseInt(coin);
        } catch (NumberFormatException e) {
            Log.e("Tag", e.toString());
        }

        coinSumText.setTag(coinCount);
        buySumText.setTag(idBuy);
    }

    //******************************************** Auto Size Text *********************************************************************

    public void setMinFontSize(float fontSize) {
        // Keeps the minimum; 0 stands for unset, so the first measurement is always taken.
        if (minFontSize > fontSize || minFontSize == 0) {
            minFontSize = fontSize;
        }
    }

    public void applyAutoSize() {
        // Skips until a size is measured; otherwise price text autosizes uniformly between 1 and
        // the minimum in steps of 2, unit 0 being pixels to match getTextSize.
        if (minFontSize < 1) {
            return;
        }
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(buySumText, 1, (int)minFontSize, 2, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resets the shared counter so the next set of rows starts again at index 1.
        imageIndex = 0;
        super.onDetachedFromWindow();
    }
}
