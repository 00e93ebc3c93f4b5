/*
 * Single-method contract that maps a commonmark Node to a resulting Node.
 */
package unnamed;

import org.commonmark.node.Node;

public interface NodeTransformer {

    public Node transform(Node node);
}
