/*
 * Checks the game's scoring by calling its payout methods directly on one LuckyWheelGame. A
 * RoundState is plugged in as the game's player, and the match count and prize fields are set
 * before each call. The tests then compare the player's points, wins, losses and total.
 */
package unnamed;

import static LuckyWheel.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class ScoringTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with a fresh game and player.
     */
    private final LuckyWheelGame game = new LuckyWheelGame();
    private final RoundState player = new RoundState();

    {
        set(game, "playerState", player);
    }

    /**
     * matchCount is written before awardPrize so that the payout uses this call's matches. Cash
     * credited to points is the amount times the matches: $500 with 2 matches gives 1000.
     */
    private void award(int round, String label, int amount, int matches) {
        set(game, "matchCount", matches);
        call(game, "awardPrize", round, label, amount);
    }

    @Test
    public void cashPaysItsAmountEachMatchAndRoundOneSpecialsPayWinnings() {
        award(1, "$500", 500, 2);
        assertEquals(1000, player.points);
        award(1, "$10000", 10000, 2);
        set(game, "prizeValue", 5000);
        award(1, "GIFT", 1, 1);
        award(1, "$3000", 3000, 3);
        assertEquals(1000, player.points);
        // 18000 is 10000 + 5000 (the GIFT's prizeValue) + 3000. These pay once into wins whatever
        // the matches, and points stay at 1000.
        assertEquals(18000, player.wins);
    }

    @Test
    public void roundTwoCashAlsoCountsAsWinningsUntilTheJokerIsUsed() {
        award(2, "JACKPOT", 10000, 1);
        award(2, "$300", 300, 2);
        assertEquals(600, player.points);
        assertEquals(300, player.wins);
        assertEquals(300, player.losses);
        set(game, "jokerUsed", true);
        award(2, "$300", 300, 1);
        set(game, "prizeValue", 8500);
        award(2, "PRIZE", 2, 1);
        // 900 is 600 plus $300 once, and 8800 is 300 plus the PRIZE's 8500. After jokerUsed the
        // cash no longer reaches wins, and the JACKPOT added to neither points nor wins.
        assertEquals(900, player.points);
        assertEquals(8800, player.wins);
    }

    @Test
    public void roundThreeMysteryPaysOnlyItsBonus() {
        set(game, "prizeValue", -1);
        award(3, "?", 3, 1);
        assertEquals(0, player.wins);
        set(game, "prizeValue", 20000);
        award(3, "?", 3, 1);
        award(3, "$8000", 8000, 1);
        award(3, "$450", 450, 2);
        // 28000 is the mystery's 20000 plus $8000 once. The -1 prizeValue paid nothing, and $450 ×
        // 2 went to points.
        assertEquals(28000, player.wins);
        assertEquals(900, player.points);
    }

    @Test
    public void aVowelCosts250AndRoundsAndGameOverScore() {
        player.points = 1750;
        call(game, "deductPrizeCost");
        assertEquals(1500, player.points);
        call(game, "addRoundScore", 1);
        assertEquals(5000, player.total);
        player.round = 2;
        player.wins = 10000;
        player.losses = 10000;
        call(game, "addRoundScore", 2);
        assertEquals(5000 + 4000 + 3000, player.total);
        call(game, "addBonusScore");
        assertEquals(12000 + 2000 + 3000, player.total);
    }
}
