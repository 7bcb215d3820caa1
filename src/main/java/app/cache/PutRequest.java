/*
 * Defines a request that hands its session, name, value and connection factory to BaseRequest,
 * always fixing the HTTP method to PUT.
 */
package app.cache;

import Kit.core.core.core.Session;
import Kit.core.core.core.net.http.ConnectionFactory;
import Kit.core.core.core.net.http.HttpMethod;

public class PutRequest extends BaseRequest {
	public PutRequest(Session session, String name, String value, ConnectionFactory connectionFactory) {
		super(session, name, value, connectionFactory, HttpMethod.PUT);
	}
}
