package matlabcontrol;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN for a matlabcontrol proxy to MATLAB, which does not run here. It keeps a current folder
 * and knows one command, "cd DIR", and one function, goFunc(goldFile, predictionFile), which
 * returns the AUROC and the AUPR of a prediction against a gold standard, each as a double[].
 */
public class MatlabProxy {

	private File currentFolder = new File("").getAbsoluteFile();

	MatlabProxy() {
	}

	public void eval(String command) throws MatlabInvocationException {
		if (!command.startsWith("cd "))
			throw new MatlabInvocationException("Unknown command: " + command);
		// resolved against the folder the program runs in
		File folder = new File(command.substring(3).trim()).getAbsoluteFile();
		if (!folder.isDirectory())
			throw new MatlabInvocationException("Cannot cd to " + folder);
		currentFolder = folder;
	}

	private File resolve(String path) {
		File f = new File(path);
		return f.isAbsolute() ? f : new File(currentFolder, path);
	}

	public Object[] returningFeval(String functionName, int nargout, Object... args) throws MatlabInvocationException {
		if (!functionName.equals("goFunc"))
			throw new MatlabInvocationException("Undefined function " + functionName);
		try {
			double[] scores = goFunc(resolve((String) args[0]), new File((String) args[1]));
			return new Object[] {new double[] {scores[0]}, new double[] {scores[1]}};
		} catch (IOException e) {
			throw new MatlabInvocationException(e.getMessage());
		}
	}

	public void disconnect() {
	}

	/**
	 * Ranks the predicted pairs by weight, highest first, then the gold positives the prediction
	 * lacks; a ranked gold positive is a true positive, any other pair a false positive. The
	 * negatives are the gold lines labelled 0 or, where there are none, every other ordered pair of
	 * distinct gold nodes. Returns {AUROC, AUPR}, both by trapezoids over the ranking.
	 */
	private static double[] goFunc(File goldFile, File predictionFile) throws IOException {
		Set<String> positives = new LinkedHashSet<>();
		Set<String> negatives = new HashSet<>();
		Set<String> nodes = new LinkedHashSet<>();
		for (String[] line : read(goldFile)) {
			nodes.add(line[0]);
			nodes.add(line[1]);
			(line[2].trim().equals("0") ? negatives : positives).add(line[0] + "\t" + line[1]);
		}
		if (negatives.isEmpty())
			for (String a : nodes)
				for (String b : nodes)
					if (!a.equals(b) && !positives.contains(a + "\t" + b))
						negatives.add(a + "\t" + b);

		List<String[]> predictions = read(predictionFile);
		predictions.sort((x, y) -> Double.compare(Double.parseDouble(y[2]), Double.parseDouble(x[2])));
		List<String> ranking = new ArrayList<>();
		for (String[] p : predictions)
			ranking.add(p[0] + "\t" + p[1]);
		Set<String> lacking = new LinkedHashSet<>(positives);
		lacking.removeAll(ranking);
		ranking.addAll(lacking);

		double p = positives.size(), n = negatives.size();
		double tp = 0, fp = 0, auroc = 0, aupr = 0;
		double lastFpr = 0, lastTpr = 0, lastPrecision = -1;
		for (String pair : ranking) {
			if (positives.contains(pair))
				tp++;
			else
				fp++;
			double fpr = fp / n, tpr = tp / p, precision = tp / (tp + fp);
			if (lastPrecision < 0)
				lastPrecision = precision;
			auroc += (fpr - lastFpr) * (tpr + lastTpr) / 2;
			// recall is the true positive rate
			aupr += (tpr - lastTpr) * (precision + lastPrecision) / 2;
			lastFpr = fpr;
			lastTpr = tpr;
			lastPrecision = precision;
		}
		auroc += (1 - lastFpr) * (1 + lastTpr) / 2;
		return new double[] {auroc, aupr};
	}

	private static List<String[]> read(File file) throws IOException {
		List<String[]> lines = new ArrayList<>();
		BufferedReader in = new BufferedReader(new FileReader(file));
		for (String line = in.readLine(); line != null; line = in.readLine())
			if (!line.isEmpty())
				lines.add(line.split("\t"));
		in.close();
		return lines;
	}
}
