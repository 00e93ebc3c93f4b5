/*
 * CommonMark custom node that holds a destination and a title. accept passes the node to the
 * visitor's custom-node visit, and toStringAttributes supplies the node's debug string.
 */
package unnamed;

import org.commonmark.node.CustomNode;
import org.commonmark.node.Visitor;

public class TitledDestination extends CustomNode {
    public String destination;
    public String title;

    public TitledDestination() {
    }

    @Override
    public void accept(Visitor v) {
        v.visit(this);
    }

    @Override
    public String toStringAttributes() {
        return "destination=" + this.destination + ", title=" + this.title;
    }

    public String getDestination() {
        return this.destination;
    }

    /**
     * Sets both fields at once, whereas the no-argument constructor leaves them null.
     */
    public TitledDestination(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }
}
