/*
 * Node in a tree that links to its parent. Source, position, context and the inclusive flag are
 * fixed at construction. The active and pending flags can change and start as true and false.
 */
package unnamed;

public class TreeNode {
    public final SourceNode source;
    public final int position;
    public final TreeNode parent;
    public final boolean inclusive;
    public final NodeContext context;

    public boolean active = true;
    public boolean pending = false;

    /**
     * A null parent is accepted and stored as is.
     */
    public TreeNode(SourceNode source, int position, TreeNode parent, NodeContext context,
             boolean inclusive) {
        this.source = source;
        this.position = position;
        this.inclusive = inclusive;
        this.parent = parent;
        this.context = context;
    }

    /**
     * The two factories differ only in the inclusive flag, true here and false below.
     */
    public static TreeNode createInclusive(SourceNode source, int position, TreeNode parentRubyTreeNode, NodeContext context) {
        return new TreeNode(source, position, parentRubyTreeNode, context, true);
    }

    public static TreeNode createExclusive(SourceNode source, int position, TreeNode parentRubyTreeNode, NodeContext context) {
        return new TreeNode(source, position, parentRubyTreeNode, context, false);
    }
}
