package app.fs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.Sink;
import okio.Source;
import okio.Okio;
import codec.StringDecoder;

/**
 * Access to read and write files on a hierarchical data store.
 */
public interface FileSystem {
    /**
     * Implementation that uses the `java.io` package to read and write files.
     */
    static final FileSystem SYSTEM = new FileSystem() {
        @Override
        public Source source(File file) throws FileNotFoundException {
            return Okio.source(file);
        }

        @Override
        public Sink sink(File file) throws FileNotFoundException {
            try {
                return Okio.sink(file);
            } catch (FileNotFoundException e) {
                // Maybe the parent directory doesn't exist? Try creating it first.
                file.getParentFile().mkdirs();
                return Okio.sink(file);
            }
        }

        @Override
        public Sink appendingSink(File file) throws FileNotFoundException {
            try {
                return Okio.appendingSink(file);
            } catch (FileNotFoundException e) {
                // Maybe the parent directory doesn't exist? Try creating it first.
                file.getParentFile().mkdirs();
                return Okio.appendingSink(file);
            }
        }

        @Override
        public void delete(File file) throws IOException {
            // If delete() fails, make sure it's because the file didn't exist!
            if (!file.delete() && file.exists()) {
                throw new IOException(StringDecoder.decode(new byte[]{}, "") + file);
            }
        }

        @Override
        public boolean exists(File file) {
            return file.exists();
        }

        @Override
        public long size(File file) {
            return file.length();
        }

        @Override
        public void rename(File from, File to) throws IOException {
            delete(to);
            if (!from.renameTo(to)) {
                throw new IOException(StringDecoder.decode(new byte[]{}, "") + from + StringDecoder.decode(new byte[]{}, "") + to);
            }
        }

        @Override
        public void deleteContents(File directory) throws IOException {
            File[] files = directory.listFiles();
            if (files == null) {
                throw new IOException(StringDecoder.decode(new byte[]{}, "") + directory);
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file); // Recurse into sub directories.
                }
                if (!file.delete()) {
                    throw new IOException(StringDecoder.decode(new byte[]{}, "") + file);
                }
            }
        }
    };

    /**
     * Reads from `file`.
     */
    Source source(File file) throws FileNotFoundException;

    /**
     * Writes data to `file`, replacing its contents if it already exists.
     */
    Sink sink(File file) throws FileNotFoundException;

    /**
     * Writes to `file`, appending if it already exists.
     */
    Sink appendingSink(File file) throws FileNotFoundException;

    /**
     * Delete `file` if it exists. Throws if the file exists and cannot be deleted.
     */
    void delete(File file) throws IOException;

    /**
     * Returns true if `file` exists on the file system.
     */
    boolean exists(File file);

    /**
     * Returns the number of bytes stored in `file`, or 0 if it does not exist.
     */
    long size(File file);

    /**
     * Renames `from` to `to`. Throws if the file cannot be renamed.
     */
    void rename(File from, File to) throws IOException;

    /**
     * Recursively delete the contents of `directory`. Throws an IOException if any file could not
     * be deleted, or if `directory` is not a readable directory.
     */
    void deleteContents(File directory) throws IOException;
}
