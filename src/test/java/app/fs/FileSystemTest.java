/*
 * Tests FileSystem.SYSTEM against a temporary folder, writing through Okio sinks and reading back
 * through its source. Sinks create missing parent folders, an appending sink adds to the file, and
 * rename replaces an existing target. Deleting a missing file is accepted, but a non-empty folder
 * is refused. deleteContents works only on a folder and keeps the folder.
 */
package app.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSystemTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final FileSystem fs = FileSystem.SYSTEM;

    private void write(okio.Sink sink, String text) throws IOException {
        // Closing the buffered sink with try-with-resources flushes its bytes to the file.
        try (BufferedSink out = Okio.buffer(sink)) {
            out.writeUtf8(text);
        }
    }

    private String read(File file) throws IOException {
        Buffer buffer = new Buffer();
        try (okio.Source in = fs.source(file)) {
            // Reads chunks of up to 1024 bytes until read returns -1 at the end of the source.
            while (in.read(buffer, 1024) != -1) {
            }
        }
        return buffer.readUtf8();
    }

    @Test
    public void sinksCreateFoldersAppendAndRenameReplaces() throws IOException {
        File file = new File(folder.getRoot(), "a/b/c.txt");
        write(fs.sink(file), "one");
        write(fs.appendingSink(file), "two");
        assertEquals("onetwo", read(file));
        // The size is in bytes: "onetwo" is 6 ASCII bytes.
        assertEquals(6, fs.size(file));
        // The appending sink creates the missing folder d as well.
        write(fs.appendingSink(new File(folder.getRoot(), "d/e.txt")), "new");

        File other = new File(folder.getRoot(), "other.txt");
        write(fs.sink(other), "old");
        // The target already holds "old"; the rename replaces it.
        fs.rename(file, other);
        assertFalse(fs.exists(file));
        assertEquals("onetwo", read(other));
    }

    @Test
    public void deleteAndDeleteContents() throws IOException {
        File missing = new File(folder.getRoot(), "missing");
        // No exception is expected for a file that does not exist.
        fs.delete(missing);
        File dir = new File(folder.getRoot(), "dir");
        write(fs.sink(new File(dir, "sub/x.txt")), "x");
        try {
            fs.delete(dir);
            fail("a full folder cannot be deleted");
        } catch (IOException expected) {
        }
        try {
            fs.deleteContents(new File(dir, "sub/x.txt"));
            fail("a file has no contents to delete");
        } catch (IOException expected) {
        }
        fs.deleteContents(dir);
        assertTrue(fs.exists(dir));
        // The folder remains, but it is empty.
        assertEquals(0, dir.list().length);
    }
}
