/*
 * Answers blackjack basic-strategy queries from two byte tables, one for hard totals and one for
 * soft, each row holding one code per dealer up card from 2 to 11. The first lookup call fills
 * both tables, and isDoubleAllowed is a separate rule check on a total and a card that reads no
 * table state.
 */
package hr.brivinex;

final class BasicStrategy {

    /**
     * Shared row arrays: every row assigned one of these is the same array object, so writing into
     * one such row changes all rows that alias it.
     */
    private static final byte[] ones = { 1,1,1,1,1,1,1,1,1,1 };
    private static final byte[] zeros = { 0,0,0,0,0,0,0,0,0,0 };
    private static final byte[] mixed = { 1,1,5,5,5,1,1,1,1,1 };

    // indexed by [total][dealerCard - 2]
    private static byte[][] table, tableSoft;
    private static boolean tableInit;

    static {
        table = new byte[22][10];
        tableSoft = new byte[22][10];
        tableInit = false;
    }

    /**
     * Tables fill on the first call; totals with no assigned row read all zeros.
     */
    static int lookup(int dealerCard, int total, boolean isSoft) {

        // init tables
        if (!tableInit) {
            table[4] = table[5] = table[6] = table[7] = ones;
            table[17] = table[18] = table[19] = table[20] = table[21] = zeros;
            table[8]  = new byte[] { 1,1,1,5,5,1,1,1,1,1 };
            table[9]  = new byte[] { 5,5,5,5,5,1,1,1,1,1 };
            table[10] = new byte[] { 5,5,5,5,5,5,5,5,1,1 };
            table[11] = new byte[] { 5,5,5,5,5,5,5,5,5,5 };
            table[12] = new byte[] { 1,1,0,0,0,1,1,1,1,1 };
            table[13] = new byte[] { 0,0,0,0,0,1,1,1,1,1 };
            table[14] = new byte[] { 0,0,0,0,0,1,1,1,1,1 };
            table[15] = new byte[] { 0,0,0,0,0,1,1,1,1,1 };
            table[16] = new byte[] { 0,0,0,0,0,1,1,1,9,9 };

            tableSoft[17] = new byte[] { 5,5,5,5,5,1,1,1,1,1 };
            tableSoft[18] = new byte[] { 0,4,4,4,4,0,0,1,1,0 };
            tableSoft[19] = new byte[] { 0,0,0,0,4,0,0,0,0,0 };
            tableSoft[20] = zeros;
            tableSoft[21] = zeros;

            tableSoft[16] = tableSoft[15] = tableSoft[14] = tableSoft[13] = tableSoft[12] = mixed;

            tableInit = true;
        }

        // Dealer cards 2 through 11 map to columns 0 through 9, and total must be 0 to 21 or the
        // index throws. For example, lookup(10, 16, false) reads table[16][8], which is 9.
        return (isSoft ? tableSoft[total][dealerCard - 2] : table[total][dealerCard - 2]);
    }

    static boolean isDoubleAllowed(int total, int card) {
        // A card above 7 always takes this branch, so the total 8 and total 10 cases below only
        // ever see cards up to 7.
        if (total <= 7 || card > 7) {
            if (card == 4 && (total == 2 || total == 3 || total == 7))
                return false;
            if (card == 9 && (total == 7 || total == 10 || total == 11))
                return false;
            if (card == 5 || card == 10)
                return false;
            return true;
        }
        else if (total == 8) {
            return (card == 3 || card == 7);
        }
        else if (total == 10) {
            return card == 7;
        }
        return false;
    }

}
