/*
 * Holds the wheel for a round as static parallel arrays, plus three preset wheels to fill them
 * from. setup copies one preset into labels, amounts, secondaryCodes, tertiaryCodes and weights.
 * applyOutcome then edits those working arrays when a special wedge is won, turning it into a
 * zero-value "SPIN" wedge or deleting wedges so the arrays shrink, and wedgeIndex reports where
 * the edited wedge ends up. The pick methods choose tier and bonus values from the current time.
 */
package unnamed;

public final class WheelWedges {

    private static int[] tierLowValues = {3000, 5000, 8000};
    private static int[] tierHighValues = {5500, 8500, 12500};
    private static int[] bonusValues = {-1, 20000};

    /**
     * Set by applyOutcome to the index it receives, then moved to the surviving SPIN wedge when
     * the $10000 group collapses.
     */
    public static int wedgeIndex;

    public static String[] labels;
    public static int[] amounts;
    public static int[] secondaryCodes;
    public static int[] tertiaryCodes;
    /**
     * 1 for each wedge after setup, or 3 for the $10000 wedge and its neighbours when prizePos is
     * 1; applyCashWedge uses a weight above 1 to tell those BANKRUPT wedges from others.
     */
    public static int[] weights;

    /**
     * A preset's labels, amounts and codes are parallel by index; wedges other than $300 to $900
     * cash carry negative codes, and LOSE A TURN, BANKRUPT, GIFT, PRIZE and ? carry small or
     * negative amounts instead of a dollar figure.
     */
    public static String[] wheelLabelsA =
        {"$450", "LOSE A TURN", "$800", "$350", "$450", "$700", "$300",
         "BANKRUPT", "$600", "GIFT", "$800", "$300", "$500", "$600", "$350",
         "$400", "$300", "$450", "BANKRUPT", "$10000", "BANKRUPT", "$900",
         "$300", "$500", "$400", "$3000"};

    public static int[] wheelAmountsA =
        {450, -1, 800, 350, 450, 700, 300, -2, 600, 1, 800, 300, 500,
         600, 350, 400, 300, 450, -2, 10000, -2, 900, 300, 500, 400, 3000};

    public static int[] wheelCodesA =
        {501, -1, 102, 603, 304, 405, 506, -2, 607, -4, 708, 109, 210, 311,
         412, 513, 614, 315, -8, -9, -10, 716, 117, 218, 319, -11};

    public static String[] wheelLabelsB =
        {"$600", "LOSE A TURN", "$450", "$700", "$300", "$500", "$600",
         "$350", "$800", "$600", "BANKRUPT", "PRIZE", "$500", "$400", "$800",
         "$450", "$300", "$5000", "$350", "$500", "$900", "$700", "$300", "JACKPOT"};

    public static int[] wheelAmountsB =
        {600, -1, 450, 700, 300, 500, 600, 350, 800, 600, -2, 2, 500, 400,
         800, 450, 300, 5000, 350, 500, 900, 700, 300, 10000};

    public static int[] wheelCodesB =
        {301, -1, 602, 103, 204, 505, 606, 707, 108, 409, -2, -6, 210, 311,
         112, 513, 714, -12, 315, 416, 117, 218, 519, -5};

    public static String[] wheelLabelsC =
        {"$300", "$800", "LOSE A TURN", "$700", "$500", "$450", "$600",
         "$350", "$700", "$8000", "BANKRUPT", "$500", "$400", "$800", "?",
         "$450", "$600", "$350", "$900", "$450", "$700", "$500", "$600", "?"};

    public static int[] wheelAmountsC =
        {300, 800, -1, 700, 500, 450, 600, 350, 700, 8000, -2, 500, 400,
         800, 3, 450, 600, 350, 900, 450, 700, 500, 600, 3};

    public static int[] wheelCodesC =
        {701, 402, -1, 203, 304, 505, 106, 707, 408, -13, -2, 109, 210, 311,
         -7, 512, 613, 114, 415, 716, 217, 318, 519, -7};

    /**
     * Parallel to the presets above by index, with -1 at exactly the wedges that are not a $300 to
     * $900 cash value.
     */
    public static int[] wheelExtrasA =
        {204, -1, 308, 202, 504, 407, 201, -1, 406, -1, 208, 301, 405, 506,
         102, 203, 401, 304, -1, -1, -1, 209, 501, 405, 103, -1};

    public static int[] wheelExtrasB =
        {506, -1, 404, 207, 501, 105, 406, 302, 208, 106, -1, -1, 405, 303,
         508, 104, 201, -1, 302, 405, 109, 507, 201, -1};

    public static int[] wheelExtrasC =
        {201, 408, -1, 307, 505, 104, 306, 202, 407, -1, -1, 305, 503, 508,
         -1, 204, 406, 302, 109, 204, 507, 405, 306, -1};

