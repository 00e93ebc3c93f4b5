package unnamed;

/**
 * A block element; its parent must be a block as well.
 */
public abstract class BlockElement extends Screen {

	@Override
	public void setParent(Screen parent) {
		// A null parent fails here too, because instanceof is false for null.
		if (!(parent instanceof BlockElement))
			throw new IllegalArgumentException("Parent of block must also be block (can not be inline)");
		super.setParent(parent);
	}

	@Override
	public BlockElement getParent() {
		return (BlockElement) super.getParent();
	}
}
