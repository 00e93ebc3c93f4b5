package unnamed;

public interface NodeTransformer {

    /**
     * Maps a Screen node to the Screen that replaces it.
     */
    public Screen transform(Screen node);
}
