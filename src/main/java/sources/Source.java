package sources;

/**
 * A fixed-size pixel source that a texture atlas can hold. Rotation and density are values the
 * source only stores for its holder.
 */
public interface Source {

    int getWidth();

    int getHeight();

    void setRotation(int rotation);

    int getRotation();

    void setDensity(int density);

    int getDensity();
}
