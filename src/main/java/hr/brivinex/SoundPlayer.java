/*
 * Plays the game's sound effects from raw resources. Most sounds get a fresh MediaPlayer through
 * playResource, which is kept in activePlayers until onCompletion releases it and removes it from
 * the list. The frequent card-deal sound instead reuses one cached player, which release frees.
 * The static muted flag silences every instance, and delayed sounds are posted to a Handler and
 * check muted only when they run.
 */
package hr.brivinex;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;

import java.util.LinkedList;
import java.util.Random;

// sound effects

class SoundPlayer implements MediaPlayer.OnCompletionListener {

    private Context context;
    /**
     * Created with the constructing thread's Looper, so delayed sounds run on that thread.
     */
    private Handler handler = new Handler();
    private Random random = new Random();
    private MediaPlayer cachedPlayer = null;
    private LinkedList<MediaPlayer> activePlayers = new LinkedList<>();
    static boolean muted = false;

    SoundPlayer(Context ctx) {
        context = ctx;
    }

    void playBetsPutin() {
        playResource(R.raw.z01_bets_putin);
    }

    void playBetsTakeout() {
        playResource(R.raw.z02_bets_takeout);
    }

    private void playResource(int resid) {
        if (muted)
            return;

        // create and remember active player for the sound playing

        MediaPlayer mp;
        try {
            // A null player or an exception skips the sound, and on an exception the resource id
            // is logged along with the error.
            mp = MediaPlayer.create(context, resid);
            if (mp == null)
                return;
        } catch (Exception e) {
            // catch media player errors
            Crashlytics.log("resid=" + resid);
            Crashlytics.logException(e);
            return;
        }
        mp.start();
        activePlayers.add(mp);
        mp.setOnCompletionListener(this);
    }

    void playPlaceWagerDelayed(int delayMs) {
        handler.postDelayed(
                () -> {
                    playResource(random.nextInt(2) == 0 ? R.raw.w00_place_wager : R.raw.w01_place_bets);
                },
                delayMs
        );
    }

    void playCardDeal() {

        if (muted)
            return;

        if (cachedPlayer == null) {
            cachedPlayer = MediaPlayer.create(context, R.raw.z03_deal_card);
            if (cachedPlayer == null)
                return;
        }

        // A deal that arrives while the previous one still plays restarts it from the beginning
        // instead of overlapping it.
        if (cachedPlayer.isPlaying()) {
            cachedPlayer.seekTo(0);
        }
        else {
            cachedPlayer.start();
        }

    }

    /**
     * Frees the shared card-deal player. The next deal creates it again.
     */
    void release() {
        if (cachedPlayer != null)
            cachedPlayer.release();
        cachedPlayer = null;
    }

    void playDealerBlackjack() {
        playResource(R.raw.a03_blackjack_dealer);
    }
    void playDealerBlust() {
        playResource(R.raw.a23_blust_dealer);
    }

    void playDealerBust() {
        playResource(R.raw.a01_bust_dealer);
    }

    void playMagicAlchemy() {
        playResource(R.raw.z05_magic_alchemy);
    }
    void playMagicRewarded() {
        playResource(R.raw.z09_magic_rewarded);
    }

    void playBlackjack() {
        playResource(R.raw.a02_blackjack);
    }

    void playBust() {
        playResource(R.raw.a00_bust);
    }

    void playFiveCard() {
        playResource(R.raw.z00_fivecard);
    }
    void playSevenCard() {
        playResource(R.raw.z08_sevencard);
    }
    void playWelcome() {
        playResource(R.raw.z07_welcome);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only players from playResource get this listener, so the cached deal player is never
        // released here.
        mp.release();
        activePlayers.remove(mp);
    }

    void playTapButton() {
        playResource(R.raw.s5_tap_button);
    }

    void playMagicPeek() {
        playResource(R.raw.z10_magic_peek);
    }

    void playValueSound(int value, boolean isSoft) {
        if (isSoft) {
            playResource(R.raw.a22_soft);
            // The soft cue plays first, and the value follows 420 ms later.
            handler.postDelayed(
                    () -> playResource(R.raw.v04 - 4 + value),
                    420
                    );
        }
        else {
            // Relies on value resources having consecutive ids starting from v04, so value 4 plays
            // v04 and value 17 plays the id 13 above it.
            playResource(R.raw.v04 - 4 + value);
        }
    }

    void playDealerAdvice(int advice) {
        // advice is added to the d0_stand id, so advice 0 plays d0_stand and each higher value
        // plays the next consecutive id.
        playResource(R.raw.d0_stand + advice);
    }

    void playShuffle() {
        playResource(R.raw.z04_shuffle_cards);
    }

    void playPairSound(int seat, int result) {
        // Three consecutive ids per seat: seat 2, result 1 gives p2_push.
        playResource((seat - 1) * 3 + result + R.raw.p1_lost);
    }
}
