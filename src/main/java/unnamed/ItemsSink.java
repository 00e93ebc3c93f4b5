/*
 * View contract that takes a list of SymbolItem and also reports errors as an ErrorView.
 */
package unnamed;

import java.util.List;

public interface ItemsSink extends ErrorView {
	void submitItems(List<SymbolItem> data);
}
