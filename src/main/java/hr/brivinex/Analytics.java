/*
 * Sends game events and one user property to Firebase Analytics through a single static instance
 * that init creates once from a Context. Each log method turns game values into labels or value
 * buckets, packs them in a Bundle and hands them to sendEvent. sendEvent drops the event while
 * init has not run. logGameMode writes a user property instead of an event, and it also does
 * nothing before init.
 */
package hr.brivinex;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

class Analytics {

    /**
     * Shared by every method. It stays null until init runs, and init never replaces it once it is
     * set.
     */
    private static FirebaseAnalytics an;

    static void init(Context context) {
        if (an == null)
            an = FirebaseAnalytics.getInstance(context);
    }

    static void logMagicReward(String type, long val) {
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putLong("value", val);
        sendEvent("reward_magic", b);
    }

    static void logChipReward(boolean claim, long val) {
        Bundle b = new Bundle();
        b.putString("type", claim? "chips_claimed" : "chips_discarded");
        b.putLong("value", val);
        sendEvent("reward_chips", b);
    }

    static void logInsurance(String result) {
        Bundle b = new Bundle();
        b.putString("result", result);
        sendEvent("insurance", b);
    }

    /**
     * Maps item codes to names. For code 2000003 only a cost of exactly 5 gives "alchemy", and any
     * other cost gives "alchemy_10". Unlisted codes log as "other". The cost goes out as the value
     * spent in the "magic" currency.
     */
    static void logItemPurchase(int itemType, long cost) {
        String item;
        switch (itemType) {
            case 2000001: item = "peek"; break;
            case 2000002: item = "shuffle"; break;
            case 2000003:
                if (cost == 5) item = "alchemy";
                else item = "alchemy_10";
                break;
            default:
                item = "other";
        }
        Bundle b = new Bundle();
        b.putString("item_name", item);
        b.putString("virtual_currency_name", "magic");
        b.putLong("value", cost);
        sendEvent("spend_virtual_currency", b);
    }

    /**
     * Combines the mode name with whether gold is above zero into one property value. Example:
     * mode 1 with 0 gold sets "serious - noGold", and mode 7 with 3 gold sets "n/a - hasGold".
     */
    static void logGameMode(int mode, long gold) {
        String modeName;

        if (an == null)
            return;
        switch (mode) {
            case 0: modeName = "fun"; break;
            case 1: modeName = "serious"; break;
            case 2: modeName = "multi"; break;
            default: modeName = "n/a";
        }
        modeName += (gold > 0)? " - hasGold" : " - noGold";
        an.setUserProperty("game_mode", modeName);
    }

    /**
     * Sends a bucket label instead of the raw value. Magic is checked from the top down with >=,
     * while gold_lt and money are checked from the bottom up with <. Each boundary value therefore
     * lands in the upper bucket: magic 50 gives "50 - 99", money 2000 gives "2k - 5k", and gold_lt
     * 5 gives "5 - 9". Any other content type keeps "-".
     */
    static void logSelectContent(String contentType, long value) {
        String val = "-";
        switch (contentType) {
            case "magic":
                if (value >= 200)
                    val = "200+";
                else if (value >= 100)
                    val = "100 - 199";
                else if (value >= 50)
                    val = "50 - 99";
                else if (value >= 30)
                    val = "30 - 49";
                else if (value >= 20)
                    val = "20 - 29";
                else if (value >= 10)
                    val = "10 - 19";
                else
                    val = "0 - 9";
                break;
            case "gold_lt":
                if (value == 0)
                    val = "0";
                else if (value < 5)
                    val = "1 - 4";
                else if (value < 10)
                    val = "5 - 9";
                else if (value < 20)
                    val = "10 - 19";
                else if (value < 40)
                    val = "20 - 39";
                else if (value < 80)
                    val = "40 - 79";
                else if (value < 120)
                    val = "80 - 119";
                else
                    val = "120+";
                break;
            case "money":
                if (value == 0)
                    val = "0";
                else if (value < 500)
                    val = "1 - 499";
                else if (value < 1000)
                    val = "500 - 999";
                else if (value < 2000)
                    val = "1k - 2k";
                else if (value < 5000)
                    val = "2k - 5k";
                else if (value < 10000)
                    val = "5k - 10k";
                else if (value < 50000)
                    val = "10k - 50k";
                else if (value < 500000)
                    val = "50k - 500k";
                else if (value < 5000000)
                    val = "500k - 5M";
                else if (value < 20000000)
                    val = "5M - 20M";
                else
                    val = "20M+";
                break;
        }
        Bundle b = new Bundle();
        b.putString("content_type", contentType);
        b.putString("item_id", val);
        sendEvent("select_content", b);
    }

    /**
     * Maps achievement codes to names. Codes not listed log as "other".
     */
    static void logAchievement(int achId) {
        String id;

        switch (achId) {
            case 2000014: id="no_bj"; break;
            case 2000015: id="glasses"; break;
            case 2000012: id="chicken"; break;
            case 2000013: id="courage"; break;
            case 2000011: id="pocket_watch"; break;
            default: id="other";
        }
        Bundle b = new Bundle();
        b.putString("achievement_id", id);
        sendEvent("unlock_achievement", b);
    }

    /**
     * Sends a bare event, with no parameters, under the given name.
     */
    static void logEvent(String id) {
        sendEvent(id, null);
    }

    /**
     * Reads the field once into a local, so the null check and the call use the same reference.
     */
    private static void sendEvent(String id, Bundle params) {
        FirebaseAnalytics analytics = an;
        if (analytics != null)
            analytics.logEvent(id, params);
    }

}
