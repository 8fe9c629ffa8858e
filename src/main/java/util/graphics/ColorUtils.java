/*
 * Static color helpers that convert CIE XYZ to sRGB, alpha-composite one ARGB color over another
 * and replace a color's alpha byte.
 */
package util.graphics;

import android.graphics.Color;

public final class ColorUtils
{
    private static final ThreadLocal threadCache = new ThreadLocal();

    /**
     * Converts CIE XYZ components (scaled to 0..100) to an sRGB color.
     */
    public static int xyzToRgb(double X, double Y, double Z)
    {
        double[] xyz = new double[3];
        // Linear transform from XYZ to linear sRGB; the results are still on the 0..100 scale.
        xyz[0] = 3.2406 * X + -1.5372 * Y + -0.4986 * Z;
        xyz[1] = -0.9689 * X + 1.8758 * Y + 0.0415 * Z;
        xyz[2] = 0.0557 * X + -0.2040 * Y + 1.0570 * Z;

        for (int i = 0; i < xyz.length; i++)
        {
            double v = xyz[i] / 100.0;
            // sRGB gamma encoding, with a linear segment up to 0.0031308 and a 1/2.4 power curve
            // above it.
            if (v > 0.0031308)
            {
                v = 1.055 * Math.pow(v, (1 / 2.4)) - 0.055;
            }
            else
            {
                v *= 12.92;
            }

            xyz[i] = v;
        }

        // Out-of-gamut values fall outside 0..1, so each channel is clamped after scaling to
        // 0..255.
        return Color.rgb(clamp((int) Math.round(xyz[0] * 255), 0, 255),
                clamp((int) Math.round(xyz[1] * 255), 0, 255),
                clamp((int) Math.round(xyz[2] * 255), 0, 255));
    }

    private static int screen(int a, int b)
    {
        // Screen blend of two 0..255 values: alphas of 128 and 128 give 255 - 127*127/255 = 192.
        return 255 - (255 - b) * (255 - a) / 255;
    }

    private static int blendChannel(int c1, int a1, int c2, int a2, int a)
    {
        if (a == 0) return 0;
        // Mixes the channels weighted by their alphas and divides by the result alpha; a result
        // alpha of zero returns 0 to avoid dividing by zero.
        return (c1 * 255 * a1 + c2 * a2 * (255 - a1)) / (a * 255);
    }

    public static int compositeColor(int fgColor, int bgColor)
    {
        int bgA = Color.alpha(bgColor);
        int fgA = Color.alpha(fgColor);
        int a = screen(fgA, bgA);
        return Color.argb(a,
                blendChannel(Color.red(fgColor), fgA, Color.red(bgColor), bgA, a),
                blendChannel(Color.green(fgColor), fgA, Color.green(bgColor), bgA, a),
                blendChannel(Color.blue(fgColor), fgA, Color.blue(bgColor), bgA, a));
    }

    private static int clamp(int val, int min, int max)
    {
        return val < min ? min : val > max ? max : val;
    }

    public static int withAlpha(int color, int alpha)
    {
        if (alpha < 0 || alpha > 255)
            throw new IllegalArgumentException("alpha must be between 0 and 255.");

        return (color & 0x00ffffff) | (alpha << 24);
    }
}
