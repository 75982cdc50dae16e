// Stand-in for the maker's core framework (com.android2345.core.repository.storage.file): appends
// log lines to a file.
package com.android2345.core.repository.storage.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileLogWriter {

    private final File file;

    private FileLogWriter(File file) {
        this.file = file;
    }

    public static FileLogWriter create(String dir, String fileName) {
        return new FileLogWriter(new File(dir, fileName));
    }

    public synchronized void write(String text) {
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
            writer.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
