/*
 * Helpers the tests share for files under the working folder and for capturing console output.
 * write, read and clean handle whole files and folder trees, find picks a file whose full name is
 * not known, and out swaps System.out for a buffer while a job runs.
 */
package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Files in the tests' working folder, and what a program prints.
 */
public class Work {

	/**
	 * Like Runnable, but allowed to throw, so a main method declaring exceptions can be passed as
	 * a lambda.
	 */
	public interface Job {
		void run() throws Exception;
	}

	public static void clean(String... paths) {
		for (String path : paths)
			delete(new File(path));
	}

	/**
	 * Deletes depth first, because File.delete leaves a non-empty folder in place. A missing path
	 * makes listFiles return null and is then ignored.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}

	public static void write(String path, String... lines) throws IOException {
		File f = new File(path);
		// Creates missing parent folders; a bare file name has no parent.
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();
		// Overwrites any existing file and ends each line with the platform separator.
		Files.write(f.toPath(), Arrays.asList(lines));
	}

	public static List<String> read(String path) throws IOException {
		return Files.readAllLines(new File(path).toPath());
	}

	/** The one file of a folder whose name starts with prefix. */
	public static String find(String folder, String prefix) {
		File[] found = new File(folder).listFiles((d, n) -> n.startsWith(prefix));
		// Fails when the folder is missing, when nothing matches, or when more than one file
		// matches.
		if (found == null || found.length != 1)
			throw new AssertionError("no single file " + prefix + "* in " + folder);
		return found[0].getPath();
	}

	/** Runs the job and returns what it printed. */
	public static String out(Job job) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			job.run();
		} finally {
			// Restored even when the job throws, so later tests print to the console again.
			System.setOut(old);
		}
		return buffer.toString();
	}
}
