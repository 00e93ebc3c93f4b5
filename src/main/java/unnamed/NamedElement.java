/*
 * Custom commonmark node with a mutable name. Visitors reach it through their custom-node visit.
 */
package unnamed;

import org.commonmark.node.CustomNode;
import org.commonmark.node.Visitor;

public class NamedElement extends CustomNode {
    public String name;
    @Override
    public void accept(Visitor v) { v.visit(this); }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
