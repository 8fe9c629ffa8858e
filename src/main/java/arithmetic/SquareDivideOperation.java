/*
 * Lazily created single instance whose apply divides the first float by the second and squares the
 * quotient, so 6 and 3 give 4.
 */
package arithmetic;

public class SquareDivideOperation implements FloatOperation {
    private static SquareDivideOperation instance;

    private SquareDivideOperation() {}

    public static SquareDivideOperation getInstance() {
        if (instance == null) instance = new SquareDivideOperation();
        return instance;
    }

    public static float square(float n) {
        return n * n;
    }

    @Override
    public float apply(float dividend, float divisor) {
        // Squaring after dividing makes the result non-negative, so -6 and 3 also give 4.
        return square(dividend / divisor);
    }
}
