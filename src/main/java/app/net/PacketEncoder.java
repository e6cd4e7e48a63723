package app.net;

import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Writes each message as one packet: its UTF-8 length as a 4-byte big-endian int, then the bytes.
 */
public class PacketEncoder extends ProtocolEncoderAdapter {

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        // The length counts UTF-8 bytes, not characters: "é" is sent with length 2.
        byte[] body = message.toString().getBytes(StandardCharsets.UTF_8);
        IoBuffer buffer = IoBuffer.allocate(4 + body.length);
        buffer.putInt(body.length);
        buffer.put(body);
        // flip() sets the limit to the bytes written and the position to 0, so the whole packet
        // goes out.
        buffer.flip();
        out.write(buffer);
    }
}
