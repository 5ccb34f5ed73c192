package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Stack;

/**
 * PuzzleLoader loads puzzle data from the puzzlecategory*.txt resources and
 * formats it into four display lines for the puzzle board.
 */
public final class PuzzleLoader
{
	/**
	 * Set by openResource, read by readByte and closed by closeStream; it is null when the
	 * resource was not found.
	 */
	private InputStream stream;
	private Stack words;
	private int lineCount;
	private int lineWidth;
	/**
	 * Trimmed length of the whole puzzle line, set by layoutWords and used by fillLines to pick
	 * the starting line and width.
	 */
	public int wordLength;


	public PuzzleLoader(int lines, int width)
	{
		this.lineCount = lines;
		this.lineWidth = width;
		this.words = new Stack();
	}
	
	/**
	 * puzzleNumber is a line index in which 0 is the header, so puzzle 1 is the first line after
	 * it.
	 */
	public final String[] getPuzzleLines(int puzzlecategory, int puzzleNumber)
	{
		//Open the category resource
		openResource("/puzzlecategory" + puzzlecategory + ".txt");
		
		//Load the puzzle's line from the category file
		String puzzleLine = readLineAt(puzzleNumber);
		System.out.println("Puzzle word: " + puzzleLine);
		
		//Layout puzzle words from raw data
		closeStream();
		String[] puzzleWords = layoutWords(puzzleLine);
		
		//Center the puzzle words on screen
		puzzleWords = centerLines(puzzleWords);
		
		return puzzleWords;
	}

	/**
	 * Returns true if the resource could not be found.
	 */
	private boolean openResource(String path)
	{
		// The path is lowercased before lookup.
		stream = getClass().getResourceAsStream(path.toLowerCase());
		if (stream == null) return true;
		return false;
	}

	private void closeStream()
	{
		try {stream.close();}
		catch(Exception err){err.printStackTrace();}		
	}
	
	private int readByte()
	{
		int streamByte = 0;
		try {streamByte = stream.read();}
		catch (IOException ex){ex.printStackTrace();}
		// Returns a byte value from 0 to 255, or -1 at end of stream; an IOException yields 0,
		// which readLineAt also treats as the end.
		return streamByte;
	} 
	
	private String[] layoutWords(String puzzleWord)
	{
		puzzleWord = puzzleWord.trim();
		puzzleWord = puzzleWord.toUpperCase();
		wordLength = puzzleWord.length();
	    splitWords(puzzleWord);
	    return fillLines();
	}

	private String[] centerLines(String[] wrappedText)
	{
		int freeSpace;
		for (int line = 0; line < lineCount; line++)
		{
			if ((line == 0) || (line == lineCount - 1)) //if top or bottom
				freeSpace = (lineWidth - wrappedText[line].length()) - 2;
			else freeSpace = lineWidth - wrappedText[line].length();
			
				if (freeSpace > 1)
				{
					wrappedText[line] = padLeft(wrappedText[line], freeSpace/2);
				}
		}
	    return wrappedText;
	}

	private static String padLeft(String s, int howmuch)
	{
		for (int k = 0; k < howmuch; k++) s = ' ' + s;
		return s;
	}

	private int splitWords(String wholeLine)
	{
	    // start is the exclusive end of the next word to cut; after each space it moves to k+1.
	    int start = wholeLine.length();

	   //Push words from last to first, so popping yields them in order
	   for (int k = wholeLine.length()-1; k >=0; k--)
	   {
		if (wholeLine.charAt(k) == ' ')
		{
			int stop = start; start = k + 1;
			if (words.empty())
			{
	           words.push(wholeLine.substring(start, stop));
			}
			else
			{
			// Later words stop one short, which drops the space that followed them: for "RED HOT
			// DOG" the pushes are "DOG", then substring(4,7)="HOT", then "RED".
			words.push(wholeLine.substring(start, stop - 1));
			}
		}

		if (k == 0)
		{
			if (words.empty())
			{
	            	words.push(wholeLine.substring(0, start));
			}
			else
			{
	            	words.push(wholeLine.substring(0, start - 1));
			}
	        }
	   }
	    return words.size();
	}

