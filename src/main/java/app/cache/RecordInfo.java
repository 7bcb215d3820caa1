/*
 * Carries one record's nine descriptive strings and a count as public final fields, each assigned
 * once in the constructor.
 */
package app.cache;

public class RecordInfo {
	public final String kind, label, title, summary, key, record, prefix, target, detail;
	public final int count;

	/**
	 * The count argument is ninth, between target and detail, not last.
	 */
	public RecordInfo(String kind, String label, String title, String summary, String key, String record, String prefix, String target, int count, String detail) {
		this.kind = kind;
        this.label = label;
        this.title = title;
        this.summary = summary;
        this.key = key;
        this.record = record;
        this.prefix = prefix;
        this.target = target;
        this.count = count;
        this.detail = detail;
    }
}
