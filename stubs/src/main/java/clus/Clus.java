package clus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import weka.classifiers.evaluation.Evaluation;
import weka.classifiers.trees.J48;
import weka.core.Instances;
import weka.core.converters.ConverterUtils.DataSource;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Remove;

/**
 * STAND-IN for CLUS, a separate machine-learning program that no package registry serves. It
 * offers only what this project calls, Clus.main({"-xval", settingsFile}): it reads the settings
 * file (File, XVal, RandomSeed, Key), cross-validates a decision tree learned once unpruned
 * ("Original") and once pruned ("Pruned") by handing the learning to Weka's J48, and writes the
 * confusion matrices beside the settings file, in a .out file laid out as CLUS's output is read by
 * preprocessing.CLUSStatistics. It is not CLUS: its trees and figures are J48's.
 */
public class Clus {

	public static void main(String[] args) throws Exception {
		String settingsFile = args[args.length - 1];
		Map<String, String> settings = readSettings(settingsFile);

		Instances data = DataSource.read(settings.get("File"));
		data.setClassIndex(data.numAttributes() - 1);
		String relation = data.relationName();
		if (settings.containsKey("Key")) {
			// key attributes are ids, not used for learning
			Remove remove = new Remove();
			remove.setAttributeIndices(settings.get("Key"));
			remove.setInputFormat(data);
			data = Filter.useFilter(data, remove);
		}
		int folds = Integer.parseInt(settings.getOrDefault("XVal", "10"));
		long seed = Long.parseLong(settings.getOrDefault("RandomSeed", "0"));

		String outFile = settingsFile.substring(0, settingsFile.lastIndexOf('.')) + ".out";
		BufferedWriter out = new BufferedWriter(new FileWriter(outFile));
		out.write("Clus run " + relation + " (stand-in: Weka J48)\n\n");
		out.write("Testing error\n-------------\n\n");
		for (boolean pruned : new boolean[] {false, true}) {
			J48 tree = new J48();
			tree.setUnpruned(!pruned);
			Evaluation eval = new Evaluation(data);
			eval.crossValidateModel(tree, data, folds, new Random(seed));
			double[][] matrix = eval.confusionMatrix();
			out.write((pruned ? "Pruned:" : "Original:") + "\n");
			out.write("  Number of examples: " + data.numInstances() + "\n");
			out.write("  Classified as:\n");
			out.write("        | " + data.classAttribute().value(0) + " | " + data.classAttribute().value(1) + "\n");
			for (int actual = 0; actual < 2; actual++)
				out.write("    " + data.classAttribute().value(actual) + "   | " + Math.round(matrix[actual][0]) + " | "
						+ Math.round(matrix[actual][1]) + "\n");
			out.write("\n");
		}
		out.close();
	}

	/**
	 * Reads the "Name = value" lines of a settings file; section lines such as [Data] are skipped.
	 */
	private static Map<String, String> readSettings(String file) throws IOException {
		Map<String, String> settings = new HashMap<>();
		BufferedReader in = new BufferedReader(new FileReader(new File(file)));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			int eq = line.indexOf('=');
			if (eq > 0)
				settings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
		in.close();
		return settings;
	}
}