    /**
     * Elements are copied into fresh arrays, so later in-place edits by replaceLabel and
     * replaceValue never reach the presets; wheelCodes1 feeds secondaryCodes and wheelCodes2 feeds
     * tertiaryCodes.
     */
    public static void setup(int prizePos, String[] wheelLabels,
                            int[] wheelAmounts, int[] wheelCodes1,
                            int[] wheelCodes2) {

        labels = new String[wheelLabels.length];
        amounts = new int[wheelLabels.length];
        secondaryCodes = new int[wheelLabels.length];
        tertiaryCodes = new int[wheelLabels.length];
        weights = new int[wheelLabels.length];

        // Copy wedges
        int bigWedgeIndex = 0;

        for (int i = 0; i < wheelLabels.length; i++) {
            labels[i] = wheelLabels[i];
            amounts[i] = wheelAmounts[i];
            secondaryCodes[i] = wheelCodes1[i];
            tertiaryCodes[i] = wheelCodes2[i];
            weights[i] = 1;

            if (prizePos == 1 && labels[i] == "$10000") {
                bigWedgeIndex = i;
            }
        }

        // Give the $10000 wedge and its two neighbours a weight of 3
        if (prizePos == 1) {
            weights[bigWedgeIndex - 1] = 3;
            weights[bigWedgeIndex] = 3;
            weights[bigWedgeIndex + 1] = 3;
        }
    }

    /**
     * Types 1, 2 and 3 each accept their own labels; any other label or type leaves the wheel
     * unchanged and returns false.
     */
    public static boolean applyOutcome(int type, int index) {
        wedgeIndex = index;

        switch (type) {
        case 1: // Cash
            return applyCashWedge(index);
        case 2: // Jackpot
            return applyJackpotWedge(index);
        case 3: // Mystery
            return applyMysteryWedge(index);
        default:
            return false;
        }
    }

    private static boolean applyCashWedge(int index) {
        // Only the two BANKRUPT wedges weighted 3 by setup qualify; idxBank is the first of them,
        // 18 on wheel A.
        if (labels[index] == "BANKRUPT" && weights[index] > 1) {
            // Find bankrupt index
            int idxBank = indexOfLabelValue(labels, weights, "BANKRUPT",
                                            weights[index]);

            // A hit on the right-hand BANKRUPT, 20: the left one becomes SPIN, then 20 and the
            // $10000, still at 19, are deleted, so three wedges collapse into one SPIN at 18 and a
            // 26-wedge wheel drops to 24.
            if (index > idxBank) {
                // The matching BANKRUPT comes first
                labels = replaceLabel(labels, "SPIN", idxBank);
                amounts = replaceValue(amounts, 0, idxBank);
                tertiaryCodes = replaceValue(tertiaryCodes, -3, idxBank);
                weights = replaceValue(weights, 1, idxBank);

                labels = deleteLabel(labels, index);
                amounts = deleteValue(amounts, index);
                tertiaryCodes = deleteValue(tertiaryCodes, index);
                weights = deleteValue(weights, index);

                index = indexOfLabel(labels, "$10000");
                labels = deleteLabel(labels, index);
                amounts = deleteValue(amounts, index);
                tertiaryCodes = deleteValue(tertiaryCodes, index);
                weights = deleteValue(weights, index);

                wedgeIndex = idxBank;

            } else {
                // This BANKRUPT comes first
                labels = replaceLabel(labels, "SPIN", index);
                amounts = replaceValue(amounts, 0, index);
                tertiaryCodes = replaceValue(tertiaryCodes, -3, index);
                weights = replaceValue(weights, 1, index);

                // index + 2 is the other BANKRUPT; it goes before the $10000 so that offset still
                // points at it, and the result matches the other branch.
                labels = deleteLabel(labels, index + 2);
                amounts = deleteValue(amounts, index + 2);
                tertiaryCodes = deleteValue(tertiaryCodes, index + 2);
                weights = deleteValue(weights, index + 2);

                idxBank = indexOfLabel(labels, "$10000");
                labels = deleteLabel(labels, idxBank);
                amounts = deleteValue(amounts, idxBank);
                tertiaryCodes = deleteValue(tertiaryCodes, idxBank);
                weights = deleteValue(weights, idxBank);
            }

            return true;

        } else if (labels[index] == "$10000") {
            // Replace the $10000 wedge and drop both neighbours
            labels = replaceLabel(labels, "SPIN", index);
            amounts = replaceValue(amounts, 0, index);
            tertiaryCodes = replaceValue(tertiaryCodes, -3, index);
            weights = replaceValue(weights, 1, index);

            // The right neighbour goes first so index - 1 still names the left one; SPIN then sits
            // at index - 1, so a hit at 19 leaves SPIN at 18.
            labels = deleteLabel(labels, index + 1);
            amounts = deleteValue(amounts, index + 1);
            tertiaryCodes = deleteValue(tertiaryCodes, index + 1);
            weights = deleteValue(weights, index + 1);

            labels = deleteLabel(labels, index - 1);
            amounts = deleteValue(amounts, index - 1);
            tertiaryCodes = deleteValue(tertiaryCodes, index - 1);
            weights = deleteValue(weights, index - 1);

            wedgeIndex = index - 1;
            return true;

        } else if (labels[index] == "GIFT" || labels[index] == "$3000") {
            // Gift or $3000 wedge
            labels = replaceLabel(labels, "SPIN", index);
            amounts = replaceValue(amounts, 0, index);
            tertiaryCodes = replaceValue(tertiaryCodes, -3, index);
            weights = replaceValue(weights, 1, index);
            return true;
        }

        return false;
    }

