/*
 * Computes the area under ROC or precision-recall curves from confusion counts and prints one
 * tab-separated row per classifier, algorithm and dataset. main reads every file in aucFiles/,
 * loadFile groups each file's rows into curve points per dataset, and computeAUC integrates each
 * list with the trapezoid rule. The static measure field decides both which points loadFile builds
 * and whether computeAUC anchors the curve.
 */
package preprocessing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CalculateAUC {

	public enum Measure { AUC, AUPR };

	private static String[] subMethodsGALRAVIA = {"Avg", "Min", "Product", "WeightedAvg"};

	/**
	 * Applies to every file: AUPR pairs precision with recall, while AUC pairs TPR with FPR and
	 * also adds end points at 0 and 1.
	 */
	private static Measure measure = Measure.AUPR;

	public static void main(String args[]) throws Exception {
		
		String folderPath = "aucFiles/";
		File folder = new File(folderPath);
		System.out.println("Classifier\tAlgorithm\tOrganism\tNoise\tNodes\tAUC");
		
		for (File file : folder.listFiles()) {
			String fileName = file.getName();
			// File names are split on '_': the first part names the classifier and the third the
			// algorithm, with a trailing .txt removed.
			String classifier = fileName.split("_")[0];
			String algorithm = fileName.split("_")[2];
			if (algorithm.endsWith(".txt"))
				algorithm = algorithm.substring(0, algorithm.length()-4);
			
			// The empty sub-method means no filter; GALRAVIA files get one pass per sub-method
			// instead.
			String[] subMethodsToConsider = {""};
			if (algorithm.equals("GALRAVIA")) {
				subMethodsToConsider = subMethodsGALRAVIA;
			}
			
			for (String subMethod : subMethodsToConsider) {
				
				Map<String, ArrayList<StatsPair>> datasetsResults = loadFile(file.getPath(), subMethod);
				
				for (String dataset : datasetsResults.keySet()) {
					double auc = computeAUC(datasetsResults.get(dataset));
					// Dataset names with more than two '_' parts give noise and node count from
					// the second and third parts; other names print '-'.
					String[] split = dataset.split("_");
					String organism = split[0];
					String noise = "-";
					String nodes = "-";
					if (split.length > 2) {
						noise = split[1];
						nodes = split[2];
					}
					String subMethodToPrint = subMethod;
					if (!subMethod.equals(""))
						subMethodToPrint = "_"+subMethod;
					System.out.println(classifier + "\t" + algorithm + subMethodToPrint + "\t" + organism + "\t" + noise + "\t" + nodes + "\t" + auc);
				}				
				
			}
		}
				
	}

	public static double computeAUC(ArrayList<StatsPair> inputResult) {

		ArrayList<StatsPair> result = new ArrayList<StatsPair>(inputResult);
		result.sort(null);
		
		if (measure == Measure.AUC) {
			if (result.get(0).getFPR() > 0)
				result.add(0,new StatsPair(0, 0, 1));
			if (result.get(result.size()-1).getFPR() < 1)
				result.add(new StatsPair(1, 1, 0));
		}
		
		double auc = 0;		
		for (int i=1; i<result.size(); i++)
			auc += (result.get(i).getTPR()+result.get(i-1).getTPR())*(result.get(i).getFPR()-result.get(i-1).getFPR())/2;
		
		// A single NaN point, such as a 0/0 precision, makes the whole sum NaN, which is then
		// reported as 0.5 for AUC or 0.0 for AUPR.
		if (Double.isNaN(auc)) {
		  if (measure == Measure.AUC)
		    auc = 0.5;
		  else if (measure == Measure.AUPR)
		    auc = 0.0;
		}
		
		return auc;
	}

	public static Map<String, ArrayList<StatsPair>> loadFile(String path, String subMethod) throws Exception {

		String requiredPruned = "false";
		if (new File(path).getName().startsWith("CLUS"))
			requiredPruned = "true";

		Map<String, ArrayList<StatsPair>> datasets = new HashMap<String, ArrayList<StatsPair>>();

		BufferedReader br = new BufferedReader(new FileReader(path));
		br.readLine();
		String line = br.readLine();
		while (line!=null) {

			String[] lineVett = line.split(";");
			String datasetName = lineVett[0].split("__")[0];

			// A row passes only when its pruned flag matches the file type and, for a non-empty
			// sub-method, the fifth '__' part of its name matches; with no filter,
			// short-circuiting skips that split.
			if ((subMethod.equals("") || subMethod.equals(lineVett[0].split("__")[4])) && requiredPruned.equals(lineVett[1])) {

				double fp = new Double(lineVett[4]);
				double tn = new Double(lineVett[5]);
				double tp = new Double(lineVett[3]);
				double fn = new Double(lineVett[6]);
				double fpr = fp/(fp+tn);
				double tpr = tp/(fn+tp);
				
				double precision = tp/(tp+fp);
				
				double recall = tp/(tp+fn);
				
				if (!datasets.containsKey(datasetName))
					datasets.put(datasetName, new ArrayList<StatsPair>());
				if (measure == Measure.AUC)	
				  datasets.get(datasetName).add(new StatsPair(tpr, fpr, new Double(lineVett[2])));
        else if (measure == Measure.AUPR)
          datasets.get(datasetName).add(new StatsPair(precision, recall, new Double(lineVett[2])));
			}
			
			line = br.readLine();
		}
		br.close();

		return datasets;
	}
}
