package unnamed;

/**
 * A block element that has an enabled property.
 */
public abstract class EnabledBase extends BlockElement {
    /**
     * Public and also reachable through the accessors below; both read and write this same field.
     */
    public boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
