/*
 * Runs a three-seat blackjack table with one saved purse of chips, magic power and gold bars.
 * onCreate loads these from default shared preferences, builds the seats, dealer, six-deck shoe
 * and helpers, and wires the buttons. deal schedules the cards on a Handler, then advancePhase
 * walks the GamePhase constants: play gives each betting seat its turn, and the dealer's callbacks
 * chain the settlements. Seats, dealer and helpers are handed this activity and call back through
 * getChips, setMoney, rollMagicBonus and showRewardDialog. The chest and settings screens answer
 * with result codes that onActivityResult turns into spending, purchases and table actions, and
 * each of these, like each round's close, ends with save.
 */
package hr.brivinex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Random;

/**
 * The table: three seats, the dealer, the shoe and the chips. It drives a round through its phases
 * and owns the chips, magic power and gold bars, which it saves with GameStore's preferences.
 */
public class BlackJackActivity extends Activity {

    /**
     * Only REQUEST_SETTINGS is checked by request code, to re-read settings; the result-code
     * switch runs for either screen.
     */
    static final int REQUEST_CHEST = 1, REQUEST_SETTINGS = 2;
    // gold bar costs of the items, in ChestActivity's order of result codes 2000011 to 2000015
    private static final int[] ITEM_COSTS = {5, 40, 20, 100, 200};

    ConstraintLayout tableLayout;
    /**
     * Starts in Betting and moves one constant at a time in advancePhase; save and showButtons
     * both read it.
     */
    GamePhase phase = GamePhase.Betting;
    PlayerSeat leftSeat, centerSeat, rightSeat;
    DealerHand dealer;
    Deck shoe;
    SoundPlayer sound;
    ChipDragListener chipDragListener;
    RewardBar rewardBar;
    Handler handler;
    Vibrator haptic;

    ImageView ringLeft, ringCenter, ringRight, nextCardView, shoeView;
    View btnDeal, btnHit, btnStand, btnDouble, btnSurrender, btnSplit, btnHint;
    TextView dealerText, moneyText, magicText, goldBarsText;
    int cardBackRes = R.drawable.card_back;
    /**
     * Set only while a peeked face is shown in nextCardView; a shuffle puts the card back and
     * clears it.
     */
    boolean cardRevealed = false;

    /**
     * dealDelay is the gap in milliseconds that deal passes to postDelayed between cards.
     */
    int dealDelay = 300, dealerDelay = 800;
    /**
     * These stay zero until the callback posted in onCreate runs after layout.
     */
    int cardSpacing, tableWidth, tableHeight;
    // game mode 0 is fun, 1 serious; dealerHitStand 1 hits soft 17; charlieMode 5, 7 or 0 for none
    int gameMode, dealerHitStand, charlieMode = 5, chipMultiplier = 1;
    int ratingCount = 0;
    String currencySymbol = "$";

