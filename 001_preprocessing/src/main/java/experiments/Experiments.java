/*
 * Runs StartGALRAVIA on every file in file/Syntren over a range of thresholds, with symmetry off,
 * depth 1 and the Min measure.
 */
package experiments;

import java.io.File;

import galravia.StartGALRAVIA;

public class Experiments {

    public static void main(String args[]) throws Exception {
        /* Syntren - Experiments */

        String[] symmetries = {"true", "false"};
        String[] measures = {"Avg", "Min", "Product", "WeightedAvg"};

        File files = new File("file/Syntren");
        int depth;
        for (File f : files.listFiles()) {

            String inputFile = "file/Syntren/" + f.getName();
            // Adding 0.1 repeatedly accumulates rounding error, so the last value is
            // 0.9999999999999999, which still passes the test; the loop therefore runs 11 times
            // per file.
            for (double input = 0; input <= 1; input += 0.1) {
                for (depth = 1; depth <= 1; depth++) {
                    String[] galraviaArgs = {"-et", Double.toString(input),
                            "-s", "false",
                            "-t", Integer.toString(depth),
                            "-m", "Min",
                            inputFile};
                    StartGALRAVIA.main(galraviaArgs);
                }
            }
        }
    }
}
