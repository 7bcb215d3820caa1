/*
 * Plain holder for a source's name, type and URL, with no behavior.
 */
package app.video.source.model;

public class SourceInfo {
    public String name;
    public String type;
    public String url;
}
