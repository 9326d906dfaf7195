/*
 * Merges score statistics from several semicolon-separated result tables into six-slot score
 * arrays keyed by organism, noise and threshold, then writes them as tables under boxplot. Each
 * scan skips the header, picks one score column by scoreType and stores it in an array held in one
 * of the shared TreeMaps, chosen by the pruned flag and, for Syntren rows, by node count. Because
 * the maps are shared, rows from different tables with the same key fill different slots of one
 * array, so the write methods must run after all scans. addMeasureAsFeature stands apart: it
 * copies one table and adds a Measure column.
 */
package preprocessing;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class PostprocessGalraviaStats {

	/**
	 * Maps each measure name to its slot in the six-element score arrays. The scans look the slot
	 * up here, so a measure name outside these six gives a null index and a NullPointerException
	 * on unboxing.
	 */
	HashMap<String, Integer> measureIndexes = new HashMap<String, Integer>();
	/**
	 * TreeMap matches and orders keys by StatsTuple.compareTo (organism, then noise, then
	 * threshold), so the file name is not part of the key and rows are written in that order.
	 */
	Map<StatsTuple, Double[]> n100 = new TreeMap<>();
	Map<StatsTuple, Double[]> n100Pruned = new TreeMap<>();
	Map<StatsTuple, Double[]> n200 = new TreeMap<>();
	Map<StatsTuple, Double[]> n200Pruned = new TreeMap<>();
	Map<StatsTuple, Double[]> dream5 = new TreeMap<>();
	Map<StatsTuple, Double[]> dream5Pruned = new TreeMap<>();

	/**
	 * Slots 0 and 1 take the GENERE and WELRETIX scores; slots 2 to 5 take the four measures read
	 * from the GALRAVIA tables.
	 */
	PostprocessGalraviaStats() {
		measureIndexes.put("GENERE", 0);		//0
		measureIndexes.put("WELRETIX", 1);		//1
		measureIndexes.put("Avg", 2);			//2	
		measureIndexes.put("Min", 3);			//3
		measureIndexes.put("Product", 4);		//4
		measureIndexes.put("WeightedAvg", 5);	//5
	}

	/**
	 * Copies the table at inPath to "post_" + inPath and adds the fifth "__"-separated field of
	 * each row's first column as a last column. The writer opens in append mode, so an existing
	 * output file keeps its contents and the new rows follow them.
	 */
	public void addMeasureAsFeature(String inPath) throws IOException {
		String outPath = "post_" + inPath;
		BufferedReader in = new BufferedReader(new FileReader(inPath));
		BufferedWriter out = new BufferedWriter(new FileWriter(outPath, true));

		String line = in.readLine();
		out.write(line + ";Measure" + '\n');
		String lineArr[];
		String measure;
		while ((line = in.readLine()) != null) {
			lineArr = line.split(";");
			measure = lineArr[0].split("__")[4];
			out.write(line + ";" + measure + '\n');
		}

		in.close();
		out.close();		
	}	

	/**
	 * Reads GALRAVIA statistics and stores the chosen score under each row's measure. The first
	 * line is a header and is skipped.
	 */
	public void scanSyntrenLOCANDAstats(String inPath, String scoreType) throws IOException {

		BufferedReader in = new BufferedReader(new FileReader(inPath));
		String line = in.readLine();
		String lineArr[];
		String measure;
		while ((line = in.readLine()) != null) {
			lineArr = line.split(";");
			
			String organism;
			// Any first column not starting with "Ecoli" is counted as Yeast.
			if (lineArr[0].startsWith("Ecoli"))
				organism = "Ecoli";
			else
				organism = "Yeast";
			// Noise and node count are the second and third "_"-separated fields of the name; a
			// name starting "Ecoli_0.05_100" gives noise 0.05 and numNodes 100.
			float noise = new Float(lineArr[0].split("_")[1]);
			measure = lineArr[0].split("__")[4];
			int numNodes = new Integer(lineArr[0].split("_")[2]);
			double score; 
			// Columns 3 to 8 hold TP, FP, TN, FN, Precision and Recall; any other scoreType reads
			// column 9, parsed as a float and widened to double.
			if (scoreType.equals("TP"))
				score = new Double(lineArr[3]);
			else if (scoreType.equals("FP"))
				score = new Double(lineArr[4]);
			else if (scoreType.equals("TN"))
				score = new Double(lineArr[5]);
			else if (scoreType.equals("FN"))
				score = new Double(lineArr[6]);
			else if (scoreType.equals("Precision"))
				score = new Double(lineArr[7]);
			else if (scoreType.equals("Recall"))
				score = new Double(lineArr[8]);
			else
				score = new Float(lineArr[9]);
			// Column 2 is the threshold. compareTo ignores the file name, so rows from different
			// tables that share organism, noise and threshold reach the same entry, and the
			// written name is the one from the row that created it.
			StatsTuple tuple = new StatsTuple(lineArr[0], organism, noise, new Float(lineArr[2]));
			
			// A fresh array is made for each row but stored only when the key is new, so no two
			// keys share an array; slots that no table fills stay 0.0.
			Double[] defaultValues = new Double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
			Double[] scores;
			if (lineArr[1].equals("true")) {
				// Only a node count of exactly 100 goes to the 100-node maps; any other count goes
				// to the 200-node maps.
				if (numNodes == 100) {
					if (!n100Pruned.containsKey(tuple))
						n100Pruned.put(tuple, defaultValues);
					scores = n100Pruned.get(tuple);
				}
				else {
					if (!n200Pruned.containsKey(tuple))
						n200Pruned.put(tuple, defaultValues);
					scores = n200Pruned.get(tuple);
				}			
			}
			else {
				if (numNodes == 100) {
					if (!n100.containsKey(tuple))
						n100.put(tuple, defaultValues);
					scores = n100.get(tuple);
				}
				else {
					if (!n200.containsKey(tuple))
						n200.put(tuple, defaultValues);
					scores = n200.get(tuple);
				}	

			}
			// A later row with the same key and measure overwrites the earlier score.
			scores[measureIndexes.get(measure)] = score;
		}

		in.close();		
	}

	/**
	 * Same parsing as the GALRAVIA scan. The score goes to the WELRETIX slot for files ending in
	 * "afterWELRETIX.txt" and to the GENERE slot otherwise.
	 */
	public void scanSyntrenGenereWelretixStats(String inPath, String scoreType) throws IOException {

		BufferedReader in = new BufferedReader(new FileReader(inPath));
		String line = in.readLine();
		String lineArr[];
		while ((line = in.readLine()) != null) {
			lineArr = line.split(";");
			
			String organism;
			if (lineArr[0].startsWith("Ecoli"))
				organism = "Ecoli";
			else
				organism = "Yeast";
			float noise = new Float(lineArr[0].split("_")[1]);
			int numNodes = new Integer(lineArr[0].split("_")[2]);
			double score; 
			if (scoreType.equals("TP"))
				score = new Double(lineArr[3]);
			else if (scoreType.equals("FP"))
				score = new Double(lineArr[4]);
			else if (scoreType.equals("TN"))
				score = new Double(lineArr[5]);
			else if (scoreType.equals("FN"))
				score = new Double(lineArr[6]);
			else if (scoreType.equals("Precision"))
				score = new Double(lineArr[7]);
			else if (scoreType.equals("Recall"))
				score = new Double(lineArr[8]);
			else
				score = new Float(lineArr[9]);
			StatsTuple tuple = new StatsTuple(lineArr[0], organism, noise, new Float(lineArr[2]));
			
			Double[] defaultValues = new Double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
			Double[] scores;
			if (lineArr[1].equals("true")) {
				if (numNodes == 100) {
					if (!n100Pruned.containsKey(tuple))
						n100Pruned.put(tuple, defaultValues);
					scores = n100Pruned.get(tuple);
				}
				else {
					if (!n200Pruned.containsKey(tuple))
						n200Pruned.put(tuple, defaultValues);
					scores = n200Pruned.get(tuple);
				}			
			}
			else {
				if (numNodes == 100) {
					if (!n100.containsKey(tuple))
						n100.put(tuple, defaultValues);
					scores = n100.get(tuple);
				}
				else {
					if (!n200.containsKey(tuple))
						n200.put(tuple, defaultValues);
					scores = n200.get(tuple);
				}	

			}
			// The suffix of the first column picks the slot, so this one method fills both the
			// GENERE and the WELRETIX slots depending on which table is passed.
			if (lineArr[0].endsWith("afterWELRETIX.txt"))
				scores[measureIndexes.get("WELRETIX")] = score;
			else
				scores[measureIndexes.get("GENERE")] = score;
		}

		in.close();		
	}	

	public void writeSyntren() throws IOException {
		// Writes one table per map. The boxplot directory must already exist, because FileWriter
		// does not create missing directories.
		BufferedWriter out100 = new BufferedWriter(new FileWriter("boxplot/boxplot_100.txt"));
		BufferedWriter out100Pruned = new BufferedWriter(new FileWriter("boxplot/boxplot_100_pruned.txt"));
		BufferedWriter out200 = new BufferedWriter(new FileWriter("boxplot/boxplot_200.txt"));
		BufferedWriter out200Pruned = new BufferedWriter(new FileWriter("boxplot/boxplot_200_pruned.txt"));

		out100.write("FileName;WELRETIX;GENERE;GALRAVIA_Avg;GALRAVIA_Min;GALRAVIA_Prod;GALRAVIA_Wavg" + '\n');
		out100Pruned.write("FileName;WELRETIX;GENERE;GALRAVIA_Avg;GALRAVIA_Min;GALRAVIA_Prod;GALRAVIA_Wavg" + '\n');
		out200.write("FileName;WELRETIX;GENERE;GALRAVIA_Avg;GALRAVIA_Min;GALRAVIA_Prod;GALRAVIA_Wavg" + '\n');
		out200Pruned.write("FileName;WELRETIX;GENERE;GALRAVIA_Avg;GALRAVIA_Min;GALRAVIA_Prod;GALRAVIA_Wavg" + '\n');

		Double[] values;
		for (StatsTuple tuple : n100.keySet()) {
			values = n100.get(tuple);
			// WELRETIX (slot 1) is written before GENERE (slot 0) to match the header.
			out100.write(tuple.getFileName() + ";" + values[1] + ";" + values[0] + ";" + values[2] + ";" + values[3] + ";" + values[4] + ";" + values[5] + '\n');
		}
		for (StatsTuple tuple : n100Pruned.keySet()) {
			values = n100Pruned.get(tuple);
			out100Pruned.write(tuple.getFileName() + ";" + values[1] + ";" + values[0] + ";" + values[2] + ";" + values[3] + ";" + values[4] + ";" + values[5] + '\n');
		}
		for (StatsTuple tuple : n200.keySet()) {
			values = n200.get(tuple);
			out200.write(tuple.getFileName() + ";" + values[1] + ";" + values[0] + ";" + values[2] + ";" + values[3] + ";" + values[4] + ";" + values[5] + '\n');
		}
		for (StatsTuple tuple : n200Pruned.keySet()) {
			values = n200Pruned.get(tuple);
			out200Pruned.write(tuple.getFileName() + ";" + values[1] + ";" + values[0] + ";" + values[2] + ";" + values[3] + ";" + values[4] + ";" + values[5] + '\n');

		}

		out100.close();
		out100Pruned.close();
		out200.close();
		out200Pruned.close();
	}

	/**
	 * Uses the same column layout as the Syntren scans, but reads no organism or node count; the
	 * first column supplies only the measure and the key's file name.
	 */
	public void scanDream5LOCANDAstats(String inPath, String scoreType) throws IOException {

		BufferedReader in = new BufferedReader(new FileReader(inPath));
		String line = in.readLine();
		String lineArr[];
		String measure;
		while ((line = in.readLine()) != null) {
			lineArr = line.split(";");
			
			measure = lineArr[0].split("__")[4];
			double score; 
			if (scoreType.equals("TP"))
				score = new Double(lineArr[3]);
			else if (scoreType.equals("FP"))
				score = new Double(lineArr[4]);
			else if (scoreType.equals("TN"))
				score = new Double(lineArr[5]);
			else if (scoreType.equals("FN"))
				score = new Double(lineArr[6]);
			else if (scoreType.equals("Precision"))
				score = new Double(lineArr[7]);
			else if (scoreType.equals("Recall"))
				score = new Double(lineArr[8]);
			else
				score = new Float(lineArr[9]);
			// Organism and noise are fixed, so keys differ only by threshold: each threshold gets
			// one score array for each value of the pruned flag.
			StatsTuple tuple = new StatsTuple(lineArr[0], "DREAM5", 0, new Float(lineArr[2]));
			
			Double[] defaultValues = new Double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
			Double[] scores;
			if (lineArr[1].equals("true")) {
				if (!dream5Pruned.containsKey(tuple))
					dream5Pruned.put(tuple, defaultValues);
				scores = dream5Pruned.get(tuple);			
			}
			else {
				if (!dream5.containsKey(tuple))
					dream5.put(tuple, defaultValues);
				scores = dream5.get(tuple);
			}
			scores[measureIndexes.get(measure)] = score;
		}

		in.close();		
	}

	/**
	 * Fills slot 0 or 1 of the DREAM5 arrays using the same file-name suffix test as the Syntren
	 * version.
	 */
	public void scanDream5GenereWelretixStats(String inPath, String scoreType) throws IOException {

		BufferedReader in = new BufferedReader(new FileReader(inPath));
		String line = in.readLine();
		String lineArr[];
		while ((line = in.readLine()) != null) {
			lineArr = line.split(";");
			
			double score; 
			if (scoreType.equals("TP"))
				score = new Double(lineArr[3]);
			else if (scoreType.equals("FP"))
				score = new Double(lineArr[4]);
			else if (scoreType.equals("TN"))
				score = new Double(lineArr[5]);
			else if (scoreType.equals("FN"))
				score = new Double(lineArr[6]);
			else if (scoreType.equals("Precision"))
				score = new Double(lineArr[7]);
			else if (scoreType.equals("Recall"))
				score = new Double(lineArr[8]);
			else
				score = new Float(lineArr[9]);
			StatsTuple tuple = new StatsTuple(lineArr[0], "DREAM5", 0, new Float(lineArr[2]));
			
			Double[] defaultValues = new Double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
			Double[] scores;
			if (lineArr[1].equals("true")) {
				if (!dream5Pruned.containsKey(tuple))
					dream5Pruned.put(tuple, defaultValues);
				scores = dream5Pruned.get(tuple);			
			}
			else {
				if (!dream5.containsKey(tuple))
					dream5.put(tuple, defaultValues);
				scores = dream5.get(tuple);
			}
			if (lineArr[0].endsWith("afterWELRETIX.txt"))
				scores[measureIndexes.get("WELRETIX")] = score;
			else
				scores[measureIndexes.get("GENERE")] = score;
		}

		in.close();		
	}

	/**
	 * Uses the same column layout as writeSyntren, one row per threshold in ascending order.
	 */
	public void writeDream5() throws IOException {

		BufferedWriter outDream5 = new BufferedWriter(new FileWriter("boxplot/boxplot_dream5.txt"));
		BufferedWriter outDream5Pruned = new BufferedWriter(new FileWriter("boxplot/boxplot_dream5_pruned.txt"));

		outDream5.write("FileName;WELRETIX;GENERE;GALRAVIA_Avg;GALRAVIA_Min;GALRAVIA_Prod;GALRAVIA_Wavg" + '\n');
		outDream5Pruned.write("FileName;WELRETIX;GENERE;GALRAVIA_Avg;GALRAVIA_Min;GALRAVIA_Prod;GALRAVIA_Wavg" + '\n');

		Double[] values;
		
		for (StatsTuple tuple : dream5.keySet()) {
			values = dream5.get(tuple);
			outDream5.write(tuple.getFileName() + ";" + values[1] + ";" + values[0] + ";" + values[2] + ";" + values[3] + ";" + values[4] + ";" + values[5] + '\n');
		}
		for (StatsTuple tuple : dream5Pruned.keySet()) {
			values = dream5Pruned.get(tuple);
			outDream5Pruned.write(tuple.getFileName() + ";" + values[1] + ";" + values[0] + ";" + values[2] + ";" + values[3] + ";" + values[4] + ";" + values[5] + '\n');
		}
		
		outDream5.close();
		outDream5Pruned.close();
	}

	/**
	 * Runs the Syntren pipeline with Recall (column 8) from each table. The GALRAVIA table is
	 * scanned first, so keys it contains keep its file names; writeSyntren runs last because it
	 * reads the filled maps.
	 */
	public static void main(String[] args) throws Exception {
		
		String LOCANDApath = "Stats_Syntren_GALRAVIA.txt";
		String ARACNEpath = "Stats_Syntren_WELRETIX.txt";
		String GENEREpath = "Stats_Syntren_GENERE.txt";
		
		PostprocessGalraviaStats p = new PostprocessGalraviaStats(); 
		System.out.println("start process..");
		p.scanSyntrenLOCANDAstats(LOCANDApath, "Recall");
		p.scanSyntrenGenereWelretixStats(ARACNEpath, "Recall");
		p.scanSyntrenGenereWelretixStats(GENEREpath, "Recall");
		System.out.println("write file..");
		p.writeSyntren();
		
	}

}
