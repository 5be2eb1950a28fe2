/*
 * Finds and replaces text in a whole file, run either as a console program through main or as the
 * Bukkit command "replace". Both paths take an input file, a search string, a replacement and an
 * optional output file that defaults to the input file, then call fileFindReplace. That loads the
 * file, replaces every case-insensitive match and writes the result. Only the command path first
 * turns backslash escapes and %XX hex codes in the two strings into real characters. Messages go
 * to standard output when no sender is given, otherwise to the sender.
 */
package IxdeVel;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class MyPlugin extends JavaPlugin implements Listener, CommandExecutor {
	/**
	 * Holds the platform line separator, so a typed \n becomes "\r\n" on Windows and "\n" on
	 * Unix-like systems.
	 */
	private final String CRLF = System.getProperty("line.separator");
	
	public static void main(String[] args) {
		// Accepts three or four arguments; the fourth, the output file, is optional.
		if (args.length < 3 || args.length > 4) {
			System.out.println("<REPLACE> This command needs exactly 4 parameters, for example: REPLACE INPUTFILE.TXT FROMSTRING TOSTRING OUTPUTFILE.TXT . ");
			return;
		}
		String inputFileName = args[0];
		String fromText = args[1];
		String toText = args[2];
		String outputFileName = null;
		if (args.length >= 4) {
			outputFileName = args[3];
		} else {
			// Without an output name the result overwrites the input file.
			outputFileName = inputFileName;
		}
		
		System.out.println("<REPLACE> Read file '" + inputFileName + "', then replace every occurrence of '" + fromText + "' with '" + toText + "', then save to file '" + outputFileName + "'... ");
		
		// A null sender routes messages to standard output; the arguments are used literally here,
		// with no escape or hex decoding.
		if (fileFindReplace(inputFileName, fromText, toText, outputFileName, null)) {
			System.out.println("<REPLACE> Success!");
		}
	}
	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
	}
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returning false for any other label lets Bukkit show the command's usage text.
		if (label.equalsIgnoreCase("replace")) {
			if (args.length < 3 || args.length > 4) {
				sender.sendMessage("<REPLACE> This command needs exactly 4 parameters, for example: /REPLACE INPUTFILE.TXT FROMSTRING TOSTRING OUTPUTFILE.TXT . ");
				return true;
			}
			
			String inputFileName = args[0];
			String fromString = args[1];
			String toString = args[2];
			String outputFileName = null;
			if (args.length >= 4) {
				outputFileName = args[3];
			} else {
				outputFileName = inputFileName;
			}
			
			sender.sendMessage("<REPLACE> Read file '" + inputFileName + "', then replace every occurrence of '" + fromString + "' with '" + toString + "', then save to file '" + outputFileName + "'... ");
			
			// Each escape is replaced in turn through stringFindReplace, which ignores case, so
			// "\N" also becomes the line separator and "\T" a tab.
			fromString = stringFindReplace(fromString, "\\n", CRLF);
			fromString = stringFindReplace(fromString, "\\b", "\b");
			fromString = stringFindReplace(fromString, "\\t", "\t");
			fromString = stringFindReplace(fromString, "\\f", "\f");
			fromString = stringFindReplace(fromString, "\\r", "\r");
			fromString = stringFindReplace(fromString, "\\\"", "\""); // \"
			fromString = stringFindReplace(fromString, "\\'", "'"); // \'
			fromString = stringFindReplace(fromString, "\\\\", "\\");
			// Hex decoding runs after the escapes, so "%5C" yields a backslash that is not
			// unescaped again.
			fromString = hexFindReplace(fromString);

			toString = stringFindReplace(toString, "\\n", CRLF);
			toString = stringFindReplace(toString, "\\b", "\b");
			toString = stringFindReplace(toString, "\\t", "\t");
			toString = stringFindReplace(toString, "\\f", "\f");
			toString = stringFindReplace(toString, "\\r", "\r");
			toString = stringFindReplace(toString, "\\\"", "\""); // \"
			toString = stringFindReplace(toString, "\\'", "'"); // \'
			toString = stringFindReplace(toString, "\\\\", "\\");
			toString = hexFindReplace(toString);

			if (fileFindReplace(inputFileName, fromString, toString, outputFileName, sender)) {
				sender.sendMessage("<REPLACE> Success!");
			}
			// Returns true even when the file step failed, so Bukkit does not also print the usage
			// text.
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @param inputFileName
	 * @param fromString
	 * @param toString
	 * @param outputFileName
	 * @param sender
	 * @return Returns true if successful, otherwise false. If the input file is not loaded successfully, no output will be saved and the method will return false. 
	 */
	private static boolean fileFindReplace(String inputFileName, String fromString, String toString, String outputFileName, CommandSender sender) {
		// Null means the file was missing or unreadable; stopping here leaves the output file
		// untouched.
		String inputString = loadInputFile(inputFileName, sender);
		if (inputString == null) {
			return false;
		}
		String outputString = stringFindReplace(inputString, fromString, toString);
		return saveOutputFile(outputFileName, outputString, sender);
	}
	
	/**
	 * Reads input file and returns contents into a string.
	 * @param inputFileName
	 * @param sender 
	 * @return Returns the contents of the input file in a string. But if the file cannot be found or read, returns null. 
	 */
	private static String loadInputFile(String inputFileName, CommandSender sender) {
		File inputFile = new File(inputFileName);
		// Falls back to the name plus an extension in matching case: "DATA" tries "DATA.TXT",
		// "data" tries "data.txt", and a name without letters, like "123", gets ".TXT".
		if (!inputFile.exists()) {
			String txtFileName = inputFileName;
			if (txtFileName.toUpperCase().equals(txtFileName)) {
				txtFileName = txtFileName + ".TXT";
			} else {
				txtFileName = txtFileName + ".txt";
			}
			File txtFile = new File(txtFileName);
			if (!txtFile.exists()) {
				if (sender == null) {
					System.out.println("<REPLACE> File '" + inputFileName + "' not found. ");
					return null;
				} else {
					sender.sendMessage("<REPLACE> File '" + inputFileName + "' not found. ");
					return null;
				}
			}
			inputFile = txtFile;
		}
		String inputString = null;
		if (inputFile.exists()) { // Load the input file.
			FileReader reader = null;
			StringBuilder builder = new StringBuilder("");
			int ch = 0;
			try {
				reader = new FileReader(inputFile);
				// Reads one char at a time with FileReader, which decodes using the default
				// charset.
				ch = reader.read();
				while(ch >= 0) {
					builder.append((char)ch);
					ch = reader.read();
				}
			} catch (IOException oops) {
				oops.printStackTrace(System.err);
				// The finally block still closes the reader before this null is returned.
				return null;
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException oops) {
					// A failed close is only logged; the text already read is still returned.
					oops.printStackTrace(System.err);
				}
			}
			inputString = builder.toString();
		}
		return inputString;
	}

	/**
	 * 
	 * @param outputFileName
	 * @param outputString
	 * @param sender 
	 * @return true if success, otherwise false.
	 */
	private static boolean saveOutputFile(String outputFileName, String outputString, CommandSender sender) {
		boolean success = false;
		// An extension is added only when the name has no dot anywhere, so "out" becomes "out.txt"
		// but "v1.2/out" is used unchanged.
		if (!outputFileName.contains(".")) {
			if (outputFileName.toUpperCase().equals(outputFileName)) {
				outputFileName = outputFileName + ".TXT";
			} else {
				outputFileName = outputFileName + ".txt";
			}
		}
		File outputFile = new File(outputFileName);
		if (outputFile.exists()) {
			outputFile.delete();
		}
		FileWriter writer = null;
		try {
			writer = new FileWriter(outputFile);
			writer.write(outputString);
			// Set only after the write returns; a write failure is logged to System.err without a
			// message to the sender.
			success = true;
		} catch (IOException oops) {
			oops.printStackTrace(System.err);
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException oops) {
				// Closing flushes buffered output, so a close failure means the file may be
				// incomplete and the save counts as failed.
				success = false;
				if (sender == null) {
					System.out.println("<REPLACE> Unable to write to File '" + outputFileName + "'. ");
				} else {
					sender.sendMessage("<REPLACE> Unable to write to File '" + outputFileName + "'. ");
				}
				oops.printStackTrace(System.err);
			}
		}
		
		
		return success;
	}

	/**
	 * Replaces every case-insensitive occurrence of fromString in inString with toString.
	 * @param inString
	 * @param fromString
	 * @param toString
	 * @return
	 */
	private static String stringFindReplace(String inString, String fromString, String toString) {
		// Without this guard an empty search string would match at every index without advancing,
		// looping forever.
		if (fromString.isEmpty()) {
			return inString;
		}
		StringBuilder outString = new StringBuilder("");
		int toIndex = 0;
		for (int stringIndex = 0; stringIndex < inString.length(); stringIndex ++) {
			toIndex = stringIndex + fromString.length();
			// Near the end the snip is clamped to the remaining text so substring cannot throw; a
			// shorter snip never equals fromString.
			if (toIndex > inString.length()) {
				toIndex = inString.length();
			}
			String snip = inString.substring(stringIndex, toIndex);
			// Matches ignore case and never overlap: "aAa" with "aa"→"b" matches at index 0,
			// resumes at index 2, and gives "ba".
			if (snip.equalsIgnoreCase(fromString)) {
				outString.append(toString);
				stringIndex = stringIndex + fromString.length();
				// Nets an advance of exactly fromString.length() after the loop increment.
				stringIndex--; // Because it will be incremented in the for() loop.
			} else {
				outString.append(inString.charAt(stringIndex));
			}
		}
		return outString.toString();
	}

	/**
	 * Any % followed by two hex characters is changed to the ASCII character represented
	 * @param inString
	 * @return
	 */
	private String hexFindReplace(String inString) {
		StringBuilder outString = new StringBuilder("");
		for (int stringIndex = 0; stringIndex < inString.length(); stringIndex ++) {
			// The '%' itself is never copied; a '%' with fewer than two characters after it is
			// dropped and the rest is kept, so a trailing "%4" leaves just "4".
			if (inString.charAt(stringIndex) == '%') {
				if (stringIndex + 2 < inString.length()) {
					try {
						// Parses the two characters as base 16 and appends that code as one char,
						// so "%41" becomes "A".
						outString.append((char) Integer.parseInt(inString.substring(stringIndex + 1, stringIndex + 3), 16));
						stringIndex += 2;
					} catch (Exception exception) {
						// When the two characters are not valid hex, as in "%zz", they are skipped
						// along with the '%'.
						stringIndex += 2;
					}
				}
			} else {
				outString.append(inString.charAt(stringIndex));
			}
		}
		return outString.toString();
	}

}
