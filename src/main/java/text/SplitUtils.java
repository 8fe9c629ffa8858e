/*
 * Counts and splits on a single separator character with TextUtils.indexOf. Pieces are
 * subsequences of the input, appended to the caller's list, which is then returned.
 */
package text;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

public final class SplitUtils {
	
	public static final Pattern SPACE_PATTERN = Pattern.compile(" ");
	public static final Pattern MULTI_SPACE_PATTERN = Pattern.compile(" +");
	public static final Pattern COMMA_PATTERN = Pattern.compile(",");

	public static final int countChar(CharSequence _sequence, final char ch) {
		int count = 0;
		for (int index = TextUtils.indexOf(_sequence, ch, 0);
				index != -1;
				index++, index = TextUtils.indexOf(_sequence, ch, index)) {
			count++;
		}
		return count;
	}

	public static final List splitInto(CharSequence _sequence, final char ch, final List dst) {
		// n separators give n + 1 pieces, empty ones included: "a,,b" on ',' yields "a", "", "b",
		// and an empty input yields one empty piece.
		final int count = countChar(_sequence, ch) + 1;

		if (count != 0) {
			int index = 0;
			for (int i = 0; i < count - 1; i++) {
				int end = TextUtils.indexOf(_sequence, ch, index);
				dst.add(_sequence.subSequence(index, end));
				index = end + 1;
			}
			// item off the end of the string
			_sequence = _sequence.subSequence(index, _sequence.length());
		}

		// the item after the last separator
		dst.add(_sequence);
		return dst;
	}
}
