/*
 * Contract that produces a ByteSink for an integer view type.
 */
package unnamed;

public interface ViewHolderFactory {

	public ByteSink createViewHolder(int viewType);
	
}
