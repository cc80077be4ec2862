/*
 * A playing card with a rank from 1 to 13 (1 shows as A, 11 to 13 as J, Q, K) and a suit from 1 to
 * 4. It gives its drawable name, its face status and short text.
 */
package hr.brivinex;

import java.util.Random;

public class Card {
    private int suit;
    private int rank;

    /**
     * Keeps the given rank and picks a random suit from 1 to 4.
     */
    Card(int r) {
        Random rand = new Random();
        this.suit = rand.nextInt(4)+1;
        this.rank = r;
    }

    /**
     * Builds "card" + suit + rank code. Example: suit 3 with rank 12 gives "card3q", and suit 2
     * with rank 7 gives "card27".
     */
    String getResourceName() {
        String sRank;
        switch (rank) {
            case 1: sRank = "a"; break;
            case 10: sRank = "t"; break;
            case 11: sRank = "j"; break;
            case 12: sRank = "q"; break;
            case 13: sRank = "k"; break;
            default: sRank = String.valueOf(rank); break;
        }
        return "card" + suit + sRank;
    }

    int getRank() {return rank;}

    /**
     * Counts 10 as a face card, along with 11 to 13.
     */
    boolean isFace() {
        return (rank>=10 && rank<=13);
    }

    @Override
    public String toString() {
        if (rank==1) return "A";
        if (rank==13) return "K";
        if (rank==12) return "Q";
        if (rank==11) return "J";
        return String.valueOf(rank);
    }

    Card(int s, int r) {
        this.suit = s;
        this.rank = r;
    }
}
