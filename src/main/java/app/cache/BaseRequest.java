package app.cache;

import Kit.core.core.core.Session;
import Kit.core.core.core.net.http.ConnectionFactory;
import Kit.core.core.core.net.http.HttpMethod;

/**
 * A request of a kit: the name and value it sends, the factory that makes the connection and its
 * HTTP method.
 */
public class BaseRequest {
	public final Session session;
	public final String name;
	public final String value;
	public final ConnectionFactory connectionFactory;
	public final HttpMethod method;

	public BaseRequest(Session session, String name, String value, ConnectionFactory connectionFactory, HttpMethod method) {
		this.session = session;
		this.name = name;
		this.value = value;
		this.connectionFactory = connectionFactory;
		this.method = method;
	}
}
