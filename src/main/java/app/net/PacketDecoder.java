package app.net;

import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * Reads the packets PacketEncoder writes, each as a String, once the whole packet has arrived.
 */
public class PacketDecoder extends CumulativeProtocolDecoder {

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        // Returns false until the 4-byte length and that many bytes have arrived, and the partial
        // data stays buffered for the next call.
        if (!in.prefixedDataAvailable(4)) {
            return false;
        }
        byte[] body = new byte[in.getInt()];
        in.get(body);
        out.write(new String(body, StandardCharsets.UTF_8));
        // True makes the cumulative decoder call again, so several packets in one read are all
        // emitted.
        return true;
    }
}
