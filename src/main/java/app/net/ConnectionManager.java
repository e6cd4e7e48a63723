/*
 * Holds one MINA client session to the game server. connect() builds a socket connector with
 * packet codecs and a keep-alive filter, blocks until the attempt ends and stores the session.
 * writeToServer() sends a message and points a fresh MessageNotifier at the caller's observer. The
 * handler passes each received message, as a string, to whichever notifier is current.
 * closeSession() closes once pending writes flush, while removeSession() only forgets the
 * reference.
 */
package app.net;

import android.util.Log;

import java.net.InetSocketAddress;
import java.util.Observer;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class ConnectionManager {

    private IoSession mSession;
    /**
     * Replaced on every write, so replies go to the observer of the most recent writeToServer
     * call. While it is still null, received messages are dropped.
     */
    public MessageNotifier notifier;

    private IoHandlerAdapter handler = new IoHandlerAdapter() {
        @Override
        public void messageReceived(IoSession session, Object message) {
            if (notifier != null) {
                notifier.messageHasChanged(message.toString());
            }
        }
    };

    public void setSession(IoSession session) {
        mSession = session;
    }

    /**
     * The notifier is replaced before the write, so the reply reaches this call's observer.
     */
    public void writeToServer(Object message, Observer o) {
        // Without a session the write is skipped and the observer is never registered, so it gets
        // no reply.
        if (mSession != null) {
            Log.e("tag", "客户端准备发送消息");
            notifier = new MessageNotifier();
            notifier.addObserver(o);
            mSession.write(message);
        }
    }

    public boolean isConnect() {
        return mSession.isConnected();
    }

    public void closeSession() {
        if(mSession != null) {
            mSession.closeOnFlush();
        }
    }

    public void removeSession() {
        mSession = null;
    }

    public boolean connect(String host, int port) {
        NioSocketConnector connector = null;
        try {
            connector = new NioSocketConnector();
            connector.getFilterChain().addLast("protocol",new ProtocolCodecFilter(new PacketCodecFactory()));

            KeepAliveFilter heartBeat = new KeepAliveFilter(new HeartbeatMessageFactory());
            // MINA reads these in seconds: a keep-alive request after 10*30 = 300 s idle, and a
            // 5*2 = 10 s wait for its answer.
            heartBeat.setRequestInterval(NetworkConfig.IDLE_TIME*30);
            heartBeat.setRequestTimeout(NetworkConfig.REPEAT_TIME*2);

            DefaultIoFilterChainBuilder chain = connector.getFilterChain() ;
            chain.addLast( "encoder", new ProtocolCodecFilter(new PacketCodecFactory()));
            chain.addLast("decoder", new ProtocolCodecFilter(new PacketCodecFactory()) ) ;
            connector.getFilterChain().addLast("heartbeat",heartBeat);
            connector.setHandler(handler);

            ConnectFuture future = connector.connect(new InetSocketAddress(host, port));
            // Blocks the calling thread until the connect attempt ends; on the UI thread this
            // would freeze the screen for that time.
            future.awaitUninterruptibly();
            this.mSession = future.getSession();
            // The connector's threads and selectors are let go when its session closes.
            this.mSession.getCloseFuture().addListener(closed -> closed.getSession().getService().dispose());
            Log.d("","======连接成功"+this.mSession.toString());
            return true;
        } catch (Exception e) {
            // On failure the connector is disposed so its threads and selector do not linger, and
            // the method returns false.
            if (connector != null) {
                connector.dispose();
            }
            e.printStackTrace();
        }
        return false;
    }

}
