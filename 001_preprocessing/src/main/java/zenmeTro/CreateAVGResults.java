/*
 * Averages blocks of rows in each CSV file of the raw-data folder and writes one row per block to
 * avg_<name> in the output folder. The header is copied unchanged. Rows are grouped by a fixed
 * count or by the dataset prefix before "__"; their numeric columns are summed and then divided by
 * the row count.
 */
package zenmeTro;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CreateAVGResults {

    public static String csvRawDataFolder = "createAVGResults/csvRawData/";
    public static String csvOutputFolder = "createAVGResults/csvProcessed/";
    public static boolean considerTheNumberOfThresholds = true;
    public static int numberOfThresholds = 10;

    public static void main(String[] args) throws IOException {
        File folder = new File(csvRawDataFolder);

        // Both folders must exist; listFiles returns null for a missing input folder.
        for (File file : folder.listFiles()) {
            BufferedReader in = new BufferedReader(new FileReader(file.getAbsolutePath()));
            BufferedWriter out = new BufferedWriter(new FileWriter(csvOutputFolder + "avg_" + file.getName()));

            out.write(in.readLine() + "\n");
            String line, dataset, prevDataset = null;
            String[] valTokens;
            double[] values = null;
            int numThresholds = 0;
            boolean first = true;
            while ((line = in.readLine()) != null) {
                dataset = line.split("__")[0];
                valTokens = line.split(",");

                // The count is checked before the current row is added, so blocks hold
                // numberOfThresholds+1 rows: with 10, the twelfth row starts a new block.
                if (first ||
                        (considerTheNumberOfThresholds && numThresholds > numberOfThresholds) ||
                        (!considerTheNumberOfThresholds && !dataset.equals(prevDataset))) {

                    if (prevDataset != null) {
                        // Dividing the sums by the row count gives the mean, so 0.2 and 0.4 yield
                        // 0.3.
                        for (int i = 0; i < values.length; i++) values[i] /= numThresholds;
                        out.write(prevDataset);
                        for (double value : values) out.write("," + value);
                        out.write("\n");
                    }

                    // Columns after the first are summed, so each row needs at least as many
                    // columns as the block's first row.
                    values = new double[line.split(",").length-1];
                    numThresholds = 0;
                    // In count mode the label is the first comma field of the block's first row.
                    if (considerTheNumberOfThresholds) prevDataset = line.split(",")[0];
                    else prevDataset = dataset;
                    first = false;
                }

                for (int i = 0; i < values.length; i++) {
                    values[i] += new Double(valTokens[i+1]);
                }

                numThresholds++;
            }

            // A file with no data rows has no group to write.
            if (prevDataset != null) {
                for (int i = 0; i < values.length; i++) values[i] /= numThresholds;
                out.write(prevDataset);
                for (double value : values) out.write("," + value);
                out.write("\n");
            }

            in.close();
            out.close();
        }
    }


}
