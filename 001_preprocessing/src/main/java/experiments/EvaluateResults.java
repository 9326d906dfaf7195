/*
 * Scores network predictions against gold standards through a hidden MATLAB session and writes
 * tab-separated result tables. The constructor fills static parallel arrays, where index i pairs a
 * gold standard, a folder of prediction files, an original network file and an output file. It
 * also opens the MATLAB proxy that every scoring method reuses, so it must run before any other
 * method, and closeEval must run last. main walks each prediction folder and asks MATLAB for two
 * scores per file. It then scales those scores by factors built from the prediction's weight sum
 * or link count over the original network's possible links.
 */
package experiments;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import galravia.Network;

import matlabcontrol.MatlabConnectionException;
import matlabcontrol.MatlabInvocationException;
import matlabcontrol.MatlabProxy;
import matlabcontrol.MatlabProxyFactory;
import matlabcontrol.MatlabProxyFactoryOptions;

class EvaluateResults {

    /**
     * All fields are static and assigned in the constructor, so creating a second instance
     * reassigns them and replaces the shared proxy.
     */
    private static String rootFolder;
    private static String goldFiles[];
    private static String predictionFileFolders[];
    private static String originalFiles[];
    private static String outFiles[];
    private static String matlabCommand;
    private static MatlabProxy proxy;

