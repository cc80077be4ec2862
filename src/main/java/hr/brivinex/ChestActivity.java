/*
 * Shop screen where magic power buys one-shot power-ups and gold bars buy items. onCreate copies
 * the caller's counts from intent extras. refreshButtons redraws each button's alpha and tint from
 * those counts and from the item statuses in GameStore. onButtonClick works as
 * select-then-confirm: the first tap on a button highlights it and shows its description, and a
 * second tap on the same button acts. Power-ups and item purchases report back only as a setResult
 * code followed by finish. Toggling an owned item writes GameStore directly and keeps the screen
 * open.
 */
package hr.brivinex;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class ChestActivity extends Activity {
    ImageView peekButton, shuffleButton, alchemyButton, adsButton, pocketWatchButton, chickenButton, courageButton, noBjButton, glassesButton;
    TextView magicPowerText, goldBarsText, descriptionText;

    /**
     * These are copied from the launching intent, and -1 marks a missing extra. alchemyCost is the
     * price of one upgrade at the goldBarLifetime level.
     */
    long moneyCount, powerCount, goldBarCount, goldBarLifetime, alchemyCost;
    String currencySymbol;

    /**
     * Holds the button tapped once and waiting for confirmation. It is null until the first tap,
     * and refreshButtons tints it cyan on every redraw.
     */
    ImageView selectedButton = null;

    boolean adsReady = false;

    @Override
    public void finish() {
        // The transition is overridden after super.finish so that this closing animation replaces
        // the default one.
        super.finish();
        overridePendingTransition(R.anim.dialog_trans_left_in, R.anim.dialog_trans_left_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setContentView, because Android rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.chest);

        // While this screen is shown, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        peekButton = findViewById(R.id.imgPowerPeek);
        peekButton.setOnClickListener(view -> onButtonClick(view, PowerUp.Peek));

        shuffleButton = findViewById(R.id.imgPowerShuffle);
        shuffleButton.setOnClickListener(view -> onButtonClick(view, PowerUp.Shuffle));

        alchemyButton = findViewById(R.id.imgPowerAlchemy);
        alchemyButton.setOnClickListener(view -> onButtonClick(view, PowerUp.Alchemy));

        adsButton = findViewById(R.id.imgPowerAds);
        adsButton.setOnClickListener(view -> onButtonClick(view, PowerUp.Ads));

        pocketWatchButton = findViewById(R.id.imgItemPocketWatch);
        pocketWatchButton.setOnClickListener(view -> onButtonClick(view, PowerUp.PocketWatch));

        chickenButton = findViewById(R.id.imgItemChicken);
        chickenButton.setOnClickListener(view -> onButtonClick(view, PowerUp.Chicken));

        courageButton = findViewById(R.id.imgItemCourage);
        courageButton.setOnClickListener(view -> onButtonClick(view, PowerUp.Courage));

        noBjButton = findViewById(R.id.imgItemNoBJ);
        noBjButton.setOnClickListener(view -> onButtonClick(view, PowerUp.NoBJ));

        glassesButton = findViewById(R.id.imgItemGlasses);
        glassesButton.setOnClickListener(view -> onButtonClick(view, PowerUp.Glasses));

        magicPowerText = findViewById(R.id.txtMagicPower);
        goldBarsText = findViewById(R.id.txtGoldBars);
        descriptionText = findViewById(R.id.txtDescription);

        // With missing extras every count is -1, so each count-based button stays dimmed. For
        // example, -1 is below 1, 5 and the alchemy price.
        moneyCount = getIntent().getLongExtra("MoneyCount", -1);
        powerCount = getIntent().getLongExtra("PowerCount", -1);
        goldBarCount = getIntent().getLongExtra("GoldBarCount", -1);
        goldBarLifetime = getIntent().getLongExtra("GoldBarLifetime", -1);
        // Price for one alchemy use. At lifetime level 0 it is (long)(1.05^0*1000+10) = 1010.
        alchemyCost = totalCost(goldBarLifetime, 1);
        adsReady = getIntent().getBooleanExtra("AdsReady", false);
        currencySymbol = getIntent().getStringExtra("CurrencySymbol");

        // The caller can ask for the shared SoundPlayer to be unmuted when this screen opens.
        if (getIntent().getBooleanExtra("ReEnableSound", false)) {
            SoundPlayer.muted = false;
        }

        refreshButtons();
    }

    private void refreshButtons() {
        // Alpha 1.0 marks a usable button and 0.3 a dimmed one. The thresholds match the checks in
        // onButtonClick: 1 power for Peek, 5 for Shuffle, and 5 plus alchemyCost money for
        // Alchemy.
        peekButton.setAlpha(powerCount >= 1 ? 1.0f : 0.3f);
        shuffleButton.setAlpha(powerCount >= 5 ? 1.0f : 0.3f);
        alchemyButton.setAlpha(powerCount >= 5 && moneyCount >= alchemyCost ? 1.0f : 0.3f);
        adsButton.setAlpha(adsReady ? 1.0f : 0.3f);

        // The gold bar price passed here for each item must match the price passed to useItem for
        // that item. Otherwise a button could look affordable while the purchase is refused.
        setItemState(pocketWatchButton, GameStore.pocketWatchStatus, 5);
        setItemState(chickenButton, GameStore.chickenStatus, 40);
        setItemState(courageButton, GameStore.courageStatus, 20);
        setItemState(noBjButton, GameStore.nobjStatus, 100);
        setItemState(glassesButton, GameStore.glassesStatus, 200);

        // Filters are cleared before the selection is applied, so at most one button ends up cyan.
        peekButton.clearColorFilter();
        shuffleButton.clearColorFilter();
        alchemyButton.clearColorFilter();
        adsButton.clearColorFilter();

        if (selectedButton != null) {
            // The cyan tint is reapplied after the clears, so the pending selection stays visible
            // even over an item's yellow tint.
            selectedButton.setColorFilter(0xFF00FFFF);
        }

        magicPowerText.setText(": " + powerCount);

        goldBarsText.setText(": " + goldBarCount);
    }

    // Sets a button according to the item activation status.
    private void setItemState(ImageView button, int status, int maxGoldBarCost) {
        // Status 0 means unowned, and the button has full alpha only if goldBarCount covers the
        // price. Statuses 1 and 2 are both tinted yellow: 2 is in use and shown at full alpha,
        // while 1 is dimmed. Any other status leaves the button unchanged.
        if (status == 0) {
            if (goldBarCount >= maxGoldBarCost) {
                button.clearColorFilter();
                button.setAlpha(1.0f);
            } else {
                button.clearColorFilter();
                button.setAlpha(0.3f);
            }
        }
        else if (status == 1) {
            button.setColorFilter(0xFFF9E85B);
            button.setAlpha(0.3f);
        }
        else if (status == 2) {
            button.setColorFilter(0xFFF9E85B);
            button.setAlpha(1.0f);
        }
    }

    // Handles clicks on power-ups and items.
    private void onButtonClick(View view, PowerUp option) {
        ImageView imageView = (ImageView) view;
        // A tap on the button that is already selected confirms it. A tap on any other button only
        // selects it.
        if (imageView == selectedButton) {
            switch (option) {
                case Peek:
                    if (powerCount >= 1) {
                        // Codes 2000001 to 2000004 tell the caller which power-up was chosen. No
                        // count is deducted here.
                        setResult(2000001);
                        finish();
                    } else {
                        descriptionText.setText(getString(R.string.desc_PowerPeek_Unable));
                    }
                    break;
                case Shuffle:
                    if (powerCount >= 5) {
                        setResult(2000002);
                        finish();
                    } else {
                        descriptionText.setText(getString(R.string.desc_PowerShuffle_Unable));
                    }
                    break;
                case Alchemy:
                    if (powerCount >= 5 && moneyCount >= alchemyCost) {
                        setResult(2000003);
                        finish();
                    } else {
                        descriptionText.setText(getString(R.string.desc_PowerAlchemy_Unable));
                    }
                    break;
                case Ads:
                    if (adsReady) {
                        setResult(2000004);
                        finish();
                    }
                    else {
                        descriptionText.setText(R.string.desc_PowerAds_Unable);
                    }
                    break;
                case PocketWatch:
                    // Toggling an owned item does not close the screen. The new status goes into
                    // GameStore at once and is shown by the refresh below.
                    GameStore.pocketWatchStatus = useItem(GameStore.pocketWatchStatus, 5,  2000011);
                    break;
                case Chicken:
                    GameStore.chickenStatus = useItem(GameStore.chickenStatus, 40,  2000012);
                    break;
                case Courage:
                    GameStore.courageStatus = useItem(GameStore.courageStatus, 20,  2000013);
                    break;
                case NoBJ:
                    GameStore.nobjStatus = useItem(GameStore.nobjStatus, 100,  2000014);
                    break;
                case Glasses:
                    GameStore.glassesStatus = useItem(GameStore.glassesStatus, 200,  2000015);
                    break;
            }
            // The redraw shows a toggled item's new alpha. The selection is kept, so another tap
            // on the same item toggles it again.
            refreshButtons();
        } else {
            // The selection is set before refreshButtons so the old button loses its cyan tint in
            // the same redraw.
            selectedButton = imageView;
            refreshButtons();

            imageView.setColorFilter(0xFF00FFFF);
            switch (option) {
                case Peek:
                    descriptionText.setText(getString(R.string.desc_PowerPeek));
                    break;
                case Shuffle:
                    descriptionText.setText(getString(R.string.desc_PowerShuffle));
                    break;
                case Alchemy:
                    // This text includes the current one-upgrade price, formatted with the
                    // currency symbol the caller passed in.
                    descriptionText.setText(getString(R.string.desc_PowerAlchemy,
                        GameStore.formatLabeledNumber(currencySymbol, totalCost(goldBarLifetime, 1))));
                    break;
                case Ads:
                    descriptionText.setText(getString(R.string.desc_PowerAds));
                    break;
                case PocketWatch:
                    descriptionText.setText(getString(R.string.desc_ItemPocketWatch));
                    break;
                case Chicken:
                    descriptionText.setText(getString(R.string.desc_ItemChicken));
                    break;
                case Courage:
                    descriptionText.setText(getString(R.string.desc_ItemCourage));
                    break;
                case NoBJ:
                    descriptionText.setText(getString(R.string.desc_ItemNoBJ));
                    break;
                case Glasses:
                    descriptionText.setText(getString(R.string.desc_ItemGlasses));
                    break;
            }
        }
    }


    // Buys an unowned item or toggles an owned one; returns the new status.
    private int useItem(int status, int maxGoldBarCost, int resultCode) {
        // For status 0 with enough gold, the screen finishes with resultCode and 0 is returned,
        // leaving the purchase to the caller. For status 0 without enough gold, the price is shown
        // and 0 is returned. Statuses 1 and 2 swap: for example, 1 shows the in-use text and
        // returns 2. Any other status returns 0.
        if (status == 0) {
            if (goldBarCount >= maxGoldBarCost) {
                setResult(resultCode);
                finish();
            } else {
                descriptionText.setText(getString(R.string.desc_Item_Cannot_Afford, maxGoldBarCost));
            }
        } else if (status == 1) {
            descriptionText.setText(R.string.desc_Item_In_Use);
            return 2;
        } else if (status == 2) {
            descriptionText.setText(R.string.desc_Item_Not_In_Use);
            return 1;
        }
        return 0;
    }

    /**
     * Recursively sums the prices of upgradesLeft consecutive levels starting at currLevel. Each
     * level costs (long)(1.05^level*1000+10), truncated and capped at 10,000,000, and the cap
     * applies from level 189 upward. For example, totalCost(0, 2) = 1010 + 1060 = 2070.
     */
    public static long totalCost(long currLevel, int upgradesLeft) {
        if (upgradesLeft == 0) return 0;

        long currCost = (long)(Math.pow(1.05, currLevel) * 1000 + 10);
        currCost = currCost > 10000000 ? 10000000 : currCost;

        return totalCost(currLevel + 1, upgradesLeft - 1) + currCost;
    }
}
