package app.cache;

import Kit.core.core.core.Session;
import Kit.core.core.core.net.http.Handler2;
import Kit.core.core.core.net.http.PutMethod;

/**
 * A request of a kit: the name and value it sends, the handler that makes the connection and its
 * HTTP method.
 */
public class BaseRequest {
	public final Session session;
	public final String name;
	public final String value;
	public final Handler2 handler;
	public final PutMethod method;

	public BaseRequest(Session session, String name, String value, Handler2 handler, PutMethod method) {
		this.session = session;
		this.name = name;
		this.value = value;
		this.handler = handler;
		this.method = method;
	}
}
