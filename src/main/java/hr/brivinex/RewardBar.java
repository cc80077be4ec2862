/*
 * Keeps a fun-mode progress bar whose width and colour track progress out of 1000. Passing 1000
 * offers a chip reward scaled to the player's chips, and the overflow carries into the next bar. A
 * sign-on bonus also turns elapsed seconds into chips, keeping the balance at 1000 or below.
 */
package hr.brivinex;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Random;

public class RewardBar {

    private BlackJackActivity activity;
    private ImageView barView;
    // bar is full at 1000
    private int progress;
    private Random random = new Random();
    private int barWidth = 0;

    RewardBar(BlackJackActivity activity) {
        this.activity = activity;
        barView = activity.findViewById(R.id.img_rewardBar);
        progress = 0;
        updateBar();
    }

    /**
     * Each call pays at most one reward and removes 1000 once: 950 plus 100 gives 1050, a reward,
     * and 50 left.
     */
    public void addProgress(int amount) {
        if (!activity.isFunMode()) {
            return;
        }

        progress += amount;
        updateBar();

        if (progress > 1000) {
            if (activity.isFunMode()) {
                //reward is 2-4% of the player's chips, clamped to 20..10000
                long reward = activity.getChips(0) * (random.nextInt(200) + 200) / 10000;
                reward = reward > 10000 ? 10000 : reward < 20 ? 20 : reward;
                if (reward > 0) {
                    ++activity.ratingCount;
                    activity.showRewardDialog("Chips!",
                            R.string.dialog_reward_bonus_full_bar,
                            Currency.Chips, (int)reward);
                    activity.rollMagicBonus(30, "bar_full");
                }
            }
            progress -= 1000;
            updateBar();
        }
    }

    private void updateBar() {
        if (barWidth <= 0) {
            // The chips panel width is 0 before layout, so it is fetched again on each update
            // until it is positive.
            barWidth = activity.findViewById(R.id.panel_chips).getWidth();
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) barView.getLayoutParams();
        params.width = barWidth * progress / 1000;
        // Colour moves from red 0, green and blue 55 when empty to 100, 255 and 255 when full; at
        // 500 it is 50, 155, 155.
        int r = 100 * progress / 1000,
                g = 200 * progress / 1000 + 55,
                b = g;
        barView.setBackgroundColor(0xff000000 + b + g * 256 + r * 256 * 256);
        activity.tableLayout.updateViewLayout(barView, params);
    }

    /**
     * Pays 2 chips per whole minute, and only above 10, i.e. six minutes or more. It is trimmed so
     * chips reach at most 1000: 600 seconds gives 20, but with 990 chips it gives 10, and at 1000
     * chips or more nothing is shown.
     */
    public void awardSignOnBonus(long seconds) {
        long minutes = seconds / 60;
        long bonus = 2 * minutes;
        if (bonus > 10 && activity.isFunMode()) {
            if (activity.getChips(0) + bonus > 1000) {
                bonus = 1000 - activity.getChips(0);
                if (bonus < 1) return;
            }
            activity.showRewardDialog("Bonus", R.string.dialog_reward_bonus_sign_on,
                    Currency.Chips, (int) bonus);
        }
    }
}