    private static boolean applyJackpotWedge(int index) {
        if (labels[index] == "JACKPOT" || labels[index] == "PRIZE" ||
            labels[index] == "$5000") {

            labels = replaceLabel(labels, "SPIN", index);
            amounts = replaceValue(amounts, 0, index);
            tertiaryCodes = replaceValue(tertiaryCodes, -3, index);
            weights = replaceValue(weights, 1, index);
            return true;
        }

        return false;
    }

    private static boolean applyMysteryWedge(int index) {
        if (labels[index] == "?" || labels[index] == "$8000") {
            labels = replaceLabel(labels, "SPIN", index);
            amounts = replaceValue(amounts, 0, index);
            tertiaryCodes = replaceValue(tertiaryCodes, -3, index);
            weights = replaceValue(weights, 1, index);
            return true;
        }

        return false;
    }

    // Helper methods for array operations
    private static String[] replaceLabel(String[] arr, String newLabel, int index) {
        if (index < 0 || index >= arr.length) {
            System.out.println("Error: index out of bounds in method replace of class RoundWedges.");
        }

        arr[index] = newLabel;
        return arr;
    }

    private static int[] replaceValue(int[] arr, int newValue, int index) {
        if (index < 0 || index >= arr.length) {
            System.out.println("Error: index out of bounds in method replace of class RoundWedges.");
        }

        arr[index] = newValue;
        return arr;
    }

    /**
     * First index whose entry is the same String reference as label, or -1.
     */
    private static int indexOfLabel(String[] arr, String label) {
        for (int i = 0; i < arr.length; i++) {
            if (label == arr[i]) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfLabelValue(String[] labels, int[] values, String label, int value) {
        for (int i = 0; i < labels.length; i++) {
            if (label == labels[i] && value == values[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a new array one shorter without the entry at index: deleting 1 from {a, b, c} gives
     * {a, c}. An out-of-range index is printed and the copy that follows throws.
     */
    private static String[] deleteLabel(String[] arr, int index) {
        if (index < 0 || index >= arr.length) {
            System.out.println("Error: index " + index + " out of bounds in method delete of class RoundWedges.");
        }

        String[] newArr = new String[arr.length - 1];

        for (int i = 0; i < index; i++) {
            newArr[i] = arr[i];
        }

        for (int i = index + 1; i < arr.length; i++) {
            newArr[i - 1] = arr[i];
        }

        return newArr;
    }

    private static int[] deleteValue(int[] arr, int index) {
        if (index < 0 || index >= arr.length) {
            System.out.println("Error: index out of bounds in method delete of class RoundWedges.");
        }

        int[] newArr = new int[arr.length - 1];

        for (int i = 0; i < index; i++) {
            newArr[i] = arr[i];
        }

        for (int i = index + 1; i < arr.length; i++) {
            newArr[i - 1] = arr[i];
        }

        return newArr;
    }

    /**
     * Chooses by the current time modulo the table length: at 1234567 ms, 1234567 % 3 = 1 gives
     * 5000.
     */
    public static int pickLowTier() {
        return tierLowValues[(int)(System.currentTimeMillis() % tierLowValues.length)];
    }

    /**
     * Returns the value's position in the low tier, or -1 for a value not in it.
     */
    public static int indexOfLowTier(int value) {
        for (int i = 0; i < tierLowValues.length; i++) {
            if (value == tierLowValues[i]) {
                return i;
            }
        }
        return -1;
    }

    public static int pickHighTier() {
        return tierHighValues[(int)(System.currentTimeMillis() % tierHighValues.length)];
    }

    public static int indexOfHighTier(int value) {
        for (int i = 0; i < tierHighValues.length; i++) {
            if (value == tierHighValues[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An even millisecond count gives -1 and an odd one 20000.
     */
    public static int pickBonus() {
        return bonusValues[(int)(System.currentTimeMillis() % bonusValues.length)];
    }
}
