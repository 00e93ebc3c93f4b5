/*
 * Abstract type joining BaseDataSource with DataSourceContract; it adds no members.
 */
package unnamed;

public abstract class AbstractDelegate extends BaseDataSource implements DataSourceContract {}
