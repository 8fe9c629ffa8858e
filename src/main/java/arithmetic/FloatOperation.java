package arithmetic;

/**
 * A binary float operation. Operand order matters for the implementations here, which divide n_1
 * by n_2.
 */
public interface FloatOperation {
    float apply(float n_1, float n_2);
}
