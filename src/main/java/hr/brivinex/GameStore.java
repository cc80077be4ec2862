/*
 * Holds game state as static fields shared by the whole process: shop item statuses, magic
 * timings, analytics counters, per-rank card counts and last bets. load fills the fields from
 * SharedPreferences and save writes them back under the same keys, so the two must keep their key
 * names and the card-count string format in step. formatLabeledNumber puts a label in front of a
 * number grouped for the device locale.
 */
package hr.brivinex;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.UUID;

class GameStore {

    static int pocketWatchStatus, chickenStatus, courageStatus, nobjStatus, glassesStatus;
    static int defaultChips = 1500;

    /**
     * 180 * 1000 ms is three minutes, and the duration below works out to two minutes.
     */
    static int magicCooldownMs = 180 * 1000;
    static int magicDurationMs = 120 * 1000;

    // analytics
    static long totalGamesPlayed = 0;
    static long totalMagicPeeked = 0;
    static long totalMagicShuffled = 0;
    static long totalMagicAdsWatched = 0;

    static int analyticsVersion;
    static String analyticsUuid;

    /**
     * Cards dealt by rank to the dealer and to the players, index 0 counting blackjacks; persisted
     * as dealer,player pairs in statistics_cards.
     */
    static int[] dealerCardCounts = new int[14];
    static int[] playerCardCounts = new int[14];

    // last bets per player
    static int[] lastBets = new int[4];

    static boolean loaded = false;

    static void load(SharedPreferences settings) {
        // shop
        pocketWatchStatus = settings.getInt("item_status_pocket_watch", 0);
        chickenStatus = settings.getInt("item_status_chicken", 0);
        courageStatus = settings.getInt("item_status_courage", 0);
        nobjStatus = settings.getInt("item_status_nobj", 0);
        glassesStatus = settings.getInt("item_status_glasses", 0);

        // card statistics
        String cs = settings.getString("statistics_cards", "");
        // Tokens are read in dealer,player pairs. An empty string leaves the arrays untouched, an
        // odd token count makes the second nextToken throw, and a non-numeric token throws
        // NumberFormatException.
        StringTokenizer st = new StringTokenizer(cs, ",");
        for (int i = 0; i < dealerCardCounts.length; i++) {
            if (st.hasMoreTokens()) {
                dealerCardCounts[i] = Integer.parseInt(st.nextToken());
                playerCardCounts[i] = Integer.parseInt(st.nextToken());
            }
        }

        // analytics
        analyticsUuid = settings.getString("analyticsUuid", String.valueOf(UUID.randomUUID()));
        analyticsVersion = settings.getInt("analytics_version", 0);
        totalGamesPlayed = settings.getLong("analytics_total_games_played", 0);
        totalMagicPeeked = settings.getLong("analytics_total_magic_peeked", 0);
        totalMagicShuffled = settings.getLong("analytics_total_magic_shuffled", 0);
        totalMagicAdsWatched = settings.getLong("analytics_total_magic_ads_watched", 0);

        // game
        lastBets[1] = settings.getInt("players_last_bet_1", 10);
        lastBets[2] = settings.getInt("players_last_bet_2", 10);
        lastBets[3] = settings.getInt("players_last_bet_3", 10);

    }

    @SuppressLint("ApplySharedPref")
    static void save(SharedPreferences settings) {
        SharedPreferences.Editor editor = settings.edit();

        // shop
        editor.putInt("item_status_pocket_watch", pocketWatchStatus);
        editor.putInt("item_status_chicken", chickenStatus);
        editor.putInt("item_status_courage", courageStatus);
        editor.putInt("item_status_nobj", nobjStatus);
        editor.putInt("item_status_glasses", glassesStatus);

        // shop items are written synchronously
        editor.commit();

        // analytics
        editor.putString("analyticsUuid", analyticsUuid);
        editor.putInt("analytics_version", analyticsVersion);
        editor.putLong("analytics_total_games_played", totalGamesPlayed);
        editor.putLong("analytics_total_magic_peeked", totalMagicPeeked);
        editor.putLong("analytics_total_magic_shuffled", totalMagicShuffled);
        editor.putLong("analytics_total_magic_ads_watched", totalMagicAdsWatched);

        // statistics
        StringBuilder sb = new StringBuilder();
        // Each count is followed by a comma, so the 14 pairs end in a trailing comma that
        // StringTokenizer skips on load.
        for (int i = 0; i < dealerCardCounts.length; i++) {
            sb.append(dealerCardCounts[i]);
            sb.append(",");
            sb.append(playerCardCounts[i]);
            sb.append(",");
        }
        editor.putString("statistics_cards", sb.toString());

        // game
        editor.putInt("players_last_bet_1", lastBets[1]);
        editor.putInt("players_last_bet_2", lastBets[2]);
        editor.putInt("players_last_bet_3", lastBets[3]);

        editor.apply();
    }

    static String formatLabeledNumber(String label, long number) {
        try {
            // For example, label "Chips: " and 1500 under US rules give "Chips: 1,500". On any
            // exception the error is logged and US formatting is used instead.
            return label + NumberFormat.getNumberInstance(Locale.getDefault()).format(number);
        }
        catch (Exception e) {
            Crashlytics.logException(e);
            return label + NumberFormat.getNumberInstance(Locale.US).format(number);
        }
    }
}
