/*
 * Writes eleven filtered copies of each tab-separated edge file in the datasets folder to
 * outDatasets, one per threshold from 0.0 to 1.0 in steps of 0.1. Each copy keeps the lines whose
 * third field is at least that threshold, and each pass rereads the input.
 */
package preprocessing;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * INPUT : Network1.txt
 * 
 * OUTPUT: Network1__0.0.txt
 *         Network1__0.1.txt
 *         Network1__0.2.txt
 *         ......
 *         Network1__1.0.txt
 *
 */
public class SplitThreshold {

	private static String inputFolder = "datasets";
	private static String outputFolder = "outDatasets";
	
	public static void main(String[] args) throws IOException {
		
		File[] files = (new File(inputFolder)).listFiles();
		BufferedReader reader;
		BufferedWriter out;
		String outFileName;
		String outPath;
		for (File file: files) {
				for (double threshold = 0.0; threshold <= 1.0; threshold+=0.1) {
					reader = new BufferedReader(new FileReader(file));
					// Writing the rounded value back into the loop variable stops drift: 0.7 + 0.1
					// gives 0.7999999999999999, which becomes 0.8 for both the file name and the
					// comparison.
					threshold = (double) Math.round(threshold * 100) / 100;
					outFileName = file.getName().split(".txt")[0] + "__" + threshold + ".txt";
					outPath = outputFolder + File.separator + outFileName;
					out = new BufferedWriter(new FileWriter(outPath));
					System.out.println(outPath);
					String line;
					while ((line = reader.readLine()) != null) {
						Double weight = new Double(line.split("\t")[2]);
						if (weight >= threshold) {
							out.write(line + "\n");
						}
					}
					out.close();
					reader.close();
				}
		}		
	}
}
