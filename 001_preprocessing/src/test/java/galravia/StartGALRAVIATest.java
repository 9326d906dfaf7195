/*
 * Tests StartGALRAVIA end to end: each case writes a network file, runs main with a threshold, a
 * symmetry flag, a depth and measures, then compares the set of links in the output with the
 * expected set. Output names end in the run time, so files are found by prefix.
 */
package galravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import testsupport.Work;

public class StartGALRAVIATest {

	/** Runs GALRAVIA on the given links and returns the links it keeps. */
	private static Set<String> run(String threshold, String symmetry, String depth, String[] measures, String... links)
			throws Exception {
		Work.clean("galravia");
		Work.write("galravia/net.txt", links);
		String[] args = {"-et", threshold, "-s", symmetry, "-t", depth};
		for (String m : measures)
			args = concat(args, "-m", m);
		String[] all = concat(args, "galravia/net.txt");
		Work.out(() -> StartGALRAVIA.main(all));
		// Depth 0 appears as Inf in the output name, and only the first measure is named.
		String prefix = "net__" + threshold + "__" + symmetry + "__" + (depth.equals("0") ? "Inf" : depth) + "__" + measures[0] + "__";
		return new HashSet<>(Work.read(Work.find("galravia", prefix)));
	}

	private static String[] concat(String[] a, String... b) {
		String[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static Set<String> set(String... lines) {
		return new HashSet<>(Arrays.asList(lines));
	}

	private static final String[] EXAMPLE = {"a\tb\t0.9", "b\tc\t0.8", "a\tc\t0.5", "c\td\t0.7"};

	@Test
	public void mainWritesTheLinksThatRemainBesideTheInput() throws Exception {
		// a->c at 0.5 goes, since a->b->c explains it under Min.
		assertEquals(set("a\tb\t0.9", "b\tc\t0.8", "c\td\t0.7"), run("0.1", "false", "1", new String[] {"Min"}, EXAMPLE));
		String name = Work.find("galravia", "net__0.1__false__1__Min__");
		// The suffix is the elapsed seconds as a decimal, then .txt.
		assertTrue(name, name.matches("galravia/net__0\\.1__false__1__Min__\\d+\\.\\d+\\.txt"));
	}

	@Test
	public void theMeasureDecides() throws Exception {
		// Under Product the same path still explains a->c, while under Avg the path a->b->c does
		// not explain a->c at 0.5.
		assertEquals(set("a\tb\t0.9", "b\tc\t0.8", "c\td\t0.7"), run("0.0", "false", "1", new String[] {"Product"}, EXAMPLE));
		assertEquals(set("a\tb\t0.2", "b\tc\t0.2", "a\tc\t0.5"),
				run("0.0", "false", "1", new String[] {"Avg"}, "a\tb\t0.2", "b\tc\t0.2", "a\tc\t0.5"));
		// with several measures a link goes when any of them explains it
		assertEquals(set("a\tb\t0.2", "b\tc\t0.2"),
				run("0.0", "false", "1", new String[] {"Avg", "Max"}, "a\tb\t0.2", "b\tc\t0.2", "a\tc\t0.1"));
	}

	@Test
	public void linksUnderTheThresholdAreNotLoaded() throws Exception {
		// a->c at 0.5 is under 0.6, so it is never loaded and is absent whatever the search finds.
		assertEquals(set("a\tb\t0.9", "b\tc\t0.8", "c\td\t0.7"), run("0.6", "false", "1", new String[] {"Min"}, EXAMPLE));
	}

	@Test
	public void theDepthBoundsTheIntermediateNodes() throws Exception {
		String[] chain = {"a\tb\t0.9", "b\tc\t0.9", "c\td\t0.9", "a\td\t0.5"};
		// Depth 1 allows one intermediate node, so a->b->c->d, which has two, cannot explain a->d;
		// depth 2 can, and 0 gives the same result here.
		assertEquals(set(chain), run("0.0", "false", "1", new String[] {"Min"}, chain));
		assertEquals(set("a\tb\t0.9", "b\tc\t0.9", "c\td\t0.9"), run("0.0", "false", "2", new String[] {"Min"}, chain));
		assertEquals(set("a\tb\t0.9", "b\tc\t0.9", "c\td\t0.9"), run("0.0", "false", "0", new String[] {"Min"}, chain));
	}

	@Test
	public void aPathNeverBeginsWithTheLinkItJudgesNorComesBackToItsSource() throws Exception {
		// a->b->c->b is the only path to b over two links: it begins with a->b
		assertEquals(set("a\tb\t0.5", "b\tc\t0.9", "c\tb\t0.9"),
				run("0.0", "false", "0", new String[] {"Min"}, "a\tb\t0.5", "b\tc\t0.9", "c\tb\t0.9"));
		// a->c->a->b comes back to a
		assertEquals(set("a\tb\t0.5", "a\tc\t0.9", "c\ta\t0.9"),
				run("0.0", "false", "0", new String[] {"Min"}, "a\tb\t0.5", "a\tc\t0.9", "c\ta\t0.9"));
	}

	@Test
	public void symmetryRemovesTheReverseLinkToo() throws Exception {
		String[] links = {"a\tb\t0.9", "b\tc\t0.8", "a\tc\t0.5", "c\ta\t0.95"};
		// Without symmetry only a->c goes; with it, the reverse c->a goes too, though no path
		// explains c->a at 0.95.
		assertEquals(set("a\tb\t0.9", "b\tc\t0.8", "c\ta\t0.95"), run("0.0", "false", "1", new String[] {"Min"}, links));
		assertEquals(set("a\tb\t0.9", "b\tc\t0.8"), run("0.0", "true", "1", new String[] {"Min"}, links));
	}

	@Test
	public void anInvalidValueIsReportedAndNothingIsWritten() throws Exception {
		Work.clean("galravia");
		Work.write("galravia/net.txt", EXAMPLE);
		// System.err is captured to check the messages and restored in finally, so later tests
		// print normally.
		PrintStream old = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err, true));
		try {
			// -et 2 and -m Foo are each reported, and main returns before reading the network.
			StartGALRAVIA.main(new String[] {"-et", "2", "-s", "false", "-t", "1", "-m", "Min", "galravia/net.txt"});
			StartGALRAVIA.main(new String[] {"-et", "0.1", "-s", "false", "-t", "1", "-m", "Foo", "galravia/net.txt"});
		} finally {
			System.setErr(old);
		}
		assertEquals("Invalid value 2 for parameter -et\nInvalid value Foo for parameter -m\n", err.toString());
		// Only net.txt remains, as neither call wrote an output.
		assertEquals(1, new File("galravia").list().length);
	}
}