	private String[] fillLines()
	{
	   String[] wrappedText;
	   wrappedText = new String[]{"", "", "", ""}; 
	   
	   int k, wide = this.lineWidth;
	   boolean wrap;
	   String word;
	   wrap = (wordLength > lineWidth + lineWidth) ? false : true;
	   
	   k = (wrap) ? 1 : 0; //start appending on line zero?
	   while (!words.empty())
	   {
	      word = (String)words.pop();
	      //Once narrowed, the width stays narrowed
	      if ((k == 0) | (k == 3) | (wordLength > lineWidth - 2 & wordLength <= lineWidth)) wide = lineWidth - 2;
	      if (wrappedText[k] != null)
	      {
		// The +1 counts the space that joins the word to the line.
		if ((wrappedText[k].length() + word.length() + 1) <= wide)
	         {
		  if( wrappedText[k].length() > 0) wrappedText[k] += ' ' + word;
		  else wrappedText[k] = word;
	         }
	        else
	         {
		  k++;
		  wrappedText[k] = word;
	         }
	      }
	   }
	   return wrappedText;
	}

	private String readLineAt(int desiredLine)
	{
		byte[] puzzleEntry = new byte[256];
		char cursor = 0;
		int entryIndex = 0;
		int readResult = -2;
		int currentLine = -1;
		boolean timeToBreak = false;
		String puzzleEntryUf8 = null;
		String encoding = "ISO-LATIN-1";

		while ((currentLine <= desiredLine - 1) && !timeToBreak)
		{
			while (((cursor != '\n') & (cursor != '\r')) && !((readResult == -1) | (readResult == 0)))
			{
				readResult = readByte();
				timeToBreak = (readResult == -1) | (readResult == 0);
				cursor = (char) readResult;
				
				// Bytes are kept only on the pass for the desired line, leaving out CR, LF, end of
				// stream and zero.
				if ((currentLine == desiredLine - 1) && !((cursor == 0xD) | (cursor == 0xA) | (readResult == 0xFFFFFFFF) | (readResult == 0x0)))
				{	
					puzzleEntry[entryIndex] = (byte) readResult;
					entryIndex += 1;
				}
			}

			//Skip the second byte of the line ending
			cursor = (char) readByte();
			currentLine += 1;
			cursor = 0;
			readResult = -2;
		}
		// If the stream ends before the desired line is reached, null is returned.
		if (currentLine == desiredLine)
		{
			try
			{
				// The UTF-8 byte order mark EF BB BF is dropped, and the remaining bytes are
				// decoded as UTF-8.
				boolean BOM = ((puzzleEntry[0] == (byte)0xEF) & (puzzleEntry[1] == (byte)0xBB) & (puzzleEntry[2] == (byte)0xBF));
				if (BOM) {puzzleEntryUf8 = new String(puzzleEntry, 3, entryIndex-3, "UTF8");}
				else
				{
					// encoding is fixed above, so this branch decodes with the platform default
					// charset.
					if (encoding.equals("UTF8"))
					puzzleEntryUf8 = new String(puzzleEntry, 0, entryIndex, "UTF8");
					else puzzleEntryUf8 = new String(puzzleEntry, 0, entryIndex);
				}
			}
			catch (UnsupportedEncodingException ex)
			{
				puzzleEntryUf8 = new String(puzzleEntry, 0, entryIndex);
				}
			}
		return puzzleEntryUf8;
	}

	public final int getPuzzleLimit(int puzzlecategory)
	{
		openResource("/puzzlecategory" + puzzlecategory + ".txt");
		
		//Line 0 of the category file ends with the number of puzzles available.
		String header = readLineAt(0);
		closeStream();
		header = header.trim();
		int result = parseTrailingInt(header);
		return result;
	}

	public final String getPuzzleName(int puzzlecategory)
	{
		openResource("/puzzlecategory" + puzzlecategory + ".txt");

		//Line 0 of the category file holds the category name before the number.
		String header = readLineAt(0);
		closeStream();
		header = header.trim();
		return stripTrailingNumber(header);
	}

	private static int parseTrailingInt(String s)
	{
		int k, r = 0;
		// Parses the text after the last space, so "Animals 12" gives 12, and a header with no
		// space gives 0.
		for (k = s.length()-1; k > 0; k--)
		{
			if (s.charAt(k) == ' ')
			{
                         r = Integer.parseInt(s.substring(k + 1));
			break;
			}
		}
		return r;
	}

	private static String stripTrailingNumber(String s)
	{
		int k;
		String r = "";
		for (k = s.length()-1; k > 0; k--)
		{
			if (s.charAt(k) == ' ')
			{
			// Keeps the characters from index 1 up to the last space, so "xAnimals 12" gives
			// "Animals", and a header with no space gives "".
			r = s.substring(1, k);
			break;
			}
		}
		return r;
	}
}
