package app.cache;

import Kit.core.core.core.Session;
import Kit.core.core.core.net.http.Handler2;
import Kit.core.core.core.net.http.PutMethod;

public class PutRequest extends BaseRequest {
	public PutRequest(Session session, String name, String value, Handler2 handler) {
		// Always uses PUT; every other argument passes unchanged to BaseRequest.
		super(session, name, value, handler, PutMethod.PUT);
	}
}
