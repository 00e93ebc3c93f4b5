/*
 * Declares an abstract subtype of AbstractDelegate that adds no members of its own.
 */
package unnamed;

public abstract class AbstractCallbackTask extends AbstractDelegate {

}
