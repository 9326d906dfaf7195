/*
 * Builds ARFF datasets from gene-vector files and tab-separated gold-standard pair files, then
 * scores each dataset with ten-fold cross-validation and appends confusion counts, precision,
 * recall and F-score to a timestamped statistics file. main reads four arguments and, if asked,
 * calls createARFFDataset for every vector file whose name starts with a gold file's name minus
 * its last four characters. It then walks each entry of outputARFF: for CLUS it runs Clus on the
 * generated dataset.s and reads dataset.out through CLUSStatistics, otherwise it loads
 * dataset.ARFF into Weka and evaluates the chosen classifier. The static fields carry the folder
 * names, algorithm and seed shared by both methods.
 */
package preprocessing;

import clus.Clus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import weka.classifiers.Classifier;
import weka.classifiers.evaluation.Evaluation;
import weka.classifiers.lazy.IBk;
import weka.classifiers.meta.CostSensitiveClassifier;
import weka.classifiers.rules.JRip;
import weka.classifiers.trees.JCHAIDStar;
import weka.core.Instances;
import weka.core.Utils;
import weka.core.converters.ArffLoader;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Remove;
import weka.filters.unsupervised.attribute.ReplaceMissingValues;

public class CreateARFFDataset {

	/**
	 * Parsed from the fourth argument with Alg.valueOf, so the text must match a constant name
	 * exactly, case included.
	 */
	enum Alg {
		CLUS, SMO, LibLinear, NB, KNN, MLP, JRIP, JCHAID
	};

	/**
	 * Relative to the working directory; createARFFDataset writes one subfolder per vector file
	 * here and main reads every entry back.
	 */
	private static String outputARFFFolder = "outputARFF";
	/**
	 * Only the suffix; main prepends a timestamp before the first write.
	 */
	private static String statisticsFile = "stats.txt";
	private static String datasetsVecFolder = "syntrenVecGenereTest";
	private static String goldFolder = "syntrenGold";
	private static boolean createArff = false;
	/**
	 * One seed drives the CostSensitiveClassifier -S option, the SMO -W option, the
	 * cross-validation Random and the CLUS RandomSeed setting, so reruns reuse the same folds.
	 */
	private static int seed = 12;
	private static Alg algorithm;
	/**
	 * Read only by the usage message, which therefore lists these four names rather than all eight
	 * Alg constants.
	 */
	private static Set<String> algorithms = new HashSet<>(Arrays.asList(
			Alg.CLUS.name(), Alg.SMO.name(), Alg.LibLinear.name(),
			Alg.NB.name()));

	public static void main(String[] args) throws Exception {

		File[] files = null;
		File[] goldFiles = null;

		// Any failure here, such as fewer than four arguments or an unknown algorithm name, prints
		// the usage text and exits with status 1.
		try {
			createArff = Boolean.valueOf(args[0]);
			datasetsVecFolder = args[1];
			goldFolder = args[2];
			algorithm = Alg.valueOf(args[3]);
			files = (new File(datasetsVecFolder)).listFiles();
			goldFiles = (new File(goldFolder)).listFiles();

		} catch (Exception e) {
			System.out
					.println("Invalid Input arguments.\n\nSintax: createArff(true,false) vecFolder goldFolder algorithm. Valid algorithms: "
							+ algorithms);
			System.exit(1);
		}

		// create datasets
		if (createArff) {
			// For example gold file "n1gold.txt" gives the prefix "n1gold" and pairs it with every
			// vector file whose name starts with it.
			for (File gold : goldFiles) {
				// goldstandard
				String goldFileName = gold.getName().substring(0,
						gold.getName().length() - 4);
				for (File file : files) {
					if (file.getName().startsWith(goldFileName))
						createARFFDataset(gold.getPath(), file.getPath());
				}
			}
		}

		// Listed after creation, so folders left by earlier runs are evaluated too.
		File[] outputs = (new File(outputARFFFolder)).listFiles();

		GregorianCalendar now = new GregorianCalendar();
		// Calendar months are zero-based, hence the +1; hour and minute are joined with no
		// separator or padding, so 9:05 becomes "95".
		statisticsFile = now.get(Calendar.YEAR) + "-"
				+ (now.get(Calendar.MONTH) + 1) + "-"
				+ now.get(Calendar.DAY_OF_MONTH) + "-"
				+ now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE)
				+ statisticsFile;

