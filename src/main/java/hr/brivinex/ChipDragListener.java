/*
 * Turns touches on the four chip images into bets. Touching a chip puts a copy of it on the table
 * layout, and the copy follows the finger. The ring under the copy glows, and on release the
 * chip's value is added to that ring's seat. updateChipLabels copies game.chipMultiplier into
 * chipValue, and both onTouch and updateChipImages price chips from that value. The constructor
 * calls updateChipLabels, so chipValue is set before any touch arrives.
 */
package hr.brivinex;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

@SuppressLint("ClickableViewAccessibility")
public class ChipDragListener implements View.OnTouchListener {
    private BlackJackActivity game;
    private ImageView chipOverlay;
    private final ImageView chip1View, chip5View, chip25View, chip100View;
    /**
     * Price of the smallest chip. Each chip's tag multiplies it: with multiplier 10, the chip
     * tagged 25 bets 250.
     */
    private int chipValue;
    /**
     * Ring under the dragged chip: 0 none, 1 right, 2 center, 3 left. It is checked before
     * redrawing, so the images change only when the ring changes.
     */
    private int ringSelection = 0;

    ChipDragListener(BlackJackActivity g) {
        this.game = g;
        chip1View = game.findViewById(R.id.img_chip1);
        chip5View = game.findViewById(R.id.img_chip5);
        chip25View = game.findViewById(R.id.img_chip25);
        chip100View = game.findViewById(R.id.img_chip100);
        chip1View.setOnTouchListener(this);
        chip5View.setOnTouchListener(this);
        chip25View.setOnTouchListener(this);
        chip100View.setOnTouchListener(this);

        updateChipLabels();
    }

    /**
     * Shows a chip's picture only while the money covers that chip, and shows chip0 otherwise.
     * Example: chipValue 10 and 300 money show the 1, 5 and 25 chips (250 or less), while the 100
     * chip (1000) shows chip0.
     */
    public void updateChipImages(long moneyAmount) {
        if (moneyAmount >= chipValue)
            chip1View.setImageResource(R.drawable.chip1);
        else
            chip1View.setImageResource(R.drawable.chip0);

        if (moneyAmount >= chipValue*5)
            chip5View.setImageResource(R.drawable.chip5);
        else
            chip5View.setImageResource(R.drawable.chip0);

        if (moneyAmount >= chipValue*25)
            chip25View.setImageResource(R.drawable.chip25);
        else
            chip25View.setImageResource(R.drawable.chip0);

        if (moneyAmount >= chipValue*100)
            chip100View.setImageResource(R.drawable.chip100);
        else
            chip100View.setImageResource(R.drawable.chip0);
    }

