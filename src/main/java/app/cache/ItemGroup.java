/*
 * Holds one group's eight descriptive strings, a count, a parent link and child links as public
 * final fields, each set once by the constructor.
 */
package app.cache;

import java.util.Collection;

public class ItemGroup {
	public final String kind, label, title, summary, key, record, prefix, original;
	public final int count;
	public final GroupLink parent;
    public final Collection<app.kit.kit.kit.Link> children;
    
	/**
	 * The argument order differs from the field order: count comes between record and prefix. The
	 * children collection is stored as passed, not copied.
	 */
	public ItemGroup(String kind, String label, String title, String summary, String key, String record, int count, String prefix, String original, GroupLink parent, Collection<app.kit.kit.kit.Link> children) {
		this.kind = kind;
        this.label = label;
        this.title = title;
        this.summary = summary;
        this.key = key;
        this.record = record;
        this.count = count;
        this.prefix = prefix;
        this.original = original;
        this.parent = parent;
        this.children = children;
    }
}
