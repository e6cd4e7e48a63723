/*
 * Talks to a loopback ServerSocket on a free port. One test reads the wire format of a request and
 * sends back a reply split into two pieces. The other checks that no thread outlives a closed
 * session or a failed connect. In both directions a message is a four-byte big-endian length
 * followed by that many UTF-8 bytes.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    @Test
    public void messagesAreALengthThenUtf8AndAReplyIsReadWhole() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ConnectionManager connection = new ConnectionManager();
            assertTrue(connection.connect("127.0.0.1", server.getLocalPort()));
            try (Socket peer = server.accept()) {
                BlockingQueue<Object> replies = new LinkedBlockingQueue<>();
                // The non-ASCII text makes the byte count differ from the character count: "登入" is
                // 2 characters but 6 UTF-8 bytes. A length counted in characters would therefore
                // cut the body short.
                connection.writeToServer("{\"type\":\"登入\"}", (observable, reply) -> replies.add(reply));
                DataInputStream in = new DataInputStream(peer.getInputStream());
                byte[] request = new byte[in.readInt()];
                in.readFully(request);
                assertEquals("{\"type\":\"登入\"}", new String(request, StandardCharsets.UTF_8));

                byte[] reply = "{\"msg\":\"購買成功\"}".getBytes(StandardCharsets.UTF_8);
                // ByteBuffer writes the int big-endian, matching readInt above. The body is 22
                // bytes (10 ASCII plus 4 characters of 3 bytes each), so the packet is 26 bytes.
                byte[] packet = ByteBuffer.allocate(4 + reply.length).putInt(reply.length).put(reply).array();
                OutputStream out = peer.getOutputStream();
                // Only 6 bytes go first: the whole length prefix and 2 bytes of the body.
                out.write(packet, 0, 6);
                out.flush();
                // No reply may appear within 200 ms, so the reader must wait for the full declared
                // length instead of passing on a partial body.
                assertNull(replies.poll(200, TimeUnit.MILLISECONDS));
                out.write(packet, 6, packet.length - 6);
                out.flush();
                assertEquals("{\"msg\":\"購買成功\"}", replies.poll(5, TimeUnit.SECONDS));
            }
        }
    }

    private static void assertNoThreadsBut(Set<Thread> threads) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 seconds, until every live thread is one that
        // existed before the test.
        for (int i = 0; i < 100 && !threads.containsAll(Thread.getAllStackTraces().keySet()); i++) {
            Thread.sleep(50);
        }
        assertTrue(threads.containsAll(Thread.getAllStackTraces().keySet()));
    }

    @Test
    public void aConnectionsThreadsEndWithItsSessionOrItsFailure() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ConnectionManager connection = new ConnectionManager();
            assertTrue(connection.connect("127.0.0.1", server.getLocalPort()));
            // The server accepts and drops the connection at once, and the session is then closed
            // from the client side.
            server.accept().close();
            connection.closeSession();
            assertNoThreadsBut(before);

            server.close();
            // Once the server socket is closed nothing listens on that port, so connect must
            // return false, and the failed attempt must leave no thread behind either.
            assertFalse(new ConnectionManager().connect("127.0.0.1", server.getLocalPort()));
            assertNoThreadsBut(before);
        }
    }
}
