package unnamed;

import org.commonmark.node.Node;

/**
 * A block element; its parent must be a block as well.
 */
public abstract class BlockElement extends Node {

	@Override
	public void setParent(Node parent) {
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