    public void updateChipLabels() {
        chipValue = game.chipMultiplier;

        ((TextView)game.findViewById(R.id.txt_chip1)).setText(String.valueOf(chipValue));
        ((TextView)game.findViewById(R.id.txt_chip5)).setText(String.valueOf(5*chipValue));
        // With a multiplier of 100 the 25 chip reads "2k5". Multipliers of 10 and 100 make the 100
        // chip read "1k" and "10k".
        if ((25*chipValue) == 2500)
            ((TextView)game.findViewById(R.id.txt_chip25)).setText("2k5");
        else
            ((TextView)game.findViewById(R.id.txt_chip25)).setText(String.valueOf(25*chipValue));
        int chip100 = (100*chipValue);
        if (chip100 == 10000)
            ((TextView)game.findViewById(R.id.txt_chip100)).setText("10k");
        else if (chip100 == 1000)
            ((TextView)game.findViewById(R.id.txt_chip100)).setText("1k");
        else
            ((TextView)game.findViewById(R.id.txt_chip100)).setText(String.valueOf(chip100));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView ch = (ImageView) view;
        // The tag holds the chip's count of units, e.g. 25, and is multiplied by chipValue.
        int betAmount = chipValue * Integer.parseInt(ch.getTag().toString());
        int x,y,tw;
        int[] cpos = new int[2];

        // Returning false drops the gesture when the bet can't be covered or betting is closed. A
        // drag already under way then ends as a cancelled one.
        boolean allowed = game.getChips(9) >= betAmount && game.phase == GamePhase.Betting;
        // Refusing ACTION_DOWN means this view gets no further events for that gesture.
        if (!allowed && event.getAction() == MotionEvent.ACTION_DOWN)
            return false;
        // ACTION_DOWN falls through into ACTION_MOVE, so the new overlay is placed under the
        // finger at once.
        switch (allowed ? event.getAction() : MotionEvent.ACTION_CANCEL) {
            case MotionEvent.ACTION_DOWN:
                chipOverlay = new ImageView(ch.getContext());
                chipOverlay.setImageDrawable(ch.getDrawable());
                ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(ch.getWidth(), ch.getHeight());
                game.tableLayout.addView(chipOverlay, clp);
            case MotionEvent.ACTION_MOVE:
                // Centres the overlay horizontally on the finger and puts its bottom edge at the
                // finger. The ring test below uses this top-left corner, not the finger point.
                x = (int) (ch.getX() + event.getX() - (ch.getWidth() / 2));
                y = (int) (ch.getY() + event.getY() - ch.getHeight());
                chipOverlay.setX(x);
                chipOverlay.setY(y);
                // The rings' places below are on the screen, so x and y move there from the table.
                game.tableLayout.getLocationOnScreen(cpos);
                x += cpos[0];
                y += cpos[1];
                // The center ring's width serves as the square side for all three rings. Right is
                // tested first, then center, then left, and the first hit wins.
                tw = game.ringCenter.getWidth();
                game.ringRight.getLocationOnScreen(cpos);
                if ((x > cpos[0] && x < (cpos[0] + tw)) && (y > cpos[1] && y < (cpos[1] + tw))) { //inside right
                    if (ringSelection != 1) {
                        game.ringRight.setImageResource(R.drawable.table_ring_glow);
                        game.ringCenter.setImageResource(R.drawable.table_ring);
                        game.ringLeft.setImageResource(R.drawable.table_ring);
                        ringSelection = 1;
                    }
                } else {
                    game.ringCenter.getLocationOnScreen(cpos);
                    if ((x > cpos[0] && x < (cpos[0] + tw)) && (y > cpos[1] && y < (cpos[1] + tw))) { //inside center
                        if (ringSelection != 2) {
                            game.ringRight.setImageResource(R.drawable.table_ring);
                            game.ringCenter.setImageResource(R.drawable.table_ring_glow);
                            game.ringLeft.setImageResource(R.drawable.table_ring);
                            ringSelection = 2;
                        }
                    } else {
                        game.ringLeft.getLocationOnScreen(cpos);
                        if ((x > cpos[0] && x < (cpos[0] + tw)) && (y > cpos[1] && y < (cpos[1] + tw))) { //inside left
                            if (ringSelection != 3) {
                                game.ringRight.setImageResource(R.drawable.table_ring);
                                game.ringCenter.setImageResource(R.drawable.table_ring);
                                game.ringLeft.setImageResource(R.drawable.table_ring_glow);
                                ringSelection = 3;
                            }
                        } else {
                            if (ringSelection != 0) {
                                game.ringRight.setImageResource(R.drawable.table_ring);
                                game.ringCenter.setImageResource(R.drawable.table_ring);
                                game.ringLeft.setImageResource(R.drawable.table_ring);
                                ringSelection = 0;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag bets nothing: the glow goes, then the release below removes the
                // overlay.
                ringSelection = 0;
                game.ringRight.setImageResource(R.drawable.table_ring);
                game.ringCenter.setImageResource(R.drawable.table_ring);
                game.ringLeft.setImageResource(R.drawable.table_ring);
            // Drops the bet on the selected ring's seat and clears that ring's glow. With no ring
            // selected nothing is bet. Resetting ringSelection readies the next drag, and removing
            // the overlay ends the drag's picture.
            case MotionEvent.ACTION_UP:
                if (ringSelection == 1) {
                    game.rightSeat.addBet(betAmount, false);
                    game.rightSeat.updateBetText();
                    game.ringRight.setImageResource(R.drawable.table_ring);
                } else if (ringSelection == 2) {
                    game.centerSeat.addBet(betAmount, false);
                    game.centerSeat.updateBetText();
                    game.ringCenter.setImageResource(R.drawable.table_ring);
                } else if (ringSelection == 3) {
                    game.leftSeat.addBet(betAmount, false);
                    game.leftSeat.updateBetText();
                    game.ringLeft.setImageResource(R.drawable.table_ring);
                }
                ringSelection = 0;
                game.tableLayout.removeView(chipOverlay);
                return false;
        }
        // Returning true for down and move keeps the drag's later events coming to this listener.
        return true;
    }
}