    /**
     * goldBarLifetime rises with goldBars on alchemy but never falls, because item purchases lower
     * only goldBars; it prices the next bar through ChestActivity.totalCost.
     */
    long chips, magicPower, goldBars, goldBarLifetime;
    /**
     * Set by play before that seat's buttons show, so hint and act always reach the seat whose
     * turn it is.
     */
    private PlayerSeat activeSeat;
    /**
     * The sum of the bets at deal time, taken before any split or double; Closing feeds it to the
     * reward bar.
     */
    private int roundStake;
    private SharedPreferences settings;
    private final Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.table);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Analytics.init(this);

        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs before the chips are read, so GameStore.defaultChips is settled when it serves as
        // the first-run default.
        GameStore.load(settings);
        chips = settings.getLong("chips", GameStore.defaultChips);
        magicPower = settings.getLong("magic_power", 0);
        goldBars = settings.getLong("gold_bars", 0);
        goldBarLifetime = settings.getLong("gold_bar_lifetime", 0);
        // Needs settings assigned above, since every rule value is read from it.
        readSettings();

        tableLayout = findViewById(R.id.tableLayout);
        ringLeft = findViewById(R.id.table_ring_left);
        ringCenter = findViewById(R.id.table_ring_center);
        ringRight = findViewById(R.id.table_ring_right);
        nextCardView = findViewById(R.id.img_next_card);
        shoeView = findViewById(R.id.img_shoe);
        dealerText = findViewById(R.id.txt_dealer);
        moneyText = findViewById(R.id.txt_money);
        magicText = findViewById(R.id.txt_magic);
        goldBarsText = findViewById(R.id.txt_gold);
        btnDeal = findViewById(R.id.btn_deal);
        btnHit = findViewById(R.id.btn_hit);
        btnStand = findViewById(R.id.btn_stand);
        btnDouble = findViewById(R.id.btn_double);
        btnSurrender = findViewById(R.id.btn_surrender);
        btnSplit = findViewById(R.id.btn_split);
        btnHint = findViewById(R.id.btn_hint);

        // Built on the UI thread in onCreate, so the cards and phase steps that deal posts run
        // there too.
        handler = new Handler();
        haptic = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        sound = new SoundPlayer(this);
        shoe = new Deck(6);
        // Ids 1 to 3 run left to right; the tests read GameStore.lastBets at the same index, so
        // index 2 is the center seat.
        leftSeat = new PlayerSeat(1, this);
        centerSeat = new PlayerSeat(2, this);
        rightSeat = new PlayerSeat(3, this);
        dealer = new DealerHand(this);
        chipDragListener = new ChipDragListener(this);
        rewardBar = new RewardBar(this);

        btnDeal.setOnClickListener(view -> deal());
        btnHit.setOnClickListener(view -> act(PlayerAction.Hit));
        btnStand.setOnClickListener(view -> act(PlayerAction.Stand));
        btnDouble.setOnClickListener(view -> act(PlayerAction.DoubleDown));
        btnSurrender.setOnClickListener(view -> act(PlayerAction.Surrender));
        btnSplit.setOnClickListener(view -> act(PlayerAction.Split));
        // Hint is visible only in a seat's phase, and play sets activeSeat before showButtons
        // reveals it.
        btnHint.setOnClickListener(view -> {
            sound.playTapButton();
            activeSeat.hint();
        });
        findViewById(R.id.btn_chest).setOnClickListener(view -> {
            sound.playTapButton();
            openChest();
        });
        findViewById(R.id.btn_settings).setOnClickListener(view -> {
            sound.playTapButton();
            startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS);
        });

        // sizes are known once the table is laid out; tableWidth is one seat's ring, the distance
        // that split hands and the dealer's hole card move by
        tableLayout.post(() -> {
            tableWidth = ringCenter.getWidth();
            tableHeight = tableLayout.getHeight();
            cardSpacing = nextCardView.getWidth() / 3;
        });

        // Must follow the construction of chipDragListener and the text views, because setMoney
        // updates both.
        setMoney(chips, 0, false);
        startBetting();
        sound.playWelcome();

        // onPause writes left_at, so the bonus gets the seconds spent away; the tests expect 120
        // chips after 3600 seconds.
        long leftAt = settings.getLong("left_at", 0);
        if (leftAt > 0) {
            rewardBar.awardSignOnBonus((System.currentTimeMillis() - leftAt) / 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        save();
        // The time is stamped after save, marking when the app was left.
        settings.edit().putLong("left_at", System.currentTimeMillis()).apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sound.release();
    }

    /**
     * Chips lying on the rings while betting are saved as chips, so leaving the app keeps them.
     */
    void save() {
        GameStore.save(settings);
        // Bets on the rings count only while betting, when no hand is in play; for example, 1475
        // in the purse and 50 on a ring save as 1525.
        long onRings = phase == GamePhase.Betting ? leftSeat.bet + centerSeat.bet + rightSeat.bet : 0;
        settings.edit()
                .putLong("chips", chips + onRings)
                .putLong("magic_power", magicPower)
                .putLong("gold_bars", goldBars)
                .putLong("gold_bar_lifetime", goldBarLifetime)
                .apply();
    }

    private void readSettings() {
        // List preferences store strings, hence parseInt; the defaults give fun mode, five-card
        // Charlie and a chip value of 1.
        gameMode = Integer.parseInt(settings.getString("game_mode", "0"));
        dealerHitStand = settings.getBoolean("dealer_hits_soft17", false) ? 1 : 0;
        charlieMode = Integer.parseInt(settings.getString("charlie_mode", "5"));
        chipMultiplier = Integer.parseInt(settings.getString("chip_value", "1"));
        // A static flag, so every SoundPlayer sees the setting.
        SoundPlayer.muted = !settings.getBoolean("sound", true);
        Analytics.logGameMode(gameMode, goldBars);
    }

    boolean isFunMode() {
        return gameMode == 0;
    }

    /**
     * One purse of chips serves the whole table, whichever seat asks.
     */
    long getChips(int seatId) {
        return chips;
    }

    void setMoney(long amount, int seatId, boolean fromSeat) {
        chips = amount;
        chipDragListener.updateChipImages(chips);
        updateTexts();
    }

    private void updateTexts() {
        moneyText.setText(GameStore.formatLabeledNumber(currencySymbol, chips));
        magicText.setText(GameStore.formatLabeledNumber("Magic: ", magicPower));
        goldBarsText.setText(GameStore.formatLabeledNumber("Gold bars: ", goldBars));
    }

    void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void showButtons() {
        // Dealing, Dealer and Closing are not in this set, so the table shows no buttons while
        // cards move.
        boolean playing = phase == GamePhase.PlayerRight || phase == GamePhase.PlayerCenter
                || phase == GamePhase.PlayerLeft;
        btnDeal.setVisibility(phase == GamePhase.Betting ? View.VISIBLE : View.GONE);
        for (View button : new View[] {btnHit, btnStand, btnDouble, btnSurrender, btnHint}) {
            button.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
        // the seat in play shows Split when its hand can split
        btnSplit.setVisibility(View.GONE);
    }

    private void act(PlayerAction action) {
        sound.playTapButton();
        // The seat decides what the action means for its current hand.
        activeSeat.handleAction(action);
    }

    private void startBetting() {
        phase = GamePhase.Betting;
        showButtons();
        // The wager prompt plays 1000 ms later.
        sound.playPlaceWagerDelayed(1000);
    }

    /**
     * Deals two cards to each seat with a bet, right to left, and to the dealer, one every
     * dealDelay; the dealer's first card is the hole card.
     */
    private void deal() {
        sound.playTapButton();
        // Room for at most three seats and the dealer.
        DealTarget[] order = new DealTarget[4];
        int n = 0;
        roundStake = 0;
        for (PlayerSeat seat : new PlayerSeat[] {rightSeat, centerSeat, leftSeat}) {
            if (seat.hasBet()) {
                seat.saveBet();
                roundStake += seat.bet;
                order[n++] = seat;
            }
        }
        // With no bet anywhere nothing is dealt, no game is counted and the phase stays Betting.
        if (n == 0) return;
        order[n++] = dealer;
        phase = GamePhase.Dealing;
        showButtons();
        GameStore.totalGamesPlayed++;
        // Card i goes to order[i % n] after i × dealDelay; with the right and left seats betting,
        // n is 3 and cards fall at 0 to 1500 ms as right, left, dealer, right, left, dealer.
        for (int i = 0; i < 2 * n; i++) {
            handler.postDelayed(order[i % n]::performAction, (long) i * dealDelay);
        }
        // This comes two delays after the last card: (2 × 3 + 1) × 300 = 2100 ms in that example.
        handler.postDelayed(this::advancePhase, (2L * n + 1) * dealDelay);
    }

    /**
     * Steps to the next phase: the seats play right, center, left (a seat without a bet is
     * skipped), the dealer reveals, draws and each seat settles, then betting opens again.
     */
    void advancePhase() {
        // The next phase is the next constant in GamePhase's declaration order, so that order
        // fixes the round's flow; Betting and Dealing have no case here.
        phase = GamePhase.values()[phase.ordinal() + 1];
        switch (phase) {
            case PlayerRight:
                play(rightSeat);
                break;
            case PlayerCenter:
                play(centerSeat);
                break;
            case PlayerLeft:
                play(leftSeat);
                break;
            case Dealer:
                showButtons();
                // Each step runs in the callback of the one before, so the seats settle one after
                // another, right to left, and dealer.getTotal() is read only after the dealer has
                // drawn; the last callback moves on to Closing.
                dealer.flipCardThen(() -> dealer.dealDealerHand(() ->
                        rightSeat.settleAgainst(dealer.getTotal(), () ->
                        centerSeat.settleAgainst(dealer.getTotal(), () ->
                        leftSeat.settleAgainst(dealer.getTotal(), this::advancePhase)))));
                break;
            case Closing:
                dealer.reset();
                // Integer division: a 250 stake at chip value 10 adds 25 progress, and a stake
                // below the chip value adds none.
                rewardBar.addProgress(roundStake / chipMultiplier);
                startBetting();
                // save follows startBetting, so chips left lying on the rings are saved as chips.
                save();
                break;
        }
    }

    private void play(PlayerSeat seat) {
        // A seat without a bet passes straight to the next phase, so several empty seats are
        // skipped by repeated calls.
        if (!seat.hasBet()) {
            advancePhase();
            return;
        }
        activeSeat = seat;
        showButtons();
        seat.onHandState();
    }

    void rollMagicBonus(int chancePercent, String type) {
        // nextInt(100) gives 0 to 99, so a chance of 25 pays on 25 of the 100 values; 100 always
        // pays and 0 never does.
        if (random.nextInt(100) < chancePercent) {
            magicPower++;
            sound.playMagicRewarded();
            Analytics.logMagicReward(type, 1);
            updateTexts();
            save();
        }
    }

    /**
     * The dialog cannot be cancelled, so the player must either claim or discard, and both paths
     * go through takeReward.
     */
    void showRewardDialog(String title, int messageRes, Currency currency, int amount) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(getString(messageRes, amount))
                .setCancelable(false)
                .setPositiveButton(R.string.claim, (dialog, which) -> takeReward(currency, amount, true))
                .setNegativeButton(R.string.discard, (dialog, which) -> takeReward(currency, amount, false))
                .show();
    }

    private void takeReward(Currency currency, int amount, boolean claim) {
        if (currency == Currency.Chips) {
            Analytics.logChipReward(claim, amount);
            // Chip rewards go through setMoney, which also refreshes the chip images; magic needs
            // only the texts.
            if (claim) setMoney(chips + amount, 0, false);
        } else if (claim) {
            magicPower += amount;
            updateTexts();
        }
        save();
    }

    private void openChest() {
        Analytics.logSelectContent("magic", magicPower);
        Analytics.logSelectContent("gold_lt", goldBarLifetime);
        Analytics.logSelectContent("money", chips);
        startActivityForResult(new Intent(this, ChestActivity.class)
                .putExtra("MoneyCount", chips)
                .putExtra("PowerCount", magicPower)
                .putExtra("GoldBarCount", goldBars)
                .putExtra("GoldBarLifetime", goldBarLifetime)
                .putExtra("AdsReady", false)
                .putExtra("CurrencySymbol", currencySymbol), REQUEST_CHEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new chip value changes the chip labels and images; with a value of 10 the 100 chip
        // reads "1k".
        if (requestCode == REQUEST_SETTINGS) {
            readSettings();
            chipDragListener.updateChipLabels();
            chipDragListener.updateChipImages(chips);
        }
        switch (resultCode) {
            case 2000001: // peek
                // A peek costs 1 magic; the face is found by the card's resource name among the
                // drawables.
                magicPower -= 1;
                nextCardView.setImageResource(getResources().getIdentifier(
                        shoe.peekCard().getResourceName(), "drawable", getPackageName()));
                cardRevealed = true;
                sound.playMagicPeek();
                GameStore.totalMagicPeeked++;
                Analytics.logItemPurchase(2000001, 1);
                break;
            case 2000002: // shuffle
                // A shuffle costs 5 magic and shows the card back again, since any peeked face is
                // no longer next.
                magicPower -= 5;
                shoe.shuffle();
                nextCardView.setImageResource(cardBackRes);
                cardRevealed = false;
                sound.playShuffle();
                GameStore.totalMagicShuffled++;
                Analytics.logItemPurchase(2000002, 5);
                break;
            case 2000003: // alchemy
                magicPower -= 5;
                // The price is read before goldBarLifetime rises, so each bar costs more as the
                // count grows; the first bar costs 1010 chips in the tests.
                setMoney(chips - ChestActivity.totalCost(goldBarLifetime, 1), 0, false);
                goldBars++;
                goldBarLifetime++;
                sound.playMagicAlchemy();
                Analytics.logItemPurchase(2000003, 5);
                break;
            case 2000011: // pocket watch
            case 2000012: // chicken
            case 2000013: // courage
            case 2000014: // no-BJ
            case 2000015: // glasses
                // The cost index is the code's offset from 2000011: chicken is 2000012, index 1,
                // 40 bars, so 45 bars leave 5.
                goldBars -= ITEM_COSTS[resultCode - 2000011];
                // The bought item's status becomes 2, the value ChestTest expects after a
                // purchase.
                if (resultCode == 2000011) GameStore.pocketWatchStatus = 2;
                if (resultCode == 2000012) GameStore.chickenStatus = 2;
                if (resultCode == 2000013) GameStore.courageStatus = 2;
                if (resultCode == 2000014) GameStore.nobjStatus = 2;
                if (resultCode == 2000015) GameStore.glassesStatus = 2;
                Analytics.logAchievement(resultCode);
                break;
            case 1000012:
                openChest();
                break;
            case 1000013:
                // Rebet only while betting, and only onto empty rings, so bets already placed are
                // kept.
                if (phase == GamePhase.Betting) {
                    for (PlayerSeat seat : new PlayerSeat[] {leftSeat, centerSeat, rightSeat}) {
                        if (!seat.hasBet()) seat.rebet();
                    }
                }
                break;
            case 1000014:
                startActivity(new Intent(this, TutorialActivity.class));
                break;
            case 1000015: // revive
                // Revive only raises a purse below the default and never lowers a larger one.
                if (chips < GameStore.defaultChips) setMoney(GameStore.defaultChips, 0, false);
                break;
        }
        // Runs after every result, including results from the settings screen.
        updateTexts();
        save();
    }
}