    EvaluateResults() throws MatlabConnectionException, MatlabInvocationException {

        matlabCommand = "C:/Programmi/MATLAB/R2016b/bin/matlab";
        rootFolder = "C:/Users/researcher/Desktop/matlabEval/valutazione/";
        // Entry i must describe the same dataset as entry i of predictionFileFolders and
        // originalFiles; these paths go to goFunc as written, while prediction paths are made
        // absolute first.
        goldFiles = new String[] {

                "../INPUT/gold_standard_syntren_withoutChar/Ecoli/nn100_nbgr0_hop0.3_bionoise0.1_expnoise0.1_corrnoise0.1_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Ecoli/nn150_nbgr0_hop0.3_bionoise0.1_expnoise0.1_corrnoise0.1_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Ecoli/nn200_nbgr0_hop0.3_bionoise0.1_expnoise0.1_corrnoise0.1_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Ecoli/nn100_nbgr0_hop0.3_bionoise0.5_expnoise0.5_corrnoise0.5_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Ecoli/nn150_nbgr0_hop0.3_bionoise0.5_expnoise0.5_corrnoise0.5_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Ecoli/nn200_nbgr0_hop0.3_bionoise0.5_expnoise0.5_corrnoise0.5_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Ecoli/nn100_nbgr0_hop0.3_bionoise0.0_expnoise0.0_corrnoise0.0_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Ecoli/nn150_nbgr0_hop0.3_bionoise0.0_expnoise0.0_corrnoise0.0_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Ecoli/nn200_nbgr0_hop0.3_bionoise0.0_expnoise0.0_corrnoise0.0_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Yeast/nn100_nbgr0_hop0.3_bionoise0.1_expnoise0.1_corrnoise0.1_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Yeast/nn150_nbgr0_hop0.3_bionoise0.1_expnoise0.1_corrnoise0.1_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Yeast/nn200_nbgr0_hop0.3_bionoise0.1_expnoise0.1_corrnoise0.1_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Yeast/nn100_nbgr0_hop0.3_bionoise0.5_expnoise0.5_corrnoise0.5_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Yeast/nn150_nbgr0_hop0.3_bionoise0.5_expnoise0.5_corrnoise0.5_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Yeast/nn200_nbgr0_hop0.3_bionoise0.5_expnoise0.5_corrnoise0.5_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Yeast/nn100_nbgr0_hop0.3_bionoise0.0_expnoise0.0_corrnoise0.0_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Yeast/nn150_nbgr0_hop0.3_bionoise0.0_expnoise0.0_corrnoise0.0_clustAdd_goldstd.tsv",
                "../INPUT/gold_standard_syntren_withoutChar/Yeast/nn200_nbgr0_hop0.3_bionoise0.0_expnoise0.0_corrnoise0.0_clustAdd_goldstd.tsv" };

        // The trailing "/" lets weightedAurocAuprMyMethod append a prediction file name directly
        // to a folder path.
        predictionFileFolders = new String[] {
                rootFolder + "INPUT/predictions/myteam/Ecoli_0.1_100/",
                rootFolder + "INPUT/predictions/myteam/Ecoli_0.1_150/",
                rootFolder + "INPUT/predictions/myteam/Ecoli_0.1_200/",
                rootFolder + "INPUT/predictions/myteam/Ecoli_0.5_100/",
                rootFolder + "INPUT/predictions/myteam/Ecoli_0.5_150/",
                rootFolder + "INPUT/predictions/myteam/Ecoli_0.5_200/",
                rootFolder + "INPUT/predictions/myteam/Ecoli_0_100/",
                rootFolder + "INPUT/predictions/myteam/Ecoli_0_150/",
                rootFolder + "INPUT/predictions/myteam/Ecoli_0_200/",
                rootFolder + "INPUT/predictions/myteam/Yeast_0.1_100/",
                rootFolder + "INPUT/predictions/myteam/Yeast_0.1_150/",
                rootFolder + "INPUT/predictions/myteam/Yeast_0.1_200/",
                rootFolder + "INPUT/predictions/myteam/Yeast_0.5_100/",
                rootFolder + "INPUT/predictions/myteam/Yeast_0.5_150/",
                rootFolder + "INPUT/predictions/myteam/Yeast_0.5_200/",
                rootFolder + "INPUT/predictions/myteam/Yeast_0_100/",
                rootFolder + "INPUT/predictions/myteam/Yeast_0_150/",
                rootFolder + "INPUT/predictions/myteam/Yeast_0_200/" };

        // Read through Network only to count possible links, resolved against the Java working
        // directory.
        originalFiles = new String[] {
                "file/originalNetworks/Ecoli_0.1_100_0.005_3_11.txt",
                "file/originalNetworks/Ecoli_0.1_150_0.01_1_30.txt",
                "file/originalNetworks/Ecoli_0.1_200_0.005_5_6.txt",
                "file/originalNetworks/Ecoli_0.5_100_0.005_3_22.txt",
                "file/originalNetworks/Ecoli_0.5_150_0.005_5_4.txt",
                "file/originalNetworks/Ecoli_0.5_200_0.005_5_19.txt",
                "file/originalNetworks/Ecoli_0_100_0.005_4_7.txt",
                "file/originalNetworks/Ecoli_0_150_0.005_5_9.txt",
                "file/originalNetworks/Ecoli_0_200_0.005_1_3.txt",
                "file/originalNetworks/Yeast_0.1_100_0.01_4_26.txt",
                "file/originalNetworks/Yeast_0.1_150_0.01_5_11.txt",
                "file/originalNetworks/Yeast_0.1_200_0.005_3_19.txt",
                "file/originalNetworks/Yeast_0.5_100_0.005_5_24.txt",
                "file/originalNetworks/Yeast_0.5_150_0.005_2_10.txt",
                "file/originalNetworks/Yeast_0.5_200_0.005_3_24.txt",
                "file/originalNetworks/Yeast_0_100_0.01_4_2.txt",
                "file/originalNetworks/Yeast_0_150_0.01_1_1.txt",
                "file/originalNetworks/Yeast_0_200_0.005_5_3.txt" };

        // setHidden keeps the MATLAB window from showing; getProxy may throw
        // MatlabConnectionException, which aborts construction before outFiles is filled.
        MatlabProxyFactoryOptions options = new MatlabProxyFactoryOptions.Builder().setHidden(true).setMatlabLocation(matlabCommand)
                .build();
        MatlabProxyFactory factory = new MatlabProxyFactory(options);
        proxy = factory.getProxy();

        outFiles = new String[predictionFileFolders.length];

        // The last path segment names the output, e.g. ".../Ecoli_0.1_100/" splits to a final
        // element "Ecoli_0.1_100" (trailing empty strings are dropped), giving
        // "file/Ecoli_0.1_100__results.txt".
        for (int i = 0; i < predictionFileFolders.length; i++) {
            String split[] = predictionFileFolders[i].split("/");
            outFiles[i] = "file/" + split[split.length - 1] + "__results.txt";
        }
    }

