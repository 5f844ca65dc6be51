/*
 * Abstract base that keeps the ViewportInfo given at construction in a public, reassignable field.
 */
package unnamed;

public abstract class DataSourceHolder
{
    public ViewportInfo dataSource;

    public DataSourceHolder(ViewportInfo dataSource)
    {
        this.dataSource = dataSource;
    }
}
