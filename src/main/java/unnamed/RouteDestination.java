/*
 * Custom commonmark node holding a destination and a title, both public and mutable. accept passes
 * the node to the visitor, and toStringAttributes prints both fields, showing null when one is
 * unset.
 */
package unnamed;

import org.commonmark.node.CustomNode;
import org.commonmark.node.Visitor;

public class RouteDestination extends CustomNode {
    public String destination;

    public String title;

    public RouteDestination() {

    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String toStringAttributes() {
        return "destination=" + destination + ", title=" + title;
    }

    public String getDestination() {
        return destination;
    }

    public RouteDestination(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }
}
