package hr.brivinex;

import java.util.Random;

/**
 * A shoe of numDecks standard decks. Cards are dealt from the front, so index capacity - remaining
 * is the next card.
 */
class Deck {
    private Card cards[];
    private int capacity;
    private int remaining;
    private Random gen = new Random();
    int numDecks;

    private boolean stacked = false;

    Deck(int cardDecks) {
        int i = 0;

        this.numDecks = cardDecks;
        // Example: 6 decks give a capacity of 312.
        capacity = cardDecks * 52;
        remaining = capacity;
        cards = new Card[capacity];

        for (int deck=1;deck<=cardDecks;++deck)
            for (int st=1;st<=4;++st)
                for (int cr=1;cr<=13;++cr) {
                    cards[i] = new Card(st,cr);
                    i++;
                }
        shuffle();

        if (stacked) {
            cards[0] = new Card(11);
            cards[4] = new Card(11);

            cards[1] = new Card(11);
            cards[5] = new Card(11);

            cards[2] = new Card(11);
            cards[6] = new Card(11);

            cards[3] = new Card(11);
            cards[7] = new Card(11);

            cards[8] = new Card(1);
            cards[9] = new Card(2);
            cards[10] = new Card(3);
            cards[11] = new Card(2);
            cards[12] = new Card(2);
        }
    }

    int getRemaining() { return remaining; }

    /**
     * Returns the next card without using it up. An empty shoe is refilled first, as draw does, so
     * the card peeked is the one drawn next.
     */
    Card peekCard() {
        if (remaining == 0)
            shuffle();
        return cards[capacity - remaining];
    }

    /**
     * An empty shoe is refilled and reshuffled in full, so draw always returns a card. Cards
     * already dealt go back into play.
     */
    Card draw() {
        if (remaining > 0) {
            Card c = cards[capacity - remaining];
            remaining--;
            return c;
        } else {
            shuffle();
            return draw();
        }
    }

    /**
     * Swaps each position, from the end down, with a random one at or before it. Then remaining is
     * reset, so all capacity cards can be drawn again.
     */
    void shuffle() {
        for (int i=capacity-1;i>0;--i) {
            int j = gen.nextInt(i + 1);
            Card temp = cards[i];
            cards[i] = cards[j];
            cards[j] = temp;
        }
        remaining = capacity;
    }
}
