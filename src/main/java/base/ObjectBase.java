package base;

/**
 * Empty common base class.
 */
public class ObjectBase {
}