    /**
     * Scores every file in the folder with goFunc and appends one row per file: six name fields,
     * then the two scores, which is the layout weightedAurocAuprMyMethod reads back.
     */
    void aurocAuprMyMethod(String goldFile, String predictionFileFolder,
            String outFile) throws IOException, MatlabInvocationException {
        // goFunc is looked up from MATLAB's current folder, so this cd must precede each call.
        proxy.eval("cd " + rootFolder + "matlab");

        File fileFolder = new File(predictionFileFolder);
        double auroc;
        double auprc;
        // Opened in append mode, so rerunning adds rows after earlier ones instead of replacing
        // them.
        BufferedWriter bw = new BufferedWriter(new FileWriter(outFile, true));
        for (File f : fileFolder.listFiles()) {

            // Asks for two outputs; the first element of each returned double array is taken as
            // the score.
            Object[] res = proxy.returningFeval("goFunc", 2, goldFile,
                    f.getAbsolutePath());
            auroc = ((double[]) res[0])[0];
            auprc = ((double[]) res[1])[0];

            bw.write(getFormattedString(f.getName()) + "\t" + auroc + "\t"
                    + auprc + "\n");
        }
        bw.close();
    }

    /**
     * Turns a name such as a__b__c__d__e__f.txt into six tab-separated fields, cutting the last
     * part at its first ".txt" match; a name with fewer than six "__" parts throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getFormattedString(String s) {
        String[] splitString = s.split("__");
        return splitString[0] + "\t" + splitString[1] + "\t" + splitString[2]
                + "\t" + splitString[3] + "\t" + splitString[4] + "\t"
                + splitString[5].split(".txt")[0];
    }

    /**
     * Same goFunc call as aurocAuprMyMethod for a single file, returning {first score, second
     * score} instead of writing them.
     */
    double[] aurocAuprOthers(String goldFile, String predictionFile)
            throws MatlabInvocationException {
        proxy.eval("cd " + rootFolder + "matlab");

        Object[] res = proxy.returningFeval("goFunc", 2, goldFile,
                new File(predictionFile).getAbsolutePath());
        double[] measures = new double[2];
        measures[0] = ((double[]) res[0])[0];
        measures[1] = ((double[]) res[1])[0];

        return measures;
    }

    void weightedAurocAuprMyMethod(String resultsFile, String originalNetworkFile, String predictionFileFolder)
            throws MatlabInvocationException, IOException {
        /*next we multiply the auroc and the aupr by one minus the ratio
        * between the predicted sum of weights and the number of possible links in the original network*/

        int possibleLinks = getNumMaxLinks(originalNetworkFile);
        double auroc = 0;
        double aupr = 0;
        double newAuroc;
        double newAupr;
        BufferedReader br = new BufferedReader(new FileReader(resultsFile));
        // Output sits beside the input, named from the text before its first ".txt" match plus
        // "__weightedAurocAupr.txt"; it is overwritten, not appended.
        BufferedWriter bw = new BufferedWriter(new FileWriter(resultsFile.split(".txt")[0]+"__weightedAurocAupr.txt"));
        bw.write("fileName\tthreshold\tsymmetry\tdepth\tmeasures\ttime\tauroc\taupr\tweightedAuroc\tweightedAupr\tnumLink\tsumLink" +
                "\n");

        // Each row must have the scores in columns 6 and 7, as written by aurocAuprMyMethod; a
        // non-numeric value there throws NumberFormatException.
        for (String line  = br.readLine() ;line != null ;line  = br.readLine()) {
            String fileName = getFileName(line);
            // Rebuilds the prediction file name from the row's first six columns to read its
            // weights again.
            double[] sumPrediction = getWeightSum(predictionFileFolder + fileName);
            String[] split = line.split("\t");
            auroc = new Double(split[6]);
            aupr = new Double(split[7]);
            newAuroc = (1-(sumPrediction[0]/possibleLinks)) * auroc;
            newAupr = (1-(sumPrediction[0]/possibleLinks)) * aupr;
            String out = (line + "\t" + newAuroc + "\t" + newAupr + "\t" +
                    sumPrediction[1] +"\t" + sumPrediction[0] + "\n");
            bw.write(out);
            // Flushing per row keeps finished rows on disk if a later file fails.
            bw.flush();
            System.out.print(out);
        }
        bw.close();
        br.close();
    }

    /**
     * Inverse of getFormattedString: joins the first six tab fields with "__" and appends ".txt".
     */
    private String getFileName(String s) {
        String[] splitString = s.split("\t");
        return splitString[0] + "__" + splitString[1] + "__" + splitString[2]
                + "__" + splitString[3] + "__" + splitString[4] + "__" +
                splitString[5] + ".txt";
    }

