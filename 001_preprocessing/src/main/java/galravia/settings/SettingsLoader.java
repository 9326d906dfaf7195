/*
 * Validates command-line parameters and copies them into Settings. Every check runs before any
 * setter, so a bad value throws a RuntimeException and leaves Settings unchanged, while absent
 * optional keys keep the Settings defaults. The stored settings are printed at the end.
 */
package galravia.settings;

import java.io.File;
import java.util.Map;
import java.util.TreeSet;

import galravia.measures.Measure;

public class SettingsLoader {

    /**
     * Load the user defined parameters.
     *
     * @param parameters Map with parameters from the CLI.
     */
    public static void loadParameters(Map<String, TreeSet<String>> parameters) {

        // Get parameters from CLI

        String inputFile = parameters.get("f").first();
        // The -f key is required: without it get returns null and first() throws; for each key
        // only the alphabetically first value is read.
        if (!new File(inputFile).exists())
            throw new RuntimeException("Input file does not exist: " + inputFile);

        Double inputThreshold = null;
        if (parameters.containsKey("et")) {
            String threshold = parameters.get("et").first();
            try {
                inputThreshold = Double.parseDouble(threshold);
                // The range is inclusive, so 0 and 1 pass while 1.5 is rejected.
                if (inputThreshold < 0 || inputThreshold > 1)
                    throw new NumberFormatException();
            } catch (NumberFormatException e) {
                throw new RuntimeException("Invalid value " + threshold + " for parameter -et");
            }
        }

        String removeSymmetry = null;
        if (parameters.containsKey("s")) {
            removeSymmetry = parameters.get("s").first();
            // Comparison ignores case, matching how new Boolean parses the string later.
            if (!removeSymmetry.equalsIgnoreCase("true") && !removeSymmetry.equalsIgnoreCase("false"))
                throw new RuntimeException("Invalid value " + removeSymmetry + " for parameter -s");
        }

        Integer depth = null;
        if (parameters.containsKey("t")) {
            String maxDepth = parameters.get("t").first();
            try {
                depth = Integer.parseInt(maxDepth);
                // A depth of 0 means unlimited and is stored as Integer.MAX_VALUE, which Settings
                // prints as +Inf.
                if (depth < 0)
                    throw new NumberFormatException();
                else if (depth == 0)
                    depth = Integer.MAX_VALUE;
            } catch (NumberFormatException e) {
                throw new RuntimeException("Invalid value " + maxDepth + " for parameter -t");
            }
        }

        Measure[] measures = null;
        if (parameters.containsKey("m")) {
            TreeSet<String> measureStrings = parameters.get("m");
            // The TreeSet sorts names and drops duplicates, so "-m Max Avg" yields [Avg, Max]; the
            // first entry also names the output file prefix in Settings.
            measures = new Measure[measureStrings.size()];
            int index = 0;

            for (String measString : measureStrings) {
                try {
                    // The name must be a class in galravia.measures with a public no-argument
                    // constructor; any failure, including a class that is not a Measure, reports
                    // an invalid value.
                    measures[index] = (Measure) Class.forName("galravia.measures." + measString).newInstance();
                    index++;
                } catch (Exception e) {
                    throw new RuntimeException("Invalid value " + measString + " for parameter -m");
                }
            }
        }

        Settings.setFileIn(inputFile);

        if (inputThreshold != null)
            Settings.setEdgeThreshold(inputThreshold);

        if (removeSymmetry != null)
            Settings.setRemoveSymmetry(new Boolean(removeSymmetry));

        if (depth != null)
            Settings.setMaxDepth(depth);

        if (measures != null)
            Settings.setMeasures(measures);

        Settings.printSettings();
    }

}
