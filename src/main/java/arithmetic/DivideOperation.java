/*
 * Lazily created single instance whose apply divides its first float operand by its second.
 */
package arithmetic;

public class DivideOperation implements FloatOperation {
    private static DivideOperation instance;

    private DivideOperation() {}

    public static DivideOperation getInstance() {
        if (instance == null) { instance = new DivideOperation(); }
        return instance;
    }

    @Override
    public float apply(float dividend, float divisor) {
        // Float division by zero returns infinity or NaN instead of throwing.
        return dividend / divisor;
    }
}