		// Opened in append mode, so a second run in the same minute adds another header line to
		// the same file.
		BufferedWriter statsFile = new BufferedWriter(new FileWriter(
				statisticsFile, true));
		statsFile
				.write("Dataset;Pruned;Threshold;TP;FP;TN;FN;Precision;Recall;Fscore\n");
		statsFile.close();

		for (File datasetFolder : outputs) {

			long start = System.currentTimeMillis();
			String datasetFile = datasetFolder.getPath() + File.separator
					+ "dataset.ARFF";

			System.out.println("\n\n\nAnalyzing the dataset:\t" + datasetFile);
			System.out.println(datasetFolder.getName());
			// Takes the text between the first "__" and ".txt"; ".txt" is a regex, so its dot
			// matches any character; "x__0.5.txt" gives "0.5", and a name without "__" throws.
			String threshold = datasetFolder.getName().split("__")[1]
					.split(".txt")[0];
			// Reopened per dataset so each finished row is flushed to disk before the next dataset
			// starts.
			statsFile = new BufferedWriter(
					new FileWriter(statisticsFile, true));
			// The CLUS row holds the pruned figures.
			statsFile.write(datasetFolder.getName() + ";" + (algorithm == Alg.CLUS) + ";"
					+ threshold + ";");

			int tp = 0;
			int fp = 0;
			int tn = 0;
			int fn = 0;
			double precision = 0;
			double recall = 0;
			double fscore = 0;

			// CLUS reads dataset.s from this folder and its statistics are read from dataset.out
			// in the same folder.
			if (algorithm == Alg.CLUS) {

				/* run CLUS */
				String[] clusArgs = { "-xval",
						datasetFolder.getPath() + File.separator + "dataset.s"};
				Clus.main(clusArgs);

				/* parse CLUS output statistics */
				CLUSStatistics statsPruned = new CLUSStatistics(
						datasetFolder.getPath() + File.separator
								+ "dataset" + ".out", true);
				tp = statsPruned.getTp();
				fp = statsPruned.getFp();
				tn = statsPruned.getTn();
				fn = statsPruned.getFn();
				precision = statsPruned.getPrecision();
				recall = statsPruned.getRecall();
				fscore = statsPruned.getFscore();

			} else {

				Classifier classifier = null;

				ArffLoader loader = new ArffLoader();
				loader.setFile(new File(datasetFile));
				Instances dataFine = loader.getDataSet();

				// The class is the last attribute, matching the layout createARFFDataset writes.
				dataFine.setClassIndex(dataFine.numAttributes() - 1);

				// drop the two string id attributes
				Remove remalcune = new Remove();
				// Indices 0 and 1 are the string attributes first and second.
				remalcune.setAttributeIndicesArray(new int[] { 0, 1 });
				remalcune.setInvertSelection(false);
				remalcune.setInputFormat(dataFine);

				dataFine = Filter.useFilter(dataFine, remalcune);

				if (algorithm == Alg.SMO || algorithm == Alg.LibLinear
						|| algorithm == Alg.NB || algorithm == Alg.MLP) {

					// Class index 0 is the first declared label "1", so pos counts label-1
					// instances; at least one is needed or the division below throws.
					int pos = 0;
					int neg = 0;
					for (int i = 0; i < dataFine.numInstances(); i++)
						if (dataFine.instance(i).classValue() == 0.0)
							pos++;
						else
							neg++;

					// Integer ratio, e.g. 30 positives and 970 negatives give 32; fewer negatives
					// than positives give 0, raised to 1.
					int cost = neg / pos;

					if (cost == 0)
						cost = 1;

					// In the matrix "[0.0 cost; 1.0 0.0]" rows are actual and columns predicted
					// classes, so predicting label 0 for an actual label 1 costs cost and the
					// reverse error costs 1.
					classifier = new CostSensitiveClassifier();

					if (algorithm == Alg.SMO) {

						((CostSensitiveClassifier) classifier)
								.setOptions(weka.core.Utils
										.splitOptions("-cost-matrix \"[0.0 "
												+ cost
												+ "; 1.0 0.0]\" -S "
												+ seed
												+ " -W weka.classifiers.functions.SMO -- -C 1.0 -L 0.001 -P 1.0E-12 -N 0 -V -1 -W "
												+ seed
												+ " -K \"weka.classifiers.functions.supportVector.RBFKernel -C 250007 -G 0.01\" -calibrator \"weka.classifiers.functions.Logistic -R 1.0E-8 -M -1 -num-decimal-places 4\""));

					} else if (algorithm == Alg.LibLinear) {

						// Only the LibLinear branch fills the "?" vectors written for ids absent
						// from the vector file; the other learners get them as missing values.
						Filter replaceMissingValues = new ReplaceMissingValues();
						replaceMissingValues.setInputFormat(dataFine);
						dataFine = Filter.useFilter(dataFine,
								replaceMissingValues);

						((CostSensitiveClassifier) classifier)
								.setOptions(weka.core.Utils
										.splitOptions("-cost-matrix \"[0.0 "
												+ cost
												+ "; 1.0 0.0]\" -S "
												+ seed
												+ " -W weka.classifiers.functions.LibLINEAR -- -S 1 -C 1.0 -E 0.01 -B 1.0"));

					} else if (algorithm == Alg.NB) {

						((CostSensitiveClassifier) classifier)
								.setOptions(weka.core.Utils
										.splitOptions("-cost-matrix \"[0.0 "
												+ cost
												+ "; 1.0 0.0]\" -S "
												+ seed
												+ " -W weka.classifiers.bayes.NaiveBayes"));

					} else if (algorithm == Alg.MLP) {

						((CostSensitiveClassifier) classifier)
								.setOptions(weka.core.Utils
										.splitOptions("-cost-matrix \"[0.0 "
												+ cost
												+ "; 1.0 0.0]\" -S "
												+ seed
												+ " -W weka.classifiers.functions.MultilayerPerceptron -- -L 0.3 -M 0.2 -N 5 -V 0 -S 0 -E 20 -H a"));

					}
				} else if (algorithm == Alg.KNN) {
					// KNN, JRIP and JCHAID run with their default options and no cost weighting.
					classifier = new IBk();
				} else if (algorithm == Alg.JRIP) {
					classifier = new JRip();
				} else if (algorithm == Alg.JCHAID) {
					classifier = new JCHAIDStar();
				}

				Evaluation eval = null;

				try {

					// The evaluation and the cross-validation both use the filtered data, so
					// priors and folds see the same attributes.
					eval = new Evaluation(dataFine);
					eval.crossValidateModel(classifier, dataFine, 10,
							new Random(seed));

					// Class index 0 again means label "1"; counts are summed over all ten folds
					// and cast from double to int.
					tp = (int) eval.numTruePositives(0);
					fp = (int) eval.numFalsePositives(0);
					tn = (int) eval.numTrueNegatives(0);
					fn = (int) eval.numFalseNegatives(0);
					precision = eval.precision(0);

					// Precision is NaN when no instance is predicted as label 1; it is recorded as
					// 1.0, while a NaN F-score is recorded as 0.
					if (Double.isNaN(precision))
						precision = 1.0;

					recall = eval.recall(0);
					fscore = eval.fMeasure(0);

					if (Double.isNaN(fscore))
						fscore = 0.0;

				} catch (Exception e) {
					// degenerate datasets keep zero statistics
					if (!"Can't normalize array. Sum is NaN.".equals(
							e.getMessage()))
						if (!"No training instances left after removing instances with weight 0!"
								.equals(e.getMessage())) {
							// Any other failure closes the writer and rethrows, leaving this
							// dataset's row with only its first three fields.
							statsFile.close();
							throw e;
						}
				}

			}

			System.out.println("Writing results for:\t" + datasetFile);
			// Completes the row whose first three fields were written before the algorithm ran.
			statsFile.write(tp + ";" + fp + ";" + tn + ";" + fn + ";"
					+ precision + ";" + recall + ";" + fscore
					+ "\n");

			statsFile.close();

			// Whole seconds, truncated by integer division.
			System.out.println("Time: "
					+ (System.currentTimeMillis() - start) / 1000);
		}
	}

	/**
	 * Writes outputARFF/<vector file name>/dataset.ARFF from one vector file and one gold file,
	 * plus the dataset.s settings file that the CLUS branch of main runs.
	 */
	public static void createARFFDataset(String goldFilePath, String vecFilePath)
			throws IOException {

		// create outputARFF path
		String[] vecFileArr = vecFilePath.split("\\" + File.separator);
		String outputFilePath = outputARFFFolder + File.separator
				+ vecFileArr[vecFileArr.length - 1] + File.separator
				+ "dataset.ARFF";
		new File(outputFilePath).getParentFile().mkdirs();

		// open vecgene file
		System.out.println("Processing:\t\t" + vecFilePath);
		System.out.println("Gold Standard:\t\t" + goldFilePath);
		BufferedReader inVec = new BufferedReader(new FileReader(vecFilePath));
		String line;

		// 50 50\n...
		Map<String, double[]> idToVector = new HashMap<String, double[]>();
		// First line holds the object count and feature count separated by one space.
		String[] headers = inVec.readLine().split(" "); // header: number of objects, number of features
		int numObjects = Integer.parseInt(headers[0]);
		int numFeatures = Integer.parseInt(headers[1]);

		// name, 50 aprox numbers
		// 23 .76 .54
		while ((line = inVec.readLine()) != null) {
			// Each line is an id followed by values separated by single spaces; fewer values leave
			// trailing zeros, more throw, and a repeated id keeps its last vector.
			double[] vector = new double[numFeatures];
			String[] tokens = line.split(" ");
			String objectID = tokens[0];
			for (int i = 1; i < tokens.length; i++)
				vector[i - 1] = Double.parseDouble(tokens[i]);
			idToVector.put(objectID, vector);
		}
		inVec.close(); // close vecgene

		// Set when any gold label is "0"; if none is, the pair generation below supplies the
		// negatives.
		boolean knownNegatives = false;

		// open gold file
		BufferedReader inGold = new BufferedReader(new FileReader(goldFilePath));

		// map: class id_src id_trg -> 1 / 0
		Map<Pair, Integer> goldStandard = new HashMap<Pair, Integer>();
		// Each gold line is source id, target id and label, separated by tabs; a repeated pair
		// keeps its last label.
		while ((line = inGold.readLine()) != null) {
			String[] tokens = line.split("\t");
			goldStandard.put(new Pair(tokens[0], tokens[1]),
					Integer.parseInt(tokens[2]));
			if (tokens[2].equals("0"))
				knownNegatives = true;
		}
		inGold.close(); // close gold file

		// open arff dataset
		BufferedWriter out = new BufferedWriter(new FileWriter(outputFilePath));

		// attributes
		out.write("@relation " + new File(vecFilePath).getName() + "\n\n\n");
		// The two ids come first so main can drop indices 0 and 1 and the settings file can name
		// them as Key 1-2.
		out.write("@attribute first string\n"); // organism 1
		out.write("@attribute second string\n"); // organism 2
		out.write("@attribute firstExist {1,0}\n"); // first exists in vecgene
		out.write("@attribute secondExist {1,0}\n"); // second exists in
														// vecgene
		// vector
		for (int i = 1; i <= numFeatures; i++) {
			out.write("@attribute first" + i + " numeric\n"); // first_1
		}
		for (int i = 1; i <= numFeatures; i++) {
			out.write("@attribute second" + i + " numeric\n"); // second_1
		}
		out.write("@attribute class {1,0}\n\n"); // class value
		out.write("@DATA\n"); // data

		// for each goldStandard
		for (Pair p : goldStandard.keySet()) {
			String newLine = "" + p.getFirst() + "," + p.getSecond() + ",";
			// orgnaism 1,2
			if (idToVector.containsKey(p.getFirst()))
				newLine += "1,";
			else
				newLine += "0,";
			if (idToVector.containsKey(p.getSecond()))
				newLine += "1";
			else
				newLine += "0";
			double[] firstVec = idToVector.get(p.getFirst());
			if (firstVec != null) {
				// first vector
				for (int i = 0; i < firstVec.length; i++)
					newLine += "," + firstVec[i];
			} else { // ?,?,?,...
				// An id with no vector still fills numFeatures slots with "?" so every row has the
				// declared attribute count.
				for (int i = 0; i < numFeatures; i++)
					newLine += ",?";
			}
			double[] secondVec = idToVector.get(p.getSecond());
			if (secondVec != null) {
				// second vector
				for (int i = 0; i < secondVec.length; i++)
					newLine += "," + secondVec[i];
			} else { // ?,?,?,...
				for (int i = 0; i < numFeatures; i++)
					newLine += ",?";
			}

			newLine += "," + goldStandard.get(p) + "\n";
			out.write(newLine);
		}

		// Adds every ordered pair of ids 1..numObjects not in the gold map as class 0, self-pairs
		// included; with 50 objects and 40 gold pairs this writes up to 2460 extra rows.
		if (!knownNegatives) { // all unknown pairs
			for (int i1 = 1; i1 <= numObjects; i1++) {
				for (int i2 = 1; i2 <= numObjects; i2++) {
					Pair p = new Pair(Integer.toString(i1), Integer.toString(i2));
					if (!goldStandard.containsKey(p)) {

						String newLine = "" + p.getFirst() + ","
								+ p.getSecond() + ",";
						// orgnaism 1,2
						if (idToVector.containsKey(p.getFirst()))
							newLine += "1,";
						else
							newLine += "0,";
						if (idToVector.containsKey(p.getSecond()))
							newLine += "1";
						else
							newLine += "0";
						double[] firstVec = idToVector.get(p.getFirst());
						if (firstVec != null) {
							// first vector
							for (int i = 0; i < firstVec.length; i++)
								newLine += "," + firstVec[i];
						} else { // ?,?,?,...
							for (int i = 0; i < numFeatures; i++)
								newLine += ",?";
						}
						double[] secondVec = idToVector.get(p.getSecond());
						if (secondVec != null) {
							// second vector
							for (int i = 0; i < secondVec.length; i++)
								newLine += "," + secondVec[i];
						} else { // ?,?,?,...
							for (int i = 0; i < numFeatures; i++)
								newLine += ",?";
						}

						newLine += ",0\n";

						out.write(newLine);
					}

				}
			}
		}

		out.close(); // close arff dataset

		System.out.println("ARFF dataset created:\t" + outputFilePath);

		// create settings file
		String outputSettingsFilePath = outputARFFFolder + File.separator
				+ vecFileArr[vecFileArr.length - 1] + File.separator
				+ "dataset.s";
		BufferedWriter outSettings = new BufferedWriter(new FileWriter(
				outputSettingsFilePath));
		// Points CLUS at the ARFF path just written and ends with ten-fold cross-validation and
		// the shared seed.
		outSettings.write("[Attributes]\nKey = 1-2\nWeights = 1\n\n[Data]\nFile = "
				+ outputFilePath);
		outSettings
				.write("\nXVal = 10\n\n[Output]\nAllFoldModels = Yes\nAllFoldErrors = Yes\nWritePredictions = {Train}\n\n");
		outSettings.write("[General]\nVerbose = 0\nRandomSeed = " + seed + "\n");
		outSettings.close();

		System.out.println("Settings file created:\t" + outputSettingsFilePath
				+ "\n\n");

	}
}
