package arithmetic;

/**
 * A binary float operation. Operand order matters for the implementations here, which divide the
 * first operand by the second.
 */
public interface FloatOperation {
    float apply(float dividend, float divisor);
}
