package app.cache;

import static org.junit.Assert.assertEquals;

import Kit.core.core.core.net.http.PutMethod;

import org.junit.Test;

public class PutRequestTest {
    @Test
    public void putRequestUsesPut() {
        assertEquals(PutMethod.PUT, new PutRequest(null, "settings", "{}", null).method);
    }
}