    /**
     * Applies the weight-sum penalty to scores already computed, e.g. weight sum 200 over 1000
     * possible links scales aupr 0.5 to 0.4.
     */
    double[] weightedAurocAuprOthers(double auroc, double aupr,
            String originalNetworkFile, String predictionFile)
            throws IOException {

        int possibleLinks = getNumMaxLinks(originalNetworkFile);
        double[] sumPrediction = getWeightSum(predictionFile);

        double[] measures = new double[2];
        measures[0] = (1-(sumPrediction[0]/possibleLinks)) * auroc;
        measures[1] = (1-(sumPrediction[0]/possibleLinks)) * aupr;

        return measures;
    }

    /**
     * Sums the third tab-separated column of every line and counts the lines, returning {sum,
     * count}; an empty file gives {0, 0}, so the penalty factor becomes 1.
     */
    private double[] getWeightSum(String file) throws IOException {
        double sum = 0;
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line;
        String split[];
        int lineNumber = 0;
        while ((line = br.readLine()) != null) {
            split = line.split("\t");
            sum += new Double(split[2]);
            lineNumber ++;
        }
        br.close();

        return new double[] {sum, lineNumber};
    }

    /**
     * Possible links are regulators times all nodes as reported by Network, so 10 regulators and
     * 100 nodes give 1000.
     */
    private int getNumMaxLinks(String file) throws IOException {
        Network netOrig = new Network(file, 0.0);
        int regulators = netOrig.getRegulators().size();
        int allNodes = netOrig.getAllNodes().size();
        return regulators * allNodes;
    }



    /**
     * Ends the shared MATLAB session; scoring calls made afterwards go through a disconnected
     * proxy.
     */
    void closeEval() {
        proxy.disconnect();
    }

    /**
     * Columns per row: the first three "__" parts of the file name, weight sum, line count, the
     * two raw scores, the two weight-sum-scaled scores and the two link-count-scaled scores.
     */
    public static void main(String[] args) throws MatlabConnectionException,
            MatlabInvocationException, IOException {

        String split[];
        double measures[] = new double[2];
        double newMeasures[] = new double[2];
        File predFile;
        EvaluateResults ev = new EvaluateResults();
        BufferedWriter bw;
        double sum[];
        int possibleLinks;
        double numLinkAuroc;
        double numLinkAupr;

        for (int i = 0; i < predictionFileFolders.length; i++) {

            // Each dataset's output file is truncated and gets a fresh header.
            bw = new BufferedWriter(new FileWriter(outFiles[i]));
            bw.write("fileName\tthreshold\telapsedTime\tsumLink\tnumLink\tauroc\taupr\tweightedAuroc" +
                    "\tweightedAupr\tnumLinkAuroc\tnumLinkAupr\n");
            System.out.println(
                    "fileName\tthreshold\telapsedTime\tsumLink\tnumLink\tauroc\taupr\tweightedAuroc" +
                            "\tweightedAupr\tnumLinkAuroc\tnumLinkAupr");

            predFile = new File(predictionFileFolders[i]);
            for (File f : predFile.listFiles()) {

                measures = ev.aurocAuprOthers(goldFiles[i], f.getPath());
                newMeasures = ev.weightedAurocAuprOthers(measures[0],measures[1],originalFiles[i],
                        f.getPath());

                sum = ev.getWeightSum(f.getPath());
                possibleLinks = ev.getNumMaxLinks(originalFiles[i]);
                // Uses the line count rather than the weight sum: 200 predicted links over 1000
                // possible scale the score by 0.8; a zero link total makes the double division
                // give infinity or NaN.
                numLinkAuroc = (1-(sum[1]/possibleLinks)) * measures[0];
                numLinkAupr = (1-(sum[1]/possibleLinks)) * measures[1];

                // Only the first three "__" parts of the file name appear in the row, so the name
                // needs at least three parts.
                split = f.getName().split("__");
                bw.write(split[0] + "\t" + split[1] + "\t" + split[2] + "\t"
                        + sum[0] + "\t" + sum[1] + "\t" + measures[0] + "\t"
                        + measures[1] + "\t" + newMeasures[0] + "\t" + newMeasures[1] +
                        "\t" + numLinkAuroc + "\t" + numLinkAupr + "\n");
                System.out.println(split[0] + "\t" + split[1] + "\t" + split[2] + "\t"
                        + sum[0] + "\t" + sum[1] + "\t" + measures[0] + "\t"
                        + measures[1] + "\t" + newMeasures[0] + "\t" + newMeasures[1] + "\t"
                        + numLinkAuroc + "\t" + numLinkAupr);
                // Flushed per file so partial results survive a failure in a later file.
                bw.flush();
            }
            bw.close();
        }

        ev.closeEval();
    }
}
