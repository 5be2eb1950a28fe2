/*
 * Tests drive the text-replacement tool in two ways: by calling MyPlugin.main directly, or by
 * typing a /replace line into ServerConsole through standard input. Each test writes its input
 * files into a per-test temporary folder, captures everything printed, then checks both the
 * message and the resulting file contents. run swaps the process-wide System.out and System.in, so
 * it must restore them before the next test.
 */
package IxdeVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.ServerConsole;

public class MyPluginTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Runs the command line, or the server console when consoleInput is given, and returns what it printed. */
	private static String run(String consoleInput, String... args) throws Exception {
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes every println reach the buffer before toString reads it.
		System.setOut(new PrintStream(printed, true));
		try {
			if (consoleInput == null) {
				MyPlugin.main(args);
			} else {
				System.setIn(new ByteArrayInputStream(consoleInput.getBytes(StandardCharsets.UTF_8)));
				ServerConsole.main(args);
			}
		} finally {
			// Restored in finally so that a throwing main cannot leave later tests printing into a
			// dead buffer.
			System.setOut(out);
			System.setIn(in);
		}
		return printed.toString();
	}

	private File write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void commandLineRewritesTheInputFile() throws Exception {
		File notes = write("notes.txt", "Cat, cat\0 and CAT.\n");
		String printed = run(null, notes.getPath(), "cAt", "dog");
		assertTrue(printed, printed.contains("<REPLACE> Success!"));
		// Matching ignores case, so "Cat", "cat" and "CAT" all become "dog", and the NUL byte
		// passes through untouched.
		assertEquals("dog, dog\0 and dog.\n", read(notes));
	}

	@Test
	public void replaceTypedIntoTheServerDecodesEscapesAndWritesTheOutput() throws Exception {
		File notes = write("notes.txt", "a cat\tand a cat.");
		File out = new File(folder.getRoot(), "out.txt");
		// The typed text holds a literal backslash-t. The expected result shows %20 decoded to a
		// space and \t to a tab: " cat<tab>" becomes " dog!", while the later "cat." has no tab
		// and stays as it is.
		String printed = run("/replace " + notes.getPath() + " %20cat\\t %20dog! " + out.getPath() + "\n");
		assertTrue(printed, printed.contains("<REPLACE> Success!"));
		assertEquals("a dog!and a cat.", read(out));
		assertEquals("a cat\tand a cat.", read(notes));
	}

	@Test
	public void errorsWriteNothing() throws Exception {
		File notes = write("notes.txt", "cat");
		File out = new File(folder.getRoot(), "out.txt");
		String printed = run(null, notes.getPath(), "cat", "dog", out.getPath(), "extra");
		assertTrue(printed, printed.contains("needs exactly 4 parameters"));
		printed = run(null, new File(folder.getRoot(), "missing.txt").getPath(), "cat", "dog", out.getPath());
		assertTrue(printed, printed.contains("not found"));
		printed = run(null, notes.getPath(), "cat", "dog", new File(folder.getRoot(), "no/out.txt").getPath());
		assertFalse(printed, printed.contains("Success!"));
		assertFalse(out.exists());
		// A directory given as the input must fail and leave notes.txt unchanged.
		printed = run(null, folder.getRoot().getPath(), "cat", "dog", notes.getPath());
		assertFalse(printed, printed.contains("Success!"));
		assertEquals("cat", read(notes));
	}

	@Test
	public void namesWithoutADotGetTxtByTheirCase() throws Exception {
		File notes = write("notes.txt", "cat");
		// These names are relative, so the files land in the working directory. The nanoTime
		// suffix keeps them distinct between runs.
		String lower = "low" + System.nanoTime(), upper = "UP" + System.nanoTime();
		run(null, new File(folder.getRoot(), "notes").getPath(), "cat", "dog", lower);
		assertEquals("dog", read(new File(lower + ".txt")));
		run(null, notes.getPath(), "cat", "cow", upper);
		// An all-uppercase name gets ".TXT" rather than ".txt".
		assertEquals("cow", read(new File(upper + ".TXT")));
	}
}
