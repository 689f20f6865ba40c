/*
 * Masks listed words in a line with '#' characters of the same length, but only where the match
 * has no letter on either side. ReadListFromString must run first; until then the count is zero
 * and FilterLine returns lines unchanged. For example, with the list "cat", the line "cat concat
 * cat." becomes "### concat ###.", because the match inside "concat" follows the letter 'n'.
 */
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class WordFilter {

	private int m_numBadWords;
	private String badWords[];

	//---> string must consist of words separated by commas
	public void ReadListFromString(String words) {

		if (words == null)
			return;

		StringTokenizer tokenizer = new StringTokenizer(words, ",");
		int numWords = tokenizer.countTokens();

		m_numBadWords = 0;
		// Sized for every token, but blank entries are skipped, so m_numBadWords can end up
		// smaller than the array.
		badWords = new String[numWords];

		for (int i = 0; i < numWords; i++) {
			try {
				String str = new String(tokenizer.nextToken());
				str = str.trim();

				if (str.length() == 0) {
					continue;
				}

				badWords[m_numBadWords] = str;
				m_numBadWords++;
			} catch (NoSuchElementException E) {
				return;
			}

		}

	}

	public String FilterLine(String line) {

		for (int i = 0; i < m_numBadWords; i++) {

			line = FilterWord(line, badWords[i]);

		}

		return (line);
	}

	//---> masks each whole-word occurrence of SubStr with '#'
	private String FilterWord(String line, String SubStr) {

		int index = line.indexOf(SubStr);

		while (index != -1) {

			if (!isLetter(line, index - 1) && !isLetter(line, index + SubStr.length()))
			{

				char ch[] = new char[SubStr.length()];

				for (int i = 0; i < SubStr.length(); i++)
					ch[i] = '#';

				String FilterWord = new String(ch);

				line = line.substring(0, index) + FilterWord + line.substring(index + SubStr.length());

			}

			// The mask keeps the length, so resuming just past the match never skips or revisits
			// text.
			index = line.indexOf(SubStr, index + SubStr.length());
		}

		return (line);
	}

	/**
	 * Out-of-range positions count as non-letters, so matches at either end of the line qualify.
	 */
	private boolean isLetter(String s, int position) {

		boolean b = false;

		if (position >= 0 && position < s.length())
			b = Character.isLetter(s.charAt(position));

		return b;

	}

}
