/*
 * Collects Resolver entries in insertion order and renders them one per line, each indented one
 * tab deeper than the indent it is given. KeyValueEntry is the built-in entry type, and toString
 * renders from an empty indent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class NestedTextBuilder implements StringProvider
{
    /**
     * addEntry is the typed way in; anything else put into this public raw list fails with
     * ClassCastException when resolve casts it.
     */
    public final List entries = new ArrayList();

    public static final String LINE_SEPARATOR = System.lineSeparator();

    public NestedTextBuilder()
    {

    }

    @Override
    public List getAllKeys()
    {
        // Returns a copy of the entries themselves, not of their keys, so changing the returned
        // list leaves this builder untouched.
        return new ArrayList(entries);
    }

    @Override
    public String resolve(String indent)
    {
        if (indent == null)
        {
            indent = "";
        }
        StringBuilder result = new StringBuilder();

        // Separators go only between entries, so there is no trailing line break. Two entries a=1
        // and b=2 with indent "" give a tab and "a: 1", the separator, then a tab and "b: 2". No
        // entries gives an empty string.
        for (int i = 0; i < entries.size(); ++i)
        {
            if (i > 0)
            {
                result.append(LINE_SEPARATOR);
            }
            Resolver resolver = (Resolver) entries.get(i);
            result.append(resolver.resolve(indent + "\t"));
        }

        return result.toString();
    }

    public void addKeyValue(String key, String value)
    {
        addEntry(new KeyValueEntry(key, value));
    }

    public void addEntry(Resolver resolver)
    {
        entries.add(resolver);
    }

    @Override
    public String toString()
    {
        return resolve(null);
    }

    public static class KeyValueEntry implements Resolver
    {
        public final String key;

        public final String value;

        public KeyValueEntry(String key, String value)
        {
            this.key = key;
            this.value = value;
        }


        @Override
        public String resolve(String indent)
        {
            String ret = this.key + ": " + this.value;
            // A null indent, as from toString, gives the bare "key: value" with no prefix.
            return indent != null ? indent + ret : ret;
        }

        @Override
        public String toString()
        {
            return resolve(null);
        }
    }
}
