/*
 * Runs Experiments.main on one small network and checks the outputs written beside it for several
 * thresholds.
 */
package experiments;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import testsupport.Work;

public class ExperimentsTest {

	@Test
	public void mainRunsGalraviaOnEveryFileForElevenThresholds() throws Exception {
		Work.clean("file/Syntren");
		Work.write("file/Syntren/net.txt", "a\tb\t0.9", "b\tc\t0.8", "a\tc\t0.5", "c\td\t0.7");
		Work.out(() -> Experiments.main(new String[0]));

		// The input plus one output per threshold: eleven.
		assertEquals(12, new File("file/Syntren").list().length);
		// Up to 0.3 only a->c goes, as a->b->c explains it under Min.
		assertEquals(Arrays.asList("a\tb\t0.9", "b\tc\t0.8", "c\td\t0.7"),
				Work.read(Work.find("file/Syntren", "net__0.0__false__1__Min__")));
		assertEquals(Arrays.asList("a\tb\t0.9", "b\tc\t0.8", "c\td\t0.7"),
				Work.read(Work.find("file/Syntren", "net__0.3__false__1__Min__")));
		// the last threshold is 0.9999999999999999, named 1.0
		assertEquals(Arrays.asList("a\tb\t0.9"), Work.read(Work.find("file/Syntren", "net__0.9__false__1__Min__")));
		// No weight reaches the last threshold, so that output is empty.
		assertEquals(Arrays.asList(), Work.read(Work.find("file/Syntren", "net__1.0__false__1__Min__")));
	}
}
