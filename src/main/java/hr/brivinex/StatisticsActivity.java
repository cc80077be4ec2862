/*
 * Shows GameStore's per-rank card counts for the dealer and the players as a fixed-width text
 * table. onCreate passes both arrays to buildStatisticsText and puts the resulting string in a
 * single TextView.
 */
package hr.brivinex;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class StatisticsActivity extends Activity {

    TextView statisticsText;

    /**
     * Index 0 of both arrays holds the blackjack totals, and indexes 1 to length-1 hold the ranks,
     * with 1 as Ace and 11 to 13 as J, Q, K. playerCardCounts must be at least as long as
     * dealerCardCounts.
     */
    String buildStatisticsText(int[] dealerCardCounts, int[] playerCardCounts) {
        StringBuilder text = new StringBuilder();

        text.append("Cards Distribution of ");
        text.append(GameStore.totalGamesPlayed);

        text.append(" Games:\n\n");

        // The header widths line up with the rows. A 5-wide label plus the 10-wide dealer column
        // ends at column 15, and the players column ends at column 25.
        text.append(String.format("%15s", "Dealer"));
        text.append(String.format("%10s", "Players"));
        text.append("\n");

        for (int i = 1; i < dealerCardCounts.length; i++) {
            String cardText;
            if (i == 1)  cardText = "Ace";
            else if (i == 11)  cardText = "J";
            else if (i == 12)  cardText = "Q";
            else if (i == 13)  cardText = "K";
            else cardText = String.valueOf(i);

            // %-5s left-aligns the label, so "Ace:" gets one trailing space and "10:" gets two.
            text.append(String.format("%-5s", cardText + ":"));
            text.append(String.format("%10s", dealerCardCounts[i]));
            text.append(String.format("%10s", playerCardCounts[i]));
            text.append("\n");
        }

        // "BlackJack:" is 10 characters, so a 5-wide count after it still ends at column 15, under
        // the dealer column.
        return text.append("BlackJack:")
            .append(String.format("%5s", dealerCardCounts[0]))
            .append(String.format("%10s", playerCardCounts[0]))
            .toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.statistics);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        statisticsText = findViewById(R.id.txtStatistics);
        String text = buildStatisticsText(GameStore.dealerCardCounts, GameStore.playerCardCounts);
        statisticsText.setText(text);
    }
}
