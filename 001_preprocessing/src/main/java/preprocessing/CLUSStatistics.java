/*
 * Reads one confusion matrix from a CLUS output file and derives precision, recall and F-score
 * from it once, in the constructor. It skips to the "Testing error" section, then to the pruned or
 * original block, and parses two '|'-separated rows. The getters only return these stored values.
 */
package preprocessing;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CLUSStatistics {

    private int tp, fp, tn, fn;
    private double precision, recall, fscore;

    public CLUSStatistics(String clusOutputFile, boolean pruned) throws IOException {

        BufferedReader in = new BufferedReader(new FileReader(clusOutputFile));
        while (!(in.readLine().equals("Testing error")));
        if (pruned)
            while (!(in.readLine().contains("Pruned:")));
        else
            while (!(in.readLine().contains("Original:")));
        in.readLine();
        in.readLine();
        in.readLine();
        // After three header lines, the first row gives TP then FN and the second FP then TN,
        // taken from the second and third '|' fields.
        String first = in.readLine().trim();
        String[] firstTokens = first.split("\\|");
        tp = Integer.parseInt(firstTokens[1].trim());
        fn = Integer.parseInt(firstTokens[2].trim());

        String second = in.readLine().trim();
        String[] secondTokens = second.split("\\|");
        fp = Integer.parseInt(secondTokens[1].trim());
        tn = Integer.parseInt(secondTokens[2].trim());

        // Example: TP 8, FP 2, FN 4 gives precision 0.8, recall 0.667 and F-score 0.727; TP+FP of
        // 0 makes precision NaN.
        precision = 1.0*tp/(tp+fp);
        recall = 1.0*tp/(tp+fn);
        fscore = 2.0*precision*recall/(precision+recall);

        in.close();
    }

    public int getTn() {
        return tn;
    }

    /**
     * Changing TN leaves precision, recall and F-score as they were computed.
     */
    public void setTn(int tn) {
        this.tn = tn;
    }

    public int getTp() {
        return tp;
    }

    public int getFp() {
        return fp;
    }

    public int getFn() {
        return fn;
    }

    public double getPrecision() {
        return precision;
    }

    public double getRecall() {
        return recall;
    }

    public double getFscore() {
        return fscore;
    }

    public static void main(String[] args) throws IOException {
        CLUSStatistics stats = new CLUSStatistics("clusOutputFiles/Ecoli_0_100_0.005_4_7__0.0__false__Inf__Min__3.312.out", true);
        System.out.println("TP: " + stats.getTp());
        System.out.println("FP: " + stats.getFp());
        System.out.println("TN: " + stats.getTn());
        System.out.println("FN: " + stats.getFn());
        System.out.println("Precision: " + stats.getPrecision());
        System.out.println("Recall: " + stats.getRecall());
        System.out.println("F-Score: " + stats.getFscore());
    }
}
