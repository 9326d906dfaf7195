package galravia.settings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import galravia.Utility;
import galravia.measures.Avg;
import galravia.measures.Measure;

/**
 * This class contains the settings of the algorithm. Here, there are
 * information about number of approximated digits, used measures, etc.
 */
public class Settings {

    // The number of approximated digits for double numbers
    private static int digitsApprox = 5;

    // Measures to be used, and the position of each measure in the array
    private static Measure[] measures = new Measure[]{new Avg()};
    /**
     * Maps each configured measure to its position in measures; rebuilt whenever measures is
     * replaced.
     */
    private static Map<Measure, Integer> index;

    // Defines whether remove sym and asym edges from simmetrical relationships
    private static boolean removeSymmetry = false;

    // max path length
    private static int maxDepth = 5;

    // input filename
    private static String fileIn = "test.txt";

    // minimum edge weight to consider
    private static double edgeThreshold = 0;

    private static void updateIndex() {
        index = new HashMap<>();
        for (int i = 0; i < measures.length; ++i)
            index.put(measures[i], i);
    }

    static {
        // Builds the index for the default array, so lookups work before any setter runs.
        updateIndex();
    }

    // Getters
    public static int getDigitsApprox() {
        return digitsApprox;
    }

    public static Measure[] getMeasures() {
        // A copy, so callers cannot replace entries of the stored array.
        return Arrays.copyOf(measures, measures.length);
    }

    public static int getMeasureIndex(Measure m) {
        // An unconfigured measure makes get return null, and unboxing it throws
        // NullPointerException.
        return index.get(m);
    }

    public static boolean isRemoveSymmetry() {
        return removeSymmetry;
    }

    public static int getMaxDepth() {
        return maxDepth;
    }

    public static String getFileName() {
        return fileIn;
    }

    public static double getEdgeThreshold() {
        return edgeThreshold;
    }

    public static String getPrefixNameOutputFile() {

        // The name up to its first ".txt"; "test.txt" yields "test".
        String fileOut = getFileName().split("\\.txt")[0];
        fileOut = fileOut + "__";
        fileOut = fileOut + Utility.approx(getEdgeThreshold(), 2) + "__";
        fileOut = fileOut + isRemoveSymmetry() + "__";
        // Integer.MAX_VALUE stands for unlimited depth, written as "Inf".
        if (getMaxDepth() == Integer.MAX_VALUE)
            fileOut = fileOut + "Inf__";
        else
            fileOut = fileOut + getMaxDepth() + "__";
        // Only the first measure appears in the file name.
        fileOut = fileOut + getMeasures()[0].getName() + "__";

        return fileOut;
    }

    // Setters

    static void setFileIn(String value) {
        fileIn = value;
    }

    /**
     * Setters are package-private, so only code in galravia.settings can change settings.
     */
    static void setRemoveSymmetry(boolean value) {

        removeSymmetry = value;
    }

    static void setMaxDepth(int value) {
        maxDepth = value;
    }

    static void setMeasures(Measure[] values) {
        // Stores the caller's array itself, not a copy.
        measures = values;
        // Must follow the assignment, or getMeasureIndex returns positions of the old array.
        updateIndex();
    }

    static void setEdgeThreshold(double threshold) {
        edgeThreshold = threshold;
    }

    // Other functions

    /**
     * Print in console the settings of this execution of the algorithm.
     */
    static void printSettings() {
        System.out.println("Parameters: ");

        System.out.println("\tEdge threshold: " + Utility.approx(edgeThreshold, 2));
        System.out.println("\tRemove Symmetry: " + removeSymmetry);
        if (maxDepth == Integer.MAX_VALUE)
            System.out.println("\tMax Depth: +Inf");
        else
            System.out.println("\tMax Depth: " + maxDepth);
        System.out.print("\tMeasures: ");
        for (Measure m : measures)
            System.out.print(m.getName() + " ");
        System.out.println("\n");
    }

}
