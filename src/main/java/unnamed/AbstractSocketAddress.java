/*
 * Abstract SocketAddress base that adds no members, for subtypes to extend.
 */
package unnamed;

import java.net.SocketAddress;

public abstract class AbstractSocketAddress extends SocketAddress {

}
