// Stand-in for Minecraft's RegistryFriendlyByteBuf: a packet buffer that holds its bytes in memory.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Bytes written in order and read back in the same order. */
public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    /** A buffer that reads the bytes written to {@code source}. */
    public static RegistryFriendlyByteBuf copyOf(RegistryFriendlyByteBuf source) {
        RegistryFriendlyByteBuf copy = new RegistryFriendlyByteBuf();
        copy.in = new DataInputStream(new ByteArrayInputStream(source.bytes.toByteArray()));
        return copy;
    }

    public void writeUtf(String value) {
        io(() -> out.writeUTF(value));
    }

    public String readUtf() {
        return read(data -> data.readUTF());
    }

    public void writeBoolean(boolean value) {
        io(() -> out.writeBoolean(value));
    }

    public boolean readBoolean() {
        return read(DataInputStream::readBoolean);
    }

    private interface IoAction {
        void run() throws IOException;
    }

    private interface IoRead<T> {
        T read(DataInputStream in) throws IOException;
    }

    private <T> T read(IoRead<T> reader) {
        try {
            return reader.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void io(IoAction action) {
        try {
            action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
