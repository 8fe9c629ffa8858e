package util.graphics;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

public final class GlyphChecker
{
    private static final ThreadLocal rectCache = new ThreadLocal();

    public static boolean hasGlyph(Paint paint, String string)
    {
        // From API 23 the platform check is used. Older versions estimate by measuring text.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return paint.hasGlyph(string);
        }
        else
        {
            int length = string.length();
            // A single whitespace character counts as present.
            if(length == 1 && Character.isWhitespace(string.charAt(0)))
            {
                return true;
            }
            // Private-use code point U+DFFFD, used as the reference for how a missing glyph renders.
            String nonGlyph = "\uDB3F\uDFFD";
            float nonGlyphWidth = paint.measureText(nonGlyph);
            float widthOfM = paint.measureText("m");
            float pairWidth = paint.measureText(string);
            if(pairWidth == 0.0f)
            {
                // Zero-width text has no visible glyph.
                return false;
            }
            if(string.codePointCount(0, string.length()) > 1)
            {
                // A sequence wider than two 'm's is not rendered as a single glyph.
                if(pairWidth > 2 * widthOfM)
                    return false;
                // Without a ligature the sequence is at least as wide as its code points together.
                float sumWidth = 0.0f;
                for(int i = 0; i < length; i += Character.charCount(string.codePointAt(i)))
                {
                    sumWidth += paint.measureText(string, i, i + Character.charCount(string.codePointAt(i)));
                }
                if(pairWidth >= sumWidth)
                {
                    return false;
                }
            }
            // A width differing from the missing-glyph reference means a real glyph was drawn.
            if(pairWidth != nonGlyphWidth)
                return true;

            // Equal widths are ambiguous, so the text bounds are compared as well.
            android.util.Pair pair = getRectPair();
            // The range 0..2 covers both chars of the surrogate pair.
            paint.getTextBounds(nonGlyph, 0, 2, (Rect) pair.first);
            paint.getTextBounds(string, 0, length, (Rect) pair.second);

            return !((Rect) pair.first).equals(pair.second);
        }
    }

    /**
     * Reuses one pair of rects per thread, cleared before each use, to avoid allocating on every
     * call.
     */
    private static android.util.Pair getRectPair()
    {
        ThreadLocal cache = rectCache;

        android.util.Pair pair = (android.util.Pair) cache.get();
        if(pair == null)
        {
            pair = new android.util.Pair(new Rect(), new Rect());
            cache.set(pair);
        }
        else
        {
            ((Rect) pair.first).setEmpty();
            ((Rect) pair.second).setEmpty();
        }

        return pair;
    }
}
