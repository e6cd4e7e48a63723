/*
 * Supplies the keep-alive filter's heartbeat rules: no message is ever recognised as a heartbeat
 * request or response, and null is returned for both the request and the response.
 */
package app.net;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class HeartbeatMessageFactory implements KeepAliveMessageFactory  {
    @Override
    public boolean isRequest(IoSession session, Object message) {
        return false;
    }

    @Override
    public boolean isResponse(IoSession session, Object message) {
        return false;
    }

    @Override
    public Object getRequest(IoSession session) {
        return null;
    }

    @Override
    public Object getResponse(IoSession session, Object request) {
        return null;
    }
}
