package preprocessing;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Input: tab-separated edge files (node, node, weight) found recursively
 * under the input folder.
 * Output: the same files under the output folder, where every node id that
 * is not a plain integer loses its first character.
 * 
 * Input:
 * N1	N2	1.0
 * Output:
 * 1	2	1.0
 *
 */

public class RemoveChar {

	/**
	 * The input folder name becomes part of every output path.
	 */
	private static String inputFolderPath = "preprocessing_input";
	private static String outputFolderPath = "preprocessing_output";
		
	public static void main(String[] args) throws IOException {
		File inputFolder = new File(inputFolderPath);
		processFile(inputFolder);
	}
	
	private static void processFile(File inputFile) throws IOException{
		String outputFilePathParent;
		String outputFilePath;
		if(inputFile.isDirectory()){
			File[] files = inputFile.listFiles();
			for(File file : files){
				processFile(file);			
			}
		} else {
			// The path uses the system's separator, giving
			// "preprocessing_output/preprocessing_input/..." with the input tree mirrored below
			// it.
			outputFilePathParent = outputFolderPath + File.separator + inputFile.getParent();
			outputFilePath = outputFolderPath + File.separator + inputFile.getPath();
			
			File outputFileParent = new File(outputFilePathParent);
			outputFileParent.mkdirs();
			
			BufferedReader in = new BufferedReader(new FileReader(inputFile.getPath()));
			BufferedWriter out = new BufferedWriter(new FileWriter(outputFilePath));
			String line;
			String[] tokens;
			String first;
			String second;
			String weight;
			
			while ((line = in.readLine()) != null) {

				// Each line needs at least three tab-separated fields, or the index lookup throws.
				tokens = line.split("\t");
				first  = tokens[0];
				second = tokens[1];
				weight = tokens[2];
				
				try{
					// Only the first character is dropped, so "N12" becomes "12". A non-integer id
					// with no characters makes substring throw.
					Integer.parseInt(first);			
				}catch(NumberFormatException e){
					first = first.substring(1);

				}
				try{
					Integer.parseInt(second);			
				}catch(NumberFormatException e){
					second = second.substring(1);
				}
				out.write(first + "\t" + second + "\t" + weight + "\n");
			
			}
			
			in.close();
			out.close();
		} 
	
	}

}
