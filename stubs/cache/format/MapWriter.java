// Stand-in for the kit runtime's map formatter (outside code that no registry serves): the map's
// text form as a JSON object, written by Gson.
package cache.format;

import com.google.gson.Gson;

import java.util.Map;

public class MapWriter {
    public final Map<String, Object> map;

    public MapWriter(Map<String, Object> map) {
        this.map = map;
    }

    @Override
    public String toString() {
        return new Gson().toJson(map);
    }
}
